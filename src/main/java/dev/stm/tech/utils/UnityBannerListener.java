package dev.stm.tech.utils;

import android.view.View;
import android.view.ViewGroup;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import org.jetbrains.annotations.Nullable;

/**
 * Like the other banner listeners, only a loaded banner changes the container: it becomes
 * visible. Every other event is ignored.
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
        adLayout.setVisibility(View.VISIBLE);
    }
}
