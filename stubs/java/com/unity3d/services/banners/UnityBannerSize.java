/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which no Maven registry serves. It
 * fetches no ads: a placement loads at once once the SDK is initialized, showing it reports start
 * and completion, and a banner shows a placeholder labelled "Ad".
 */
package com.unity3d.services.banners;

/** A banner's size in dp. */
public final class UnityBannerSize {
  private final int width;
  private final int height;

  public UnityBannerSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
