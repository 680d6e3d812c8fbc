/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package c.b.a.a.a;

import java.util.List;

/** Joins strings. */
public final class e_2 {
  private e_2() {
  }

  /** The values joined by commas. */
  public static String l(List<String> values) {
    return String.join(",", values);
  }
}
