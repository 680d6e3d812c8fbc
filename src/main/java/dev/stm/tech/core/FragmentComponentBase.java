/*
 * Declares the fragment-level component type. It combines Hilt's fragment component and
 * view-model-factory entry point with inject methods for the settings editor and four
 * favorites-package fragments. AppComponent's inner FragmentComponent implements all of them.
 */
package dev.stm.tech.core;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import dev.stm.tech.SettingsEditorInjector;
import dev.stm.tech.ui.main.favorites.FavoritesFragmentEntryPoint;
import dev.stm.tech.ui.main.favorites.FragmentRadioEntryPoint;
import dev.stm.tech.ui.main.favorites.MainTvFragmentEntryPoint;
import dev.stm.tech.ui.main.favorites.VodFragmentEntryPoint;

public abstract class FragmentComponentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, SettingsEditorInjector, FavoritesFragmentEntryPoint, FragmentRadioEntryPoint, MainTvFragmentEntryPoint, VodFragmentEntryPoint {
}
