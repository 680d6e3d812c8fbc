package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large-land/rv_cat_0". */
public final class RvCatLargeLandBinding extends CategoryItemBinding {
  public RvCatLargeLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
