/*
 * Shows the channels of one category for the content type named in the launching intent, taken
 * from the config stored in preferences and narrowed by an optional country filter. onCreate sets
 * up the toolbar, both lists and the country spinner, then reads the Category extra and runs
 * applyCategoryFilter followed by updateChannelList. Category clicks and spinner selections change
 * catId or countryId and rebuild the channel list. Each rebuild also refills the spinner's country
 * list from the channels it matched. A receiver registered from onStart to onStop refreshes the
 * radio player on "radio" broadcasts.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import dev.stm.tech.ui.main.CategoryAdapter
import dev.stm.tech.ui.main.ChannelAdapter
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.DialogHelper
import dev.stm.tech.utils.StreamLauncher
import dev.stm.tech.utils.VolleyRequester
import javax.inject.Inject
import kotlinx.coroutines.launch

class CategoryActivity : CategoryBaseActivity<ActivityCetegoriesBinding>(R.layout.activity_cetegories) {

    private lateinit var radioReceiver: RadioReceiver
    /**
     * Config read once in onCreate; while it is null, both filter methods do nothing and the lists
     * stay empty.
     */
    private var channelCatalog: ConfigData? = null
    private lateinit var catAdapter: CategoryAdapter
    private lateinit var channelAdapter: ChannelAdapter

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var  playerUtil: StreamLauncher

    @Inject
    lateinit var  networkUtil: VolleyRequester

    @Inject
    lateinit var favDao: FavoriteDao

    /**
     * Compared by equality with Category.type and Channel.type, so a missing extra (null) only
     * matches items whose type is also null.
     */
    private var type: String? = ""
    /**
     * -1 until the intent's category is read.
     */
    private var catId: Long = -1
    private var categoryTitle: String = ""
    /**
     * -1 means no country filter. This default matches what the spinner's position 0 maps to.
     */
    private var countryId: Long = -1
    /**
     * The "~" prefix separates the parts of the analytics screen name, for example
     * "Categories~News~All (Country)".
     */
    private var countryTitle: String = "~All (Country)"

    // Countries offered in the country filter
    private val countries = mutableListOf<Country>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Toolbar
        setSupportActionBar(binding.appbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.appbar.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Ads
        adUtil.showBanner(this, binding.meView)

        channelCatalog = pref.getConfig()
        type = intent.getStringExtra("type")

        // Adapters
        if (!::catAdapter.isInitialized) {
            // Selection highlighting shows the current category, set from the intent extra further
            // down.
            catAdapter = CategoryAdapter(categoryClickListener, urlUtil).apply {
                setSelectionEnabled(true)
            }
        }
        if (!::channelAdapter.isInitialized) {
            channelAdapter = ChannelAdapter(channelClickListener, channelLongClick, urlUtil)
        }

        // RecyclerViews
        binding.appbar.rvCategories.apply {
            // Portrait shows categories as a horizontal strip, and any other orientation as a
            // vertical column.
            layoutManager = LinearLayoutManager(
                this@CategoryActivity,
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) RecyclerView.HORIZONTAL
                else RecyclerView.VERTICAL,
                false
            )
            setHasFixedSize(true)
            adapter = catAdapter
        }

        // Country filter
        countries.add(Country(-1, "All (Country)"))
        binding.appbar.spinner.apply {
            val cAdapter = ArrayAdapter(this@CategoryActivity, android.R.layout.simple_spinner_item, countries)
            cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            adapter = cAdapter
            onItemSelectedListener = countrySelectedListener
        }

        binding.appbar.rvChannels.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        // Without the Category extra nothing can be filtered, so the screen shows an error toast
        // and closes itself.
        intent?.getParcelableExtra<Category>("EXTRA_OBJC")?.let {
            catId = it.id
            catAdapter.setSelectedId(catId)
            // The title is stored with the "~" prefix so updateChannelList can join it straight
            // into the screen name.
            categoryTitle = "~${it.title}"
            applyCategoryFilter()
            updateChannelList()
        } ?: run {
            showToast(getString(R.string.errors_occurred))
            onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.search -> {
            startActivity(Intent(this, SearchActivity::class.java))
            true
        }

        R.id.exit -> {
            DialogHelper.showExitConfirm(this)
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The list is first rebuilt with the current country filter. Moving the spinner back to "All"
     * then makes the country listener reset countryId to -1 and rebuild again, though only if the
     * selection actually changes.
     */
    private val categoryClickListener = { category: Category ->
        catId = category.id
        categoryTitle = "~${category.title}"

        updateChannelList()
        binding.appbar.spinner.setSelection(0)
    }

    /**
     * Plays a tapped channel only when the network is up. Its quality field is parsed as a JSON
     * array of stream URLs, and the user picks one by index. The interstitial ad runs first, then
     * types "t" and "v" go to the player and "r" to the audio service. Any other type does
     * nothing.
     */
    private val channelClickListener = { channel: Channel ->
        AppUtils.isNetworkAvailable(this, pref).let {
            if (it) {
                tracker.send(HitBuilders.EventBuilder().setCategory("Channel").setLabel(channel.title).setAction("Play").build())

                gson.fromJson<List<String>>(channel.quality, object : TypeToken<List<String>>() {}.type)?.let { urls ->
                    AppUtils.chooseLink(this, urls) { idx ->
                        adUtil.showInterstitial(this) {
                            when (channel.type) {
                                "t", "v" -> playerUtil.play(this, channel, idx, 0)
                                "r" -> playerUtil.startAudioService(channel, idx, 0)
                            }
                        }
                    }
                }
            } else {
                showToast(getString(R.string.no_conn))
            }
        }
    }

    /**
     * Reads the favorite state in a coroutine before building the dialog. Option 0 toggles that
     * state as it was read when the dialog opened, and option 1 opens the report dialog with the
     * parsed URL list. The final true consumes the long click.
     */
    private val channelLongClick = { channel: Channel ->
        lifecycleScope.launch {
            favDao.isFavorite(channel.id).also { isSaved ->
                AppUtils.showOptionsDialog(
                    this@CategoryActivity,
                    channel.title,
                    arrayOf(
                        getString(if (isSaved) R.string.remove_favr_opt else R.string.add_favr_opt),
                        "Report"
                    )
                ) { which ->
                    when (which) {
                        0 -> lifecycleScope.launch {
                            if (!isSaved) {
                                favDao.insert(
                                    FavoriteEntity(channel),
                                )
                                showToast(R.string.add_favr)
                            } else {
                                favDao.delete(
                                    FavoriteEntity(channel)
                                )
                                showToast(R.string.remove_favr)
                            }
                        }

                        1 -> AppUtils.showReportDialog(
                            this@CategoryActivity,
                            channel,
                            gson.fromJson(channel.quality, object : TypeToken<List<String>?>() {}.type),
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

    /**
     * Position 0 (or below) means all countries. Any other position looks up the same index in
     * countries, so that list must stay in the order the adapter shows. For example, position 2
     * gives that country's id and "~" plus its title.
     */
    private val countrySelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            (if (position < 1) -1L to "~All (Country)"
            else countries[position].let { it.id to "~${it.title}" }).let { (cId, cTitle) ->
                countryId = cId
                countryTitle = cTitle
                updateChannelList()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Keeps only the config's categories whose type equals the intent's type, in their original
     * order.
     */
    private fun applyCategoryFilter() {
        channelCatalog?.let {
            val filteredCategories = mutableListOf<Category>()
            for (c in it.categories) {
                if (c.type == type) {
                    filteredCategories.add(c)
                }
            }
            catAdapter.setCategories(filteredCategories)
        }
    }

    /**
     * Sends a screen view named after the current filters, then keeps channels with status "yes"
     * that match the type and catId. A channel must also be in the selected country unless
     * countryId is -1.
     */
    private fun updateChannelList() {
        tracker.setScreenName("Categories$categoryTitle$countryTitle")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
        channelCatalog?.let {
            val country = mutableSetOf<Country>()
            val channels = mutableListOf<Channel>()
            for (c in it.channels) {
                var shouldAdd = false
                if (c.type == type && c.catId == catId && c.status == "yes") {
                    // Every country seen among the category's channels is collected, even with a
                    // country filter active, so the spinner can still offer the other countries. A
                    // null country title shows as "Unknown". Because this is a set, equal Country
                    // values are listed once.
                    country.add(Country(c.couId, c.couTitle ?: "Unknown"))
                    shouldAdd = countryId == -1L || c.couId == countryId
                }
                if (shouldAdd) channels.add(c)
            }

            // This list backs the spinner adapter. It is rebuilt in place with "All" kept at
            // position 0, which the country listener maps to -1, and the adapter is told.
            countries.clear()
            countries.add(Country(-1, "All (Country)"))
            countries.addAll(country)
            (binding.appbar.spinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()

            // The animation is set before the new data arrives so the refreshed items animate in.
            binding.appbar.rvChannels.setLayoutAnimation(
                AnimationUtils.loadLayoutAnimation(
                    this,
                    R.anim.grid_layout_animation
                )
            )
            channelAdapter.setChannels(channels)
            // The empty-state message shows only when no channel passed the filters.
            binding.appbar.tvMsg.visibility = if (channels.isNotEmpty()) View.GONE
            else
                View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        DialogHelper.showMessageOnce(this, pref)
        // Restores the mini radio player for whatever AudioService is currently playing.
        AppUtils.showRadioPlayer(this, urlUtil, AudioService.currentChannel)
    }

    override fun onStart() {
        super.onStart()
        // A new receiver is made and registered on each start. onStop unregisters it, so
        // broadcasts arrive only while the activity is visible.
        radioReceiver = RadioReceiver()
        registerReceiver(
            radioReceiver, IntentFilter().apply {
                addAction("radio")
            }
        )
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(radioReceiver)
    }

    inner class RadioReceiver : BroadcastReceiver() {
        /**
         * The broadcast's contents are ignored; the player is redrawn from
         * AudioService.currentChannel.
         */
        override fun onReceive(context: Context, intent: Intent) {
            AppUtils.showRadioPlayer(this@CategoryActivity, urlUtil, AudioService.currentChannel)
        }
    }
}
