package dev.stm.tech.core;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import dev.stm.tech.gcm.ServiceInjector;

/**
 * The service base classes cast their component to AudioServiceInjector or
 * HDPlayerServiceInjector.
 */
public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent, AudioServiceInjector, HDPlayerServiceInjector, ServiceInjector {
}
