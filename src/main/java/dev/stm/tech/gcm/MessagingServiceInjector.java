/*
 * Writes the two package-private fields of MessagingService from outside it. Each setter
 * overwrites any earlier value.
 */
package dev.stm.tech.gcm;

import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

/**
 * Static setters for the dependency fields of MessagingService.
 */
public final class MessagingServiceInjector {
    public static void injectUrlUtil(MessagingService instance, UrlUtil urlUtil) {
        instance.urlUtil = urlUtil;
    }

    public static void injectPrefsUtil(MessagingService instance, PrefsUtil prefsUtil) {
        instance.prefsUtil = prefsUtil;
    }
}
