/*
 * Writes dependencies straight into a FragmentRadio's fields, one static method each; the
 * MainAdapter goes into the field named mAdapter.
 */
package dev.stm.tech.ui.main.favorites;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.ui.main.MainAdapter;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class FragmentRadioInjector {

    /**
     * Each setter assigns without checks, so calling it twice keeps only the last value, and null
     * is stored as given.
     */
    public static void injectFavDao(final FragmentRadio fragment, final FavoriteDao favDao) { fragment.favDao = favDao; }

    public static void injectGson(final FragmentRadio fragment, final Gson gson) { fragment.gson = gson; }

    public static void injectMainAdapter(final FragmentRadio fragment, final MainAdapter mainAdapter) { fragment.mAdapter = mainAdapter; }

    public static void injectNetworkUtil(final FragmentRadio fragment, final VolleyRequester networkUtil) { fragment.networkUtil = networkUtil; }

    public static void injectPlayerUtil(final FragmentRadio fragment, final StreamLauncher playerUtil) { fragment.playerUtil = playerUtil; }
}
