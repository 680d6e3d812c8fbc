package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/rv_cont_0". */
public final class RvContLargeBinding extends CountryItemBinding {
  public RvContLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
