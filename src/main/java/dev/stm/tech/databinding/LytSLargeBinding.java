package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/lyt_s_0". */
public final class LytSLargeBinding extends LytSBinding {
  public LytSLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
