/*
 * Base binding for the report dialog, holding its title, a spinner with its label and a free-text
 * message field, each found once from the root. InputDialogBoxBinding is the concrete class built
 * for it.
 */
package dev.stm.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.R;

/** input_dialog_box: the report dialog. */
public abstract class ReportBinding extends ViewDataBinding {
  public final TextView title;
  public final TextView dialogTextSp;
  public final Spinner spinner;
  public final EditText messageInput;

  protected ReportBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    title = root.findViewById(R.id.title);
    dialogTextSp = root.findViewById(R.id.dialog_text_sp);
    spinner = root.findViewById(R.id.spinner);
    messageInput = root.findViewById(R.id.message_input);
  }

  /**
   * No parent is given and nothing is attached, so the caller can set the returned root as a
   * dialog's view.
   */
  public static ReportBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.input_dialog_box, null, false);
  }
}
