package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/fragment_main_0". */
public final class FragmentMainBindingImpl extends FragmentMainBinding {
  public FragmentMainBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
