package dev.stm.tech.core;

/**
 * The application: InjectableApplication builds its root component.
 */
public class HDApp extends InjectableApplication {
}
