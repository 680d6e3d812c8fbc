package d.a.b.c.d;

import android.app.Application;

public final class b_2 implements f.a.a {
  /**
   * Returns holder.a() after passing it through d.b.c_2.c.
   */
  public static Application a(a holder) {
    return d.b.c_2.c(holder.a());
  }
}
