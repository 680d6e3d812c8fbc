/*
 * Static setters that assign each dependency directly to a CountryActivity field. The fields must
 * stay non-private and reachable from this package for the assignments to compile.
 */
package dev.stm.tech.ui;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class CountryInjections {
    public static void setDao(CountryActivity instance, FavoriteDao favDao) {
        instance.favDao = favDao;
    }

    public static void setGson(CountryActivity instance, Gson gson) {
        instance.gson = gson;
    }

    public static void setNetworkUtil(CountryActivity instance, VolleyRequester networkUtil) {
        instance.networkUtil = networkUtil;
    }

    public static void setPlayerUtil(CountryActivity instance, StreamLauncher playerUtil) {
        instance.playerUtil = playerUtil;
    }
}
