/*
 * Binds one channel to a ChannelAdapter view holder inside a bare AppCompatActivity. The title
 * must show as soon as bind returns. The logo, whose path the holder resolves through UrlUtil,
 * must appear once loading finishes.
 */
package dev.stm.tech.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import dev.stm.tech.TestHost;
import dev.stm.tech.databinding.ChannelItemBinding;
import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.UrlUtil;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ChannelCardTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void cardShowsTheTitleAndTheServedLogo() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // attachToParent is true, so the card is placed in the activity's content view.
        ChannelItemBinding card = ChannelItemBinding.inflate(LayoutInflater.from(activity), parent, true);
        // UrlUtil is the only collaborator supplied; with null for the others, bind still sets
        // both title and logo.
        ChannelAdapter.ChannelViewHolder holder = new ChannelAdapter.ChannelViewHolder(card, null, null, new UrlUtil(activity, new Gson()));
        // The logo is empty before bind, so any drawable seen later can only come from binding.
        assertNull(card.logo.getDrawable());

        holder.bind(new Channel(100, "Channel One", "", "[]", "ch/100.png", 1, "", 10, "", "t", "yes", "", List.of()));
        assertEquals("Channel One", card.title.getText().toString());
        // The logo loads in the background, so the test waits for a drawable instead of checking
        // at once.
        TestHost.await(() -> card.logo.getDrawable() != null);
    }
}
