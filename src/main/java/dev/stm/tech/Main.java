/*
 * Sets up the main screen in two stages. onCreate builds the layout and toolbar, then passes
 * MainTask to AppUtils.checkUpdateThenProceed inside a MainCallbackAdapter. MainTask splits the
 * stored catalog into the three per-country maps, then fills the tabbed pager, banner, analytics
 * and optional popup. The menu opens the other screens and the stream dialog. While the screen is
 * visible, the radio bar is redrawn from AudioService.currentChannel on resume and on each "radio"
 * broadcast received between onStart and onStop.
 */
package dev.stm.tech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import dev.stm.tech.core.AudioService;
import dev.stm.tech.databinding.ActivityMainBinding;
import dev.stm.tech.databinding.InputDialogStreamBinding;
import dev.stm.tech.model.Channel;
import dev.stm.tech.model.ConfigData;
import dev.stm.tech.model.Country;
import dev.stm.tech.ui.SearchActivity;
import dev.stm.tech.ui.main.favorites.FavoritesFragment;
import dev.stm.tech.ui.main.favorites.FragmentRadio;
import dev.stm.tech.ui.main.favorites.MainTvFragment;
import dev.stm.tech.ui.main.favorites.VodFragment;
import dev.stm.tech.utils.AdManager;
import dev.stm.tech.utils.AppUtils;
import dev.stm.tech.utils.DialogHelper;
import dev.stm.tech.utils.SocialIntents;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the catalog in tabs (TV, Radio, VOD, Favourites), the radio player bar, the
 * banner and the menu. It shows once AppUtils.checkUpdateThenProceed lets it go on.
 */
public class Main extends HiltMainActivity {
    /**
     * These have no initialiser in this class, so they must be set before use: MainTask
     * dereferences adsHelper and tracker, and onResume and RadioReceiver pass urlUtil on.
     */
    AdManager adsHelper;
    Gson gson;
    Tracker tracker;
    VolleyRequester requestHelper;
    UrlUtil urlUtil;

    /** The listed channels (status "yes") of each type by country, keyed as the tabs look them up. */
    public final Map<Country, List<Channel>> tvChannels = new LinkedHashMap<>();
    public final Map<Country, List<Channel>> radioChannels = new LinkedHashMap<>();
    public final Map<Country, List<Channel>> videoChannels = new LinkedHashMap<>();

    private ActivityMainBinding binding;
    private RadioReceiver radioReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This both sets the content view and returns the binding. MainTask and showStreamDialog
        // rely on binding, so this must come before the update check hands control on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.content.toolbar);
        // The catalog setup is not run here but passed on as MainTask. Until the callback runs it,
        // the pager has no adapter and the channel maps stay empty.
        AppUtils.INSTANCE.checkUpdateThenProceed(this, preferences, new MainCallbackAdapter(new MainTask()));
    }

    /** Sets up the screen from the stored catalog. */
    class MainTask implements Runnable {
        @Override
        public void run() {
            ConfigData config = preferences.getConfig();
            for (Channel channel : config.getChannels()) {
                // The literal is the receiver of equals, so a channel with a null status is
                // skipped rather than throwing.
                if (!"yes".equals(channel.getStatus())) continue;
                // The type picks the target map: "t" goes to TV, "r" to radio, "v" to video. Any
                // other type, including null, gives null and is skipped on the next line.
                Map<Country, List<Channel>> byCountry = "t".equals(channel.getType()) ? tvChannels
                        : "r".equals(channel.getType()) ? radioChannels
                        : "v".equals(channel.getType()) ? videoChannels : null;
                if (byCountry == null) continue;
                // Channels share a list only when these keys are equal under Country.equals. A
                // null country title becomes an empty string.
                Country country = new Country(channel.getCouId(), channel.getCouTitle() == null ? "" : channel.getCouTitle(), "");
                // The first channel of a country creates its list. Because the maps are
                // LinkedHashMaps, countries keep the order of their first channel and channels
                // keep catalog order. For example, TV channels A (country 1), B (2), C (1) give
                // {1: [A, C], 2: [B]}.
                if (!byCountry.containsKey(country)) byCountry.put(country, new ArrayList<>());
                byCountry.get(country).add(channel);
            }

            binding.content.viewPager.setAdapter(new FragmentStateAdapter(Main.this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Positions 0 to 2 map to TV, Radio and VOD. Any other position gives
                    // Favourites, which with four items is only position 3.
                    switch (position) {
                        case 0: return new MainTvFragment();
                        case 1: return new FragmentRadio();
                        case 2: return new VodFragment();
                        default: return new FavoritesFragment();
                    }
                }

                @Override
                public int getItemCount() {
                    // This count must match the titles array below, because the mediator indexes
                    // titles by position.
                    return 4;
                }
            });
            int[] titles = {R.string.tab_tv, R.string.tab_radio, R.string.tab_vod, R.string.tab_fav};
            // attach needs the pager's adapter to be set already, which is why the adapter is
            // assigned first.
            new TabLayoutMediator(binding.content.tabLayout, binding.content.viewPager,
                    (tab, position) -> tab.setText(titles[position])).attach();

            adsHelper.showBanner(Main.this, binding.meView);
            tracker.setScreenName("Main");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // The popup is shown only when the config's flag is exactly 1. Its last argument is
            // true only when the "lp" int preference is 1; a missing value reads as 0.
            if (config.getApp().getLumEnable() == 1) {
                // Posted, so that the popup is built while the SDK's call runs, inside its catch,
                // once the screen is up: from onCreate the dialog would be built later, outside it.
                binding.getRoot().post(() -> AppUtils.INSTANCE.showAdsPopup(Main.this, preferences, preferences.getInt("lp", 0) == 1));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled item returns true at the end. Unhandled ids go to the superclass and return
        // its result.
        int id = item.getItemId();
        if (id == R.id.search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.settings) {
            startActivity(new Intent(this, Settings.class));
        } else if (id == R.id.stream) {
            showStreamDialog();
        } else if (id == R.id.share) {
            SocialIntents.INSTANCE.shareApp(this, preferences);
        } else if (id == R.id.facebook_page) {
            SocialIntents.INSTANCE.openFacebookPage(this, preferences);
        } else if (id == R.id.facebook_group) {
            SocialIntents.INSTANCE.openFacebookGroup(this, preferences);
        } else if (id == R.id.website) {
            SocialIntents.INSTANCE.openFacebookLink(this, preferences);
        } else if (id == R.id.exit) {
            DialogHelper.INSTANCE.showExitConfirm(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Plays the typed URL in HDPlayer, with the user agent and referer when given. */
    private void showStreamDialog() {
        // This inflates with no parent and without attaching, because the AlertDialog hosts the
        // view.
        InputDialogStreamBinding dialog = DataBindingUtil.inflate(getLayoutInflater(), R.layout.input_dialog_stream, null, false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.play_stream)
                .setView(dialog.getRoot())
                .setPositiveButton(R.string.play, (d, which) -> {
                    // The URL is only trimmed, not checked: an empty field starts HDPlayer with an
                    // empty data Uri, titled with the same text.
                    String url = dialog.streamUrl.getText().toString().trim();
                    Intent intent = new Intent(this, HDPlayer.class).setAction("local").setData(Uri.parse(url))
                            .putExtra("title", url);
                    String ua = dialog.userAgent.getText().toString().trim();
                    String ref = dialog.referer.getText().toString().trim();
                    // The "ua" and "ref" extras are added only when not empty, so HDPlayer finds
                    // them absent rather than blank.
                    if (!ua.isEmpty()) intent.putExtra("ua", ua);
                    if (!ref.isEmpty()) intent.putExtra("ref", ref);
                    startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is unregistered while the screen is stopped, so resuming redraws the bar to
        // catch up on changes missed in that time.
        AppUtils.INSTANCE.showRadioPlayer(this, urlUtil, AudioService.currentChannel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "radio" broadcasts update the player bar while the screen is visible.
        radioReceiver = new RadioReceiver();
        // A new receiver is created on each start, and onStop unregisters that same instance, so
        // register and unregister stay paired.
        registerReceiver(radioReceiver, new IntentFilter("radio"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(radioReceiver);
    }

    class RadioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's contents are ignored. The bar is always redrawn from the static
            // current channel.
            AppUtils.INSTANCE.showRadioPlayer(Main.this, urlUtil, AudioService.currentChannel);
        }
    }
}
