/*
 * Base binding for a header row holding only its title text, found once from the root. The default
 * and large news-row layouts each produce a subclass.
 */
package dev.stm.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** list_item_news: the news header row of MainAdapter. */
public abstract class ListItemTitleBinding extends ViewDataBinding {
  public final TextView txtTitle;

  protected ListItemTitleBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    txtTitle = root.findViewById(R.id.txt_title);
  }

  /**
   * Inflates list_item_news and returns its variant typed as this base, so one code path serves
   * both screen sizes.
   */
  public static ListItemTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item_news, parent, attachToParent);
  }
}
