package dev.stm.tech.core;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import dev.stm.tech.SettingsEditorInjector;
import dev.stm.tech.ui.main.favorites.ChannelListEntryPoint;
import dev.stm.tech.ui.main.favorites.MainAdapterEntryPoint;
import dev.stm.tech.ui.main.favorites.MainDetailEntryPoint;
import dev.stm.tech.ui.main.favorites.MainViewModelEntryPoint;

/**
 * Each fragment casts its component to one of these injector interfaces, so all of them must be
 * listed here.
 */
public abstract class FragmentComponentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, SettingsEditorInjector, MainViewModelEntryPoint, MainAdapterEntryPoint, MainDetailEntryPoint, ChannelListEntryPoint {
}
