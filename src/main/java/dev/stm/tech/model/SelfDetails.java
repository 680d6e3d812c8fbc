/*
 * Parses a reply that carries a status, a message, a link and an optional token, and compares it
 * by value. The token is the one field marked @Nullable, and both equals and hashCode allow it to
 * be absent.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Details response.
 */
public final class SelfDetails {
    @SerializedName("status")
    @NotNull
    private String status;
    @SerializedName("message")
    @NotNull
    private String message;

    @SerializedName("link")
    @NotNull
    private String link;
    /**
     * When the key is missing from the JSON, Gson leaves this field null, so getToken can return
     * null.
     */
    @SerializedName("token")
    @Nullable
    private String token;

    @NotNull
    public final String getLink() {
        return link;
    }

    @Nullable
    public final String getToken() {
        return token;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelfDetails)) {
            return false;
        }
        SelfDetails o = (SelfDetails) other;
        if (!Intrinsics.areEqual(this.status, o.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, o.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.link, o.link)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, o.token)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.status.hashCode();
        result = 31 * result + this.message.hashCode();
        result = 31 * result + this.link.hashCode();
        // Uses 0 for a null token, so a missing token adds the same term as any token whose hash
        // is 0; equals still tells the two apart through Intrinsics.areEqual.
        result = 31 * result + (this.token == null ? 0 : this.token.hashCode());
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "DetailsSelf(status=" + this.status + ", message=" + this.message + ", link=" + this.link + ", token=" + this.token + ')';
    }
}
