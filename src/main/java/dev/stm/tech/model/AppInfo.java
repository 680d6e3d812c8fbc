package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * App info.
 */
public final class AppInfo {
    /**
     * The only long here; every other number is an int. hashCode seeds with Long.hashCode of this
     * value, so codes that differ only in their upper 32 bits can still collide after the fold.
     */
    @SerializedName("version_code")
    private long versionCode;
    /**
     * No getter exists for this or for button, buttonCancel, displayType and ninjaEnable; they are
     * read only through equals, hashCode and toString.
     */
    @SerializedName("version_name")
    @NotNull
    private String versionName;
    @SerializedName("message")
    @NotNull
    private String message;
    @SerializedName("button")
    @NotNull
    private String button;
    @SerializedName("button_c")
    @NotNull
    private String buttonCancel;
    @SerializedName("link")
    @NotNull
    private String link;
    /**
     * An int read from key "n" that is passed through getVpnEnable as is; this class neither
     * limits its range nor gives any value a meaning.
     */
    @SerializedName("n")
    private int vpnEnable;
    /**
     * Read from key "t" and printed in toString under the label t rather than the field name.
     */
    @SerializedName("t")
    private int displayType;
    @SerializedName("l")
    private int lumEnable;
    @SerializedName("nt")
    private int ninjaEnable;
    @SerializedName("status")
    private int status;
    @SerializedName("copyright")
    @NotNull
    private String copyright;
    @SerializedName("page")
    @NotNull
    private String page;
    @SerializedName("group")
    @NotNull
    private String group;
    @SerializedName("web")
    @NotNull
    private String web;
    @SerializedName("share")
    @NotNull
    private String share;
    @SerializedName("ga")
    @NotNull
    private String trackingId;

    public final int getStatus() {
        return status;
    }

    public final long getVersionCode() {
        return versionCode;
    }

    public final int getVpnEnable() {
        return vpnEnable;
    }

    public final int getLumEnable() {
        return lumEnable;
    }

    @NotNull
    public final String getCopyright() {
        return copyright;
    }

    @NotNull
    public final String getPage() {
        return page;
    }

    @NotNull
    public final String getGroup() {
        return group;
    }

    @NotNull
    public final String getWeb() {
        return web;
    }

    @NotNull
    public final String getShare() {
        return share;
    }

    @NotNull
    public final String getTrackingId() {
        return trackingId;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    @NotNull
    public final String getLink() {
        return link;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch; strings go
     * through Intrinsics.areEqual, so null on both sides counts as equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo o = (AppInfo) other;
        if (this.versionCode != o.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, o.versionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, o.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.button, o.button)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buttonCancel, o.buttonCancel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.link, o.link)) {
            return false;
        }
        if (this.vpnEnable != o.vpnEnable) {
            return false;
        }
        if (this.displayType != o.displayType) {
            return false;
        }
        if (this.lumEnable != o.lumEnable) {
            return false;
        }
        if (this.ninjaEnable != o.ninjaEnable) {
            return false;
        }
        if (this.status != o.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.copyright, o.copyright)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.page, o.page)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, o.group)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.web, o.web)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.share, o.share)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trackingId, o.trackingId)) {
            return false;
        }
        return true;
    }

    /**
     * Folds all seventeen fields with factor 31 in declaration order. Each String is dereferenced,
     * so every one must be non-null. Example: versionCode 5 gives a seed of 5, since its high bits
     * are zero; a versionName hashing to 3 then gives 31 * 5 + 3 = 158.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.versionCode);
        result = 31 * result + this.versionName.hashCode();
        result = 31 * result + this.message.hashCode();
        result = 31 * result + this.button.hashCode();
        result = 31 * result + this.buttonCancel.hashCode();
        result = 31 * result + this.link.hashCode();
        result = 31 * result + Integer.hashCode(this.vpnEnable);
        result = 31 * result + Integer.hashCode(this.displayType);
        result = 31 * result + Integer.hashCode(this.lumEnable);
        result = 31 * result + Integer.hashCode(this.ninjaEnable);
        result = 31 * result + Integer.hashCode(this.status);
        result = 31 * result + this.copyright.hashCode();
        result = 31 * result + this.page.hashCode();
        result = 31 * result + this.group.hashCode();
        result = 31 * result + this.web.hashCode();
        result = 31 * result + this.share.hashCode();
        result = 31 * result + this.trackingId.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // Output starts with "App(", not the class name, so log searches should use that prefix.
        return "App(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", message=" + this.message + ", button=" + this.button + ", buttonCancel=" + this.buttonCancel + ", link=" + this.link + ", vpnEnable=" + this.vpnEnable + ", t=" + this.displayType + ", lumEnable=" + this.lumEnable + ", ninjaEnable=" + this.ninjaEnable + ", status=" + this.status + ", copyright=" + this.copyright + ", page=" + this.page + ", group=" + this.group + ", web=" + this.web + ", share=" + this.share + ", trackingId=" + this.trackingId + ')';
    }
}
