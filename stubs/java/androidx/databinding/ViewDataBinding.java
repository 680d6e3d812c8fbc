/*
 * Stand-in for the Android data-binding runtime (androidx.databinding), which no Maven registry
 * serves. Only the members that the app and its DataBinderMapperImpl call.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/**
 * Base of every binding class: holds the root view of the bound layout. The app's layouts declare
 * no variables, so there is nothing to evaluate.
 */
public abstract class ViewDataBinding implements ViewBinding {
  private final View root;
  private LifecycleOwner lifecycleOwner;

  protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }

  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  public void executePendingBindings() {
  }
}
