/*
 * Plays a channel in a draggable overlay window. onStartCommand keeps the latest intent in
 * channelIntent and creates the window once. load then sends a details request, and play turns the
 * reply into headers and a link, signed for some methods, before preparing the player. Retry,
 * fullscreen and drag callbacks all reuse channelIntent and params. onDestroy removes the window
 * and stops the request queue.
 */
package dev.stm.tech.core;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quarivex.hdplayer.HDPlayerView;
import com.quarivex.hdplayer.PlayerCallback;

import dev.stm.tech.HDPlayer;
import dev.stm.tech.ManifestUtils;
import dev.stm.tech.PlayerUtils;
import dev.stm.tech.Preferences;
import dev.stm.tech.R;
import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.LinkSigner;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The floating player: a channel (extras "data", "quality", "type", as HDPlayer takes them) plays
 * in HDPlayerView's floating mode in a small overlay window that its handle drags. The fullscreen
 * button hands the channel on to HDPlayer, close ends the service. Needs the overlay permission.
 */
public class HDPlayerService extends LegacyInjectableService implements PlayerCallback {
  /**
   * These have no initialiser in this class, so they must be set before onStartCommand, which uses
   * analyticsTracker right away.
   */
  Tracker analyticsTracker;
  PrefsUtil settings;
  UrlUtil urlBuilder;

  private WindowManager windowManager;
  private WindowManager.LayoutParams params;
  private View window;
  private HDPlayerView playerView;
  private RequestQueue requestQueue;
  private Intent channelIntent;
  private int dragStartX;
  private int dragStartY;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A missing intent or missing "data" extra stops the service without showing anything.
    Channel channel = intent == null ? null : intent.getParcelableExtra("data");
    if (channel == null) {
      stopSelf();
      return START_NOT_STICKY;
    }
    // Each start replaces the kept intent, so retry and fullscreen always use the most recent
    // channel.
    channelIntent = intent;
    // The overlay and request queue are created only once per service instance; later starts reuse
    // the same player.
    if (window == null) {
      showWindow();
    }
    analyticsTracker.setScreenName("HDPlayerService");
    analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Channel").setAction("Playing").setLabel(channel.getTitle()).build());
    load();
    return START_NOT_STICKY;
  }

  @SuppressWarnings("deprecation")
  private void showWindow() {
    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    window = LayoutInflater.from(this).inflate(R.layout.vp, null);
    playerView = window.findViewById(R.id.player);
    playerView.setCallback(this);
    playerView.setDisplayDataUsage(Preferences.displayDataUsage());
    playerView.setForceLowestBitrate(Preferences.forceLowestBitrate());
    float density = getResources().getDisplayMetrics().density;
    // The window is 320 by 180 dp converted to pixels; for example, density 2.0 gives 640 by 360
    // px. Older releases use TYPE_PHONE, hence the deprecation suppression. FLAG_NOT_FOCUSABLE
    // leaves key input to the window behind.
    params = new WindowManager.LayoutParams((int) (320 * density), (int) (180 * density),
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    // With top-start gravity, params.x and params.y are offsets from the top-left corner, which
    // the drag callbacks change.
    params.gravity = Gravity.TOP | Gravity.START;
    windowManager.addView(window, params);
    requestQueue = Volley.newRequestQueue(getApplicationContext());
  }

  /** Fetches the stream details, as HDPlayer does, and plays the link that their method gives. */
  private void load() {
    Channel channel = channelIntent.getParcelableExtra("data");
    playerView.showControls();
    playerView.setLoading(true);
    playerView.setTitle(channel.getTitle());
    // The URL is getUrl(1) followed by the id and two query values, with 0 used when an extra is
    // missing. For example, id 42 with quality 1 gives getUrl(1) + "42&quality=1&type=0".
    StringRequest details = new StringRequest(Request.Method.GET,
        urlBuilder.getUrl(1) + channel.getId() + "&quality=" + channelIntent.getIntExtra("quality", 0) + "&type=" + channelIntent.getIntExtra("type", 0),
        this::play, error -> playerView.setError(getString(R.string.conn_error_tap)));
    // Caching is off, the timeout is 50 seconds, there is one retry and no backoff growth.
    details.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
    requestQueue.add(details);
  }

  private void play(String response) {
    try {
      JSONObject reply = new JSONObject(response);
      // getString throws JSONException when "status" is missing, which the catch below turns into
      // the same error.
      if (!reply.getString("status").equals("ok")) {
        playerView.setError(getString(R.string.no_data_found_tap));
        return;
      }
      JSONObject data = reply.getJSONObject("data");
      String link = data.getString("link");
      String userAgent = data.getString("ua");
      Map<String, String> headers = new HashMap<>();
      // The user agent and referer are added only when non-empty. Entries decoded from "h" are
      // added afterwards, so a key already present, such as "user-agent", is overwritten by them.
      if (!TextUtils.isEmpty(userAgent)) headers.put("user-agent", userAgent);
      if (!TextUtils.isEmpty(data.getString("ref"))) headers.put("referer", data.getString("ref"));
      JSONObject extra = new JSONObject(decode(data.getString("h")));
      for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
        String key = keys.next();
        headers.put(key, extra.getString(key));
      }
      // org.json's getString returns the text "null" for a JSON null, so that value is rejected
      // here as well as an empty link.
      if (TextUtils.isEmpty(link) || link.equals("null")) {
        playerView.setError(getString(R.string.no_data_found_tap));
        return;
      }
      String method = data.getString("method");
      if (method.equals("hd") || method.equals("wms")) {
        // token must decode to a JSON array with at least two elements; otherwise getString throws
        // JSONException, which is caught. The client id is empty until PlayerUtils.initialize has
        // run.
        JSONArray token = new JSONArray(decode(data.getString("token")));
        link = method.equals("hd")
            ? LinkSigner.instance.getStmAuth(link, token.getString(0), data.getString("ip"), token.getString(1), PlayerUtils.getClientId())
            : LinkSigner.instance.getWithWmsAuth(link, token.getString(0), data.getString("ip"), token.getString(1), PlayerUtils.getClientId());
      } else if (method.equals("self")) {
        // The key chain of these streams runs in the full-screen player.
        onFullscreenChanged(true);
        return;
      }
      // "mhp", "ext", "drm" and "lUrl" are required; a missing field throws JSONException before
      // prepare is called.
      playerView.setMyHlsParser(data.getBoolean("mhp"));
      playerView.prepare(Uri.parse(link), data.getString("ext"), userAgent, headers, data.getBoolean("drm"), data.getString("lUrl"));
    } catch (JSONException | IllegalArgumentException | NullPointerException e) {
      playerView.setError(getString(R.string.no_data_found_tap));
    }
  }

  /** An encoded field of the details: two filler characters, then Base64. */
  private static String decode(String field) {
    return new String(Base64.decode(ManifestUtils.stripPrefix(field), Base64.NO_WRAP));
  }

  @Override
  public void onDestroy() {
    // removeView runs only for a window that was added, and clearing the field keeps a second call
    // from removing it twice.
    if (window != null) {
      windowManager.removeView(window);
      window = null;
    }
    if (requestQueue != null) {
      // Stopping the queue halts its dispatchers, so no further requests are processed once the
      // service is destroyed.
      requestQueue.stop();
    }
    super.onDestroy();
  }

  @Override
  public void onFullscreenChanged(boolean fullscreen) {
    // This acts only when entering fullscreen with a kept intent. All of that intent's extras go
    // on with action "stm", and NEW_TASK is needed because a service, not an activity, starts the
    // activity.
    if (fullscreen && channelIntent != null) {
      startActivity(new Intent(this, HDPlayer.class).setAction("stm").putExtras(channelIntent)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      // stopSelf leads to onDestroy, which removes the overlay now that HDPlayer has taken over.
      stopSelf();
    }
  }

  @Override
  public void onCloseRequested() {
    stopSelf();
  }

  @Override
  public void onRetry(HDPlayerView view) {
    // Retry repeats the whole details request for the kept intent.
    load();
  }

  @Override
  public void onDragStart() {
    // The start position is saved because onDrag's offsets count from where the drag began; for
    // example, x 100 with dx 30 moves the window to 130.
    dragStartX = params.x;
    dragStartY = params.y;
  }

  @Override
  public void onDrag(int dx, int dy) {
    params.x = dragStartX + dx;
    params.y = dragStartY + dy;
    windowManager.updateViewLayout(window, params);
  }

  @Override
  public void onError(HDPlayerView view, Exception error) {
  }

  @Override
  public void onBrightnessChange(float offset) {
  }

  @Override
  public void onDoubleTap() {
  }

  @Override
  public void onPlaybackStarted(HDPlayerView view) {
  }

  @Override
  public void onPlaybackPaused(HDPlayerView view) {
  }
}
