package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/rv_cat_0". */
public final class RvCatBinding extends CategoryItemBinding {
  public RvCatBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
