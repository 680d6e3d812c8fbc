package dev.stm.tech.core;

import dev.stm.tech.core.ViewModelComponent;
import app.di.viewmodel.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Lets HiltViewModelFactory reach the view model map through this component.
 */
public abstract class ViewModelComponentBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
