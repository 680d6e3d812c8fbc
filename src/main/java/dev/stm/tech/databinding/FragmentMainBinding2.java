package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/fragment_main_0". */
public final class FragmentMainBinding2 extends FragmentMainBinding {
  public FragmentMainBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}
