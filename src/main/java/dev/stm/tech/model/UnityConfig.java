/*
 * Gson-mapped value with an id, two string fields and a test flag, read from the short JSON keys
 * id, b, f and t. Equality and hashing use all four fields, so a change to any one makes two
 * instances differ.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnityConfig {
    @NotNull
    @SerializedName("b")
    private String banner;
    @NotNull
    @SerializedName("f")
    private String full;
    @NotNull
    @SerializedName("id")
    private String id;
    /**
     * A primitive boolean, so it reads as false when the "t" key is absent.
     */
    @SerializedName("t")
    private boolean testMode;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnityConfig)) {
            return false;
        }
        UnityConfig unityConfig = (UnityConfig) obj;
        // Checks the fields in order and stops at the first mismatch: id, banner, full, then
        // testMode.
        return !Intrinsics.areEqual(this.id, unityConfig.id) ? false : !Intrinsics.areEqual(this.banner, unityConfig.banner) ? false : !Intrinsics.areEqual(this.full, unityConfig.full) ? false : this.testMode == unityConfig.testMode;
    }

    @NotNull
    public final String getBanner() {
        return this.banner;
    }

    @NotNull
    public final String getFull() {
        return this.full;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final boolean getTestMode() {
        return this.testMode;
    }

    @Override
    public int hashCode() {
        // Combines the hashes with the usual 31 multiplier. With id, banner and full hashes of 1,
        // 2 and 3 and testMode true: ((1*31+2)*31+3)*31 + 1 = 31807. Overflow wraps silently.
        int hashCode = ((((this.id.hashCode() * 31) + this.banner.hashCode()) * 31) + this.full.hashCode()) * 31;
        return hashCode + (this.testMode ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "Unity(id=" + this.id + ", banner=" + this.banner + ", full=" + this.full + ", testMode=" + this.testMode + ')';
    }
}
