package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/activity_main_s_0". */
public final class ActivityMainSBinding extends SearchBinding {
  public ActivityMainSBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
