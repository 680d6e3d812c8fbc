/*
 * Stand-in for the Android data-binding runtime (androidx.databinding), which no Maven registry
 * serves. Only the members that the app and its DataBinderMapperImpl call.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a layout id and the tag on its root view to the binding class of that layout. */
public abstract class DataBinderMapper {
  public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

  public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

  public abstract int getLayoutId(String tag);

  public abstract String convertBrIdToString(int localId);

  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
