/*
 * Turns a Unity Ads show into one boolean result. Completion reports true and a show failure
 * reports false, while start and click events report nothing.
 */
package dev.stm.tech.utils;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class UnityShowCallback implements IUnityAdsShowListener {
    final Function1<? super Boolean, Unit> onDone;

    UnityShowCallback(Function1<? super Boolean, Unit> onDone) {
        super();
        this.onDone = onDone;
    }

    @Override
    public void onUnityAdsShowClick(@Nullable String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(@Nullable String placementId, @Nullable UnityAds.UnityAdsShowCompletionState state) {
        // Every completion state counts as shown, because the state argument is never read.
        onDone.invoke(true);
    }

    @Override
    public void onUnityAdsShowFailure(@Nullable String placementId, @Nullable UnityAds.UnityAdsShowError error, @Nullable String message) {
        onDone.invoke(false);
    }

    @Override
    public void onUnityAdsShowStart(@Nullable String placementId) {
    }
}
