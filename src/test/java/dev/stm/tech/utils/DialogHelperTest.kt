/*
 * Exercises DialogHelper's dialogs under Robolectric and reads them back through ShadowDialog. The
 * catalog is parsed from stubs/server/catalog.json to give the expected texts. The click helper
 * presses a button on the latest AlertDialog and idles the main looper so the button's handler can
 * run. The tests cover the catalog notice shown once per notice text, the exit confirmation, and
 * Main's disabled-app dialog along with the install offer.
 */
package dev.stm.tech.utils

import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson

import dev.stm.tech.Main
import dev.stm.tech.TestHost
import dev.stm.tech.model.CacheResponse
import dev.stm.tech.model.ConfigData

import java.nio.file.Files
import java.nio.file.Paths

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {
    @get:Rule
    val server = TestHost.Server()
    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val catalogJson = Files.readString(Paths.get("stubs/server/catalog.json"))
    private val activity = screen()

    private fun screen() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Parses a CacheResponse and returns its data. The default argument is the served catalog, and
     * a test can pass an edited copy to change one field.
     */
    private fun catalog(json: String = catalogJson): ConfigData = gson.fromJson(json, CacheResponse::class.java).data

    private fun click(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun catalogNoticeShowsOnceUntilItChanges() {
        // pref is kept so that the later setConfig updates the same store the helper reads.
        val pref = PrefsUtil(app, gson).apply { setConfig(catalog()) }
        DialogHelper.showMessageOnce(activity, pref)
        val shown = ShadowDialog.getLatestDialog()
        assertEquals(catalog().app.copyright, shown.findViewById<TextView>(android.R.id.message).text.toString())
        shown.dismiss()

        DialogHelper.showMessageOnce(activity, pref)
        // A second screen with a new PrefsUtil still shows nothing, so the shown-once state lives
        // in the stored prefs rather than in the activity or the PrefsUtil instance.
        DialogHelper.showMessageOnce(screen(), PrefsUtil(app, gson))
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        pref.setConfig(catalog(catalogJson.replace(catalog().app.copyright, "A new notice")))
        DialogHelper.showMessageOnce(activity, pref)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun confirmedExitClosesTheScreen() {
        DialogHelper.showExitConfirm(activity)
        click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disabledAppOffersContactThenCloses() {
        // With status 2, Main shows a dialog at start whose positive button starts a messenger URI
        // built from the catalog's page, after which Main finishes.
        TestHost.storeCatalog { it.getAsJsonObject("app").addProperty("status", 2) }
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Uri.parse("fb-messenger://user/" + catalog().app.page), shadowOf(main).nextStartedActivity.data)
        assertTrue(main.isFinishing)

        // Without Messenger, SocialIntents hands the same callback to the install offer.
        val answers = mutableListOf<Boolean>()
        // Pressing the positive button starts the store page for the given package and calls the
        // callback with true.
        DialogHelper.showInstallDialog(activity, "Install Messenger", "com.facebook.orca") { answers.add(it) }
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"), shadowOf(activity).nextStartedActivity.data)
        assertEquals(listOf(true), answers)
    }
}
