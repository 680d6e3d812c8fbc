/*
 * Static setters that each write one dependency straight into a CategoryActivity field. They
 * assign the field directly, so those fields must stay visible to this package and cannot be
 * private.
 */
package dev.stm.tech.ui;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class CategoryInjections {
    public static void setDao(CategoryActivity instance, FavoriteDao favDao) {
        instance.favDao = favDao;
    }

    public static void setGson(CategoryActivity instance, Gson gson) {
        instance.gson = gson;
    }

    public static void setNetworkUtil(CategoryActivity instance, VolleyRequester networkUtil) {
        instance.networkUtil = networkUtil;
    }

    public static void setPlayerUtil(CategoryActivity instance, StreamLauncher playerUtil) {
        instance.playerUtil = playerUtil;
    }
}
