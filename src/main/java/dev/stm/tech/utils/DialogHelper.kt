package dev.stm.tech.utils

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import dev.stm.tech.R
import dev.stm.tech.model.AppInfo

/**
 * The app's small dialogs: exit, the catalog's one-time notice, contact when the app is switched
 * off, and installing a missing app.
 */
object DialogHelper {
    private const val KEY_MESSAGE_SHOWN = "message_shown"

    /** Yes closes every screen of the app. */
    fun showExitConfirm(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.exit_confirm)
            .setPositiveButton(R.string.exit) { _, _ -> activity.finishAffinity() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Shows the catalog's notice (app.copyright) once: the hash of the shown text is kept, so only
     * a changed notice shows again. No catalog or an empty notice shows nothing.
     */
    fun showMessageOnce(activity: Activity, pref: PrefsUtil) {
        val message = pref.getConfig()?.app?.copyright
        if (message.isNullOrEmpty() || pref.getInt(KEY_MESSAGE_SHOWN, 0) == message.hashCode()) return
        pref.putInt(KEY_MESSAGE_SHOWN, message.hashCode())
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The app is switched off (status 2): offers to contact its maker; either way it closes. */
    fun showContactDialog(activity: Activity, app: AppInfo) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.app_disabled)
            .setCancelable(false)
            .setPositiveButton(R.string.contact) { _, _ ->
                SocialIntents.INSTANCE.openMessenger(activity, app) { activity.finish() }
            }
            .setNegativeButton(R.string.exit) { _, _ -> activity.finish() }
            .show()
    }

    /** Offers to install packageName from the Play Store; the callback hears whether it was opened. */
    fun showInstallDialog(activity: Activity, message: String, packageName: String, callback: ((Boolean) -> Unit)?) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.install) { _, _ ->
                SocialIntents.INSTANCE.openPlayStore(activity, packageName)
                callback?.invoke(true)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(false) }
            .show()
    }
}
