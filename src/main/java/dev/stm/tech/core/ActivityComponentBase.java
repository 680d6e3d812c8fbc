/*
 * Declares the activity-level component type. It joins Hilt's activity component and its
 * view-model-factory and fragment-builder entry points with one inject interface per activity in
 * the app. AppComponent's inner ActivityComponent is the one class shown implementing all of them.
 */
package dev.stm.tech.core;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import dev.stm.tech.HDPlayerInjector;
import dev.stm.tech.MainInjector;
import dev.stm.tech.MainPInjector;
import dev.stm.tech.SettingsInjector;
import dev.stm.tech.SplashInjector;
import dev.stm.tech.ui.CategoryActivityInjector;
import dev.stm.tech.ui.CountryActivityInjector;
import dev.stm.tech.ui.SearchActivityInjector;
import dev.stm.tech.ui.UpdateActivityInjector;

public abstract class ActivityComponentBase implements ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent,
    HDPlayerInjector,
    MainInjector,
    MainPInjector,
    SettingsInjector,
    SplashInjector,
    CategoryActivityInjector,
    CountryActivityInjector,
    SearchActivityInjector,
    UpdateActivityInjector {
}
