/*
 * Gives direct access to the stream dialog's three text fields, found once from the root. The
 * class is final and built directly, with no static inflate, so the dialog's view must already
 * exist.
 */
package dev.stm.tech.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** input_dialog_stream: a stream URL with an optional user agent and referer. */
public final class InputDialogStreamBinding extends ViewDataBinding {
  public final EditText streamUrl;
  public final EditText userAgent;
  public final EditText referer;

  public InputDialogStreamBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    streamUrl = root.findViewById(R.id.stream_url);
    userAgent = root.findViewById(R.id.user_agent);
    referer = root.findViewById(R.id.referer);
  }
}
