package dev.stm.tech;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quarivex.hdplayer.HDPlayerView;
import com.quarivex.hdplayer.PlayerCallback;

import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.LinkSigner;
import dev.stm.tech.utils.UrlUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player screen with two entry modes: the "local" intent action plays a URI given by the caller,
 * and the "stm" action fetches a channel's stream description from the server first. Any other
 * action loads nothing.
 */
public class HDPlayer
        extends HiltHDPlayerActivity
        implements PlayerCallback {

  Tracker tracker;
  UrlUtil urlUtil;
  private HDPlayerView playerView;
  private Channel channel;
  private int quality = 0;
  private int type = 0;

  private String uri;
  private String userAgent;
  private boolean isFullscreen = true;
  private String title = "";
  private Map<String, String> headers = new HashMap<>();
  private boolean isLocal = false;
  private RequestQueue requestQueue;

  /**
   * Fetches the channel's stream data. Example: with quality 0 and type 0 the request ends in
   * "<id>&quality=0&type=0".
   */
  private void loadChannel() {
    playerView.showControls();
    if (!playerView.isLoading()) playerView.setLoading(true);
    playerView.setTitle(channel.getTitle());
    Request<String> stringRequest =
        new StringRequest(
            Request.Method.GET,
            urlUtil.getUrl(1) + channel.getId() + "&quality=" + quality + "&type=" + type,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  JSONObject chan = new JSONObject(response);
                  if (chan.getString("status").equals("ok")) {
                    JSONObject data = chan.getJSONObject("data");

                    boolean myHlsParser = data.getBoolean("mhp");
                    playerView.setMyHlsParser(myHlsParser);

                    String method = data.getString("method");
                    String tokenStr = ManifestUtils.stripPrefix(data.getString("token"));
                    JSONArray tokenArr = null;
                    if (tokenStr != null) {
                      try {
                        tokenArr = new JSONArray(new String(Base64.decode(tokenStr, Base64.NO_WRAP)));
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }

                    String link = data.getString("link");
                    String userAgent=data.getString("ua");
                    String referer=data.getString("ref");

                    String ip = data.getString("ip");
                    boolean shouldDecrypt=data.getBoolean("drm");
                    String licenseUrl=data.getString("lUrl");
                    String extractor=data.getString("ext");

                    // The fixed user-agent and referer go in first, so an entry of the same name
                    // in "h" replaces them. Keys are case-sensitive, so "User-Agent" in "h" is
                    // added next to "user-agent" and does not replace it.
                    Map<String,String> headers=new HashMap<>();

                    if (!TextUtils.isEmpty(userAgent))
                    headers.put("user-agent",userAgent);

                    if (!TextUtils.isEmpty(referer))
                    headers.put("referer",referer);

                    // "h" is read before the link check, so a missing or undecodable "h" ends in
                    // the JSONException branch even when a link is present.
                    String headersData=ManifestUtils.stripPrefix(data.getString("h"));
                    JSONObject headersJson=new JSONObject(new String(Base64.decode(headersData,Base64.NO_WRAP)));

                    Iterator<String> keys=headersJson.keys();

                    while (keys.hasNext()){

                      String key=keys.next();

                      headers.put(key,headersJson.getString(key));
                    }

                    // The server can send the literal text "null" for an absent link, so it is
                    // treated the same as an empty one.
                    if (TextUtils.isEmpty(link)||link.equals("null")) {
                      playerView.setError(getString(R.string.no_data_found_tap));
                      return;
                    }

                    // "hd" and "wms" build the final URL from the first two token entries plus ip
                    // and client id. "self" starts a further request chain with a Base64-encoded
                    // link. Any other method plays the link as given.
                    switch (method) {

                      case "hd":
                        // tokenArr stays null when the token has no usable prefix or does not
                        // decode to a JSON array, which shows the error instead of playing.
                        if (tokenArr != null && tokenArr.length() >= 2) {
                          playerView.prepare(
                              Uri.parse(
                                  LinkSigner.instance.getStmAuth(
                                      link,
                                      tokenArr.get(0).toString(),
                                      ip,
                                      tokenArr.get(1).toString(),
                                      PlayerUtils.getClientId())),extractor,userAgent,headers,shouldDecrypt,licenseUrl);
                        } else {
                          playerView.setError(getString(R.string.no_data_found_tap));
                        }
                        break;

                      case "wms":
                        if (tokenArr != null && tokenArr.length() >= 2) {
                          playerView.prepare(Uri.parse(
                                  LinkSigner.instance.getWithWmsAuth(
                                      link,
                                      tokenArr.get(0).toString(),
                                      ip,
                                      tokenArr.get(1).toString(),
                                      PlayerUtils.getClientId())),extractor,userAgent,headers,shouldDecrypt,licenseUrl);
                        } else {
                          playerView.setError(getString(R.string.no_data_found_tap));
                        }
                        break;

                      case "self":
                        if (tokenArr != null && tokenArr.length() >= 2) {

                          loadStream(
                              tokenArr.get(0).toString(),
                              new String(
                                  Base64.decode(
                                      ManifestUtils.stripPrefix(tokenArr.get(1).toString()),
                                      Base64.NO_WRAP)),
                              tokenArr.get(2).toString(),
                              new String(
                                  Base64.decode(
                                      ManifestUtils.stripPrefix(tokenArr.get(3).toString()),
                                      Base64.NO_WRAP)),
                              new String(Base64.decode(ManifestUtils.stripPrefix(link), Base64.NO_WRAP)),extractor,userAgent,headers,shouldDecrypt,licenseUrl);
                        } else {
                          playerView.setError(getString(R.string.no_data_found_tap));
                        }
                        break;

                      default:
                        playerView.prepare(Uri.parse(link),extractor,userAgent,headers,shouldDecrypt,licenseUrl);
                    }

                  } else {
                    playerView.setError(getString(R.string.no_data_found_tap));
                  }

                } catch (JSONException e) {
                  e.printStackTrace();
                  playerView.setError(getString(R.string.no_data_found_tap));
                }
              }
            },
            e -> onChannelError(e)) {
          @Override
          public Map<String, String> getHeaders() {
            return new HashMap<>();
          }
        };

    stringRequest.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }

  // Requests the stream key with the given HTTP method, headers and body, then passes the response on to loadLegacy.
  private void loadStream(final String type,
      final String headerJson,
          final String method,
          final String body,
          final String url,final String extractor,
          final String userAgent,final Map<String,String> headers,final boolean shouldDecrypt,final String licenseUrl) {

    playerView.showControls();
    if (!playerView.isLoading()) playerView.setLoading(true);

    // Only the part before the first comma is fetched. For "a,b" the request goes to "a". A url
    // without a comma is used whole.
    String keyUrl = url.split(",")[0];

    Request<String> stringRequest =
        new StringRequest(
            Integer.parseInt(method),
            keyUrl,
            response -> onStreamKeyLoaded(type, url,extractor,userAgent,headers,shouldDecrypt,licenseUrl,response),
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                onStreamError(error);
              }
            }) {
          @Override
          public byte[] getBody() {
            // The body is encoded with the platform default charset.
            return body.getBytes();
          }

          @Override
          public Map<String, String> getHeaders() {

            // Headers come from headerJson. If it is malformed, the entries read before the error
            // are kept and the rest are dropped.
            Map<String, String> requestHeaders = new HashMap<>();

            try {
              JSONObject data = new JSONObject(headerJson);
              Iterator<String> keys = data.keys();
              while (keys.hasNext()) {
                String key = keys.next();
                requestHeaders.put(key, data.getString(key));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            return requestHeaders;
          }
        };
    stringRequest.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }

  /**
   * Posts the stream key response back to the server as form fields. The reply either holds a
   * playable link or another token, and a token starts another loadStream round.
   */
  private void loadLegacy(
          final String data,
          final String type,
          final String source,
          final String extractor,
          final String userAgent,
          final Map<String,String> exHeaders,
          final boolean shouldDecrypt,
          final String licenseUrl) {
    playerView.showControls();
    if (!playerView.isLoading()) playerView.setLoading(true);

    Request<String> stringRequest =
            new StringRequest(
                    Request.Method.POST,
                    urlUtil.getUrl(4),
                    new Response.Listener<String>() {

                      @Override
                      public void onResponse(String response) {

                        try {
                          JSONObject chan = new JSONObject(response);

                          // Missing fields become the text "null", so a missing field and a
                          // literal "null" value are handled the same way.
                          String link =
                                  chan.has("link") ? chan.getString("link") : "null";

                          String token = chan.has("token") ? chan.getString("token") : "null";

                          if (token.equals("null")) {
                            if (!link.equals("null")) {

                              playerView.prepare(Uri.parse(link),extractor,userAgent,exHeaders,shouldDecrypt,licenseUrl);

                            } else {
                              playerView.setError(getString(R.string.no_data_found_tap));
                            }
                          } else {

                            String sh = ManifestUtils.stripPrefix(token);
                            if (sh == null) {
                              playerView.setError(getString(R.string.no_data_found_tap));
                              return;
                            }

                            JSONArray arr = null;
                            try {
                              arr = new JSONArray(new String(Base64.decode(sh, Base64.NO_WRAP)));
                            } catch (Exception e) {
                              e.printStackTrace();
                            }

                            // Entries 0 to 3 are all read below, so fewer than four means the
                            // token cannot be used.
                            if (arr != null && arr.length() >= 4) {

                              loadStream(
                                      arr.get(0).toString(),
                                      new String(
                                              Base64.decode(
                                                      ManifestUtils.stripPrefix(arr.get(1).toString()),
                                                      Base64.NO_WRAP)),
                                      arr.get(2).toString(),
                                      new String(
                                              Base64.decode(
                                                      ManifestUtils.stripPrefix(arr.get(3).toString()),
                                                      Base64.NO_WRAP)),
                                      new String(Base64.decode(ManifestUtils.stripPrefix(link), Base64.NO_WRAP)),extractor,userAgent,exHeaders,shouldDecrypt,licenseUrl);

                            } else {
                              playerView.setError(getString(R.string.no_data_found_tap));
                            }
                          }
                        } catch (JSONException e) {
                          e.printStackTrace();
                          playerView.setError(getString(R.string.no_data_found_tap));
                        }
                      }
                    },
                    new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                        playerView.setError(getResources().getString(R.string.conn_error_tap));
                      }
                    }) {

                      @Override
                      public Map<String, String> getHeaders() throws AuthFailureError {
                        return new HashMap<>();
                      }

                      @Override
                      protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", type);
                        params.put("data", data);
                        params.put("source", source);

                        return params;
                      }
                    };

    stringRequest.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }

  private void onChannelError(VolleyError error) {
    PlayerUtils.handleError(this, error);

    playerView.setError(getResources().getString(R.string.conn_error_tap));
  }

  /**
   * Hands the key response on unchanged. source is the full url passed to loadStream, not just its
   * first part.
   */
  private void onStreamKeyLoaded(String type,
      String source,
          String extractor,
          String userAgent,
          Map exHeaders,
          boolean shouldDecrypt,
          String licenseUrl,
          String response) {

    loadLegacy(response, type, source,extractor,userAgent,exHeaders,shouldDecrypt,licenseUrl);
  }

  private void onStreamError(VolleyError error) {

    playerView.setError(getResources().getString(R.string.conn_error_tap));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One queue for every request of this screen, stopped in onDestroy.
    requestQueue = Volley.newRequestQueue(getApplicationContext());
    tracker.setScreenName("HDPlayer");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Display cutout modes exist only from API 28. On older devices this step is skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }

    setContentView(R.layout.vp);

    playerView = findViewById(R.id.player);
    playerView.setCallback(this);
    playerView.setDisplayDataUsage(Preferences.displayDataUsage());
    playerView.setForceLowestBitrate(Preferences.forceLowestBitrate());
    playerView.setFitScreen(true);
    playerView.setFullscreen(true);
    playerView.setIsFloating(false);
    Intent intent = getIntent();

    // In local mode the fields set here (uri, userAgent, headers) are kept so onRetry can prepare
    // the same stream again.
    if (intent.getAction() != null && intent.getAction().equals("local")) {

      isLocal = true;

      userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(this, "HDPlayer");
      // The "ua" extra replaces the default agent string built from the app name.
      if (intent.getStringExtra("ua") != null) {

        headers.put("user-agent", intent.getStringExtra("ua"));
        userAgent = intent.getStringExtra("ua");
      }
      if (intent.getStringExtra("ref") != null) {

        headers.put("referer", intent.getStringExtra("ref"));
      }

      // The "headers" extra is applied last, so its entries replace the "ua" and "ref" values.
      // Only the exact key "User-Agent" also changes userAgent.
      if (intent.getSerializableExtra("headers") != null) {
        HashMap<String, String> exHeaders = (HashMap<String, String>) intent.getSerializableExtra("headers");
        if (exHeaders.containsKey("User-Agent")) {
          userAgent = exHeaders.get("User-Agent");
        }

        headers.putAll(exHeaders);
      }

      // The intent data URI wins over the "path" extra.
      if (intent.getData() != null) {
        uri = intent.getData().toString();
      } else {
        if (intent.getStringExtra("path") != null) uri = intent.getStringExtra("path");
      }

      if (TextUtils.isEmpty(uri)) {
        Toast.makeText(getApplicationContext(), "Unable To Play.", Toast.LENGTH_LONG).show();
        finish();
        return;
      }

      if (intent.getStringExtra("title") != null) title = intent.getStringExtra("title");
      playerView.showControls();

      playerView.setTitle(title);
      playerView.prepare(Uri.parse(uri),"",userAgent,headers,false,"");
    } else if (intent.getAction() != null && intent.getAction().equals("stm")) {

      // A missing channel extra throws when the title is read for tracking, and the screen then
      // closes before anything is loaded.
      try {
        channel = getIntent().getParcelableExtra("data");
        quality = getIntent().getIntExtra("quality", 0);
        type = getIntent().getIntExtra("type", 0);

        tracker.send(
            new HitBuilders.EventBuilder()
                .setCategory("Channel")
                .setLabel(channel.getTitle())
                .setAction("Playing")
                .build());
        loadChannel();
      } catch (NullPointerException e) {
        e.printStackTrace();
        finish();
      }
    }
  }

  @Override
  public void onResume() {

    super.onResume();
    // From API 24, in multi-window mode the player keeps running while another window has focus,
    // so play and pause are skipped there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (!isInMultiWindowMode()) {
        playerView.play();
      }
    } else {
      playerView.play();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (!isInMultiWindowMode()) {
        playerView.pause();
      }
    } else {
      playerView.pause();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    requestQueue.stop();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  public void onFullscreenChanged(boolean fullscreen) {
    isFullscreen = fullscreen;
    // Fullscreen fills the screen in landscape. Leaving it switches to portrait with the height
    // fitted to the content.
    if (fullscreen) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      ViewGroup.LayoutParams params = playerView.getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      playerView.setLayoutParams(params);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      ViewGroup.LayoutParams params = playerView.getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      playerView.setLayoutParams(params);
    }
  }

  @Override
  public void onBackPressed() {

    // The first back press only hides the controls. A second one leaves the screen.
    if (playerView.isControllerVisible()) {
      playerView.hideController();
    } else {
      super.onBackPressed();
      overridePendingTransition(R.anim.fadeout2, R.anim.fadein2);
    }
  }

  @Override
  public void onCloseRequested() {
    finish();
    overridePendingTransition(R.anim.fadeout2, R.anim.fadein2);
  }

  @Override
  public void onBrightnessChange(float offset) {
    // -1 means no baseline has been read yet. The current window value becomes the baseline. A
    // value of 0.01 or less, including negative "use system default" values, is raised to 0.01.
    if (HDPlayerView.brightness == -1.0f) {
      HDPlayerView.brightness = getWindow().getAttributes().screenBrightness;

      if (HDPlayerView.brightness <= 0.01f) {
        HDPlayerView.brightness = 0.01f;
      }
    }
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // offset is counted from the stored baseline, not from the last value set, and the result is
    // kept within 0.01 to 1. Example: baseline 0.5 and offset 0.3 give 0.8, shown as 80.
    layoutParams.screenBrightness = HDPlayerView.brightness + offset;
    if (layoutParams.screenBrightness >= 1f) {
      layoutParams.screenBrightness = 1f;
    } else if (layoutParams.screenBrightness <= 0.01f) {
      layoutParams.screenBrightness = 0.01f;
    }
    getWindow().setAttributes(layoutParams);

    float percent = layoutParams.screenBrightness * 100;
    playerView.setBrightCon(percent);
  }

  @Override
  public void onVolumeChanged(int volume, int maxVolume) {}

  @Override
  public void onMinimize() {}

  @Override
  public void onError(HDPlayerView playerView, Exception exception) {}

  @Override
  public void onPlaybackStarted(HDPlayerView playerView) {}

  @Override
  public void onPlaybackPaused(HDPlayerView playerView) {}

  @Override
  public void onPlaybackEnded(HDPlayerView playerView) {}

  @Override
  public void onBuffering(HDPlayerView playerView) {}

  /**
   * Local mode prepares the saved URI again. Channel mode fetches fresh stream data, because the
   * tokens are built from the server reply.
   */
  @Override
  public void onRetry(HDPlayerView view) {

    Toast.makeText(this, "Retrying", Toast.LENGTH_SHORT).show();
    if (isLocal) {
      playerView.prepare(Uri.parse(uri),"",userAgent,headers,false,"");
    } else {
      loadChannel();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The player view sees the key first. Its result is returned only where this method passes the
    // key on.
    boolean handled = super.dispatchKeyEvent(event);
    if (event.getAction() == KeyEvent.ACTION_DOWN) {

      // While an error is shown, only center and enter do anything here: they retry. Other keys
      // keep the result from above.
      if (playerView.isErrorShown()) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
          onRetry(playerView);
          playerView.showControls();
          return true;
        }
        return handled;
      }

      // While the controls are visible, any key except back only keeps them on screen longer. Left
      // and right do not seek then.
      if (playerView.isControllerVisible()) {
          if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
              return handled;
          }
        playerView.showControllerTemporarily();
        return handled;
      }

      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
          playerView.seekBackwardIfSeekable();
          break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          playerView.seekForwardIfSeekable();
          break;
          // Back keeps its normal handling, so onBackPressed still runs.
          case KeyEvent.KEYCODE_BACK:
              return handled;

        default:
          playerView.showControllerTemporarily();
      }
    } else if (event.getAction() == KeyEvent.ACTION_UP) {
      playerView.hideSeekOverlay();
    }else {
      return handled;
    }

    return true;
  }

  @Override
  public void onDoubleTap() {

  }
}
