/*
 * Makes an AdMob banner's container visible once its ad loads. A failed load leaves the
 * container's visibility unchanged.
 */
package dev.stm.tech.utils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {
    final ViewGroup adLayout;

    BannerAdListener(ViewGroup adLayout) {
        super();
        this.adLayout = adLayout;
    }

    @Override
    public void onAdLoaded() {
        adLayout.setVisibility(View.VISIBLE);
    }
}
