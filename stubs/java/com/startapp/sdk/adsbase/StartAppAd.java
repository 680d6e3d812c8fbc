/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/** An interstitial: it loads at once, and showing it uses it up. */
public class StartAppAd extends Ad {
  public StartAppAd(Context context) {
  }

  public void loadAd() {
    state = AdState.READY;
  }

  /** Shows the loaded ad and returns true, or reports it not displayed and returns false. */
  public boolean showAd(AdDisplayListener listener) {
    if (!isReady()) {
      listener.adNotDisplayed(this);
      return false;
    }
    state = AdState.UN_INITIALIZED;
    listener.adDisplayed(this);
    listener.adHidden(this);
    return true;
  }
}
