/*
 * Assigns each dependency straight into the matching field of a FavoritesFragment, one static
 * method per dependency, so those fields must be visible to this package.
 */
package dev.stm.tech.ui.main.favorites;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class FavoritesFragmentInjector {

    /**
     * No check is made: a null argument leaves the field null, and a second call overwrites the
     * first.
     */
    public static void injectFavDao(final FavoritesFragment fragment, final FavoriteDao favDao) { fragment.favDao = favDao; }

    public static void injectGson(final FavoritesFragment fragment, final Gson gson) { fragment.gson = gson; }

    public static void injectNetworkUtil(final FavoritesFragment fragment, final VolleyRequester networkUtil) { fragment.networkUtil = networkUtil; }

    public static void injectPlayerUtil(final FavoritesFragment fragment, final StreamLauncher playerUtil) { fragment.playerUtil = playerUtil; }
}
