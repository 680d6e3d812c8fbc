/*
 * Plays a channel's audio stream as a foreground service. onCreate posts an ongoing notification
 * with an indeterminate progress bar and a STOP action that sends the action "stop" back to this
 * service. onStartCommand stores the channel, quality and type, and requestStreamUrl queues a GET
 * through the shared Volley requester. handleStreamResponse parses the reply, builds request
 * headers and passes the link to the lazily created StreamPlayer, whose callbacks update the
 * notification or stop the service. onDestroy cancels a pending request, stops playback and clears
 * the static currentChannel; a "radio" broadcast goes out when a request starts and when the
 * service ends.
 */
package dev.stm.tech.core

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Base64

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.quarivex.hdplayer.player.PlayerListener
import com.quarivex.hdplayer.player.StreamPlayer

import dev.stm.tech.ManifestUtils
import dev.stm.tech.Main
import dev.stm.tech.R
import dev.stm.tech.extension.showToast
import dev.stm.tech.model.Channel
import dev.stm.tech.model.DetailsResponse
import dev.stm.tech.utils.AppUtils
import dev.stm.tech.utils.PrefsUtil
import dev.stm.tech.utils.UrlUtil
import dev.stm.tech.utils.VolleyRequester

class AudioService : InjectableService(), PlayerListener {

    /**
     * These must be set before onStartCommand runs, since it reads prefsUtil and requestStreamUrl
     * uses the other two; reading one unset throws UninitializedPropertyAccessException.
     */
    lateinit var prefsUtil: PrefsUtil
    lateinit var urlUtil: UrlUtil
    lateinit var networkUtil: VolleyRequester

    private var notificationManager: NotificationManager? = null
    /**
     * Kept so later updates can rebuild and repost the same notification, id 1.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * quality and type come from the start intent, default 0, and are sent as query parameters.
     */
    private var quality = 0
    private var type = 0
    /**
     * Only the latest request is kept, so onDestroy can cancel it.
     */
    private var streamRequest: StringRequest? = null

    /**
     * Created on first use, with this service registered once as its listener.
     */
    private val playerHelper by lazy {
        StreamPlayer(this).apply {
            setListener(this@AudioService)
        }
    }

    /**
     * The broadcast has no extras, so receivers learn only that the radio state changed.
     */
    private fun sendRadioBroadcast() {
        val intent = Intent()
        intent.action = "radio"
        sendBroadcast(intent)
    }

    private fun requestStreamUrl(channel: Channel) {
        sendRadioBroadcast()
        // Only the builder changes here; the new text is shown once onPlaybackStarted reposts the
        // notification.
        notificationBuilder?.apply {
            setContentText("You're listening to \"${channel.title}\"")
            setStyle(NotificationCompat.BigTextStyle().bigText("You're listening to \"${channel.title}\""))
        }

        // The id goes straight after whatever getUrl(1) returns; for id 42, quality 1 and type 0
        // the suffix is "42&quality=1&type=0".
        StringRequest(
            Request.Method.GET,
            urlUtil.getUrl(1) + channel.id + "&quality=" + quality + "&type=" + type,
            { response -> handleStreamResponse(response) },
            { error -> handleRequestError(error) }
        ).also {
            streamRequest = it
            networkUtil.addRequest(it)
        }
    }

    private fun handleStreamResponse(response: String) {
        networkUtil.gson.fromJson(response, DetailsResponse::class.java)?.let { details ->
            if (details.status == "ok") {
                val headers = HashMap<String, String>()
                if (details.data.userAgent.isNotEmpty()) {
                    headers["User-Agent"] = details.data.userAgent
                }
                if (details.data.referer.isNotEmpty()) {
                    headers["Referer"] = details.data.referer
                }
                // Extra headers arrive as Base64-encoded JSON; putAll runs after User-Agent and
                // Referer are set, so entries with the same key replace them.
                ManifestUtils.stripPrefix(details.data.header)?.let { head ->
                    try {
                        val gson = networkUtil.gson
                        val bytes = Base64.decode(head, Base64.NO_WRAP)
                        @Suppress("UNCHECKED_CAST")
                        headers.putAll(gson.fromJson(String(bytes, Charsets.UTF_8), Map::class.java) as Map<String, String>)
                    } catch (e: Exception) {
                        // Malformed extra headers are ignored
                    }
                }
                // A reply with status "ok" but an empty link is treated like a failed status.
                if (details.data.link.isNotEmpty()) {
                    playerHelper.play(Uri.parse(details.data.link), details.data.userAgent, headers)
                } else {
                    showToast(R.string.no_data_found)
                    stopSelf()
                }
            } else {
                showToast(R.string.no_data_found)
                stopSelf()
            }
        } ?: run {
            showToast(R.string.errors_occurred)
            stopSelf()
        }
    }

    private fun handleRequestError(error: VolleyError) {
        // The error toast appears only when handleSslError returns false; the service stops either
        // way.
        if (!networkUtil.handleSslError(error)) {
            showToast(R.string.errors_occurred)
        }
        stopSelf()
    }

    /**
     * The foreground state is dropped only if the player was still playing, but currentChannel is
     * always cleared.
     */
    private fun stopPlayback() {
        if (playerHelper.isPlaying()) {
            playerHelper.stop()
            stopForeground(true)
        }

        currentChannel = null
    }

    override fun onError(player: StreamPlayer?, error: Exception?) {
        stopSelf()
        showToast(R.string.errors_occurred)
    }

    override fun onPlaybackStarted(player: StreamPlayer?) {

        // Turning off the indeterminate bar and reposting with id 1 replaces the notification
        // posted by startForeground.
        notificationBuilder?.setProgress(0, 0, false)?.let { builder ->
            notificationManager?.notify(1, builder.build())
        }
    }
    
    override fun onPlaybackEnded(player: StreamPlayer?) {}

    override fun onBind(intent: Intent?): IBinder? {
        // The service is only started, never bound.
        return null
    }

    override fun onCreate() {
        super.onCreate()

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val clickIntent = Intent(this, Main::class.java)

        // These flags bring an existing Main to the front instead of stacking a new one.
        clickIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        val stopIntent = Intent(this, AudioService::class.java)
        stopIntent.action = "stop"

        val builder = NotificationCompat.Builder(applicationContext, getString(R.string.notification_channel_id_r))
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_noti_hd)
            .setColor(ContextCompat.getColor(this, R.color.primaryColor))
            .setContentIntent(PendingIntent.getActivity(this, 0, clickIntent, 0))
            .setAutoCancel(false)
            .setProgress(0, 0, true)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(NotificationCompat.Action.Builder(null, "STOP",
                PendingIntent.getService(this, 0, stopIntent, 0)).run {
                build()
            })

        // The service enters the foreground in onCreate, before any request is made.
        startForeground(1, builder.build())

        notificationBuilder = builder

    }

    override fun onDestroy() {
        super.onDestroy()

        // An answer that is still on its way must not start playback in the stopped service.
        streamRequest?.cancel()
        stopPlayback()
        sendRadioBroadcast()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            // The notification's STOP action arrives here as a new start command.
            if (action == "stop") {
                stopSelf()
            } else {
                // A missing "data" extra leaves currentChannel null, and the service stops.
                currentChannel = getParcelableExtra("data")
                quality = getIntExtra("quality", 0)
                // The qualifier is needed because inside intent.run a bare type would refer to
                // Intent.type.
                this@AudioService.type = getIntExtra("type", 0)

                currentChannel?.let {
                    if (AppUtils.isNetworkAvailable(this@AudioService, prefsUtil)) {
                        requestStreamUrl(it)
                    } else {
                        stopSelf()
                    }
                } ?: run {
                    stopSelf()
                }
            }
        }
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * A static field that other code can read, set on each start and cleared in stopPlayback.
         */
        @JvmField
        var currentChannel: Channel? = null
    }
}
