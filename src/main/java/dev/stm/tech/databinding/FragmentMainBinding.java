/*
 * Holds the list tab's progress bar, message text and list, each looked up once from the root in
 * the constructor. FragmentMainBindingImpl is the concrete class built for the default layout.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dev.stm.tech.R;

/** fragment_main: the TV, Radio and VOD tabs. */
public abstract class FragmentMainBinding extends ViewDataBinding {
  public final ProgressBar progressBar;
  public final TextView textView;
  public final RecyclerView recyclerView;

  protected FragmentMainBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    progressBar = root.findViewById(R.id.progress_bar);
    textView = root.findViewById(R.id.text_view);
    recyclerView = root.findViewById(R.id.recycler_view);
  }
}
