/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Loading puts a grey placeholder labelled "Ad" in the view and reports it received. */
public abstract class BannerBase extends FrameLayout {
  private final BannerListener listener;

  BannerBase(Context context, BannerListener listener) {
    super(context);
    this.listener = listener;
  }

  public void loadAd() {
    TextView label = new TextView(getContext());
    label.setText("Ad");
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.BLACK);
    label.setBackgroundColor(Color.LTGRAY);
    removeAllViews();
    addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    if (listener != null) {
      listener.onReceiveAd(this);
    }
  }
}
