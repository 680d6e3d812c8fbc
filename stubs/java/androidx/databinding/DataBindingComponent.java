/*
 * Stand-in for the Android data-binding runtime (androidx.databinding), which no Maven registry
 * serves. Only the members that the app and its DataBinderMapperImpl call.
 */
package androidx.databinding;

/** Holder of binding adapters; the app's layouts declare none, so it carries nothing. */
public interface DataBindingComponent {
}
