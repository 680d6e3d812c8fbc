/*
 * Caches the screen's views once, in the constructor: the included section becomes its own binding
 * and the banner container stays a plain view. The 0 passed up means no bound variables are
 * observed.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** activity_cetegories: the Category and Country screens (lyt_cat, banner container). */
public final class ActivityCetegoriesBinding extends ViewDataBinding {
  public final LytCatBinding appbar;
  public final RelativeLayout meView;

  public ActivityCetegoriesBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    appbar = DataBindingUtil.bind(root.findViewById(R.id.appbar));
    meView = root.findViewById(R.id.me_view);
  }
}
