/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which no Maven registry serves. It
 * fetches no ads: a placement loads at once once the SDK is initialized, showing it reports start
 * and completion, and a banner shows a placeholder labelled "Ad".
 */
package com.unity3d.ads;

/** Events of UnityAds.show. */
public interface IUnityAdsShowListener {
  void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

  void onUnityAdsShowStart(String placementId);

  void onUnityAdsShowClick(String placementId);

  void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
