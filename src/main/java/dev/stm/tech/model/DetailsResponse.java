/*
 * Envelope for a stream details reply: a status string, a message and a StreamDetails payload.
 * Gson parses it, and the three fields are compared, hashed and printed by value.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Details response.
 */
public final class DetailsResponse {
    @SerializedName("status")
    @NotNull
    private String status;
    /**
     * Has no getter; it counts only in equals, hashCode and toString.
     */
    @SerializedName("message")
    @NotNull
    private String message;

    @SerializedName("data")
    @NotNull
    private StreamDetails data;

    @NotNull
    public final StreamDetails getData() {
        return data;
    }

    @NotNull
    public final String getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetailsResponse)) {
            return false;
        }
        DetailsResponse o = (DetailsResponse) other;
        if (!Intrinsics.areEqual(this.status, o.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, o.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, o.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes status, message and then data with factor 31, the same field order as equals; all
        // three must be non-null.
        int result = this.status.hashCode();
        result = 31 * result + this.message.hashCode();
        result = 31 * result + this.data.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "Details(status=" + this.status + ", message=" + this.message + ", data=" + this.data + ')';
    }
}
