package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-land/rv_cat_0". */
public final class RvCatLandBinding extends CategoryItemBinding {
  public RvCatLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
