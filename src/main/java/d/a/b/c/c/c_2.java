package d.a.b.c.c;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Creates ViewModels whose class names are in the key set through the providers of a freshly built
 * component, and hands every other class to the fallback factory.
 */
public final class c_2 implements ViewModelProvider.Factory {

  private final Set<String> a_4;
  private final ViewModelProvider.Factory b;
  private final AbstractSavedStateViewModelFactory c;

  public c_2(
      @NonNull SavedStateRegistryOwner owner,
      @Nullable Bundle defaultArguments,
      @NonNull Set<String> viewModelKeys,
      @NonNull ViewModelProvider.Factory fallbackFactory,
      @NonNull ViewModelComponentBuilder builder) {
    this.a_4 = viewModelKeys;
    this.b = fallbackFactory;
    // Routing creation through AbstractSavedStateViewModelFactory gives each viewmodel its own
    // SavedStateHandle for this owner and these default arguments.
    this.c = new AbstractSavedStateViewModelFactory(owner, defaultArguments) {
      @SuppressWarnings("unchecked")
      @NonNull
      @Override
      protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass,
          @NonNull SavedStateHandle handle) {
        // A new component is built for every viewmodel created, seeded with that viewmodel's
        // handle.
        Provider<ViewModel> creator =
            (Provider) EntryPoints.get(builder.savedStateHandle(handle).build(), b_2.class).a().get(modelClass.getName());
        // A class in the key set with no creator is a setup error, so this throws rather than
        // falling back.
        if (creator == null) {
          throw new IllegalStateException(
              "Expected the @HiltViewModel-annotated class '" + modelClass.getName() + "' to be "
                  + "available in the multi-binding of @HiltViewModelMap but none was found.");
        }
        return (T) creator.get();
      }
    };
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // Lookup is by fully qualified class name, the same key the creator map uses. Classes outside
    // the set go to the fallback factory.
    return a_4.contains(modelClass.getName())
        ? c.create(modelClass)
        : b.create(modelClass);
  }

  /** An entry point for retrieving creators. */
  public interface b_2 {

    /**
     * Returns a map from fully qualified class names to {@link ViewModel} providers.
     */
    Map<String, Provider<ViewModel>> a();
  }
}
