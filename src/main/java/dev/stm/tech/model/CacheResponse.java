/*
 * Wraps one ConfigData under the JSON key "data", so Gson can parse an envelope whose payload is
 * the whole config. Equality, hashing and the text form all delegate to that object.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cache data model.
 *
 * @property data [ConfigData] mapped.
 */
public final class CacheResponse {
    @SerializedName("data")
    @NotNull
    private ConfigData data;

    @NotNull
    public final ConfigData getData() {
        return data;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheResponse)) {
            return false;
        }
        CacheResponse o = (CacheResponse) other;
        if (!Intrinsics.areEqual(this.data, o.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the wrapped object's hash unchanged, so a response hashes exactly like its data.
        return this.data.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "Cache(data=" + this.data + ')';
    }
}
