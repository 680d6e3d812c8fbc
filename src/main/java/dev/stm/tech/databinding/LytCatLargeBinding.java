package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/lyt_cat_0". */
public final class LytCatLargeBinding extends LytCatBinding {
  public LytCatLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
