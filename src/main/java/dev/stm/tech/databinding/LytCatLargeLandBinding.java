package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large-land/lyt_cat_0". */
public final class LytCatLargeLandBinding extends LytCatBinding {
  public LytCatLargeLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
