/*
 * Keeps at most one AdMob interstitial cached and shows banners in a given container. preload()
 * starts a load only when none is running and no ad is cached. The load callback either caches the
 * ad or reports false to a waiting caller. showInterstitial stores the caller's callback in onDone
 * and shows the cached ad, then finishShow reports the result, clears the ad and preloads the next
 * one. The fields interstitialAd, loading and onDone carry state between these steps, and
 * instances come only from Factory.
 */
package dev.stm.tech.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dev.stm.tech.model.AdmobUnits;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobManager implements AdProvider {
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static AdmobManager instance;

    @NotNull
    public static final Factory FACTORY = new Factory();

    @NotNull
    private final Context context;
    @NotNull
    private final AdmobUnits adConfig;
    @Nullable
    private InterstitialAd interstitialAd;
    /**
     * This is true from preload() until either load callback runs, which stops a second request
     * from starting while one is still in flight.
     */
    private boolean loading;
    @Nullable
    private Function1<? super Boolean, Unit> onDone;

    private AdmobManager(Context context, AdmobUnits adConfig) {
        this.context = context;
        this.adConfig = adConfig;
        MobileAds.initialize(context);
        // Registers the test device for ad requests
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(CollectionsKt.listOf("730881A84B715312C9814E7712A6F188")).build());
    }

    public static final class Factory {

        private Factory() {
            super();
        }

        @NotNull
        public final AdmobManager getInstance(@NotNull Context context, @NotNull AdmobUnits data) {
            // Locks the Factory so two threads cannot each create an instance. The first caller's
            // context and data win, and later arguments are ignored.
            synchronized (this) {
                AdmobManager instance = AdmobManager.instance;
                if (instance == null) {
                    instance = new AdmobManager(context, data);
                    AdmobManager.instance = instance;
                }
                return instance;
            }
        }
    }

    private void requestAd() {
        InterstitialAd.load(context, adConfig.getFull(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError adError) {
                // A failed load reports false to a callback left by showInterstitial, then drops
                // it so it fires at most once.
                interstitialAd = null;
                loading = false;
                Function1<? super Boolean, Unit> onDone1 = onDone;
                if (onDone1 != null) {
                    onDone1.invoke(false);
                }
                onDone = null;
            }

            @Override
            public void onAdLoaded(@NotNull InterstitialAd loadedAd) {
                // A successful load only caches the ad. The next showInterstitial shows it.
                interstitialAd = loadedAd;
                loading = false;
            }
        });
    }

    @Override
    public void showInterstitial(@NotNull Activity activity, @NotNull Function1<? super Boolean, Unit> onDone) {
        // The callback is stored before either branch, so the full-screen callback can report to
        // it later through finishShow.
        this.onDone = onDone;
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        finishShow(true);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@Nullable AdError error) {
                        // The unusable ad is dropped and replaced like a dismissed one.
                        finishShow(false);
                    }
                });
            }
            InterstitialAd current = this.interstitialAd;
            if (current != null) {
                current.show(activity);
            }
        } else {
            // No ad is cached, so a load is started for the next call and this call reports false
            // at once instead of waiting.
            preload();
            onDone.invoke(false);
            // Cleared so that if the load just started fails, onAdFailedToLoad does not report
            // false to this caller a second time.
            this.onDone = null;
        }
    }

    /**
     * Ends a show: reports whether the ad was shown, then preloads the next one. The ad must be
     * cleared before preload(), because preload() only loads when no ad is cached.
     */
    private void finishShow(boolean shown) {
        interstitialAd = null;
        Function1<? super Boolean, Unit> onDone1 = onDone;
        if (onDone1 != null) {
            onDone1.invoke(shown);
        }
        onDone = null;
        preload();
    }

    @Override
    public void preload() {
        // Example: while a load is running, loading is true and nothing happens. With an ad
        // already cached, nothing happens either.
        if (!loading && interstitialAd == null) {
            loading = true;
            requestAd();
        }
    }

    @Override
    public void showBanner(@NotNull Activity activity, @NotNull ViewGroup adLayout) {
        // A new AdView is built on every call and replaces whatever the container held. The
        // container becomes visible only when BannerAdListener hears that the load succeeded.
        BaseAdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adConfig.getBanner());
        adView.setAdListener(new BannerAdListener(adLayout));
        adView.loadAd(new AdRequest.Builder().build());
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }
}
