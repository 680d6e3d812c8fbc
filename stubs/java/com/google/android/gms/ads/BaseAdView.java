/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Loading puts a grey placeholder "Ad" of the set size in the view and reports it loaded. */
public abstract class BaseAdView extends FrameLayout {
  private AdSize adSize = AdSize.BANNER;
  private String adUnitId;
  private AdListener adListener;

  BaseAdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    float density = getResources().getDisplayMetrics().density;
    TextView label = new TextView(getContext());
    label.setText("Ad");
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.BLACK);
    label.setBackgroundColor(Color.LTGRAY);
    label.setContentDescription(adUnitId);
    removeAllViews();
    addView(label, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
    if (adListener != null) {
      adListener.onAdLoaded();
    }
  }
}
