package dev.stm.tech.utils;

import android.content.Context;

import com.google.gson.Gson;

import dev.stm.tech.R;
import dev.stm.tech.model.BaseUrl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * The server's addresses. The base URLs come from res/raw/base_url.json, which ships with the app;
 * the endpoint paths are kept here, in one place.
 */
public final class UrlUtil {
    /**
     * Endpoint n, appended to the main base URL: 0 the catalog, 1 the stream details of a channel
     * (the caller appends its id and the query), 2 the report (the caller appends the query),
     * 3 unused, 4 the key request of the "self" streams.
     */
    private static final String[] ENDPOINTS = {
            "catalog",
            "details?id=",
            "report?",
            "",
            "self"
    };

    @NotNull
    private final BaseUrl baseUrl;

    public UrlUtil(@NotNull Context context, @NotNull Gson gson) {
        try (Reader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.base_url), StandardCharsets.UTF_8)) {
            this.baseUrl = gson.fromJson(reader, BaseUrl.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("res/raw/base_url.json cannot be read", e);
        }
    }

    @NotNull
    public String getUrl(int endpoint) {
        return baseUrl.getMain() + ENDPOINTS[endpoint];
    }

    /**
     * The URL of a logo: an absolute URL is kept, a path is resolved against the image base URL.
     */
    @NotNull
    public String resolve(@NotNull String logo) {
        if (logo.startsWith("http://") || logo.startsWith("https://")) {
            return logo;
        }
        return baseUrl.getImage() + logo;
    }
}
