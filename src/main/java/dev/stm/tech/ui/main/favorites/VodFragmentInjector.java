/*
 * Writes dependencies straight into a VodFragment's fields, one static method per dependency, with
 * the MainAdapter going into mAdapter.
 */
package dev.stm.tech.ui.main.favorites;

import com.google.gson.Gson;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.ui.main.MainAdapter;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.VolleyRequester;

public final class VodFragmentInjector {

    /**
     * Nothing is validated: null passes through to the field, and repeated calls keep only the
     * last value.
     */
    public static void injectFavDao(final VodFragment vodFragment, final FavoriteDao favDao) { vodFragment.favDao = favDao; }

    public static void injectGson(final VodFragment vodFragment, final Gson gson) { vodFragment.gson = gson; }

    public static void injectMainAdapter(final VodFragment vodFragment, final MainAdapter mainAdapter) { vodFragment.mAdapter = mainAdapter; }

    public static void injectNetworkUtil(final VodFragment vodFragment, final VolleyRequester networkUtil) { vodFragment.networkUtil = networkUtil; }

    public static void injectPlayerUtil(final VodFragment vodFragment, final StreamLauncher playerUtil) { vodFragment.playerUtil = playerUtil; }
}
