/*
 * Opens CategoryActivity, CountryActivity and SearchActivity with Robolectric over the catalog
 * that TestHost stores. It then reads back what their RecyclerViews, spinners, dialogs, toasts and
 * started intents show. After each action that posts work to the main thread, the main looper is
 * idled before asserting. Work that goes through the database is waited for with TestHost.await
 * instead. The helpers titles and options turn a list or a spinner into strings, so a whole screen
 * state is compared in one assertEquals.
 */
package dev.stm.tech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;


import dev.stm.tech.HDPlayer;
import dev.stm.tech.R;
import dev.stm.tech.TestHost;
import dev.stm.tech.core.AudioService;
import dev.stm.tech.databinding.ActivityCetegoriesBinding;
import dev.stm.tech.databinding.LytSBinding;
import dev.stm.tech.model.Category;
import dev.stm.tech.model.Channel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The Category, Country and Search screens over the served catalog, opened behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    /** The served catalog's first category, News (TV). */
    private Category news;

    @Before
    public void storeServedCatalog() {
        // The lambda leaves the catalog unchanged. storeCatalog returns the PrefsUtil holding it,
        // from which the first category is read.
        news = TestHost.storeCatalog(data -> { }).getConfig().getCategories().get(0);
    }

    @Test
    public void categoryListsItsChannelsAndTheCountrySpinnerNarrowsThem() {
        // type "t" selects which kind of channel is listed; the same category with "v" lists
        // nothing, as a later test shows.
        CategoryActivity screen = open(CategoryActivity.class, new Intent()
                .putExtra("EXTRA_OBJC", news).putExtra("type", "t"));
        ActivityCetegoriesBinding b = screen.getBinding();
        // The opened category is marked with a star in the top list, its channels fill the lower
        // list, and the empty text stays hidden.
        assertEquals(List.of("News*", "Sports"), titles(b.appbar.rvCategories));
        assertEquals(List.of("News One", "News Two"), titles(b.appbar.rvChannels));
        assertEquals(View.GONE, b.appbar.tvMsg.getVisibility());
        assertEquals(List.of("All (Country)", "Country A", "Country B"), options(b.appbar.spinner));

        // Position 0 is the all-countries entry, so position 2 is Country B, which leaves News Two
        // alone.
        select(b.appbar.spinner, 2);
        assertEquals(List.of("News Two"), titles(b.appbar.rvChannels));

        // Clicking the second category card switches the screen in place: the star moves to Sports
        // and the channel list is rebuilt with both Sports channels.
        b.appbar.rvCategories.getChildAt(1).performClick();
        // The click's work is posted to the main looper, so the looper must be idled before the
        // lists are read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("News", "Sports*"), titles(b.appbar.rvCategories));
        assertEquals(List.of("Sports One", "Sports Two"), titles(b.appbar.rvChannels));
    }

    @Test
    public void categoryWithNothingListedShowsTheEmptyText() {
        CategoryActivity screen = open(CategoryActivity.class, new Intent()
                .putExtra("EXTRA_OBJC", news).putExtra("type", "v"));
        // With type "v" this category has no channels, so the list is empty and tvMsg becomes
        // visible.
        assertEquals(List.of(), titles(screen.getBinding().appbar.rvChannels));
        assertEquals(View.VISIBLE, screen.getBinding().appbar.tvMsg.getVisibility());
    }

    @Test
    public void categoryWithoutTheExtraClosesWithTheError() {
        // Without EXTRA_OBJC the screen has no category to show, so it finishes at once and toasts
        // the errors_occurred string.
        CategoryActivity screen = open(CategoryActivity.class, new Intent().putExtra("type", "t"));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.errors_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countryListsItsChannelsAndTheCategorySpinnerNarrowsThem() {
        CountryActivity screen = open(CountryActivity.class, new Intent()
                .putExtra("id", 10L).putExtra("title", "Country A").putExtra("type", "t"));
        ActivityCetegoriesBinding b = screen.getBinding();
        // Here the top list holds countries and the spinner holds categories, the mirror image of
        // CategoryActivity.
        assertEquals(List.of("Country A*", "Country B", "Country C"), titles(b.appbar.rvCategories));
        assertEquals(List.of("News One", "Sports One"), titles(b.appbar.rvChannels));
        assertEquals(List.of("All (Category)", "News", "Sports"), options(b.appbar.spinner));

        // Position 2 is Sports, which leaves Sports One.
        select(b.appbar.spinner, 2);
        assertEquals(List.of("Sports One"), titles(b.appbar.rvChannels));

        // Clicking Country B rebuilds the channel list for that country, and both of its channels
        // show.
        b.appbar.rvCategories.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("News Two", "Sports Two"), titles(b.appbar.rvChannels));
    }

    @Test
    public void menuOpensSearchAndAsksBeforeExit() {
        CountryActivity screen = open(CountryActivity.class, new Intent()
                .putExtra("id", 10L).putExtra("title", "Country A").putExtra("type", "t"));
        // The search item starts SearchActivity, which is read back from the shadow's queue of
        // started activities.
        shadowOf(screen).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Exit only shows a confirmation dialog; the screen stays open until the dialog is
        // answered.
        shadowOf(screen).clickMenuItem(R.id.exit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void searchNarrowsByTitleTypeAndCategory() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        LytSBinding c = screen.getBinding().content;
        // The search field is the action view of the toolbar's search item. setQuery with submit
        // set to false still changes the query text, and the screen's list follows that text.
        SearchView field = (SearchView) c.toolbar.getMenu().findItem(R.id.search).getActionView();
        field.setQuery("two", false);
        ShadowLooper.idleMainLooper();
        // The query "two" matches titles containing "Two", so matching ignores case.
        assertEquals(List.of("News Two", "Sports Two"), titles(c.channelList));

        // The second tab switches the search to the radio entries while keeping the query, which
        // leaves only Music Two FM.
        c.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Music Two FM"), titles(c.channelList));

        // An empty query lists the tab's channels, and the spinner then offers only their
        // categories after All (Category).
        field.setQuery("", false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Music FM", "Talk Radio", "Music Two FM"), titles(c.channelList));
        assertEquals(List.of("All (Category)", "Music", "Talk"), options(c.categorySpinner));
        // Picking Music at position 1 keeps only the Music channels.
        select(c.categorySpinner, 1);
        assertEquals(List.of("Music FM", "Music Two FM"), titles(c.channelList));

        // a query that leaves fewer categories keeps the picked one
        field.setQuery("two", false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("All (Category)", "Music"), options(c.categorySpinner));
        assertEquals(List.of("Music Two FM"), titles(c.channelList));
    }

    @Test
    public void hiddenChannelShowsOnlyForTheHiddenQuery() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        LytSBinding c = screen.getBinding().content;
        SearchView field = (SearchView) c.toolbar.getMenu().findItem(R.id.search).getActionView();
        // The title Night Archive contains "archive", yet this query finds nothing. The channel
        // does appear for HDX, as the next query shows.
        field.setQuery("archive", false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), titles(c.channelList));
        field.setQuery("HDX", false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Night Archive"), titles(c.channelList));
    }

    @Test
    public void channelTapPlaysTheChosenLinkAndLongPressTogglesTheFavourite() {
        CategoryActivity screen = open(CategoryActivity.class, new Intent()
                .putExtra("EXTRA_OBJC", news).putExtra("type", "t"));
        RecyclerView channels = screen.getBinding().appbar.rvChannels;
        // titles measures and lays out the list so its child views exist; its return value isn't
        // needed here.
        titles(channels);
        // Tapping a channel first asks which link to play. The item picked is sent to HDPlayer as
        // the quality extra, with the channel itself as the data extra.
        channels.getChildAt(0).performClick();
        chooseInLatestDialog(1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(HDPlayer.class.getName(), play.getComponent().getClassName());
        // The first card is News One, which the served catalog gives id 100.
        assertEquals(100L, play.<Channel>getParcelableExtra("data").getId());
        assertEquals(1, play.getIntExtra("quality", -1));

        // The first item of the long-press dialog names the action for the favourite's current
        // state. Clicking it twice therefore adds the favourite and then removes it.
        channels.getChildAt(0).performLongClick();
        assertEquals("Add to favourites", chooseInLatestDialog(0));
        awaitToast(screen.getString(R.string.add_favr));
        channels.getChildAt(0).performLongClick();
        assertEquals("Remove from favourites", chooseInLatestDialog(0));
        awaitToast(screen.getString(R.string.remove_favr));
    }

    @Test
    public void radioTapStartsTheAudioServiceAndItsBroadcastShowsThePlayerBar() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        LytSBinding c = screen.getBinding().content;
        // Tab 1 lists the radio entries; tapping one starts AudioService rather than an activity.
        c.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        titles(c.channelList);
        c.channelList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The service start is found on the application's shadow, not on the activity's.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        Channel radio = service.getParcelableExtra("data");
        assertEquals("Music FM", radio.getTitle());

        View bar = screen.findViewById(R.id.radio_player2);
        // The player bar stays hidden until a "radio" broadcast arrives.
        assertEquals(View.GONE, bar.getVisibility());
        // The bar takes its channel from the static AudioService.currentChannel, so it is set
        // before the broadcast and cleared at the end to keep it out of other tests.
        AudioService.currentChannel = radio;
        screen.sendBroadcast(new Intent("radio"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Music FM", ((TextView) screen.findViewById(R.id.rp_title)).getText().toString());
        AudioService.currentChannel = null;
    }

    /** Waits for the latest dialog's list (the options load from the database first), clicks an item, returns its text. */
    private static String chooseInLatestDialog(int item) {
        // Both checks are needed: until the new AlertDialog is created and shown, the latest
        // dialog may still be an earlier one.
        TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = dialog.getListView().getAdapter().getItem(item).toString();
        // performItemClick with a null view still runs the dialog's item listener, passing item as
        // both position and id.
        dialog.getListView().performItemClick(null, item, item);
        // Work that follows the item click is posted to the main looper.
        ShadowLooper.idleMainLooper();
        return text;
    }

    /** Waits for the toast that follows the database write, which runs off the main thread. */
    private static void awaitToast(String text) {
        TestHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the intent at the screen, so callers pass only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup runs create, start, post-create, resume and visible. Idling afterwards lets work
        // posted during those steps finish before any assertion.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void select(Spinner spinner, int position) {
        // The spinner reports its new selection on a later turn of the main looper, hence the
        // idle.
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** The titles of the cards that a list shows, the selected one (its indicator shown) marked "*". */
    private static List<String> titles(RecyclerView list) {
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create and bind the
        // cards that fit. Only those children are read, so a longer list would be cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // A card without an indicator view counts as unselected.
            View indicator = card.findViewById(R.id.indicator);
            titles.add(((TextView) card.findViewById(R.id.title)).getText()
                    + (indicator != null && indicator.getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return titles;
    }

    /** The options that the spinner offers: as many as it counts (its adapter told it of each change). */
    private static List<String> options(Spinner spinner) {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            options.add(spinner.getAdapter().getItem(i).toString());
        }
        return options;
    }
}
