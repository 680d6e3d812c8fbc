/*
 * Wraps the StartApp SDK as an ad provider. preload() creates a fresh StartAppAd and starts its
 * load, and showInterstitial shows it when ready and passes results through AdDisplayCallback.
 * showBanner fills a container with a StartApp banner. showInterstitial reports false until
 * preload() has run at least once. Factory hands out one instance per process.
 */
package dev.stm.tech.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerBase;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import dev.stm.tech.model.StartApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StartAppManager implements AdProvider {
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static StartAppManager instance;

    @NotNull
    public static final Factory FACTORY = new Factory();

    @NotNull
    private final Context context;
    @Nullable
    private StartAppAd startAppAd;

    private StartAppManager(Context context, StartApp startApp) {
        this.context = context;
        // Only the first Factory.getInstance call runs this constructor, so the SDK is initialized
        // with that call's id and later ids are ignored.
        StartAppSDK.init(context, startApp.getId(), true);
    }

    @Override
    public void showInterstitial(@NotNull Activity activity, @NotNull Function1<? super Boolean, Unit> onDone) {
        // Outcomes: ready means shown, and the result arrives via AdDisplayCallback. Not ready
        // means a load is started and false is reported. If preload() never created an ad object,
        // result stays null and false is reported.
        StartAppAd startAppAd = this.startAppAd;
        Object result = null;
        if (startAppAd != null) {
            if (startAppAd.isReady()) {
                result = startAppAd.showAd(new AdDisplayCallback(startAppAd, onDone));
            } else {
                // A load already in progress is left alone. In any other state, a new load is
                // started on the same object.
                if (startAppAd.getState() != Ad.AdState.PROCESSING) {
                    startAppAd.loadAd();
                }
                onDone.invoke(false);
                result = Unit.INSTANCE;
            }
        }
        if (result == null) {
            onDone.invoke(false);
        }
    }

    @Override
    public void preload() {
        // Each call replaces the ad object, so an ad loaded by an earlier call is dropped together
        // with its state.
        startAppAd = new StartAppAd(context);
        StartAppAd startAppAd = this.startAppAd;
        if (startAppAd != null) {
            startAppAd.loadAd();
        }
    }

    @Override
    public void showBanner(@NotNull Activity activity, @NotNull ViewGroup adLayout) {
        // The banner is built on the Activity. The container becomes visible once
        // BannerEventListener hears an ad.
        BannerBase banner = new Banner(activity, new BannerEventListener(adLayout));
        banner.loadAd();
        adLayout.removeAllViews();
        adLayout.addView(banner);
    }

    public static final class Factory {
        private Factory() {
            super();
        }

        @NotNull
        public final StartAppManager getInstance(@NotNull Context context, @NotNull StartApp data) {
            synchronized (this) {
                StartAppManager instance = StartAppManager.instance;
                if (instance == null) {
                    instance = new StartAppManager(context, data);
                    StartAppManager.instance = instance;
                }
                return instance;
            }
        }
    }
}
