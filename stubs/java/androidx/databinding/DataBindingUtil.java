/*
 * Stand-in for the Android data-binding runtime (androidx.databinding), which no Maven registry
 * serves. Only the members that the app and its DataBinderMapperImpl call.
 */
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates layouts and binds their views through the app's mapper, which is the class
 * DataBinderMapperImpl in the app's package, together with the mappers it depends on.
 */
public final class DataBindingUtil {
  private static List<DataBinderMapper> mappers;

  private DataBindingUtil() {
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root, layoutId);
  }

  /** Binds a view whose tag names its layout, as the tags on the layouts' roots do. */
  public static <T extends ViewDataBinding> T bind(View root) {
    Object tag = root.getTag();
    if (!(tag instanceof String)) {
      throw new IllegalArgumentException("View is not a binding layout");
    }
    for (DataBinderMapper mapper : mappers(root.getContext())) {
      int layoutId = mapper.getLayoutId((String) tag);
      if (layoutId != 0) {
        return bind(root, layoutId);
      }
    }
    throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
  }

  @SuppressWarnings("unchecked")
  private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
    for (DataBinderMapper mapper : mappers(root.getContext())) {
      ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
      if (binding != null) {
        return (T) binding;
      }
    }
    return null;
  }

  private static synchronized List<DataBinderMapper> mappers(Context context) {
    if (mappers == null) {
      List<DataBinderMapper> found = new ArrayList<>();
      try {
        String name = context.getApplicationContext().getPackageName() + ".DataBinderMapperImpl";
        collect((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance(), found);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("The app has no DataBinderMapperImpl", e);
      }
      mappers = found;
    }
    return mappers;
  }

  private static void collect(DataBinderMapper mapper, List<DataBinderMapper> found) {
    for (DataBinderMapper known : found) {
      if (known.getClass() == mapper.getClass()) {
        return;
      }
    }
    found.add(mapper);
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      collect(dependency, found);
    }
  }
}
