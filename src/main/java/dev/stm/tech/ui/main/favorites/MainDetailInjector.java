package dev.stm.tech.ui.main.favorites;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.ui.main.MainAdapter;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

/**
 * Each method writes one field directly, so those fields must stay visible to this package. A null
 * argument is stored unchanged, and a later call replaces the earlier value, the adapter included.
 */
public final class MainDetailInjector {

    public static void injectRepository(final MainTvFragment mainTvFragment, final FavoriteDao repository) { mainTvFragment.favDao = repository; }

    public static void injectGson(final MainTvFragment mainTvFragment, final Gson gson) { mainTvFragment.gson = gson; }

    public static void injectMainAdapter(final MainTvFragment mainTvFragment, final MainAdapter mainAdapter) { mainTvFragment.adapter = mainAdapter; }

    public static void injectPreferences(final MainTvFragment mainTvFragment, final VolleyRequester preferences) { mainTvFragment.networkUtil = preferences; }

    public static void injectLogger(final MainTvFragment mainTvFragment, final StreamLauncher logger) { mainTvFragment.playerUtil = logger; }
}
