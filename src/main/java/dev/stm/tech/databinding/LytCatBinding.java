/*
 * Binds the section used inside the category screen: a toolbar, a category list, a spinner, a
 * channel grid and a message text, each found once from the root.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dev.stm.tech.GridRecyclerView;
import dev.stm.tech.R;

/** lyt_cat (layout/); its other folders' bindings extend it, so that one field type holds them all. */
public class LytCatBinding extends ViewDataBinding {
  public final Toolbar toolbar;
  public final RecyclerView rvCategories;
  public final Spinner spinner;
  public final GridRecyclerView rvChannels;
  public final TextView tvMsg;

  /**
   * Public and concrete, unlike the item bases, because ActivityCetegoriesBinding binds its
   * included view to this type directly and the land and large variants only extend it.
   */
  public LytCatBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    rvCategories = root.findViewById(R.id.rv_categories);
    spinner = root.findViewById(R.id.spinner);
    rvChannels = root.findViewById(R.id.rv_channels);
    tvMsg = root.findViewById(R.id.tv_msg);
  }
}
