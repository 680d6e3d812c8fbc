/*
 * Describes one playable stream as Gson parses it: an id and name, a method string, two boolean
 * switches, a stream URL, and header, user agent, referer, link, token and ip strings. Getters
 * expose eight of these. streamId, drm, streamUrl and mhpEnable have no getter and are read only
 * through equals, hashCode and toString. All twelve fields take part in equality and hashing.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Details data model.
 */
public final class StreamDetails {
    @SerializedName("id")
    @NotNull
    private String streamId;
    @SerializedName("name")
    @NotNull
    private String streamName;
    @SerializedName("method")
    @NotNull
    private String method;
    /**
     * A primitive boolean, so it stays false when the JSON omits the key; hashCode counts it as 1
     * when true and 0 when false.
     */
    @SerializedName("drm")
    private boolean drm;
    @SerializedName("lUrl")
    @NotNull
    private String streamUrl;
    @SerializedName("h")
    @NotNull
    private String header;
    @SerializedName("mhp")
    private boolean mhpEnable;
    @SerializedName("ua")
    @NotNull
    private String userAgent;
    @SerializedName("ref")
    @NotNull
    private String referer;
    @SerializedName("link")
    @NotNull
    private String link;
    @SerializedName("token")
    @NotNull
    private String token;
    @SerializedName("ip")
    @NotNull
    private String ip;

    @NotNull
    public final String getStreamName() {
        return streamName;
    }

    @NotNull
    public final String getMethod() {
        return method;
    }

    @NotNull
    public final String getHeader() {
        return header;
    }

    @NotNull
    public final String getUserAgent() {
        return userAgent;
    }

    @NotNull
    public final String getReferer() {
        return referer;
    }

    @NotNull
    public final String getLink() {
        return link;
    }

    @NotNull
    public final String getToken() {
        return token;
    }

    @NotNull
    public final String getIp() {
        return ip;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamDetails)) {
            return false;
        }
        StreamDetails o = (StreamDetails) other;
        if (!Intrinsics.areEqual(this.streamId, o.streamId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.streamName, o.streamName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.method, o.method)) {
            return false;
        }
        if (this.drm != o.drm) {
            return false;
        }
        if (!Intrinsics.areEqual(this.streamUrl, o.streamUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.header, o.header)) {
            return false;
        }
        if (this.mhpEnable != o.mhpEnable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userAgent, o.userAgent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.referer, o.referer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.link, o.link)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, o.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ip, o.ip)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the twelve fields with factor 31 in declaration order, mapping each boolean to 1 or 0.
     * Example: if every string term is 0 and drm is true, the value is 1 after drm, then 31 after
     * streamUrl and 961 after header.
     */
    @Override
    public int hashCode() {
        int result = this.streamId.hashCode();
        result = 31 * result + this.streamName.hashCode();
        result = 31 * result + this.method.hashCode();
        result = 31 * result + (this.drm ? 1 : 0);
        result = 31 * result + this.streamUrl.hashCode();
        result = 31 * result + this.header.hashCode();
        result = 31 * result + (this.mhpEnable ? 1 : 0);
        result = 31 * result + this.userAgent.hashCode();
        result = 31 * result + this.referer.hashCode();
        result = 31 * result + this.link.hashCode();
        result = 31 * result + this.token.hashCode();
        result = 31 * result + this.ip.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // Labels use the JSON key names id, name, lUrl and mhp for four fields, not the Java field
        // names.
        return "DetailsData(id=" + this.streamId + ", name=" + this.streamName + ", method=" + this.method + ", drm=" + this.drm + ", lUrl=" + this.streamUrl + ", header=" + this.header + ", mhp=" + this.mhpEnable + ", userAgent=" + this.userAgent + ", referer=" + this.referer + ", link=" + this.link + ", token=" + this.token + ", ip=" + this.ip + ')';
    }
}
