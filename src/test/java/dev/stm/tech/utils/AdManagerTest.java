/*
 * Opens Main with ad settings stored through TestHost and checks both the banner placed in me_view
 * and the value showInterstitial passes to its callback. Each showInterstitial call builds a fresh
 * AdManager over the same prefs and appends its Boolean to results, so the list keeps the order of
 * the calls. The tests cover ads turned off, an AdMob banner, two interstitials within ses, and an
 * interstitial that cannot show over a finishing screen.
 */
package dev.stm.tech.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;

import dev.stm.tech.Main;
import dev.stm.tech.R;
import dev.stm.tech.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdManager as the list screens drive it: a banner in Main's me_view, interstitials before going on. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private PrefsUtil prefs;
    private Main main;
    private final List<Boolean> results = new ArrayList<>();

    /** Stores the served catalog with these ad settings and opens Main. */
    private ViewGroup openMain(int type, int typeFull, long ses) throws Exception {
        // prefs keeps the PrefsUtil that stored the catalog, so a test can change it before the
        // next openMain, and interstitials read the same settings.
        prefs = TestHost.storeCatalog(data -> {
            JsonObject ad = data.getAsJsonObject("ad");
            ad.addProperty("type", type);
            ad.addProperty("type_full", typeFull);
            ad.addProperty("ses", ses);
        });
        main = Robolectric.buildActivity(Main.class).setup().get();
        return main.findViewById(R.id.me_view);
    }

    /** An interstitial as the next screen asks for it, with its own AdManager. */
    private void showInterstitial() {
        // The callback runs whether or not an ad showed and receives that answer; it returns Unit
        // to satisfy the Kotlin function type.
        new AdManager(RuntimeEnvironment.getApplication(), prefs).showInterstitial(main, shown -> {
            results.add(shown);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void admobBannerFillsTheContainerAndShowsIt() throws Exception {
        ViewGroup meView = openMain(1, 0, 60);
        assertEquals(View.VISIBLE, meView.getVisibility());
        assertEquals(1, meView.getChildCount());
        assertTrue(meView.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adsOffLeaveTheContainerEmptyAndStillGoOn() throws Exception {
        ViewGroup meView = openMain(0, 0, 60);
        showInterstitial();
        assertEquals(View.GONE, meView.getVisibility());
        assertEquals(0, meView.getChildCount());

        prefs.putInt("lp", 1); // "remove ads" chosen in the consent popup
        meView = openMain(1, 1, 0);
        showInterstitial();
        assertEquals(View.GONE, meView.getVisibility());
        assertEquals(0, meView.getChildCount());
        // Neither case showed an interstitial, yet both callbacks ran with false, so the screen
        // could still go on.
        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void interstitialsInsideSesShowOneAdAndBothGoOn() throws Exception {
        openMain(0, 1, 60);
        showInterstitial();
        // With ses set to 60, the second call made right after the first shows nothing but still
        // calls back.
        showInterstitial();
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void anAdThatFailsToShowStillGoesOnAndTheNextOneShows() throws Exception {
        openMain(0, 1, 0);
        main.finish(); // AdMob shows nothing over a finishing screen
        showInterstitial();
        // A fresh Main replaces the finished one, and the next interstitial shows over it and
        // reports true.
        main = Robolectric.buildActivity(Main.class).setup().get();
        showInterstitial();
        assertEquals(Arrays.asList(false, true), results);
    }
}
