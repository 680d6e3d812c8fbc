/*
 * Aggregates the whole parsed configuration: app info, ad settings, news messages, and lists of
 * categories, countries, featured channels and channels, each filled by Gson from its JSON key.
 * Equality and hashing recurse into every nested object and list, so comparing two instances walks
 * the entire tree, element by element for the lists.
 */
package dev.stm.tech.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Config data.
 */
public final class ConfigData {
    @SerializedName("app")
    @NotNull
    private AppInfo app;
    @SerializedName("ad")
    @NotNull
    private AdConfig ad;
    @SerializedName("news")
    @NotNull
    private NewsLinks news;
    @SerializedName("categories")
    @NotNull
    private List<Category> categories;
    /**
     * The JSON key is singular "country", while the field and getter use the plural.
     */
    @SerializedName("country")
    @NotNull
    private List<Country> countries;
    /**
     * Shares the Channel element type with channels below but is filled from a separate "features"
     * array.
     */
    @SerializedName("features")
    @NotNull
    private List<Channel> features;
    @SerializedName("channels")
    @NotNull
    private List<Channel> channels;

    @NotNull
    public final AppInfo getApp() {
        return app;
    }

    @NotNull
    public final AdConfig getAd() {
        return ad;
    }

    @NotNull
    public final NewsLinks getNews() {
        return news;
    }

    /**
     * Returns the list held in the field, not a copy, so a caller that changes it also changes
     * this object and its equals and hashCode results.
     */
    @NotNull
    public final List<Category> getCategories() {
        return categories;
    }

    @NotNull
    public final List<Country> getCountries() {
        return countries;
    }

    @NotNull
    public final List<Channel> getFeatures() {
        return features;
    }

    @NotNull
    public final List<Channel> getChannels() {
        return channels;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfigData)) {
            return false;
        }
        ConfigData o = (ConfigData) other;
        if (!Intrinsics.areEqual(this.app, o.app)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ad, o.ad)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.news, o.news)) {
            return false;
        }
        // List equality compares size and then each element in order, so the same items in a
        // different order make two configs unequal.
        if (!Intrinsics.areEqual(this.categories, o.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countries, o.countries)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.features, o.features)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channels, o.channels)) {
            return false;
        }
        return true;
    }

    /**
     * List.hashCode depends on element order, which keeps the hash consistent with the
     * order-sensitive equals.
     */
    @Override
    public int hashCode() {
        int result = this.app.hashCode();
        result = 31 * result + this.ad.hashCode();
        result = 31 * result + this.news.hashCode();
        result = 31 * result + this.categories.hashCode();
        result = 31 * result + this.countries.hashCode();
        result = 31 * result + this.features.hashCode();
        result = 31 * result + this.channels.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "Data(app=" + this.app + ", ad=" + this.ad + ", news=" + this.news + ", categories=" + this.categories + ", countries=" + this.countries + ", features=" + this.features + ", channels=" + this.channels + ')';
    }
}
