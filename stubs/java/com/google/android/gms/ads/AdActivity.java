/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/** The SDK's full-screen activity, declared in the manifest; the stand-in never starts it. */
public final class AdActivity extends Activity {
}
