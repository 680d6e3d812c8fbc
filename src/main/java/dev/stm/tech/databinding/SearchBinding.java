/*
 * Resolves the search screen's views once: the included section is bound as a nested LytSBinding
 * under content, and meView is the banner container. ActivityMainSBinding is the concrete class.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** activity_main_s: the Search screen (lyt_s, banner container). */
public abstract class SearchBinding extends ViewDataBinding {
  public final LytSBinding content;
  public final RelativeLayout meView;

  protected SearchBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    content = DataBindingUtil.bind(root.findViewById(R.id.content));
    meView = root.findViewById(R.id.me_view);
  }
}
