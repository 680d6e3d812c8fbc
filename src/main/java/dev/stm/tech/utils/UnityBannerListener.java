package dev.stm.tech.utils;

import android.view.ViewGroup;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import org.jetbrains.annotations.Nullable;

/**
 * Every event is ignored. Unlike the other banner listeners, this one never changes the
 * container's visibility.
 */
public final class UnityBannerListener implements BannerView.IListener {
    final ViewGroup adLayout;

    UnityBannerListener(ViewGroup adLayout) {
        super();
        this.adLayout = adLayout;
    }

    @Override
    public void onBannerClick(@Nullable BannerView view) {
    }

    @Override
    public void onBannerFailedToLoad(@Nullable BannerView view, @Nullable BannerErrorInfo info) {
    }

    @Override
    public void onBannerLeftApplication(@Nullable BannerView view) {
    }

    @Override
    public void onBannerLoaded(@Nullable BannerView view) {
    }
}
