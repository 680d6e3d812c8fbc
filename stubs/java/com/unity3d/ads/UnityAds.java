/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which no Maven registry serves. It
 * fetches no ads: a placement loads at once once the SDK is initialized, showing it reports start
 * and completion, and a banner shows a placeholder labelled "Ad".
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Keeps which placements are loaded; showing one uses it up. */
public final class UnityAds {
  public enum UnityAdsLoadError { INITIALIZE_FAILED }

  public enum UnityAdsShowError { NOT_READY }

  public enum UnityAdsShowCompletionState { COMPLETED }

  private static boolean initialized;
  private static final Set<String> loaded = new HashSet<>();

  private UnityAds() {
  }

  public static void initialize(Context context, String gameId, boolean testMode) {
    initialized = true;
  }

  public static void load(String placementId, IUnityAdsLoadListener listener) {
    if (!initialized) {
      listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
      return;
    }
    loaded.add(placementId);
    listener.onUnityAdsAdLoaded(placementId);
  }

  public static boolean isReady(String placementId) {
    return loaded.contains(placementId);
  }

  public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
    if (!loaded.remove(placementId)) {
      listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
      return;
    }
    listener.onUnityAdsShowStart(placementId);
    listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
  }
}
