/*
 * Shows the channels from the cached config that match the content type passed in, the chosen
 * country and an optional category, with countries in a RecyclerView and categories in a spinner.
 * Every country click or spinner change runs refreshAllChannels, which filters the channels and
 * also rebuilds the spinner's category list from the channels of the current country and type.
 * Tapping a channel parses its quality JSON into links, lets the user pick one, shows an
 * interstitial and then plays it; a long press offers a favorite toggle or a report. A receiver
 * registered in onStart and removed in onStop refreshes the radio player on "radio" broadcasts.
 */
package dev.stm.tech.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.stm.tech.R
import dev.stm.tech.core.AudioService
import dev.stm.tech.data.db.dao.FavoriteDao
import dev.stm.tech.data.db.entity.FavoriteEntity
import dev.stm.tech.databinding.ActivityCetegoriesBinding
import dev.stm.tech.extension.showToast
import dev.stm.tech.model.Category
import dev.stm.tech.model.Channel
import dev.stm.tech.model.ConfigData
import dev.stm.tech.model.Country
import dev.stm.tech.ui.main.ChannelAdapter
import dev.stm.tech.ui.main.CountryAdapter
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.DialogHelper
import dev.stm.tech.utils.StreamLauncher
import dev.stm.tech.utils.VolleyRequester
import javax.inject.Inject
import kotlinx.coroutines.launch

class CountryActivity : CountryBaseActivity<ActivityCetegoriesBinding>(R.layout.activity_cetegories) {

    /**
     * Compared with channel.type in refreshAllChannels; it comes from the "type" extra and is null
     * if that extra is missing.
     */
    private var contentType: String? = ""
    /**
     * Kept with a "~" prefix so it joins straight into the analytics screen name.
     */
    private var categoriesName: String = "~All (Category)"
    private var countriesName: String = ""
    /**
     * The value -1 means no country was passed in.
     */
    private var countriesId: Long = -1L
    /**
     * The value -1 means no category filter; any other value must equal a channel's catId.
     */
    private var categoriesId: Long = -1L
    /**
     * Read once in onCreate; while null, both refresh methods return without touching the lists.
     */
    private var ccatalog: ConfigData? = null
    private lateinit var countryAdapter: CountryAdapter
    private lateinit var channelAdapter: ChannelAdapter
    /**
     * This same list instance backs the spinner's ArrayAdapter, so it is only ever changed in
     * place.
     */
    private var categories = mutableListOf<Category>()

    @Inject
    lateinit var networkUtil: VolleyRequester

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var playerUtil: StreamLauncher

    @Inject
    lateinit var favDao: FavoriteDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = binding.appbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.appbar.toolbar.setNavigationOnClickListener { onBackPressed() }


        // Banner ad
        val adLay: RelativeLayout = binding.meView

        adUtil.showBanner(this, adLay)

        ccatalog = pref.config
        contentType = intent.getStringExtra("type")
        countriesId = intent.getLongExtra("id", -1L)
        // A title "Spain" becomes "~Spain", so the screen name reads "Countries~Spain~All
        // (Category)"; with no title the country part is empty.
        countriesName = intent.getStringExtra("title")?.let { "~$it" } ?: ""

        // The guards keep an existing adapter instead of creating a second one if onCreate body
        // runs with the field already set.
        if (!::countryAdapter.isInitialized) {
            countryAdapter = CountryAdapter(onCountryclickListener, urlUtil)
            countryAdapter.setSelectionEnabled(true)
        }

        if (!::channelAdapter.isInitialized) {
            channelAdapter = ChannelAdapter(
                onChannelClickListener,
                onChannelLongClickListener,
                urlUtil
            )
        }

        // Setup countries adapter
        val recCountry = binding.appbar.rvCategories
        // In portrait the countries form a horizontal strip; in any other orientation they stack
        // vertically.
        val layoutManager = LinearLayoutManager(
            this,
            if (recCountry.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayoutManager.HORIZONTAL
            } else {
                LinearLayoutManager.VERTICAL
            },
            false
        )
        recCountry.setLayoutManager(layoutManager)
        recCountry.setHasFixedSize(true)
        recCountry.setAdapter(countryAdapter)

        // Setup channels categories spinner
        categories.add(Category(-1, "All (Category)"))
        // The placeholder is added before the adapter is built, so position 0 always exists.
        val categorySpinner: Spinner = binding.appbar.spinner
        val categoryAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, categories)
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        categorySpinner.setAdapter(categoryAdapter)
        categorySpinner.setOnItemSelectedListener(categorySpinnerListener)

        // Setup Channels adapter
        val recChannels = binding.appbar.rvChannels
        recChannels.setHasFixedSize(true)
        recChannels.setAdapter(channelAdapter)

        // Marks the incoming country as selected before the list is filled.
        countryAdapter.setSelectedId(countriesId)
        refreshAllCountries()
        // Fills the channels and replaces the spinner's single placeholder with the real
        // categories.
        refreshAllChannels()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
                true
            }

            R.id.exit -> {
                DialogHelper.showExitConfirm(this)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        DialogHelper.showMessageOnce(this, pref)
        // Re-shows the radio player for whatever channel the audio service is currently playing.
        AppUtils.showRadioPlayer(this, urlUtil, AudioService.currentChannel)
    }

    //Channel Categories Spinner listener
    private val categorySpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder, so it clears the category filter.
                if (position < 1) {
                    categoriesId = -1L
                    categoriesName = "~All (Category)"
                } else {
                    // The local name shadows the field; position indexes the shared list, which
                    // still starts with the placeholder.
                    val categories = categories[position]
                    categoriesId = categories.id
                    categoriesName = "~" + categories.title
                }
                refreshAllChannels()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    //Countries Item click listener
    private val onCountryclickListener: (Country) -> Unit = { country ->
        countriesId = country.id
        countriesName = "~" + country.title
        refreshAllChannels()
        binding.appbar.spinner.setSelection(0)
    }

    //Channel Item click listener
    private val onChannelClickListener: (Channel) -> Unit = { channel ->
        if (AppUtils.isNetworkAvailable(this@CountryActivity, pref)) {
            //GA
            tracker.send(HitBuilders.EventBuilder()
                .setCategory("Channel")
                .setLabel(channel.title)
                .setAction("Play")
                .build())

            // quality holds a JSON array of link strings; Gson returns null for null or empty
            // input, which skips playback.
            val sLinks = gson.fromJson<List<String>>(
                channel.quality,
                object : TypeToken<List<String>?>() {}.type
            )
            if (sLinks != null) {
                // The picked index is passed on so the player uses that link; types other than
                // "r", "t" and "v" do nothing after the ad.
                AppUtils.chooseLink(this@CountryActivity, sLinks) { idx ->
                    adUtil.showInterstitial(this@CountryActivity) {
                        when (channel.type) {
                            "r" -> playerUtil.startAudioService(channel, idx, 0)
                            "t", "v" -> playerUtil.play(this@CountryActivity, channel, idx, 0)
                        }
                    }
                }
            }
        } else {
            // Shown instead of any tracking or playback when AppUtils reports no network.
            showToast(getString(R.string.no_conn))
        }
    }

    //Channel Item Long Click Listener
    private val onChannelLongClickListener: (Channel) -> Boolean = { ch ->
        lifecycleScope.launch {
            // Queried inside the coroutine so the dialog label reflects the stored state.
            val isFav = favDao.isFavorite(ch.id)
            // Index 0 is the favorite toggle and index 1 is "Report", matching the when branches
            // below.
            val arr = arrayOf(getString(if (isFav) R.string.remove_favr_opt else R.string.add_favr_opt), "Report")
            val title = ch.title
            AppUtils.showOptionsDialog(this@CountryActivity, title, arr) { idx ->
                when (idx) {
                    0 -> {
                        // A fresh coroutine does the write; isFav is the value read when the
                        // dialog opened, not re-checked.
                        lifecycleScope.launch {
                            if (!isFav) {
                                favDao.insert(arrayOf(FavoriteEntity(ch)))
                                showToast(R.string.add_favr)
                            } else {
                                favDao.delete(arrayOf(FavoriteEntity(ch)))
                                showToast(R.string.remove_favr)
                            }
                        }
                    }

                    1 -> {
                        // sLinks may be null here and is handed to the report dialog as is.
                        val sLinks = gson.fromJson<List<String>>(
                            ch.quality,
                            object : TypeToken<List<String>?>() {}.type
                        )
                        AppUtils.showReportDialog(
                            this@CountryActivity,
                            ch,
                            sLinks,
                            pref,
                            networkUtil,
                            urlUtil
                        )
                    }
                }
            }
        }
        true
    }

    private fun refreshAllCountries() {
        // Without a config the country list stays empty.
        val config = ccatalog ?: return
        countryAdapter.setCountries(config.countries)
    }

    private fun refreshAllChannels() {
        // GAnalytics
        tracker.setScreenName("Countries$countriesName$categoriesName")
        // The screen view is sent before the config check, so it is tracked even when nothing is
        // listed.
        tracker.send(HitBuilders.ScreenViewBuilder().build())

        val config = ccatalog ?: return
        // Categories are gathered from every channel of the country and type, ignoring the
        // category filter, so the spinner keeps offering all of them while one is selected.
        val uniqueCats = mutableSetOf<Category>()
        val resultList = mutableListOf<Channel>()

        for (channel in config.channels) {
            var matcher = false
            if (
                channel.type == contentType &&
                channel.couId == countriesId &&
                channel.status == "yes"
            ) {
                // A null catTitle is shown as "Unknown".
                val category = Category(channel.catId, channel.catTitle ?: "Unknown")
                uniqueCats.add(category)

                // With categoriesId -1 every category matches; otherwise only channels with that
                // catId are listed.
                val categoryMatch =
                    categoriesId == -1L || channel.catId == categoriesId
                if (categoryMatch) {
                    matcher = true
                }
            }

            if (matcher) {
                resultList.add(channel)
            }
        }

        // The list is rebuilt in place with the placeholder first, because the spinner's
        // ArrayAdapter was built on this same list and the listener relies on index 0 being the
        // placeholder. The adapter is then told.
        categories.clear()
        // The placeholder goes back first; mutableSetOf keeps insertion order, so categories
        // follow their first appearance in config.channels.
        categories.add(Category(-1, "All (Category)"))
        categories.addAll(uniqueCats)
        (binding.appbar.spinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()

        // Set animation
        binding.appbar.rvChannels.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(this@CountryActivity, R.anim.grid_layout_animation)
        // The layout animation is set before the new list, so it plays on this refresh.
        channelAdapter.setChannels(resultList)

        val tv = binding.appbar.tvMsg
        // The message appears only when no channel passed the filter.
        tv.visibility = if (resultList.isNotEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Created in onStart and used in onStop, so it must not be read before the first onStart.
     */
    private lateinit var radioReceiver: RadioReceiver

    inner class RadioReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Refreshes the player UI for the currently playing channel on each "radio" broadcast.
            AppUtils.showRadioPlayer(this@CountryActivity, urlUtil, AudioService.currentChannel)
        }
    }

    override fun onStart() {
        super.onStart()
        // A new receiver per start pairs with the unregister in onStop.
        radioReceiver = RadioReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("radio")
        registerReceiver(radioReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver from the matching onStart, so broadcasts only update the player
        // while the activity is started.
        unregisterReceiver(radioReceiver)
    }
}
