package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/rv_cont_0". */
public final class RvContBinding extends CountryItemBinding {
  public RvContBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
