/*
 * Wraps Unity Ads as an ad provider for the placements named in UnityConfig. preload() starts
 * loading the interstitial placement unless the loading flag shows a load already running.
 * showInterstitial shows the placement when the SDK reports it ready, and UnityShowCallback
 * delivers the result. When the placement is not ready, it starts a load and reports false at
 * once. Factory hands out one instance per process.
 */
package dev.stm.tech.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import dev.stm.tech.model.UnityConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnityAdsManager implements AdProvider {
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static UnityAdsManager instance;

    @NotNull
    public static final Factory FACTORY = new Factory();

    @NotNull
    private final UnityConfig adConfig;
    /**
     * Set by preload() and cleared by either load callback, so after a failed load the next
     * preload() can retry.
     */
    private boolean loading;

    private UnityAdsManager(Context context, UnityConfig unityConfig) {
        adConfig = unityConfig;
        // Initialized once with the configured id and test-mode flag, since only the first
        // Factory.getInstance call constructs an instance.
        UnityAds.initialize(context, unityConfig.getId(), unityConfig.getTestMode());
    }

    @Override
    public void showInterstitial(@NotNull Activity activity, @NotNull Function1<? super Boolean, Unit> onDone) {
        if (UnityAds.isReady(adConfig.getFull()))
            UnityAds.show(activity, adConfig.getFull(), new UnityShowCallback(onDone));
        else {
            preload();
            onDone.invoke(false);
        }
    }

    @Override
    public void preload() {
        if (!loading) {
            loading = true;
            UnityAds.load(adConfig.getFull(), new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(@Nullable String placementId) {
                    loading = false;
                }

                @Override
                public void onUnityAdsFailedToLoad(@Nullable String placementId, @Nullable UnityAds.UnityAdsLoadError error, @Nullable String message) {
                    loading = false;
                }
            });
        }
    }

    @Override
    public void showBanner(@NotNull Activity activity, @NotNull ViewGroup adLayout) {
        // The banner placement is requested at 320 by 50. The container becomes visible only when
        // UnityBannerListener reports a load.
        UnityBannerSize bannerSize = new UnityBannerSize(320, 50);
        BannerView banner = new BannerView(activity, adConfig.getBanner(), bannerSize);
        banner.setListener(new UnityBannerListener(adLayout));
        banner.load();
        adLayout.removeAllViews();
        adLayout.addView(banner);
    }

    public static final class Factory {

        private Factory() {
            super();
        }

        @NotNull
        public final UnityAdsManager getInstance(@NotNull Context context, @NotNull UnityConfig data) {
            // Locks the Factory so concurrent first calls create a single instance. Later context
            // and config arguments are ignored.
            synchronized (this) {
                UnityAdsManager instance = UnityAdsManager.instance;
                if (instance == null) {
                    instance = new UnityAdsManager(context, data);
                    UnityAdsManager.instance = instance;
                }
                return instance;
            }
        }
    }
}
