/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public final class LoadAdError extends AdError {
}
