package dev.stm.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The licence check refuses here: the app is not signed with the maker's key. */
    @Test
    public void licenceCheckRefusesInThisHost() {
        assertFalse(PlayerUtils.isValid(RuntimeEnvironment.getApplication()));
    }

    /** The TV launcher entry hands over to Splash, where the start goes on. */
    @Test
    public void tvEntryOpensSplash() {
        Activity entry = Robolectric.buildActivity(tv.class).setup().get();
        assertEquals(Splash.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
