/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which no Maven registry serves. It
 * fetches no ads: a placement loads at once once the SDK is initialized, showing it reports start
 * and completion, and a banner shows a placeholder labelled "Ad".
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Loading puts a grey placeholder "Ad" of the banner's size in the view and reports it loaded. */
public final class BannerView extends FrameLayout {
  private final String placementId;
  private final UnityBannerSize size;
  private IListener listener;

  public BannerView(Activity activity, String placementId, UnityBannerSize size) {
    super(activity);
    this.placementId = placementId;
    this.size = size;
  }

  public void setListener(IListener listener) {
    this.listener = listener;
  }

  public void load() {
    float density = getResources().getDisplayMetrics().density;
    TextView label = new TextView(getContext());
    label.setText("Ad");
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.BLACK);
    label.setBackgroundColor(Color.LTGRAY);
    label.setContentDescription(placementId);
    removeAllViews();
    addView(label, new LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
    if (listener != null) {
      listener.onBannerLoaded(this);
    }
  }

  /** Banner events. */
  public interface IListener {
    void onBannerLoaded(BannerView bannerAdView);

    void onBannerClick(BannerView bannerAdView);

    void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

    void onBannerLeftApplication(BannerView bannerView);
  }
}
