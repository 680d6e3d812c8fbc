/*
 * Tests Main's four tabs against the served catalog, which openMain stores after an optional edit
 * of its "data" object. tabList switches the pager and waits until every adapter row is a laid-out
 * child; the tall screen qualifier leaves room for that. texts flattens the visible TextViews in
 * depth-first order, so a whole tab compares as one list. views and clickable find a title and
 * climb to the view that takes the touch. Option and report dialogs are reached through
 * showingDialog and choose. The report tests read the file that receives reports, and start
 * deletes that file before each test.
 */
package dev.stm.tech

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.google.gson.JsonObject

import dev.stm.tech.model.Category
import dev.stm.tech.model.Channel
import dev.stm.tech.ui.CategoryActivity
import dev.stm.tech.ui.CountryActivity
import dev.stm.tech.ui.main.favorites.FavoritesFragment
import dev.stm.tech.utils.PrefsUtil

import java.io.File

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Main behind the licence check, with the served catalog stored as Splash stores it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MainTest {
    /**
     * Kotlin puts the annotation on the getter, because JUnit reads rules from public fields or
     * methods, not from properties.
     */
    @get:Rule
    val server = TestHost.Server()
    /**
     * The relative path resolves against the test run's working directory.
     */
    private val reports = File("target/reports.txt")

    @Before
    fun start() {
        // Deleting the file keeps a report from an earlier test from satisfying a later existence
        // check.
        reports.delete()
    }

    /**
     * The catalog is stored before Main is built, and the default edit leaves it unchanged.
     */
    private fun openMain(edit: (JsonObject) -> Unit = {}): Main {
        TestHost.storeCatalog(edit)
        return Robolectric.buildActivity(Main::class.java).setup().get()
    }

    /** The list of tab [position] once every row is laid out. */
    private fun tabList(main: Main, position: Int): RecyclerView {
        // Passing false skips the smooth scroll, so the page changes at once.
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        var list: RecyclerView? = null
        TestHost.await {
            // ViewPager2's fragment adapter tags each page "f" plus its item id, which by default
            // is the position, e.g. "f3" for favourites.
            list = main.supportFragmentManager.findFragmentByTag("f$position")?.view?.findViewById(R.id.recycler_view)
            // Holds only when the adapter has rows and each one is an attached child. An empty tab
            // never passes, so every caller expects at least one row.
            list?.adapter?.let { it.itemCount > 0 && list!!.childCount == it.itemCount } == true
        }
        return list!!
    }

    /**
     * Skips hidden subtrees entirely, so a header that is GONE adds nothing. Children are read in
     * index order, which makes the list follow the layout.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike texts, this ignores visibility and matches only the exact text.
     */
    private fun views(view: View, text: String): List<View> = when {
        view is TextView && view.text.toString() == text -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /**
     * Walks up the parents until it reaches one that takes the requested kind of click. The title
     * TextView itself is usually not clickable.
     */
    private fun clickable(view: View, long: Boolean): View =
        if (if (long) view.isLongClickable else view.isClickable) view else clickable(view.parent as View, long)

    /** Long-presses the last card titled [title]: the featured row comes first and offers nothing. */
    private fun longPress(list: View, title: String) = clickable(views(list, title).last(), true).performLongClick()

    /**
     * Uses the last match, like longPress, so a duplicate title in the featured row is passed
     * over.
     */
    private fun click(list: View, text: String) = clickable(views(list, text).last(), false).performClick()

    /** The showing dialog: the options (a list) or the report dialog. */
    private fun showingDialog(options: Boolean = false): AlertDialog {
        // A list dialog has a list view and the report dialog has none. Comparing presence with
        // options keeps an earlier dialog of the other kind from matching.
        var dialog: AlertDialog? = null
        TestHost.await {
            dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            dialog?.isShowing == true && (dialog!!.listView != null) == options
        }
        return dialog!!
    }

    private fun choose(option: String) {
        val items = showingDialog(true).listView
        // Finds the row whose item text equals the option. first throws if no row matches.
        val index = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == option }
        // Builds a view for that row so the click reaches the dialog's listener as a real tap
        // would.
        items.performItemClick(items.adapter.getView(index, null, items), index, index.toLong())
    }

    @Test
    fun tvTabListsTheCatalogSectionsInItsOrder() {
        // The order is: the banner and its card, then the category header and categories, then
        // each country's title, "More" and channels. "News One" appears once as featured and once
        // under its country.
        assertEquals(
            listOf("Welcome to live TV", "News One", "Explore Categories", "News", "Sports",
                "Country A", "More", "News One", "Sports One", "Country B", "More", "News Two", "Sports Two"),
            texts(tabList(openMain(), 0)))
    }

    @Test
    fun radioAndVodTabsListOnlyTheirTypeAndLeaveADisabledNewsHeaderOut() {
        val main = openMain()
        // The radio news is disabled in the served catalog.
        assertEquals(
            listOf("Music FM", "Explore Categories", "Music", "Talk", "Country A", "More", "Music FM",
                "Country B", "More", "Music Two FM", "Country C", "More", "Talk Radio"),
            texts(tabList(main, 1)))
        // Tab 2 is VOD, laid out in the same section order as TV.
        assertEquals(
            listOf("New films every week", "Movie One", "Explore Categories", "Movies", "Series",
                "Country A", "More", "Movie One", "Country B", "More", "Series One"),
            texts(tabList(main, 2)))
    }

    @Test
    fun tvTabLeavesItsDisabledNewsHeaderOut() {
        // Setting news.t.enable to 0 hides the TV banner, so the first text is the featured card.
        val main = openMain { it.getAsJsonObject("news").getAsJsonObject("t").addProperty("enable", 0) }
        assertEquals("News One", texts(tabList(main, 0)).first())
    }

    @Test
    fun aCategoryOpensCategoryActivityACountrysMoreCountryActivityAndAChannelThePlayer() {
        val main = openMain()
        val list = tabList(main, 0)
        // Expected extras: Sports is category 2 of type "t".
        click(list, "Sports")
        val category = shadowOf(main).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, category.component!!.className)
        assertEquals(2L, category.getParcelableExtra<Category>("EXTRA_OBJC")!!.id)
        assertEquals("t", category.getStringExtra("type"))

        // The last "More" belongs to the last country shown, Country B, with id 11.
        click(list, "More")
        val country = shadowOf(main).nextStartedActivity
        assertEquals(CountryActivity::class.java.name, country.component!!.className)
        assertEquals(listOf(11L, "Country B", "t"),
            listOf(country.getLongExtra("id", -1), country.getStringExtra("title"), country.getStringExtra("type")))

        // A single-link channel opens the player directly, with action "stm", id 103 and link
        // index 0.
        click(list, "Sports Two")
        val player = shadowOf(main).nextStartedActivity
        assertEquals(listOf(HDPlayer::class.java.name, "stm", 103L, 0),
            listOf(player.component!!.className, player.action, player.getParcelableExtra<Channel>("data")!!.id,
                player.getIntExtra("quality", -1)))
    }

    @Test
    fun aChannelSavedByLongPressShowsInFavouritesAndRemovingItEmptiesTheTab() {
        val main = openMain()
        longPress(tabList(main, 0), "Sports One")
        choose("Add to favourites")
        val favourites = tabList(main, 3)
        // Tab 3's fragment is looked up by the same "f" tag scheme, to reach its DAO.
        val fragment = main.supportFragmentManager.findFragmentByTag("f3") as FavoritesFragment
        assertEquals(listOf("Sports One"), texts(favourites))
        // runBlocking lets the test thread call the DAO and wait for its answer.
        assertTrue(runBlocking { fragment.favDao.isFavorite(102) })

        longPress(favourites, "Sports One")
        choose("Remove from favourites")
        val empty = fragment.requireView().findViewById<TextView>(R.id.text_view)
        // Waits for both the adapter to empty and the empty-state text to show, since both settle
        // after the removal.
        TestHost.await { favourites.adapter!!.itemCount == 0 && empty.visibility == View.VISIBLE }
        assertFalse(runBlocking { fragment.favDao.isFavorite(102) })
    }

    @Test
    fun aReportReachesTheServerWithItsFieldsUrlEncoded() {
        val main = openMain()
        longPress(tabList(main, 0), "News One")
        choose("Report")
        val dialog = showingDialog()
        // Index 1 selects the second link, which the expected report names SD.
        dialog.findViewById<Spinner>(R.id.spinner)!!.setSelection(1)
        // The & and = would split or break the fields if they reached the server unencoded.
        dialog.findViewById<EditText>(R.id.message_input)!!.setText("no sound & picture=frozen")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.await { reports.exists() && reports.length() > 0 }
        // The served side writes one tab-separated line per report. Each field arriving whole,
        // message included, shows the encoding held.
        assertEquals(
            "user_id=${PrefsUtil(main, Gson()).userId}\tch_id=100\tch_title=News One\tquality=SD\tmessage=no sound & picture=frozen",
            reports.readText().trim())
    }

    @Test
    fun aReportWithoutAConnectionSaysSoAndSendsNothing() {
        val main = openMain()
        longPress(tabList(main, 0), "Sports One")
        choose("Report")
        // The network goes away after the dialog opens, so the check happens at send time.
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        showingDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(main.getString(R.string.no_conn), ShadowToast.getTextOfLatestToast())
        // Gives any request time to arrive before the file's absence is checked.
        Thread.sleep(500)
        assertFalse(reports.exists())
    }

    @Test
    fun theQualitySpinnerShowsOnlyForMoreThanOneLink() {
        val main = openMain()
        val list = tabList(main, 0)
        longPress(list, "Sports One")
        choose("Report")
        val single = showingDialog()
        // Sports One has a single link, so the dialog hides the quality spinner.
        assertEquals(View.GONE, single.findViewById<Spinner>(R.id.spinner)!!.visibility)
        // Closing this dialog means the next showingDialog can match only the new one, since a
        // dismissed dialog is not showing.
        single.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        longPress(list, "News One")
        choose("Report")
        // News One has two links, so the spinner shows.
        assertEquals(View.VISIBLE, showingDialog().findViewById<Spinner>(R.id.spinner)!!.visibility)
    }
}
