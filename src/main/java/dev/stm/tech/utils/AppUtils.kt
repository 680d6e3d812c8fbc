/*
 * Holds stateless helpers that activities call with their own context and collaborators. It checks
 * connectivity, where an up tun0 interface can count as offline. It answers permission, TV and
 * installed-package queries and gates startup on the cached config. It also slides a radio mini
 * player in and out and shows link, option and report dialogs. A report flows from
 * showReportDialog through isNetworkAvailable to sendRequest, which adds a GET request built from
 * urlUtil.getUrl(2) plus encoded fields to the VolleyRequester queue. Lasting state lives in
 * PrefsUtil and in the views of the activity passed in.
 */
package dev.stm.tech.utils

import android.app.Activity
import android.app.ProgressDialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import landara.sdk.api

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

import dev.stm.tech.PlayerUtils
import dev.stm.tech.R
import dev.stm.tech.core.AudioService
import dev.stm.tech.databinding.ReportBinding
import dev.stm.tech.extension.showToast
import dev.stm.tech.model.Channel
import dev.stm.tech.ui.UpdateActivity

import java.net.NetworkInterface
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppUtils {
    /**
     * Single-letter pattern fields print numbers without zero padding on a 12-hour clock with an
     * AM/PM marker; if formatting throws, the empty initial value is returned.
     */
    fun getGmtDateString(): String {
        var dateString = ""
        try {
            val formatter = SimpleDateFormat("M/d/y h:m:s a", Locale.US)
            // TimeZone.getTimeZone falls back to GMT for any ID it does not recognise, so this
            // resolves to GMT whatever the ID's casing.
            formatter.timeZone = TimeZone.getTimeZone("gmt")
            dateString = formatter.format(Date())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateString
    }

    /**
     * Returns true only when there is an active network that is connected or connecting, and, if
     * pref disallows VPN, no up interface named tun0.
     */
    fun isNetworkAvailable(context: Context, pref: PrefsUtil): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        // A null activeNetworkInfo means no default network, so the result is false and the
        // interface scan is skipped.
        var isConnected = ni != null && ni.isConnectedOrConnecting
        // Unless allowed, an active tun0 interface (VPN) counts as no connection
        if (isConnected && !pref.isVpnAllowed()) {
            val upInterfaces = ArrayList<String>()
            // If enumeration throws, upInterfaces stays empty, the tun0 test passes and the method
            // reports connected.
            try {
                val intfs: List<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in intfs) {
                    if (intf.isUp) upInterfaces.add(intf.name)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isConnected = !upInterfaces.contains("tun0")
        }
        return isConnected
    }

    /**
     * Returns true below API 23 or when overlays are already allowed. Otherwise it opens this
     * package's overlay settings screen and returns false at once, so callers must check again
     * after the user comes back.
     */
    fun checkOverlayPermission(context: Context): Boolean {
        var status = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                status = false
                try {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.packageName)
                    )
                    // NEW_TASK lets a non-Activity context start the settings screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // Reached when no activity can handle the settings intent or starting it
                    // fails.
                    Toast.makeText(context, "Please select any other player", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
        return status
    }

    fun isTelevision(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Initialises PlayerUtils, then acts on the cached config. With no config nothing else happens
     * and onComplete is never called. Status 2 shows the contact dialog. A newer remote
     * versionCode, e.g. 12 against an installed 11, opens UpdateActivity and finishes this
     * activity. Only otherwise does onComplete run.
     */
    fun checkUpdateThenProceed(activity: Activity, prefs: PrefsUtil, onComplete: () -> Unit) {
        PlayerUtils.initialize(activity)
        val config = prefs.getConfig()
        if (config != null) {
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // longVersionCode exists from API 28; older devices only expose the int versionCode.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                pInfo.versionCode.toLong()
            }

            when {
                // Checked first, so status 2 blocks the user even when an update is also
                // available.
                config.app.status == 2 -> DialogHelper.showContactDialog(activity, config.app)
                config.app.versionCode > versionCode -> {
                    activity.startActivity(Intent(activity, UpdateActivity::class.java))
                    activity.finish()
                }
                else -> onComplete()
            }
        }
    }

    /**
     * Makes the view visible as a slide-in starts so the animation is seen from its first frame.
     */
    class ShowOnStartListener(private val view: ViewGroup) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            view.visibility = View.VISIBLE
        }
        override fun onAnimationEnd(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * Sets GONE only after the slide-out ends, so the bar animates away before leaving the layout.
     */
    class HideOnEndListener(private val view: ViewGroup) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) { view.visibility = View.GONE }
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * A null channel slides the bar out; otherwise it fills the title and logo, wires the stop
     * button and slides the bar in. Animations and listeners are created anew on each call.
     */
    fun showRadioPlayer(activity: Activity, urlUtil: UrlUtil, channel: Channel?) {
        val radioPlayer: ViewGroup = activity.findViewById(R.id.radio_player2)
        val slideUp: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up)
        slideUp.setAnimationListener(ShowOnStartListener(radioPlayer))
        val slideDown: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down)
        slideDown.setAnimationListener(HideOnEndListener(radioPlayer))
        if (channel == null) {
            radioPlayer.startAnimation(slideDown)
        } else {
            radioPlayer.visibility = View.VISIBLE
            val tvTitle: TextView = activity.findViewById(R.id.rp_title)
            tvTitle.text = channel.title
            // Selection is what lets a marquee-ellipsized TextView scroll; whether it scrolls
            // depends on the layout's ellipsize setting.
            tvTitle.isSelected = true
            tvTitle.isSingleLine = true
            val ivLogo: ImageView = activity.findViewById(R.id.rp_logo)
            // The logo path goes through urlUtil.resolve before the image is bound.
            ImageBindingAdapter.bindImageUrl(
                ivLogo,
                urlUtil.resolve(channel.logo)
            )
            val btnStop: Button = activity.findViewById(R.id.btn_rp_stop)
            // Stops AudioService, then slides the bar out; HideOnEndListener hides it when the
            // animation ends.
            btnStop.setOnClickListener { v ->
                activity.stopService(
                    Intent(
                        activity,
                        AudioService::class.java
                    )
                )
                radioPlayer.startAnimation(slideDown)
            }
            radioPlayer.startAnimation(slideUp)
        }
    }

    val encodedKey = "GHY29tLmdvb2dsZS5hbmRyb2lkLmdtcy5hZHMuQWRBY3Rpdml0eQ=="

    /**
     * Only NameNotFoundException is treated as not installed; other exceptions propagate to the
     * caller.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * All api settings are applied before init and popup. The selection listener stores the chosen
     * index under the "lp" key. popup receives the inverse of hideAds.
     */
    fun showAdsPopup(activity: Activity, prefsUtil: PrefsUtil, hideAds: Boolean) {
        api.set_tos_link("https://tvportal.example/terms/")
        api.set_btn_not_peer_txt(api.BTN_NOT_PEER_TXT.ADS)
        api.set_jobid_range(1, 1000)
        api.set_cancellable(true)
        api.set_selection_listener { index -> prefsUtil.putInt("lp", index) }
        api.init(activity)
        api.popup(activity, !hideAds)
    }

    /**
     * Only with more than one link does a dialog list them and pass the tapped index. With one or
     * none, onChosen(0) runs at once without a dialog.
     */
    fun chooseLink(context: Context, links: List<String>, onChosen: (Int) -> Unit) {
        if (links.size > 1) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Multiple Link Available")
            builder.setItems(links.toTypedArray()) { dialog, which ->
                onChosen(which)
            }
            val dialog = builder.create()
            dialog.show()
        } else {
            onChosen(0)
        }
    }

    /**
     * The progress dialog cannot be dismissed by the user and closes only when the request
     * succeeds or fails. The response body is ignored and only a toast is shown.
     */
    fun sendRequest(activity: Activity, networkUtil: VolleyRequester, urlUtil: UrlUtil, postData: String) {
        val progressDialog = ProgressDialog(activity).apply {
            setMessage("Please wait....")
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
        // postData is appended directly to the API URL.
        val url = urlUtil.getUrl(2) + postData
        networkUtil.addRequest(StringRequest(Request.Method.GET, url, { response ->
            progressDialog.dismiss()
            activity.showToast("Your report has been submitted successfully. We will fix the problem soon.")
        }, { error ->
            progressDialog.dismiss()
            activity.showToast(R.string.conn_error)
        }))
    }

    fun showReportDialog(
        activity: Activity,
        channel: Channel,
        items: List<String>?,
        pref: PrefsUtil,
        networkUtil: VolleyRequester,
        urlUtil: UrlUtil
    ) {
        // The quality spinner and its label appear only when items holds more than one entry.
        val dialogBinding = ReportBinding.inflate(LayoutInflater.from(activity))
        dialogBinding.title.text = String.format("Report to \"%s\"", channel.title)

        if (!items.isNullOrEmpty() && items.size > 1) {
            dialogBinding.dialogTextSp.visibility = View.VISIBLE
            dialogBinding.spinner.visibility = View.VISIBLE
            val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, items)
            dialogBinding.spinner.adapter = adapter
        }

        val reportDialog = AlertDialog.Builder(activity).apply {
            setView(dialogBinding.root)
            setCancelable(false)
            setPositiveButton("Send") { _, _ ->
                val message = dialogBinding.messageInput.text.toString()
                // With several items the spinner selection wins, with one item it is used
                // directly, and a null or empty list gives "".
                val quality = if (!items.isNullOrEmpty()) {
                    if (items.size > 1) items[dialogBinding.spinner.selectedItemPosition] else items.first()
                } else ""

                // Connectivity is checked when Send is pressed, not when the dialog opens, and VPN
                // rules from pref apply.
                if (isNetworkAvailable(activity, pref)) {
                    val userId = pref.getUserId()
                    // Title, quality and message are URL-encoded, e.g. a message "no sound"
                    // becomes "no+sound", while userId and channel.id are inserted as they are.
                    val postData = "user_id=$userId&ch_id=${channel.id}&ch_title=${URLEncoder.encode(channel.title, "utf-8")}&quality=${URLEncoder.encode(quality, "utf-8")}&message=${URLEncoder.encode(message, "utf-8")}"
                    sendRequest(activity, networkUtil, urlUtil, postData)
                } else {
                    activity.showToast(R.string.no_conn)
                }
            }
            setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
        }.create()

        reportDialog.show()
    }

    /**
     * Lists the items with the given title and passes the tapped index to onItemSelected; tapping
     * an item also closes the dialog.
     */
    fun showOptionsDialog(context: Context, title: String, items: Array<String>, onItemSelected: (Int) -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(items) { dialog, which -> onItemSelected(which) }
        builder.create().show()
    }
}
