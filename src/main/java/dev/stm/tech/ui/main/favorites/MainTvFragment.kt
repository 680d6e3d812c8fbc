/*
 * Builds the TV home screen as a list of sections: an optional news message, featured TV channels,
 * TV categories, and one row for each configured country that has channels in the host activity's
 * map. loadData runs on the IO dispatcher, clears and refills mainItems, and switches to the main
 * thread for every view change and for handing the list to the adapter. onViewCreated wires the
 * RecyclerView and the click callbacks before it starts loading. A channel tap checks the network,
 * logs an analytics event, asks which link to use, shows an interstitial and then plays; a long
 * press opens a favorite/report menu.
 */
package dev.stm.tech.ui.main.favorites

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.stm.tech.Main
import dev.stm.tech.R
import dev.stm.tech.data.db.dao.FavoriteDao
import dev.stm.tech.data.db.entity.FavoriteEntity
import dev.stm.tech.extension.showToast
import dev.stm.tech.databinding.FragmentMainBinding
import dev.stm.tech.model.Channel
import dev.stm.tech.model.Country
import dev.stm.tech.model.MainData
import dev.stm.tech.ui.CategoryActivity
import dev.stm.tech.ui.CountryActivity
import dev.stm.tech.ui.main.MainAdapter
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.StreamLauncher
import dev.stm.tech.utils.VolleyRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lateinit fields must be assigned before onViewCreated, which reads adapter at once and
 * passes it to the RecyclerView.
 */
class MainTvFragment : HiltMainTvFragment<FragmentMainBinding>(R.layout.fragment_main) {

    lateinit var playerUtil: StreamLauncher

    lateinit var networkUtil: VolleyRequester

    lateinit var gson: Gson

    lateinit var adapter: MainAdapter

    lateinit var favDao: FavoriteDao

    /**
     * Sections are shown in the order they are added here: news, featured, categories, then
     * countries in the order the config lists them.
     */
    private val mainItems: ArrayList<MainData<Any>> = arrayListOf()

    private suspend fun loadData() {
        // When pref.getConfig() returns null, nothing below runs until the placeholder check, so the list
        // keeps whatever it held before.
        pref.getConfig()?.let { appConfig ->
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.VISIBLE
            }

            // Clearing on each call stops a reload from stacking duplicate sections.
            mainItems.clear()

            if (appConfig.news.tv.enable == 1) {
                mainItems.add(
                    MainData(
                        4, -1,
                        appConfig.news.tv.message, emptyList()
                    )
                )
            }

            // Only TV ("t") entries are shown on this screen
            val featured = appConfig.features.filter { it.type == "t" }

            if (featured.isNotEmpty()) {
                mainItems.add(
                    MainData(
                        1, -1, "",
                        featured
                    )
                )
            }

            val homeCats = appConfig.categories.filter { it.type == "t" }

            if (homeCats.isNotEmpty()) {
                mainItems.add(
                    MainData(
                        2, -1,
                        "Explore Categories",
                        homeCats
                    )
                )
            }

            (requireActivity() as Main).tvChannels.let { tvChannels ->
                appConfig.countries.map {
                    Country(
                        id = it.id,
                        title = it.title,
                        logo = "",
                    )
                }.forEach { country ->
                    if (tvChannels.containsKey(country)) {
                        mainItems.add(
                            MainData(
                                3,
                                country.id.toLong(),
                                country.title,
                                tvChannels.getValue(country)
                            )
                        )
                    }
                }
            }

            // Hiding the spinner and submitting happen together, so the spinner stays visible
            // until the full list reaches the adapter.
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.GONE
                adapter.submitItems(mainItems)
            }
        }
        // This runs whether or not a config was found, so the empty-state text appears when
        // mainItems holds no sections.
        withContext(Dispatchers.Main) {
            binding.textView.visibility =
                if (mainItems.isEmpty()) View.VISIBLE
                else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The empty-state text is set here, but loadData decides whether it is visible.
            textView.setText(R.string.no_tv)
            // The spinner starts hidden and is shown only once a config has been read.
            progressBar.visibility = View.GONE
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
                // this@MainTvFragment is needed because inside recyclerView.apply the bare name
                // adapter would refer to the RecyclerView's own property.
                adapter = this@MainTvFragment.adapter
            }
        }
        // All listeners are attached before loading begins, so the rows are clickable as soon as
        // they are submitted.
        adapter.apply {
            setCategoryClickListener { category ->
                adUtil.showInterstitial(requireActivity()) {
                    startActivity(Intent(requireContext(), CategoryActivity::class.java).apply {
                        putExtra("EXTRA_OBJC", category)
                        putExtra("type", "t")
                    })
                }
            }

            setMoreClickListener { item ->
                adUtil.showInterstitial(requireActivity()) {
                    startActivity(Intent(requireContext(), CountryActivity::class.java).apply {
                        // The country row's id and title are passed on, together with type "t" to
                        // keep the next screen on TV content.
                        putExtra("id", item.id)
                        putExtra("title", item.title)
                        putExtra("type", "t")
                    })
                }
            }
            setChannelClickListener(channelClick)
            setChannelLongClickListener(channelLongClick)
        }

        // Loading goes to the IO dispatcher because reading the config and building the sections
        // happen off the main thread, and loadData switches back itself for UI work.
        lifecycleScope.launch(Dispatchers.IO) {
            loadData()
        }
    }

    /**
     * channel.quality is parsed as a JSON array of link strings. A null result does nothing. The
     * interstitial comes before playback, and the last play argument is 1 for a featured channel
     * and 0 otherwise.
     */
    private val channelClick: (Channel, Boolean) -> Unit = { channel, isFeatured ->
        with(requireContext()) {
            // With no network, no event is logged and no link dialog opens; only the toast
            // appears.
            if (AppUtils.isNetworkAvailable(this, pref)) {
                // A Play event labelled with the channel title is sent before the links are
                // parsed, so it is logged even if the link step leads nowhere.
                tracker.send(
                    HitBuilders.EventBuilder().apply {
                        setCategory("Channel")
                        setLabel(channel.title)
                        setAction("Play")
                    }.build()
                )
                gson.fromJson<List<String>>(
                    channel.quality,
                    object : TypeToken<List<String>>() {}.type
                ).let { link ->
                    if (link != null) {
                        // chooseLink reports the picked position in the parsed list, and that
                        // index goes to play unchanged.
                        AppUtils.chooseLink(requireContext(), link) { index ->
                            adUtil.showInterstitial(requireActivity()) {
                                playerUtil.play(
                                    requireActivity(),
                                    channel,
                                    index,
                                    if (isFeatured) 1 else 0
                                )
                            }
                        }
                    }
                }
            } else {
                this@MainTvFragment.showToast(getString(R.string.no_conn))
            }
        }
    }

    /**
     * This always returns true, which consumes the long press. Long presses on the featured row
     * open no dialog.
     */
    private val channelLongClick: (Channel, Boolean) -> Boolean = { channel, isFeatured ->
        if (!isFeatured) {
            // A coroutine is needed because isFavorite is a suspend call. lifecycleScope runs it
            // on the main thread, so the dialog can be shown straight after.
            lifecycleScope.launch {
                val isFav = favDao.isFavorite(channel.id)
                val title = channel.title

                // The menu always has two entries: position 0 toggles the favorite and position 1
                // opens the report dialog.
                AppUtils.showOptionsDialog(
                    requireActivity(),
                    title,
                    arrayOf(
                        getString(if (isFav) R.string.remove_favr_opt else R.string.add_favr_opt),
                        "Report"
                    )
                ) { id ->
                    when (id) {
                        0 -> {
                            lifecycleScope.launch {
                                // isFav was read when the menu opened, so the toggle acts on that
                                // state. A channel that was not a favorite is inserted, and one
                                // that was is deleted.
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
                            // The links are parsed again here from the same channel.quality string
                            // that a tap uses, and the result goes straight to the report dialog.
                            val links = gson.fromJson<List<String>>(
                                channel.quality,
                                object : TypeToken<List<String>>() {}.type
                            )
                            AppUtils.showReportDialog(
                                requireActivity(),
                                channel,
                                links,
                                pref,
                                networkUtil,
                                urlUtil
                            )
                        }
                    }
                }
            }
        }
        true
    }
}
