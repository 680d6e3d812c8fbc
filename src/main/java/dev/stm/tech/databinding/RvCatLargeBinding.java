package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/rv_cat_0". */
public final class RvCatLargeBinding extends CategoryItemBinding {
  public RvCatLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
