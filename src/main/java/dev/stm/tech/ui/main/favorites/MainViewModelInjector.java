package dev.stm.tech.ui.main.favorites;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

/**
 * Each method writes one field directly, so those fields must stay visible to this package. A null
 * argument is stored unchanged, and a second call overwrites the first.
 */
public final class MainViewModelInjector {

    public static void injectRepository(final FavoritesFragment fragment, final FavoriteDao repository) { fragment.favDao = repository; }

    public static void injectGson(final FavoritesFragment fragment, final Gson gson) { fragment.gson = gson; }

    public static void injectPreferences(final FavoritesFragment fragment, final VolleyRequester preferences) { fragment.networkUtil = preferences; }

    public static void injectLogger(final FavoritesFragment fragment, final StreamLauncher logger) { fragment.playerUtil = logger; }
}
