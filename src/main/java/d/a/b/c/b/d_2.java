package d.a.b.c.b;

import android.app.Service;

/** Builder for a component bound to a {@link Service}. */
public interface d_2 {
  /**
   * Sets the service the component is bound to. a() then builds it.
   */
  d_2 b(Service service);

  dagger.hilt.android.components.ServiceComponent a();
}
