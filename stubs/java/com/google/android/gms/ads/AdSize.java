/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

/** A banner's size in dp. */
public final class AdSize {
  public static final AdSize BANNER = new AdSize(320, 50);

  final int width;
  final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
