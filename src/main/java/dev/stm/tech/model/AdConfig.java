/*
 * Holds the advertising settings that Gson reads from JSON. There is no explicit constructor or
 * setter, so Gson fills each private field from the short key in its @SerializedName. Three int
 * selectors and a long interval sit beside one nested object per ad network. Value equality,
 * hashing and the text form all cover the same seven fields, so two configs parsed from identical
 * JSON compare equal.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data model for ad config.
 */
public final class AdConfig {
    @SerializedName("type")
    private int type;
    /**
     * Has no getter, but it still takes part in equals, hashCode and toString, so a difference
     * here alone makes two configs unequal.
     */
    @SerializedName("type_pl")
    private int typePlayer;
    @SerializedName("type_full")
    private int typeFull;
    /**
     * Read from key "ses" as a long; hashCode folds it with Long.hashCode, which XORs its high and
     * low 32 bits into one int.
     */
    @SerializedName("ses")
    private long showEverySec;
    @SerializedName("am")
    @NotNull
    private AdmobUnits adMob;
    @SerializedName("sa")
    @NotNull
    private StartApp startApp;
    @SerializedName("un")
    @NotNull
    private UnityConfig unity;

    public final int getType() {
        return type;
    }

    public final int getTypeFull() {
        return typeFull;
    }

    public final long getShowEverySec() {
        return showEverySec;
    }

    @NotNull
    public final AdmobUnits getAdMob() {
        return adMob;
    }

    @NotNull
    public final StartApp getStartApp() {
        return startApp;
    }

    @NotNull
    public final UnityConfig getUnity() {
        return unity;
    }

    /**
     * Checks the four primitives first, then the nested objects through Intrinsics.areEqual, which
     * treats two nulls as equal and otherwise calls equals on the first argument.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdConfig)) {
            return false;
        }
        AdConfig o = (AdConfig) other;
        if (this.type != o.type) {
            return false;
        }
        if (this.typePlayer != o.typePlayer) {
            return false;
        }
        if (this.typeFull != o.typeFull) {
            return false;
        }
        if (this.showEverySec != o.showEverySec) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adMob, o.adMob)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startApp, o.startApp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unity, o.unity)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.type);
        result = 31 * result + Integer.hashCode(this.typePlayer);
        result = 31 * result + Integer.hashCode(this.typeFull);
        result = 31 * result + Long.hashCode(this.showEverySec);
        result = 31 * result + this.adMob.hashCode();
        result = 31 * result + this.startApp.hashCode();
        result = 31 * result + this.unity.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "Ad(type=" + this.type + ", typePlayer=" + this.typePlayer + ", typeFull=" + this.typeFull + ", showEverySec=" + this.showEverySec + ", adMob=" + this.adMob + ", startApp=" + this.startApp + ", unity=" + this.unity + ')';
    }
}
