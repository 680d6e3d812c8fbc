/*
 * Shows the video-on-demand tab as a vertical list of rows and lets the user play, favorite or
 * report a channel. The list is rebuilt from the stored config: entries of type "v" are kept, and
 * each country's channels come from the hosting Main activity. Tapping a channel goes through the
 * network check, an analytics event, link choice and an interstitial before StreamLauncher plays
 * it. A long press opens an options dialog that adds or removes the favorite, or files a report.
 * loadData fills the shared items list on the IO dispatcher and hands it to the adapter on Main.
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

class VodFragment : HiltVodFragment<FragmentMainBinding>(R.layout.fragment_main) {

    /**
     * Set through VodFragmentInjector; reading any of these lateinit fields before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var playerUtil: StreamLauncher

    @Inject
    lateinit var networkUtil: VolleyRequester

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var mAdapter: MainAdapter

    @Inject
    lateinit var favDao: FavoriteDao

    /**
     * The one list behind the adapter; loadData empties and refills this same instance on each
     * load.
     */
    private val items: ArrayList<MainData<Any>> = ArrayList()

    /**
     * Featured channels open no dialog, and the lambda returns true in every case.
     */
    private val channelLongClick = { channel: Channel, isFeatured: Boolean ->

        if (!isFeatured) {
            lifecycleScope.launch {
                // The favorite state is read first, so the first option's label matches what
                // choosing it will do.
                val isSaved = favDao.isFavorite(channel.id)

                // The index of the chosen option follows this array: 0 toggles the favorite, 1
                // reports.
                AppUtils.showOptionsDialog(
                    requireActivity(),
                    channel.title,
                    arrayOf(
                        if (isSaved) getString(R.string.remove_favr_opt) else getString(R.string.add_favr_opt),
                        "Report"
                    )
                ) { which ->
                    when (which) {
                        0 -> lifecycleScope.launch {
                            // isSaved was read when the dialog opened, and that value decides
                            // whether this adds or removes.
                            if (!isSaved) {
                                favDao.insert(arrayOf(FavoriteEntity(channel)))
                                requireActivity().showToast(R.string.add_favr)
                            } else {
                                favDao.delete(arrayOf(FavoriteEntity(channel)))
                                requireActivity().showToast(R.string.remove_favr)
                            }
                        }

                        1 -> {
                            // quality holds a JSON array of link strings.
                            val links = gson.fromJson<List<String>>(
                                channel.quality, object : TypeToken<List<String>>() {}.type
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

    /**
     * Without a connection, as isNetworkAvailable judges it with pref, only the toast appears and
     * nothing is tracked or parsed.
     */
    private val onChannelClick: (Channel, Boolean) -> Unit = { channel: Channel, isFeatured: Boolean ->

        if (AppUtils.isNetworkAvailable(requireContext(), pref)) {
            // The play event is sent before the links are parsed, so it is recorded even when
            // nothing ends up playing.
            tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("Channel")
                    .setLabel(channel.title)
                    .setAction("Play")
                    .build()
            )

            val links =
                gson.fromJson<List<String>>(
                    channel.quality, object : TypeToken<List<String>>() {}.type
                )

            // Gson returns null for null or empty JSON, and in that case nothing is played.
            if (links != null) {
                // The value that chooseLink hands back goes to StreamLauncher.play as the link
                // index, so it has to be a position in links.
                AppUtils.chooseLink(
                    requireContext(), links
                ) { link ->
                    adUtil.showInterstitial(requireActivity()) {
                        // A featured channel is passed on as 1, otherwise 0.
                        playerUtil.play(requireActivity(), channel, link, if (isFeatured) 1 else 0)
                    }
                }
            }
        } else {
            showToast(getString(R.string.no_conn))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text is preset to the no-content message, and the spinner stays hidden unless saved
        // data exists.
        binding.textView.setText(R.string.no_vod)
        binding.progressBar.visibility = View.GONE

        val recyclerView: RecyclerView = binding.recyclerView
        recyclerView.run {
            // The list's size does not depend on its contents, so a content change doesn't trigger
            // a full relayout.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }

        mAdapter.run {
            // The CategoryActivity screen opens only after the interstitial step finishes, with
            // the tapped category as "EXTRA_OBJC".
            setCategoryClickListener { cat ->
                adUtil.showInterstitial(requireActivity()) {
                    Intent(requireContext(), CategoryActivity::class.java).run {
                        putExtra("EXTRA_OBJC", cat)
                        // "v" is the same type value that loadData filters on.
                        putExtra("type", "v")
                        startActivity(this)
                    }
                }
            }
            // data is a country row, since loadData puts the country's id and title into each
            // type-3 row.
            setMoreClickListener { data ->
                adUtil.showInterstitial(requireActivity()) {
                    Intent(requireContext(), CountryActivity::class.java).run {
                        putExtra("id", data.id)
                        putExtra("title", data.title)
                        putExtra("type", "v")
                        startActivity(this)
                    }
                }
            }

            // The listeners are set before loadData submits any rows, so every row that appears is
            // clickable.
            setChannelClickListener(onChannelClick)
            setChannelLongClickListener(channelLongClick)
        }

        // Loading runs on IO; every view change inside loadData switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            loadData()
        }
    }

    /**
     * Builds nothing when there is no stored config; only the empty-message visibility is updated
     * then.
     */
    private suspend fun loadData() {

        pref.getConfig()?.run {
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.VISIBLE
            }
            // Cleared before rebuilding so a repeated load doesn't duplicate rows.
            items.clear()

            // Row type 4 is the notice and carries no items; -1 means the row belongs to no
            // country.
            if (news.vod.enable == 1) {
                val title = news.vod.message
                items.add(MainData(4, -1, title, emptyList()))
            }

            // Rows are added in display order: notice, featured, categories, then one row for each
            // country that has channels. Only entries whose type is "v" are kept.
            val vodFeatured = features.filter { it.type == "v" }
            if (vodFeatured.isNotEmpty()) {
                items.add(MainData(1, -1, "", vodFeatured))
            }

            // Categories
            val vodCategories = categories.filter { it.type == "v" }
            if (vodCategories.isNotEmpty()) {
                items.add(MainData(2, -1, "Explore Categories", vodCategories))
            }

            // Countries
            val vodChannels = (requireActivity() as Main).videoChannels
            // Each key is rebuilt from the id and title with an empty third field. A country is
            // skipped unless videoChannels has an equal key. The fragment must be hosted by Main
            // for the cast above.
            countries.forEach { c ->
                val country = c
                    .run { Country(id, title, "") }
                if (vodChannels.containsKey(country)) {
                    val channels = vodChannels.getValue(country)
                    items.add(MainData(3, country.id, country.title, channels))
                }
            }

            // The spinner is hidden and the rows are submitted in the same Main step, so the list
            // never appears while the spinner is still showing.
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.GONE
                mAdapter.submitItems(items)
            }
        }
        // Runs even when getConfig() returns null, so the empty message shows whenever no rows were
        // built.
        withContext(Dispatchers.Main) {
           binding.textView.visibility =
               if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
