package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout/list_item_news_0". */
public final class ListItemNewsBinding extends ListItemTitleBinding {
  public ListItemNewsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
