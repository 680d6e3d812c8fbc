/*
 * Base binding for a row that pairs a title bar and a more button with its own nested list of
 * cards. Its four views are found once from the root, and the default and large variants subclass
 * it.
 */
package dev.stm.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dev.stm.tech.R;

/** list_item: a MainAdapter row (title bar over a strip of cards). */
public abstract class ListItemCategoryBinding extends ViewDataBinding {
  public final LinearLayout lytTitle;
  public final TextView txtTitle;
  public final Button btnMore;
  public final RecyclerView recyclerView;

  protected ListItemCategoryBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    lytTitle = root.findViewById(R.id.lyt_title);
    txtTitle = root.findViewById(R.id.txt_title);
    btnMore = root.findViewById(R.id.btn_more);
    recyclerView = root.findViewById(R.id.recycler_view);
  }

  /**
   * DataBindingUtil returns ListItemBinding or ListItemLargeBinding, depending on the folder in
   * use, typed as this base.
   */
  public static ListItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item, parent, attachToParent);
  }
}
