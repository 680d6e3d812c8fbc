/*
 * Resolves the main screen's views once in the constructor. The included section is wrapped by
 * DataBindingUtil.bind, so its toolbar, tabs and pager are reached as content.toolbar,
 * content.tabLayout and content.viewPager.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** activity_main: the main screen (lyt_main, banner container). */
public final class ActivityMainBinding extends ViewDataBinding {
  public final LytMainBinding content;
  public final RelativeLayout meView;

  public ActivityMainBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    content = DataBindingUtil.bind(root.findViewById(R.id.content));
    meView = root.findViewById(R.id.me_view);
  }
}
