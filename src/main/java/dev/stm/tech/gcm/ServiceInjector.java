package dev.stm.tech.gcm;

/**
 * MessagingService casts its service component to this interface to inject itself.
 */
public interface ServiceInjector {
    void inject(MessagingService messagingService);
}
