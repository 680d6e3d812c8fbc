package dev.stm.tech.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.stm.tech.model.ConfigData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdManager as a list screen drives it: a banner in its me_view, interstitials before going on. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private RelativeLayout meView;
    private PrefsUtil prefs;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        meView = new RelativeLayout(activity);
        meView.setVisibility(View.GONE);
        activity.setContentView(meView);
        prefs = new PrefsUtil(RuntimeEnvironment.getApplication(), new Gson());
    }

    /** Stores the served catalog with these ad settings. */
    private void storeAds(int type, int typeFull, long ses) throws Exception {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(Files.readString(Paths.get("stubs/server/catalog.json")), JsonObject.class)
                .getAsJsonObject("data");
        JsonObject ad = data.getAsJsonObject("ad");
        ad.addProperty("type", type);
        ad.addProperty("type_full", typeFull);
        ad.addProperty("ses", ses);
        prefs.setConfig(gson.fromJson(data, ConfigData.class));
    }

    private AdManager newScreen() {
        return new AdManager(RuntimeEnvironment.getApplication(), prefs);
    }

    private void showInterstitial(AdManager ads) {
        ads.showInterstitial(activity, shown -> {
            results.add(shown);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void admobBannerFillsTheContainerAndShowsIt() throws Exception {
        storeAds(1, 0, 60);
        newScreen().showBanner(activity, meView);
        assertEquals(View.VISIBLE, meView.getVisibility());
        assertEquals(1, meView.getChildCount());
        assertTrue(meView.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adsOffLeaveTheContainerEmptyAndStillGoOn() throws Exception {
        storeAds(0, 0, 60);
        AdManager ads = newScreen();
        ads.showBanner(activity, meView);
        showInterstitial(ads);

        storeAds(1, 1, 0);
        prefs.putInt("lp", 1);
        ads = newScreen();
        ads.showBanner(activity, meView);
        showInterstitial(ads);

        assertEquals(View.GONE, meView.getVisibility());
        assertEquals(0, meView.getChildCount());
        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void interstitialsInsideSesShowOneAdAndBothGoOn() throws Exception {
        storeAds(0, 1, 60);
        showInterstitial(newScreen());
        showInterstitial(newScreen());
        assertEquals(Arrays.asList(true, false), results);
    }
}
