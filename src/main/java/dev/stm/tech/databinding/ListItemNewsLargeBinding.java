package dev.stm.tech.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that the mapper makes for the tag "layout-large/list_item_news_0". */
public final class ListItemNewsLargeBinding extends ListItemTitleBinding {
  public ListItemNewsLargeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
