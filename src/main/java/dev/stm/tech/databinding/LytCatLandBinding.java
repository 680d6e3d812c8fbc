package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-land/lyt_cat_0". */
public final class LytCatLandBinding extends LytCatBinding {
  public LytCatLandBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
