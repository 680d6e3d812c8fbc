package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/fragment_fav_0". */
public final class FragmentFavLargeBinding extends FragmentFavBinding {
  public FragmentFavLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
