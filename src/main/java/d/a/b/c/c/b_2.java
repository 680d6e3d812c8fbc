package d.a.b.c.c;

import android.app.Application;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Set;

public final class b_2 {
  /**
   * Static factory for a.c_2, whose constructor is package-private.
   */
  public static a.c_2 a(Application application, Set<String> viewModelKeys, ViewModelComponentBuilder builder) {
    return new a.c_2(application, viewModelKeys, builder);
  }
}
