/*
 * Static setters that place each dependency directly into a SearchActivity field. The direct
 * assignment requires those fields to be non-private and visible from this package.
 */
package dev.stm.tech.ui;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class SearchInjections {
    public static void setDao(SearchActivity instance, FavoriteDao favDao) {
        instance.favDao = favDao;
    }

    public static void setGson(SearchActivity instance, Gson gson) {
        instance.gson = gson;
    }

    public static void setNetworkUtil(SearchActivity instance, VolleyRequester networkUtil) {
        instance.networkUtil = networkUtil;
    }

    public static void setPlayerUtil(SearchActivity instance, StreamLauncher playerUtil) {
        instance.playerUtil = playerUtil;
    }
}
