/*
 * Holds the update screen's two buttons and its message text, each found once from the root in the
 * constructor. ActivityUpdateBinding is the concrete class built for this layout.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** activity_update: the update screen. */
public abstract class UpdateActivityBinding extends ViewDataBinding {
  public final Button downloadButton;
  public final Button openButton;
  public final TextView messageText;

  protected UpdateActivityBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    downloadButton = root.findViewById(R.id.download_button);
    openButton = root.findViewById(R.id.open_button);
    messageText = root.findViewById(R.id.message_text);
  }
}
