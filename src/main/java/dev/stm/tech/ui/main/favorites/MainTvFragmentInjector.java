/*
 * Writes dependencies straight into a MainTvFragment's fields, one static method each. Here the
 * MainAdapter lands in a field named adapter, unlike FragmentRadio and VodFragment, which use
 * mAdapter.
 */
package dev.stm.tech.ui.main.favorites;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.ui.main.MainAdapter;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class MainTvFragmentInjector {

    /**
     * Plain assignments with no checks; a later call replaces an earlier value, and null is stored
     * as given.
     */
    public static void injectFavDao(final MainTvFragment mainTvFragment, final FavoriteDao favDao) { mainTvFragment.favDao = favDao; }

    public static void injectGson(final MainTvFragment mainTvFragment, final Gson gson) { mainTvFragment.gson = gson; }

    public static void injectMainAdapter(final MainTvFragment mainTvFragment, final MainAdapter mainAdapter) { mainTvFragment.adapter = mainAdapter; }

    public static void injectNetworkUtil(final MainTvFragment mainTvFragment, final VolleyRequester networkUtil) { mainTvFragment.networkUtil = networkUtil; }

    public static void injectPlayerUtil(final MainTvFragment mainTvFragment, final StreamLauncher playerUtil) { mainTvFragment.playerUtil = playerUtil; }
}
