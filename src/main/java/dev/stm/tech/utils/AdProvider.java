package dev.stm.tech.utils;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * One ad network, as AdManager drives it: AdmobManager, StartAppManager or UnityAdsManager.
 */
public interface AdProvider {
    /**
     * Shows the cached interstitial, or reports false at once when none is cached.
     */
    void showInterstitial(@NotNull Activity activity, @NotNull Function1<? super Boolean, Unit> onDone);

    /**
     * Starts loading an interstitial for a later showInterstitial.
     */
    void preload();

    /**
     * Puts a banner in the container; the banner's listener makes the container visible.
     */
    void showBanner(@NotNull Activity activity, @NotNull ViewGroup adLayout);
}
