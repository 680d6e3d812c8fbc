/*
 * Pairs a message string with an int enable switch; Gson parses both, and they are compared and
 * hashed by value.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * News message data model.
 */
public final class NewsMessage {
    @SerializedName("message")
    @NotNull
    private String message;
    /**
     * An int, not a boolean; getEnable returns the raw value without checking its range.
     */
    @SerializedName("enable")
    private int enable;

    public final int getEnable() {
        return enable;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NewsMessage)) {
            return false;
        }
        NewsMessage o = (NewsMessage) other;
        if (!Intrinsics.areEqual(this.message, o.message)) {
            return false;
        }
        if (this.enable != o.enable) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: a message hashing to 2 with enable 1 gives 31 * 2 + 1 = 63.
        int result = this.message.hashCode();
        result = 31 * result + Integer.hashCode(this.enable);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "NewsMsg(message=" + this.message + ", enable=" + this.enable + ')';
    }
}
