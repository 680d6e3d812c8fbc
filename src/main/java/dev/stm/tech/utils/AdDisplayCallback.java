/*
 * Turns a StartApp interstitial's display events into one boolean callback. A hidden ad reports
 * true after reloading. An ad that was never shown reports false. Clicks and display starts report
 * nothing.
 */
package dev.stm.tech.utils;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class AdDisplayCallback implements AdDisplayListener {

    final StartAppAd startAppAd;
    final Function1<? super Boolean, Unit> onDone;

    /**
     * StartAppManager.showInterstitial builds this with the ad it is about to show and the
     * caller's completion callback.
     */
    AdDisplayCallback(StartAppAd startAppAd, Function1<? super Boolean, Unit> onDone) {
        this.startAppAd = startAppAd;
        this.onDone = onDone;
    }

    @Override
    public void adClicked(@NotNull Ad ad) {
    }

    @Override
    public void adDisplayed(@NotNull Ad ad) {
    }

    @Override
    public void adHidden(@NotNull Ad ad) {
        // Reloads the same ad object before reporting, ready for the next showInterstitial.
        startAppAd.loadAd();
        onDone.invoke(true);
    }

    @Override
    public void adNotDisplayed(@NotNull Ad ad) {
        onDone.invoke(false);
    }
}
