package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large-land/rv_cont_0". */
public final class RvContLargeLandBinding extends CountryItemBinding {
  public RvContLargeLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
