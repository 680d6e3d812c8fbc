package d.b;

public final class a<T> {
  /**
   * Sentinel for a value not yet computed. It is only compared by identity.
   */
  private static final Object a = new Object();

  /**
   * Returns {@code result}, unless {@code current} is neither the placeholder nor a {@link dagger.internal.MemoizedSentinel}
   * and differs from it.
   */
  @SuppressWarnings("unchecked")
  public static Object a(Object current, Object result) {
    // A second, different result means the provider re-entered itself while computing, so it fails
    // rather than hand out two instances.
    boolean wasUninitalized = (current == a || current instanceof dagger.internal.MemoizedSentinel);
    if (!wasUninitalized && current != result) {
      throw new IllegalStateException("Scoped provider was invoked recursively returning "
          + "different results: " + current + " & " + result + ". This is likely due to a "
          + "circular dependency.");
    }
    return result;
  }
}
