/*
 * Holds the favourites fragment's message text and its grid list, found once from the root. The
 * default and large layout variants each get a subclass of this type, so code written against it
 * works with either.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.GridRecyclerView;
import dev.stm.tech.R;

/** fragment_fav: the Favourites tab. */
public abstract class FragmentFavBinding extends ViewDataBinding {
  public final TextView textView;
  public final GridRecyclerView recyclerView;

  protected FragmentFavBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    textView = root.findViewById(R.id.text_view);
    recyclerView = root.findViewById(R.id.recycler_view);
  }
}
