/*
 * Searches the channel catalog saved in preferences by text, media type, category and country, and
 * shows the matches in a list. Every control funnels into filterChannels: the tab listener, the
 * two spinner listeners and the SearchView listener each update a piece of filter state, then
 * re-run it against the stored searchQuery. Each run also refills the spinner lists in place from
 * the current matches. A tap goes through a network check, a quality chooser and an interstitial
 * before playback, while a long press reads the favorite state and offers a favorite toggle or a
 * report. A receiver registered from onStart to onStop redraws the radio player on each "radio"
 * broadcast.
 */
package dev.stm.tech.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.stm.tech.R
import dev.stm.tech.core.AudioService
import dev.stm.tech.data.db.dao.FavoriteDao
import dev.stm.tech.data.db.entity.FavoriteEntity
import dev.stm.tech.databinding.SearchBinding
import dev.stm.tech.extension.showToast
import dev.stm.tech.model.Category
import dev.stm.tech.model.Channel
import dev.stm.tech.model.ConfigData
import dev.stm.tech.model.Country
import dev.stm.tech.ui.main.ChannelAdapter
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.DialogHelper
import dev.stm.tech.utils.StreamLauncher
import dev.stm.tech.utils.VolleyRequester
import kotlinx.coroutines.launch
import java.util.Locale

class SearchActivity : SearchBaseActivity<SearchBinding>(R.layout.activity_main_s) {

    lateinit var playerUtil: StreamLauncher
    lateinit var networkUtil: VolleyRequester
    lateinit var favDao: FavoriteDao
    lateinit var gson: Gson
    /**
     * Backing list for the country spinner adapter; onCreate seeds it and filterChannels later
     * refills it, always with the "All" entry at index 0.
     */
    private val countries: MutableList<Country> = ArrayList()
    /**
     * Backing list for the category spinner adapter; index 0 is always the "All" entry, so spinner
     * position and list index line up.
     */
    private val categories: MutableList<Category> = ArrayList()
    /**
     * Read once in onCreate; while it or its channel list is null, filterChannels returns before
     * it touches the spinners or the list.
     */
    private var channelCatalog: ConfigData? = null
    /**
     * -1 means no category filter; any other value must equal a channel's catId for that channel
     * to be listed.
     */
    private var categoryId: Long = -1L
    /**
     * -1 means no country filter, with the same rule as categoryId applied to couId.
     */
    private var countryId: Long = -1L
    private lateinit var channelAdapter: ChannelAdapter
    private lateinit var radioReceiver: RadioReceiver
    /**
     * Compared with Channel.type; the tabs set it to "t", "r" or "v" for positions 0, 1 and 2.
     */
    private var mediaType: String = "t"
    /**
     * The three labels each start with "~" so they can be joined into the screen name, e.g.
     * "Search~RADIO~All (Category)~All (Country)".
     */
    private var typeLabel: String = "~TV"
    private var categoryLabel: String = "~All (Category)"
    private var countryLabel: String = "~All (Country)"
    private val onChannelClick = ChannelClickListener()
    private val onChannelLongClick = ChannelLongClickListener()
    /**
     * Starts empty, and an empty string is contained in every title, so the first filter lists all
     * channels of the current type whose status is "yes".
     */
    private var searchQuery = ""

    /**
     * Runs the whole pipeline: text, type and status first; category and country sets are taken
     * from that stage; then the category filter and the country filter are applied.
     */
    private fun filterChannels(query: String) {
        tracker.setScreenName("Search$typeLabel$categoryLabel$countryLabel")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
        // the query "HDX" lists the channels whose status is "hide"
        val wantedStatus = if (query == "HDX") "hide" else "yes"
        var filteredChannels: MutableList<Channel> = mutableListOf()
        // The screen-view hit above is still sent when the catalog is missing.
        val allChannels = channelCatalog?.channels ?: return
        val cSet: MutableSet<Category> = mutableSetOf()
        val couSet: MutableSet<Country> = mutableSetOf()
        // For "HDX" the text test is skipped, so every channel of the current type with status
        // "hide" passes. Otherwise, e.g. with query "news" on the radio tab, a channel titled
        // "World News" with type "r" and status "yes" passes, but the same channel with status
        // "hide" does not.
        filteredChannels = allChannels.filter { (wantedStatus == "hide" || it.title.lowercase(Locale.ROOT)
            .contains(query.lowercase(Locale.ROOT))
                    || it.description.lowercase(Locale.ROOT)
                .contains(query.lowercase(Locale.ROOT))) && it.type == mediaType
                    && it.status == wantedStatus
        }.onEach {
            // Collected before the category and country filters, so the spinners list every
            // category and country among the text matches, not just those of the current
            // selection.
            cSet.add(Category(it.catId, it.catTitle ?: "Unknown"))
            couSet.add(Country(it.couId, it.couTitle ?: "Unknown"))
        }.filter {
            // With categoryId 7, only channels whose catId is 7 are kept; with -1, all are kept.
            categoryId == -1L || it.catId == categoryId
        }.toMutableList()

        filteredChannels = filteredChannels.filter {
            // Example: categoryId -1 and countryId 5 keep every text match whose couId is 5.
            countryId == -1L || it.couId == countryId
        }.toMutableList()

        // These lists are cleared and refilled in place because the spinner adapters hold these
        // same list objects; the adapters are told below.
        categories.clear()
        categories.add(Category(-1, "All (Category)"))
        categories.addAll(cSet)

        countries.clear()
        countries.add(Country(-1, "All (Country)"))
        countries.addAll(couSet)
        (binding.content.categorySpinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        (binding.content.countrySpinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()

        // The grid layout animation is loaded again before each new list is handed to the adapter.
        binding.content.channelList.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            this@SearchActivity,
            R.anim.grid_layout_animation
        )
        channelAdapter.setChannels(filteredChannels)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.content.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.content.toolbar.setNavigationOnClickListener {
            onNavigateBack(it)
        }

        // adUtil, pref, urlUtil and tracker come from SearchBaseActivity.
        adUtil.showBanner(this, binding.meView)

        channelCatalog = pref.getConfig()

        // The adapter is built only the first time, with the click handlers defined below.
        if (!::channelAdapter.isInitialized)
            channelAdapter = ChannelAdapter(onChannelClick, onChannelLongClick, urlUtil)

        val tabLayout: TabLayout = binding.content.tabLayout

        // Tab order matters: positions 0, 1 and 2 map to TV, radio and VOD in onTabSelected.
        tabLayout.addTab(
            tabLayout.newTab()
                .setIcon(R.drawable.ic_tab_live_tv)
                .setContentDescription(R.string.tab_tv)
        )
        tabLayout.addTab(
            tabLayout.newTab()
                .setIcon(R.drawable.ic_tab_radio)
                .setContentDescription(R.string.tab_radio)
        )

        tabLayout.addTab(
            tabLayout.newTab()
                .setIcon(R.drawable.ic_tab_video_library)
                .setContentDescription(R.string.tab_vod)
        )

        val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any other position leaves mediaType unchanged but still refilters.
                when (tab?.position) {
                    0 -> {
                        mediaType = "t"
                        typeLabel = "~TV"
                    }
                    1 -> {
                        mediaType = "r"
                        typeLabel = "~RADIO"
                    }
                    2 -> {
                        mediaType = "v"
                        typeLabel = "~VOD"
                    }
                }
                filterChannels(searchQuery)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        }

        tabLayout.addOnTabSelectedListener(tabSelectedListener)

        val categorySelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the "All (Category)" entry, so choosing it clears the category
                // filter.
                if (position < 1) {
                    categoryId = -1L
                    categoryLabel = "~All (Category)"
                } else {
                    // Indexes the same list the adapter shows, so the entry at a spinner position
                    // is the category read here.
                    val category = categories[position]
                    categoryId = category.id
                    categoryLabel = "~${category.title}"
                }
                filterChannels(searchQuery)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val countrySelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Same scheme as the category spinner: position 0 clears the country filter.
                if (position < 1) {
                    countryId = -1L
                    countryLabel = "~All (Country)"
                } else {
                    val country = countries[position]
                    countryId = country.id
                    countryLabel = "~${country.title}"
                }
                filterChannels(searchQuery)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Seeds both lists so each spinner has its "All" entry before the first filterChannels
        // call refills them.
        countries.add(Country(-1L, "All (Country)"))
        categories.add(Category(-1L, "All (Category)"))

        val categoryAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            categories
        )

        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.content.categorySpinner.adapter = categoryAdapter
        binding.content.categorySpinner.onItemSelectedListener = categorySelectedListener

        val countryAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            countries
        )

        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.content.countrySpinner.adapter = countryAdapter
        binding.content.countrySpinner.onItemSelectedListener = countrySelectedListener

        binding.content.channelList.setHasFixedSize(true)
        binding.content.channelList.adapter = channelAdapter

        // Lists the initial results with the empty query on the TV tab.
        filterChannels(searchQuery)
    }

    private fun onNavigateBack(view: View) {
        onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.s, menu)
        val searchItem = menu.findItem(R.id.search)
        val searchView = searchItem.actionView as SearchView

        // Expands the search field as soon as the menu is built, so typing can start without
        // tapping the icon.
        searchView.onActionViewExpanded()
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.queryHint = "Search"

        // Both callbacks store the text and refilter, so the list follows every keystroke;
        // returning false leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    searchQuery = it
                    filterChannels(searchQuery)
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    searchQuery = it
                    filterChannels(searchQuery)
                }
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // The radio player is redrawn here on each resume, as well as on each "radio" broadcast
        // received while started.
        DialogHelper.showMessageOnce(this, pref)
        AppUtils.showRadioPlayer(
            this, urlUtil, AudioService.currentChannel
        )
    }

    override fun onStart() {
        super.onStart()
        // A fresh receiver is created on each start, and onStop unregisters that same instance, so
        // register and unregister stay paired.
        radioReceiver = RadioReceiver()
        val iFilter = IntentFilter()
        iFilter.addAction("radio")
        registerReceiver(radioReceiver, iFilter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(radioReceiver)
    }

    inner class ChannelClickListener : (Channel) -> Unit {

        override fun invoke(channel: Channel) {
            handleChannelClick(channel)
        }

        /**
         * Second step of a tap: gets the index of the chosen link and shows an interstitial, which
         * then calls PlayChannelHandler.
         */
        private inner class QualityChoiceHandler(private val channel: Channel) :
            (Int) -> Unit {
            override fun invoke(qualityChoice: Int) {
                adUtil.showInterstitial(
                    this@SearchActivity,
                    PlayChannelHandler(channel, qualityChoice)
                )
            }

            private inner class PlayChannelHandler(
                private val channel: Channel,
                private val quality: Int
            ) : (Boolean) -> Unit {
                /**
                 * Playback runs whatever value is passed in; radio channels go to the audio
                 * service, TV and VOD channels go to the player, and any other type does nothing.
                 */
                override fun invoke(shown: Boolean) {
                    when (channel.type) {
                        "r" -> {
                            playerUtil.startAudioService(
                                channel, quality, 0
                            )
                        }
                        "t", "v" -> {
                            playerUtil.play(
                                this@SearchActivity,
                                channel,
                                quality,
                                0
                            )
                        }
                    }
                }
            }
        }

        /**
         * The quality field holds a JSON array of strings; if it parses to null, no chooser opens
         * and nothing plays.
         */
        private fun handleChannelClick(channel: Channel) {
            if (AppUtils.isNetworkAvailable(this@SearchActivity, pref)) {
                tracker.send(HitBuilders.EventBuilder()
                    .setCategory("Channel")
                    .setLabel(channel.title)
                    .setAction("Play")
                    .build())
                val channelQualities: List<String>? =
                    gson.fromJson(channel.quality, ChannelQualityType().type)
                channelQualities?.let {
                    AppUtils.chooseLink(
                    this@SearchActivity,
                    it,
                    QualityChoiceHandler(channel)
                )
                }
            } else {
                this@SearchActivity.showToast(
                    getString(R.string.no_conn)
                )
            }
        }

        /**
         * Subclassing TypeToken keeps the generic List<String> type at runtime, so Gson can parse
         * the array.
         */
        private inner class ChannelQualityType :
            TypeToken<List<String>>()
    }

    inner class ChannelLongClickListener : (Channel) -> Boolean {

        /**
         * Returning true marks the long press as handled.
         */
        override fun invoke(channel: Channel): Boolean {
            handleChannelLongClick(channel)
            return true
        }

        /**
         * wasSaved is the favorite state read when the dialog was built, so option 0 removes the
         * channel if it was saved and adds it otherwise.
         */
        private inner class LongPressOptionHandler(private val channel: Channel,
        private val wasSaved: Boolean) : (Int) -> Unit {
            override fun invoke(which: Int) {
                if (which == 0) {
                    lifecycleScope.launch {
                        updateFavorite(channel, wasSaved)
                    }
                } else if (which == 1) {
                    // Builds the same List<String> type as ChannelQualityType, here through an
                    // anonymous subclass, so the report dialog gets the parsed link list.
                    val type =
                        object : TypeToken<List<String>>() {}
                    AppUtils.showReportDialog(
                        this@SearchActivity,
                        channel,
                        gson.fromJson(channel.quality, type.type),
                        pref,
                        networkUtil,
                        urlUtil
                    )
                }
            }

            /**
             * Suspends for the DAO call and then shows a toast naming the action taken.
             */
            private suspend fun updateFavorite(channel: Channel, wasSaved: Boolean) {
                if (!wasSaved) {
                    favDao.insert(arrayOf(FavoriteEntity(channel)))
                    this@SearchActivity.showToast(R.string.add_favr)
                } else {
                    favDao.delete(arrayOf(FavoriteEntity(channel)))
                    this@SearchActivity.showToast(R.string.remove_favr)
                }
            }
        }

        /**
         * Runs in lifecycleScope because reading the favorite state suspends; the coroutine is
         * cancelled if the activity is destroyed.
         */
        private fun handleChannelLongClick(channel: Channel) {
            lifecycleScope.launch {
                toggleFavorite(channel)
            }
        }

        private suspend fun toggleFavorite(channel: Channel) {
            // Decides both the first option's text and the action LongPressOptionHandler will
            // take.
            val favoriteState = favDao.isFavorite(channel.id)
            AppUtils.showOptionsDialog(
                this@SearchActivity,
                channel.title,
                arrayOf(
                    getString(if (favoriteState) R.string.remove_favr_opt else
                        R.string.add_favr_opt),
                    "Report"
                ), LongPressOptionHandler(channel, favoriteState)
            )
        }
    }

    /**
     * Registered in onStart for the "radio" action only; on each broadcast it redraws the player
     * bar for AudioService.currentChannel.
     */
    inner class RadioReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppUtils.showRadioPlayer(
                this@SearchActivity,
                urlUtil,
                AudioService.currentChannel
            )
        }

    }

}
