/*
 * Binds the search section: a toolbar, tabs, two spinners for category and country, and a channel
 * grid, each found once from the root.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import dev.stm.tech.GridRecyclerView;
import dev.stm.tech.R;

/** lyt_s (layout/); LytSLargeBinding extends it. */
public class LytSBinding extends ViewDataBinding {
  public final Toolbar toolbar;
  public final TabLayout tabLayout;
  public final Spinner categorySpinner;
  public final Spinner countrySpinner;
  public final GridRecyclerView channelList;

  /**
   * Public and concrete so that SearchBinding can bind its included view to this type. The large
   * variant adds no fields of its own.
   */
  public LytSBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    tabLayout = root.findViewById(R.id.tab_layout);
    categorySpinner = root.findViewById(R.id.category_spinner);
    countrySpinner = root.findViewById(R.id.country_spinner);
    channelList = root.findViewById(R.id.channel_list);
  }
}
