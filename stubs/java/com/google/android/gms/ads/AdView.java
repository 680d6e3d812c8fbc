/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner view. */
public final class AdView extends BaseAdView {
  public AdView(Context context) {
    super(context);
  }
}
