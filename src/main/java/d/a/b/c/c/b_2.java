package d.a.b.c.c;

import android.app.Application;

import app.di.entrypoint.e_2;

import java.util.Set;

public final class b_2 implements f.a.a {
  /**
   * Static factory for a.c_2, whose constructor is package-private.
   */
  public static a.c_2 a(Application application, Set<String> viewModelKeys, e_2 builder) {
    return new a.c_2(application, viewModelKeys, builder);
  }
}
