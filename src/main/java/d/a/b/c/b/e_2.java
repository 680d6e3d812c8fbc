package d.a.b.c.b;

import androidx.lifecycle.SavedStateHandle;

/** Builder for a component bound to a {@link SavedStateHandle}. */
public interface e_2 {
  /**
   * Sets the handle the component is bound to. a() then builds it.
   */
  e_2 b(SavedStateHandle handle);

  d.a.b.b.e_2 a();
}
