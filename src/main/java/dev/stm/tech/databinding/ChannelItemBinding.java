/*
 * Base binding for a channel card, with its card, title and logo found once from the root. Unlike
 * the category and country cards, it has no indicator.
 */
package dev.stm.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** rv_ch: a channel card. */
public abstract class ChannelItemBinding extends ViewDataBinding {
  public final CardView card;
  public final TextView title;
  public final ImageView logo;

  protected ChannelItemBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    card = root.findViewById(R.id.card);
    title = root.findViewById(R.id.title);
    logo = root.findViewById(R.id.logo);
  }

  /**
   * DataBindingUtil builds the concrete subclass for the rv_ch variant in use, such as the default
   * or large one, and returns it typed as this base.
   */
  public static ChannelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.rv_ch, parent, attachToParent);
  }
}
