package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/activity_update_0". */
public final class ActivityUpdateBinding extends UpdateActivityBinding {
  public ActivityUpdateBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
