package dev.stm.tech;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {
    /** The licence check refuses here: the app is not signed with the maker's key. */
    @Test
    public void licenceCheckRefusesInThisHost() {
        assertFalse(PlayerUtils.isValid(RuntimeEnvironment.getApplication()));
    }
}
