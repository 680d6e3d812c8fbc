package dev.stm.tech.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import dev.stm.tech.model.AdConfig;
import dev.stm.tech.model.ConfigData;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ads of one screen, as the stored catalog's "ad" section sets them: type names the banner
 * network and type_full the interstitial network (1 AdMob, 2 StartApp, 3 Unity, in the order
 * AdConfig lists them; 0 none), and ses the least seconds between two interstitials. A user who
 * chose "remove ads" in the consent popup ("lp" = 1) sees none.
 */
public final class AdManager {
    private static final int ADMOB = 1;
    private static final int START_APP = 2;
    private static final int UNITY = 3;
    /**
     * The consent popup's stored choice, and its "remove ads" value.
     */
    private static final String KEY_CONSENT = "lp";
    private static final int CONSENT_REMOVE_ADS = 1;
    /**
     * When the next interstitial may show (wall-clock milliseconds), stored so that every screen's
     * AdManager keeps the same spacing.
     */
    private static final String KEY_NEXT_INTERSTITIAL = "next_interstitial";

    /**
     * The providers already preloaded in this process.
     */
    private static final Set<AdProvider> preloaded = new HashSet<>();

    @NotNull
    private final Context context;
    @NotNull
    private final PrefsUtil prefs;

    public AdManager(@NotNull Context context, @NotNull PrefsUtil prefs) {
        this.context = context;
        this.prefs = prefs;
        // Every showInterstitial reports false at once while nothing is cached, so each
        // provider's interstitial is loaded ahead, once: StartApp's preload() drops an unshown ad.
        AdConfig ad = adConfig();
        AdProvider provider = ad == null ? null : provider(ad.getTypeFull(), ad);
        if (provider != null && preloaded.add(provider)) {
            provider.preload();
        }
    }

    public void showBanner(@NotNull Activity activity, @NotNull ViewGroup adLayout) {
        AdConfig ad = adConfig();
        AdProvider provider = ad == null ? null : provider(ad.getType(), ad);
        if (provider != null) {
            provider.showBanner(activity, adLayout);
        }
    }

    /**
     * Shows an interstitial when one is due and ready. onDone always runs, with true only when an
     * ad was shown, so the caller always goes on.
     */
    public void showInterstitial(@NotNull Activity activity, @NotNull Function1<? super Boolean, Unit> onDone) {
        AdConfig ad = adConfig();
        AdProvider provider = ad == null ? null : provider(ad.getTypeFull(), ad);
        if (provider == null || System.currentTimeMillis() < prefs.getLong(KEY_NEXT_INTERSTITIAL, 0)) {
            onDone.invoke(false);
            return;
        }
        provider.showInterstitial(activity, shown -> {
            if (shown) {
                prefs.putLong(KEY_NEXT_INTERSTITIAL, System.currentTimeMillis() + ad.getShowEverySec() * 1000);
            }
            onDone.invoke(shown);
            return Unit.INSTANCE;
        });
    }

    /**
     * The catalog's ad section, or null when ads are off: no catalog or section yet, or the user
     * removed them.
     */
    @Nullable
    private AdConfig adConfig() {
        if (prefs.getInt(KEY_CONSENT, 0) == CONSENT_REMOVE_ADS) {
            return null;
        }
        ConfigData config = prefs.getConfig();
        return config == null ? null : config.getAd();
    }

    @Nullable
    private AdProvider provider(int type, @NotNull AdConfig ad) {
        switch (type) {
            case ADMOB:
                return AdmobManager.FACTORY.getInstance(context, ad.getAdMob());
            case START_APP:
                return StartAppManager.FACTORY.getInstance(context, ad.getStartApp());
            case UNITY:
                return UnityAdsManager.FACTORY.getInstance(context, ad.getUnity());
            default:
                return null;
        }
    }
}
