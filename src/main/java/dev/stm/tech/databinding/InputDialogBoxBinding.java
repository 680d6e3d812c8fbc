package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/input_dialog_box_0". */
public final class InputDialogBoxBinding extends ReportBinding {
  public InputDialogBoxBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
