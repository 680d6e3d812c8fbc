/*
 * Writes three helpers straight into an AudioService's package-visible fields, one method per
 * field. Nothing is checked, so a null argument leaves that field null.
 */
package dev.stm.tech.core;

import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

/**
 * Static setters for the AudioService fields.
 */
public final class AudioServiceFieldSetter {
  public static void injectPrefsUtil(AudioService instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectUrlUtil(AudioService instance, UrlUtil urlUtil) {
    instance.urlUtil = urlUtil;
  }

  public static void injectNetworkUtil(AudioService instance, VolleyRequester networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
