/*
 * Groups three NewsMessage values for TV, radio and on-demand video, which Gson parses from the
 * one-letter keys "t", "r" and "v", and compares them by value.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * News links.
 */
public final class NewsLinks {
    @SerializedName("t")
    @NotNull
    private NewsMessage tv;
    @SerializedName("r")
    @NotNull
    private NewsMessage radio;
    @SerializedName("v")
    @NotNull
    private NewsMessage vod;

    @NotNull
    public final NewsMessage getTv() {
        return tv;
    }

    @NotNull
    public final NewsMessage getRadio() {
        return radio;
    }

    @NotNull
    public final NewsMessage getVod() {
        return vod;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NewsLinks)) {
            return false;
        }
        NewsLinks o = (NewsLinks) other;
        if (!Intrinsics.areEqual(this.tv, o.tv)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.radio, o.radio)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vod, o.vod)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds tv, radio and vod with factor 31 in that order; the nested objects must be
        // non-null, and each one's own hashCode supplies its term.
        int result = this.tv.hashCode();
        result = 31 * result + this.radio.hashCode();
        result = 31 * result + this.vod.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // Each nested value prints through NewsMessage.toString, which gives nested text such as
        // News(tv=NewsMsg(...), ...).
        return "News(tv=" + this.tv + ", radio=" + this.radio + ", vod=" + this.vod + ')';
    }
}
