package d.a.b.c.c;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Set;

/** The factories for creating ViewModels. */
public final class a {

  /**
   * Returns the {@link ViewModelProvider.Factory} to use for viewmodel injection for this
   * activity.
   */
  public static ViewModelProvider.Factory a(
      ComponentActivity owner, ViewModelProvider.Factory delegateFactory) {
    // Reaches the c_2 through the activity's a_2 entry point and builds a factory for this
    // activity.
    return dagger.hilt.EntryPoints.get(owner, a_2.class)
        .a()
        .a(owner, delegateFactory);
  }

  /**
   * Returns the {@link ViewModelProvider.Factory} to use for viewmodel injection for this
   * fragment.
   */
  public static ViewModelProvider.Factory b(
      Fragment owner, ViewModelProvider.Factory delegateFactory) {
    // Same as for activities, but through the fragment's b_2 entry point.
    return dagger.hilt.EntryPoints.get(owner, b_2.class)
        .a()
        .b(owner, delegateFactory);
  }

  /** An entry point used to obtain an activity's {@link c_2}. */
  public interface a_2 {
    c_2 a();
  }

  /** An entry point used to obtain a fragment's {@link c_2}. */
  public interface b_2 {
    c_2 a();
  }

  /** A builder class for creating the activity and fragment {@link ViewModelProvider.Factory}. */
  public static final class c_2 {
    private final Application a;
    private final Set<String> b;
    private final ViewModelComponentBuilder c;

    c_2(
        Application application,
        Set<String> viewModelKeys,
        ViewModelComponentBuilder builder) {
      this.a = application;
      this.b = viewModelKeys;
      this.c = builder;
    }

    ViewModelProvider.Factory a(
        ComponentActivity owner, ViewModelProvider.Factory delegateFactory) {
      // An activity with no intent passes null default arguments instead of failing.
      return c(
          owner,
          owner.getIntent() != null ? owner.getIntent().getExtras() : null,
          delegateFactory);
    }

    ViewModelProvider.Factory b(
        Fragment owner, ViewModelProvider.Factory delegateFactory) {
      // The fragment's arguments, which may be null, become the default arguments of each
      // SavedStateHandle.
      return c(owner, owner.getArguments(), delegateFactory);
    }

    private ViewModelProvider.Factory c(
        SavedStateRegistryOwner owner,
        @Nullable Bundle defaultArgs,
        @Nullable ViewModelProvider.Factory delegateFactory) {
      // Without a caller factory, classes outside the key set fall back to a
      // SavedStateViewModelFactory over the same owner and arguments.
      if (delegateFactory == null) {
        delegateFactory = new SavedStateViewModelFactory(a, owner, defaultArgs);
      }

      // A new factory is built on every call and holds the owner.
      return new d.a.b.c.c.c_2(owner, defaultArgs, b, delegateFactory, c);
    }
  }
}
