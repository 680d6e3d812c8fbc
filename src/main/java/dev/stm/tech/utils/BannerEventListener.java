/*
 * Listens to a StartApp banner and makes its container visible when an ad is received. Clicks,
 * impressions and failures are ignored, so a failed banner leaves the container as it was.
 */
package dev.stm.tech.utils;

import android.view.View;
import android.view.ViewGroup;

import com.startapp.sdk.ads.banner.BannerListener;

import org.jetbrains.annotations.Nullable;

public final class BannerEventListener implements BannerListener {
    final ViewGroup adLayout;

    BannerEventListener(ViewGroup adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void onClick(@Nullable View view) {
    }

    @Override
    public void onFailedToReceiveAd(@Nullable View view) {
    }

    @Override
    public void onImpression(@Nullable View view) {
    }

    @Override
    public void onReceiveAd(@Nullable View view) {
        adLayout.setVisibility(View.VISIBLE);
    }
}
