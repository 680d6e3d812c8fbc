/*
 * Carries the banner and full-screen ad unit id strings, which Gson fills from keys "b" and "f",
 * and compares, hashes and prints them by value.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Admob units.
 *
 * @property full Admob full screen ad unit id.
 * @property banner Admob banner ad unit id.
 */
public final class AdmobUnits {
    @SerializedName("b")
    @NotNull
    private String banner;
    @SerializedName("f")
    @NotNull
    private String full;

    @NotNull
    public final String getBanner() {
        return banner;
    }

    @NotNull
    public final String getFull() {
        return full;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdmobUnits)) {
            return false;
        }
        AdmobUnits o = (AdmobUnits) other;
        if (!Intrinsics.areEqual(this.banner, o.banner)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.full, o.full)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds with the banner hash and adds the full hash after multiplying by 31, so swapping
        // the two strings normally changes the result; both must be non-null.
        int result = this.banner.hashCode();
        result = 31 * result + this.full.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "Admob(banner=" + this.banner + ", full=" + this.full + ')';
    }
}
