package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/fragment_fav_0". */
public final class FragmentFavBindingImpl extends FragmentFavBinding {
  public FragmentFavBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
