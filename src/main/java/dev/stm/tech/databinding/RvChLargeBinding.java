package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/rv_ch_0". */
public final class RvChLargeBinding extends ChannelItemBinding {
  public RvChLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
