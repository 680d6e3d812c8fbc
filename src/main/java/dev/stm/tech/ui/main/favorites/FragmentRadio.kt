/*
 * Builds and shows a scrolling list of radio content: news, featured radio channels, radio
 * categories and per-country channel groups. loadData reads pref.config and the host Main
 * activity's radioChannels map, turns them into MainData sections in the shared items list, and
 * hands them to the injected MainAdapter. onViewCreated must run first: it sets up the
 * RecyclerView and adapter listeners, then starts loadData. A tap checks the network, logs an
 * analytics event, lets the user pick a link, shows an interstitial and starts audio playback. A
 * long press opens a dialog to toggle the favourite or report the channel.
 */
package dev.stm.tech.ui.main.favorites

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.stm.tech.Main
import dev.stm.tech.R
import dev.stm.tech.data.db.dao.FavoriteDao
import dev.stm.tech.data.db.entity.FavoriteEntity
import dev.stm.tech.databinding.FragmentMainBinding
import dev.stm.tech.extension.showToast
import dev.stm.tech.model.Category
import dev.stm.tech.model.Channel
import dev.stm.tech.model.Country
import dev.stm.tech.model.MainData
import dev.stm.tech.ui.CategoryActivity
import dev.stm.tech.ui.CountryActivity
import dev.stm.tech.ui.main.MainAdapter
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.StreamLauncher
import dev.stm.tech.utils.VolleyRequester
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentRadio : HiltFragmentRadio<FragmentMainBinding>(R.layout.fragment_main) {

    /**
     * Parses each channel's quality field, a JSON array of strings, into the link list used for
     * playback and reporting.
     */
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var mAdapter: MainAdapter

    @Inject
    lateinit var favDao: FavoriteDao

    @Inject
    lateinit var networkUtil: VolleyRequester

    @Inject
    lateinit var playerUtil: StreamLauncher

    /**
     * Cleared and refilled by each loadData run that finds a config; whether it is empty decides
     * if the empty-state text shows.
     */
    private val items = ArrayList<MainData<Any?>>()

    // Long press: offers adding/removing the favourite or reporting the channel
    private val favoriteListener: (Channel, Boolean) -> Boolean = { channel, isFeatured ->
        if (!isFeatured) {
            // The dialog is shown only when isFeatured is false, but the listener returns true
            // either way.
            lifecycleScope.launch {
                // The lookup runs before the dialog, so the first option reads "remove" for a
                // favourite and "add" otherwise.
                val isFav = favDao.isFavorite(channel.id)
                AppUtils.showOptionsDialog(requireActivity(), channel.title, arrayOf(getString(if (isFav) R.string.remove_favr_opt else R.string.add_favr_opt), "Report")) {
                    // Index 0 is the favourite toggle and 1 is Report; any other index does
                    // nothing.
                    when(it) {
                        0 -> {
                            // The insert or delete runs off the main thread, and the toast only
                            // appears after the change is stored.
                            lifecycleScope.launch {
                                // isFav was captured when the dialog was built, so the action
                                // follows that earlier lookup.
                                if (!isFav) {
                                    favDao.insert(FavoriteEntity(channel))
                                    requireActivity().showToast(R.string.add_favr)
                                } else {
                                    favDao.delete(FavoriteEntity(channel))
                                    requireActivity().showToast(R.string.remove_favr)
                                }
                            }
                        }
                        1 -> {
                            AppUtils.showReportDialog(requireActivity(), channel, gson.fromJson(channel.quality, object : TypeToken<List<String?>?>() {}.type), pref, networkUtil, urlUtil)
                        }
                    }
                }
            }
        }
        true
    }

    private val playListener: (Channel, Boolean) -> Unit = { item, _ ->
        if (AppUtils.isNetworkAvailable(requireContext(), pref)) {
            // The event is sent only after the network check passes.
            tracker.send(HitBuilders.EventBuilder().setCategory("Channel").setLabel(item.title).setAction("Play").build())
            // If quality parses to null, nothing happens and no toast is shown; for example, a
            // two-element array offers two links, and the picked index goes to the player.
            val links: List<String>? = gson.fromJson(item.quality, object : TypeToken<List<String?>?>() {}.type)
            if (links != null) {
                AppUtils.chooseLink(requireContext(), links) { index ->
                    adUtil.showInterstitial(requireActivity()) {
                        playerUtil.startAudioService(item, index, 0)
                    }
                }
            }
        } else showToast(getString(R.string.no_conn))
    }

    /**
     * If pref.config is null, items keeps its previous contents and only the empty-state check
     * runs.
     */
    private suspend fun loadData() {
        pref.config?.also { config ->
            withContext(Dispatchers.Main) { binding.progressBar.visibility = View.VISIBLE }
            items.clear()

            // The news header is added only when it is enabled.
            if (config.news.radio.enable == 1) items.add(
                MainData(
                    4, -1, config.news.radio.message, emptyList()
                )
            )

            // Only entries of type "r" are kept, and an empty result adds no section; for example,
            // three features with one "r" give one type-1 section holding that one channel.
            config.features.filter { e: Channel -> e.type == "r" }.also { if (it.isNotEmpty()) items.add(MainData(1, -1, "", it)) }

            config.categories.filter { e: Category -> e.type == "r" }.also { if (it.isNotEmpty()) items.add(MainData(2, -1, "Explore Categories", it)) }

            // The cast throws if the fragment is hosted by any activity other than Main.
            val radioList = (requireActivity() as Main).radioChannels

            // Country sections follow the order of config.countries, and a country with no key in
            // radioList gets no section.
            config.countries.forEach { item ->
                val country = Country(item.id, item.title, "")
                if (radioList.containsKey(country)) {
                    items.add(MainData(3, country.id, country.title, radioList.getValue(country)))
                }
            }

            // Hiding the progress bar and submitting the list happen together on the main thread.
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.GONE
                mAdapter.submitItems(items)
            }
        }

        // Runs even when config is null, so the empty-state text reflects whatever items holds.
        withContext(Dispatchers.Main) { binding.textView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the empty-state message; loadData decides whether it is visible.
        binding.textView.setText(R.string.no_radio)
        binding.progressBar.visibility = View.GONE

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }

        mAdapter.apply {
            // After the interstitial, opens CategoryActivity with the category and type "r".
            setCategoryClickListener { cat ->
                adUtil.showInterstitial(requireActivity()) {
                    startActivity(Intent(requireContext(), CategoryActivity::class.java).apply {
                        putExtra("EXTRA_OBJC", cat)
                        putExtra("type", "r")
                    })
                }
            }

            setMoreClickListener { mainData ->
                adUtil.showInterstitial(requireActivity()) {
                    startActivity(Intent(requireContext(), CountryActivity::class.java).apply {
                        // For country sections, id is the country's id, so CountryActivity
                        // receives the country id and title.
                        putExtra("id", mainData.id)
                        putExtra("title", mainData.title)
                        putExtra("type", "r")
                    })
                }
            }

            setChannelClickListener(playListener)
            setChannelLongClickListener(favoriteListener)
        }

        // Data is assembled off the main thread; UI updates switch back to Main
        lifecycleScope.launch(Dispatchers.IO) { loadData() }

    }
}
