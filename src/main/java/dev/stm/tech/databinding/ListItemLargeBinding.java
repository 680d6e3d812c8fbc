package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/list_item_0". */
public final class ListItemLargeBinding extends ListItemCategoryBinding {
  public ListItemLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
