/*
 * Holds the main API base URL and the image base URL, which Gson fills from keys of the same
 * names, and compares, hashes and prints them by value.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base url data model.
 *
 * @property image General image base url.
 * @property main Api main base url.
 */
public final class BaseUrl {
    @SerializedName("main")
    @NotNull
    private String main;
    @SerializedName("image")
    @NotNull
    private String image;

    @NotNull
    public final String getImage() {
        return image;
    }

    @NotNull
    public final String getMain() {
        return main;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseUrl)) {
            return false;
        }
        BaseUrl o = (BaseUrl) other;
        if (!Intrinsics.areEqual(this.main, o.main)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, o.image)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The main URL is hashed first because it is declared first, giving 31 * main.hashCode() +
        // image.hashCode(); both strings must be non-null.
        int result = this.main.hashCode();
        result = 31 * result + this.image.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "BaseUrl(main=" + this.main + ", image=" + this.image + ')';
    }
}
