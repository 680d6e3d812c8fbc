/*
 * Caches the main section's toolbar, tab strip and pager, each found once from the root.
 * ActivityMainBinding reaches them through its content field, and the 0 passed up means no bound
 * variables are observed.
 */
package dev.stm.tech.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dev.stm.tech.R;

/** lyt_main: the main screen's toolbar, tabs and pager. */
public final class LytMainBinding extends ViewDataBinding {
  public final Toolbar toolbar;
  public final TabLayout tabLayout;
  public final ViewPager2 viewPager;

  public LytMainBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    tabLayout = root.findViewById(R.id.tab_layout);
    viewPager = root.findViewById(R.id.view_pager);
  }
}
