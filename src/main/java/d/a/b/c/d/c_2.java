package d.a.b.c.d;

import android.content.Context;

public final class c_2 implements f.a.a {
  public static Context a(a holder) {
    // Returns holder.b() after passing it through d.b.c_2.c.
    return d.b.c_2.c(holder.b());
  }
}
