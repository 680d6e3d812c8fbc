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
public final class ChannelListInjector {

    public static void injectRepository(final VodFragment vodFragment, final FavoriteDao repository) { vodFragment.favDao = repository; }

    public static void injectGson(final VodFragment vodFragment, final Gson gson) { vodFragment.gson = gson; }

    public static void injectMainAdapter(final VodFragment vodFragment, final MainAdapter mainAdapter) { vodFragment.mAdapter = mainAdapter; }

    public static void injectPreferences(final VodFragment vodFragment, final VolleyRequester preferences) { vodFragment.networkUtil = preferences; }

    public static void injectLogger(final VodFragment vodFragment, final StreamLauncher logger) { vodFragment.playerUtil = logger; }
}
