package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/rv_ch_0". */
public final class RvChBinding extends ChannelItemBinding {
  public RvChBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
