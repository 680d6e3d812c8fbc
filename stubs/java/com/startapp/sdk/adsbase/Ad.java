/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.adsbase;

/** An ad and its load state. */
public abstract class Ad {
  public enum AdState { UN_INITIALIZED, PROCESSING, READY }

  AdState state = AdState.UN_INITIALIZED;

  public AdState getState() {
    return state;
  }

  public boolean isReady() {
    return state == AdState.READY;
  }
}
