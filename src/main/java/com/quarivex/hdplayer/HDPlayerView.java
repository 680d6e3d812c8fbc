/*
 * Wraps a SimpleExoPlayer in a FrameLayout that draws video onto a TextureView and stacks loading,
 * error, controller, track-selection and gesture overlay views above it. onFinishInflate builds
 * the views, the track selector and the player. prepare builds a media source from a URI.
 * initializePlayer starts playback only once the surface, the source and the player all exist, so
 * whichever of prepare or onSurfaceTextureAvailable arrives last begins it. Player callbacks
 * update the play icons, the loading state and the error panel, while a 250 ms handler loop
 * refreshes the seek bar, the time labels and the optional data-usage text. Touch, gesture and
 * button events share the controlsHandler auto-hide timer, and events for the host go out through
 * the PlayerCallback given to setCallback.
 */
package com.quarivex.hdplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HDPlayerView extends FrameLayout implements
        PlayerEventListener,
        TextureView.SurfaceTextureListener,
        VideoListener,
        Player.EventListener,
        View.OnTouchListener,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Shared by every instance. onTouchEvent sets it back to -1 on ACTION_UP after a gesture that
     * showed the brightness overlay, so -1 marks that no brightness gesture is in progress.
     */
    public static float brightness = -1;
    /**
     * Static, so one manager holds cookies for the whole process. init installs it as the default
     * CookieHandler, which HttpURLConnection-based requests consult, and ACCEPT_ALL stores cookies
     * from any server.
     */
    private static final CookieManager cookieManager;
    /**
     * Looked up in the controller layout during onFinishInflate and returned unchanged by
     * getCastContainer.
     */
    LinearLayout castContainer;
    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }


    private final long controlsHideDelayMs = 500;

    /**
     * When true, updateVideoTransform stretches the video over the whole view instead of keeping
     * its aspect ratio. The fit button and setFitScreen both change it.
     */
    boolean fitScreen = false;
    /**
     * Starts true. While floating and not fullscreen, vertical and horizontal scroll gestures are
     * ignored and the drag handle can be shown.
     */
    private boolean floating = true;
    private boolean fullscreen = false;
    private boolean seekable = false;
    private boolean muted = false;
    /**
     * Set on STATE_READY and cleared by releasePlayer. While it is true, onSurfaceTextureAvailable
     * only reattaches a new surface instead of going through initializePlayer again.
     */
    private boolean isReady;
    /**
     * Tracks whether a Surface currently exists for the texture. initializePlayer refuses to
     * prepare while it is false.
     */
    private boolean surfaceReady;
    private boolean showFullscreenContainer = false;
    private int viewWidth;
    private int viewHeight;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int uid;
    /**
     * Together with resumePosition, saveResumeState writes it after a player error and the next
     * initializePlayer reads it. C.INDEX_UNSET means start from the source's default position.
     */
    private int resumeWindow = C.INDEX_UNSET;
    private int maxVolume;
    /**
     * Only setDisplayDataUsage turns this on, and only when the platform reports traffic totals.
     * updateDataUsage does nothing while it is false.
     */
    private boolean showDataUsage = false;
    private boolean useMyHlsParser = false;
    /**
     * Raw screen coordinates of the ACTION_DOWN on the floating handle. Each ACTION_MOVE reports
     * its offset from this point, not from the previous move.
     */
    private double touchStartX = 0.0;
    private double touchStartY = 0.0;
    /**
     * Per-uid byte counters taken when setDisplayDataUsage(true) ran. updateDataUsage subtracts
     * them, so the figure shown counts only traffic since then.
     */
    private long startRxBytes = 0, startTxBytes = 0;
    /**
     * Device volume captured when a volume gesture starts; -1 means no gesture has started yet.
     * onTouchEvent resets it to -1 on ACTION_UP, so the next swipe measures from the volume at
     * that time.
     */
    private int initialVolume = -1;
    private long resumePosition;
    private String title;
    private SimpleExoPlayer player;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    /**
     * The override shown as checked in the track list for the renderer being browsed. Null means
     * Auto, where the track selector chooses adaptively.
     */
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride selectedOverride;
    private Uri uri;
    /**
     * Created from each new SurfaceTexture and released in onSurfaceTextureDestroyed, so the
     * player must be detached from it before that.
     */
    private Surface surface;
    private Drawable playIcon;
    private Drawable pauseIcon;
    private Drawable playSmallIcon;
    private Drawable pauseSmallIcon;
    private Drawable muteIcon;
    private Drawable unmuteIcon;
    private Drawable exitFullscreenIcon;
    private Drawable fullscreenIcon;
    private Drawable closeIcon;
    private Drawable fitIcon;
    private Drawable forwardIcon;
    private Drawable rewindIcon;
    private Drawable trackIcon;
    private TextureView textureView;
    private View loadingView;
    private View controllerView;
    private View errorPanel;
    private RelativeLayout fullscreenContainer;
    private TextView currentTimeView;
    private TextView durationView;
    private TextView titleView;
    private TextView seekOverlayText;
    private TextView dataUsageView;
    private TextView errorText;
    private ScrollView trackSelectionScroll;
    private ImageView floatingHandle;
    private ImageButton playButton;
    private ImageButton playPauseButton;
    private ImageButton muteButton;
    private ImageButton fullscreenButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private SeekBar seekBar;
    private MediaSource mediaSource;
    private DefaultDataSourceFactory dataSourceFactory;
    private AudioManager audioManager;
    private PlayerCallback callback;
    /**
     * Drives the 250 ms progress loop. It is created lazily on the calling thread's looper and set
     * to null on detach, which is what stops updateProgressTask from rescheduling.
     */
    private Handler handler;
    private GestureDetector gestureDetector;
    private View volumeOverlay;
    private View brightnessOverlay;
    private ProgressBar volumeProgress;
    private ProgressBar brightnessProgress;
    /**
     * Message what 1 is the auto-hide request. showControllerTemporarily posts it 3 s ahead, while
     * touches, seek-bar drags and opening the track panel remove it. It is ignored while the track
     * panel holds children, so the controller stays up under the panel.
     */
    @SuppressLint("HandlerLeak")
    private final Handler controlsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!isTrackPanelShown()) {
                    hideController();
                }
            }
        }
    };
    /**
     * Refreshes progress and data usage, then reposts itself 250 ms later for as long as handler
     * is non-null.
     */
    private final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            updateDataUsage();
            if (handler != null) {
                handler.postDelayed(this, 250);
            }
        }
    };

    /**
     * Only the XML constructor exists. The views and the player are built later in
     * onFinishInflate, so any call that touches them must wait until inflation is done.
     */
    public HDPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Only source-type errors are checked. The whole cause chain is walked from the source exception, so a
     * BehindLiveWindowException wrapped at any depth still counts.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }

            cause = cause.getCause();
        }
        return false;
    }

    /**
     * The type code comes from the URI, or from overrideExtension when given. DASH, SmoothStreaming, HLS and other (progressive) are
     * handled; any other value throws IllegalStateException out of prepare. useMyHlsParser is
     * read here, so setMyHlsParser must be called before prepare to have an effect.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {

        // Util.inferContentType reads the URI path, or the override extension when one is given;
        // for example, "m3u8" selects HLS for a URL with no extension.
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(new com.google.android.exoplayer2.offline.FilteringManifestParser<>(new com.google.android.exoplayer2.source.dash.manifest.DashManifestParser(), null))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(new com.google.android.exoplayer2.offline.FilteringManifestParser<>(new SsManifestParser(), null))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .setPlaylistParserFactory(useMyHlsParser ? new MyHlsPlaylistParserFactory() : new com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory())
                        .createMediaSource(uri);
            case C.TYPE_OTHER: // progressive
                // The progressive source plays single-file media, and the data source factory
                // decides how the bytes are fetched.
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }


    }

    /**
     * Clearing both makes the next initializePlayer start from the default position and reset the
     * player position. It is used after a behind-live-window error, where the saved position is no
     * longer in the stream.
     */
    private void resetResumePosition() {
        // unset window index and position
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void updateDataUsage() {
        if (showDataUsage) {
            // The totals cover all traffic of this app's uid, not only the player's, because
            // TrafficStats counts per uid.
            long rxBytes = TrafficStats.getUidRxBytes(uid) - startRxBytes;
            long txBytes = TrafficStats.getUidTxBytes(uid) - startTxBytes;

            String bytes = formatDataSize(rxBytes + txBytes);

            // The visibility check avoids a redundant setVisibility call on every 250 ms tick.
            if (dataUsageView.getVisibility() != VISIBLE) {
                dataUsageView.setVisibility(VISIBLE);
            }
            dataUsageView.setText(bytes);
        }
    }

    private String formatTime(long timeStamp) {

        // Splits milliseconds into hours, minutes of the hour and seconds of the minute. For
        // example, 3725000 ms gives 1 h, then 62 - 60 = 2 min, then 3725 - 3720 = 5 s, which the
        // format string then renders.
        return String.format(getContext().getString(Strings.timeFormat), TimeUnit.MILLISECONDS.toHours(timeStamp), TimeUnit.MILLISECONDS.toMinutes(timeStamp) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeStamp)), TimeUnit.MILLISECONDS.toSeconds(timeStamp) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeStamp)));
    }

    private void init(Context context) {
        // This process-wide AppCompat switch lets vector drawables load from resources on older
        // platform versions, and it must be set before the icon lookups below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setBackgroundColor(Color.BLACK);

        playIcon = AppCompatResources.getDrawable(context, Icons.playIcon);
        pauseIcon = AppCompatResources.getDrawable(context, Icons.pauseIcon);
        playSmallIcon = AppCompatResources.getDrawable(context, Icons.playSmallIcon);
        pauseSmallIcon = AppCompatResources.getDrawable(context, Icons.pauseSmallIcon);
        muteIcon = AppCompatResources.getDrawable(context, Icons.muteIcon);
        unmuteIcon = AppCompatResources.getDrawable(context, Icons.unmuteIcon);
        exitFullscreenIcon = AppCompatResources.getDrawable(context, Icons.exitFullscreenIcon);
        fullscreenIcon = AppCompatResources.getDrawable(context, Icons.fullscreenIcon);
        closeIcon = AppCompatResources.getDrawable(context, Icons.closeIcon);
        fitIcon = AppCompatResources.getDrawable(context, Icons.fitIcon);
        forwardIcon = AppCompatResources.getDrawable(context, Icons.forwardIcon);
        rewindIcon = AppCompatResources.getDrawable(context, Icons.rewindIcon);
        trackIcon = AppCompatResources.getDrawable(context, Icons.trackIcon);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read only once. adjustVolume scales gesture fractions against this maximum of the music
        // stream.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The comparison avoids setting the default again on every construction. A different
        // handler installed earlier in the process is replaced.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * Needs all three of a ready surface, a media source from prepare and a player from
     * onFinishInflate. It is called from both prepare and onSurfaceTextureAvailable, so whichever
     * arrives last starts playback. showControls runs even when this returns early.
     */
    private void initializePlayer() {
        showControls();

        if (!surfaceReady || mediaSource == null || player == null) {
            return;
        }

        // onPreparing fires each time preparation actually begins, including the immediate restart
        // after a behind-live-window error.
        if (callback != null) {
            callback.onPreparing(this);
        }


        // The surface is attached before prepare, so the decoder has a target as soon as frames
        // are produced.
        player.setVideoSurface(surface);

        // resumeWindow starts at -1, so the first call starts at the source's default position.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }

        // The position is reset only without a resume point, so a retry goes on from it.
        player.prepare(mediaSource, !haveResumePosition, true);

        logDebug("prepare()");
    }

    private void releasePlayer() {
        // Cleared before the player is dropped so a later onSurfaceTextureAvailable takes the
        // initializePlayer path, which returns on a null player, instead of calling setVideoSurface on null.
        isReady = false;
        // After release the field stays null, because only onFinishInflate creates a player. From
        // then on, initializePlayer and play return without doing anything.
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Steps back 500 ms for each horizontal-scroll event and shows the target over the duration.
     * Positions of 500 ms or less are left alone, so the target never goes negative. For example,
     * at 12000 of 60000 it seeks to 11500.
     */
    private void seekBackward() {
        if (player == null) {
            return;

        }
        int position = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();

        if (position > 500) {
            seekOverlayText.setVisibility(VISIBLE);
            player.seekTo(position - 500);
            seekOverlayText.setText(formatTime(position - 500) + "/" + formatTime(duration));
        }
    }

    /**
     * Mirror of seekBackward. It moves only while more than 500 ms remain; with a duration of
     * 60000 it stops moving once the position reaches 59500.
     */
    private void seekForward() {
        if (player == null) {
            return;
        }
        int position = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();

        if (position < (long) duration - 500) {
            seekOverlayText.setVisibility(VISIBLE);
            player.seekTo(position + 500);
            seekOverlayText.setText(formatTime(position + 500) + "/" + formatTime(duration));
        }
    }

    /**
     * Runs on every progress tick. An unknown duration is negative (as C.TIME_UNSET is) and is
     * clamped to 0, which disables the seek bar, marks the stream as not seekable for gestures and
     * greys out the 10 s skip buttons.
     */
    private void updateProgress() {
        if (handler == null || seekBar == null || player == null) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getContentPosition();

        if (duration < 0) {
            duration = 0;
        }


        // The labels and the seek bar use the current and buffered positions, while the button
        // checks below use the content position.
        currentTimeView.setText(formatTime(player.getCurrentPosition()));
        durationView.setText(formatTime(duration));
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) player.getCurrentPosition());
        seekBar.setSecondaryProgress((int) player.getBufferedPosition());


        // Live sources and sources whose duration is still unknown take this branch.
        if (duration <= 0) {
            seekBar.setEnabled(false);

            seekable = false;

            rewindButton.setEnabled(false);
            rewindButton.setAlpha(0.4f);

            forwardButton.setEnabled(false);
            forwardButton.setAlpha(0.4f);
        } else {
            seekBar.setEnabled(true);

            seekable = true;

            // Rewind is enabled only after more than 10 s have played, matching the 10000 ms jump
            // in onClick. At 8000 ms it stays disabled at 0.4 alpha.
            if (position > 10000) {
                rewindButton.setEnabled(true);
                rewindButton.setAlpha(1.0f);
            } else {
                rewindButton.setEnabled(false);
                rewindButton.setAlpha(0.4f);
            }

            // Forward is enabled only while more than 10 s remain. With a duration of 60000,
            // position 49000 enables it and 50000 disables it.
            if (position < (duration - 10000)) {
                forwardButton.setEnabled(true);
                forwardButton.setAlpha(1.0f);
            } else {
                forwardButton.setEnabled((false));
                forwardButton.setAlpha(0.4f);
            }
        }
    }

    private static void logDebug(String message, Object... args) {
        if (args != null) {
            try {
                message = String.format(message, args);
            } catch (Exception e) {
            }
        }
    }

    private void hideSystemUi() {
        // IMMERSIVE_STICKY, added on KitKat and later, lets the system bars appear briefly on a
        // swipe and then hide again by themselves. This runs after every controller fade and in
        // setFullscreen.
        int visibility = SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visibility |= SYSTEM_UI_FLAG_IMMERSIVE | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        setSystemUiVisibility(visibility);
    }

    /**
     * Opens the second level of the track panel for the renderer whose index showTrackSelection
     * stored as the clicked row's tag. The panel slides out, and at the end of that animation its
     * content is replaced with trackList. trackList is filled synchronously below, so the list is
     * complete by the time the panel slides back in.
     */
    private TextView.OnClickListener trackItemClickListener = new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            final LinearLayout trackList = new LinearLayout(getContext());
            trackList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            trackList.setOrientation(LinearLayout.VERTICAL);
            trackSelectionScroll.animate()
                    .translationX(trackSelectionScroll.getWidth())
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            trackSelectionScroll.removeAllViews();
                            trackSelectionScroll.addView(trackList);
                            trackSelectionScroll.animate().translationXBy(trackSelectionScroll.getWidth())
                                    .translationX(0)
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });

                        }

                    });


            LayoutInflater inflater = LayoutInflater.from(getContext());

            // The title row repeats the renderer label and acts as a back button. It slides the
            // panel out, empties it and calls showTrackSelection, which finds the panel empty and
            // opens the renderer list again.
            TextView titleItem = new TextView(getContext());
            titleItem.setText(((TextView) v).getText());
            titleItem.setTextSize(18);
            titleItem.setTextColor(Color.WHITE);
            titleItem.setCompoundDrawablesWithIntrinsicBounds(Icons.checkIcon, 0, 0, 0);
            titleItem.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
            titleItem.setBackgroundResource(Icons.itemBackground);
            titleItem.setFocusable(true);
            titleItem.requestFocus();
            titleItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackSelectionScroll.animate()
                            .translationX(trackSelectionScroll.getWidth())
                            .alpha(0.0f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    trackSelectionScroll.removeAllViews();
                                    trackSelectionScroll.setVisibility(GONE);
                                    showTrackSelection();

                                }
                            });
                }
            });
            trackList.addView(titleItem);

            com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            // Without mapping info the list holds only the title row, which still leads back.
            if (mappedTrackInfo == null) {
                return;
            }

            int groupIndex = (int) v.getTag();
            final TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(groupIndex);
            final com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
            // Reads the current override for this renderer's groups. Null means there is no
            // override, so Auto is checked.
            selectedOverride = parameters.getSelectionOverride(groupIndex, trackGroups);

            CheckedTextView autoItem = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, trackList, false);
            autoItem.setBackgroundResource(Icons.itemBackground);
            autoItem.setText(Strings.auto);
            autoItem.setFocusable(true);
            autoItem.setTextColor(Color.WHITE);
            autoItem.setChecked(selectedOverride == null);
            // Choosing Auto clears every override for this renderer so adaptive selection applies
            // again. It then closes the panel, returns focus to play/pause and restarts the 3 s
            // auto-hide.
            autoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOverride = null;
                    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder selectionBuilder = trackSelector.buildUponParameters();
                    selectionBuilder.clearSelectionOverrides(groupIndex);
                    trackSelector.setParameters(selectionBuilder);
                    trackSelectionScroll.animate()
                            .translationX(trackSelectionScroll.getWidth())
                            .alpha(0.0f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    trackSelectionScroll.removeAllViews();
                                    trackSelectionScroll.setVisibility(GONE);
                                    playPauseButton.requestFocus();
                                    showControllerTemporarily();
                                }
                            });

                }
            });
            trackList.addView(autoItem);

            // One row is added for each track in every group. A row is checked only when the
            // override targets that group index and contains that track.
            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup trackGroup = trackGroups.get(i);

                if (trackGroup.length > 0) {

                    for (int j = 0; j < trackGroup.length; j++) {
                        CheckedTextView trackItem = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, trackList, false);
                        trackItem.setText(Utils.trackName(trackGroup.getFormat(j)));
                        trackItem.setTextColor(Color.WHITE);
                        trackItem.setBackgroundResource(Icons.itemBackground);

                        trackItem.setChecked(selectedOverride != null && selectedOverride.groupIndex == i && selectedOverride.containsTrack(j));

                        trackItem.setFocusable(true);
                        trackItem.setTag(Pair.create(i, j));
                        final int trackGroupIndex = i;
                        final int trackIndex = j;
                        // Selecting a row pins this renderer to that single track through a
                        // SelectionOverride of (group i, track j), replacing Auto, and then closes
                        // the panel the same way Auto does.
                        trackItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedOverride = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride(trackGroupIndex, trackIndex);
                                final com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder selectionBuilder = trackSelector.buildUponParameters();
                                if (selectedOverride != null) {
                                    selectionBuilder.setSelectionOverride(groupIndex, trackGroups, selectedOverride);
                                } else {
                                    selectionBuilder.clearSelectionOverrides(groupIndex);
                                }
                                trackSelector.setParameters(selectionBuilder);
                                trackSelectionScroll.animate()
                                        .translationX(trackSelectionScroll.getWidth())
                                        .alpha(0.0f)
                                        .setDuration(300)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                trackSelectionScroll.removeAllViews();
                                                trackSelectionScroll.setVisibility(GONE);
                                                playPauseButton.requestFocus();
                                                showControllerTemporarily();
                                            }
                                        });

                            }
                        });
                        trackList.addView(trackItem);
                    }


                }
            }


        }
    };

    /**
     * Toggles the first level of the track panel. It adds one row for each renderer that has track
     * groups and is of video or audio type, in renderer order, and tags each row with its renderer
     * index for trackItemClickListener. If the panel is empty, it cancels auto-hide and slides the
     * list in. Otherwise it slides the current content out, empties the panel and restarts the 3 s
     * auto-hide. Emptying matters because isTrackPanelShown counts children, not visibility.
     */
    private void showTrackSelection() {

        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (trackInfo != null) {
            final LinearLayout trackList = new LinearLayout(getContext());
            trackList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            trackList.setOrientation(LinearLayout.VERTICAL);

            int rendererCount = trackInfo.getRendererCount();
            for (int i = 0; i < rendererCount; i++) {


                TrackGroupArray trackGroups = trackInfo.getTrackGroups(i);

                if (trackGroups.length != 0) {
                    // Renderers of any other type, such as text, get no row.
                    if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                        TextView videoTracks = new TextView(getContext());
                        videoTracks.setText(Strings.video);
                        videoTracks.setTextSize(18);
                        videoTracks.setTextColor(Color.WHITE);
                        videoTracks.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                        videoTracks.setBackgroundResource(Icons.itemBackground);
                        videoTracks.setTag(i);
                        videoTracks.setFocusable(true);
                        videoTracks.requestFocus();
                        videoTracks.setClickable(true);
                        videoTracks.setOnClickListener(trackItemClickListener);
                        trackList.addView(videoTracks);

                    } else if (player.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        TextView audioTracks = new TextView(getContext());
                        audioTracks.setText(Strings.audio);
                        audioTracks.setTextSize(18);
                        audioTracks.setTextColor(Color.WHITE);
                        audioTracks.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                        audioTracks.setBackgroundResource(Icons.itemBackground);
                        audioTracks.setTag(i);
                        audioTracks.setFocusable(true);
                        audioTracks.setClickable(true);
                        audioTracks.setOnClickListener(trackItemClickListener);
                        trackList.addView(audioTracks);
                    }
                }
            }
            if (trackSelectionScroll.getChildCount() <= 0) {
                controlsHandler.removeMessages(1);
                trackSelectionScroll.addView(trackList);
                trackSelectionScroll.setVisibility(VISIBLE);
                // translationX(0) is the final target, so the panel always comes to rest at its
                // normal position with full alpha.
                trackSelectionScroll.animate().translationXBy(trackSelectionScroll.getWidth())
                        .translationX(0)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            } else {
                trackSelectionScroll.animate()
                        .translationX(trackSelectionScroll.getWidth())
                        .alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                trackSelectionScroll.removeAllViews();
                                trackSelectionScroll.setVisibility(GONE);
                                showControllerTemporarily();
                            }
                        });
            }
        }

    }

    /**
     * Without a callback the error is rethrown as a RuntimeException, so hosts must call
     * setCallback before any playback error can occur.
     */
    private void reportError(Exception error) {
        if (callback == null) {
            throw new RuntimeException(error);
        } else {
            callback.onError(this, error);
        }
    }

    private void saveResumeState() {
        resumeWindow = player.getCurrentWindowIndex();
        // Math.max keeps a negative content position out of the saved value, so the later seekTo
        // in initializePlayer never receives one.
        resumePosition = Math.max(0, player.getContentPosition());
    }

    /**
     * Maps a vertical swipe fraction onto the music stream, relative to the volume when the
     * gesture began. For example, maxVolume 15, initial 5 and fraction 0.4 give change 6 and index
     * 11, shown as 11 * 100 / 15 = 73%. The index is clamped to 0..maxVolume, and flag 0 changes
     * the volume without showing system volume UI.
     */
    private void adjustVolume(float percentage) {
        volumeOverlay.setVisibility(VISIBLE);
        seekOverlayText.setVisibility(VISIBLE);
        if (initialVolume == -1) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (initialVolume < 0) {
                initialVolume = 0;
            }
        }
        int change = (int) (maxVolume * percentage);
        int volumeIndex = initialVolume + change;

        volumeIndex = volumeIndex <= maxVolume ? volumeIndex : maxVolume;
        volumeIndex = volumeIndex >= 0 ? volumeIndex : 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeIndex, 0);

        int vol = (volumeIndex * 100) / maxVolume;
        seekOverlayText.setText(vol + "%");
        volumeProgress.setProgress(vol);
    }

    public void setVol(boolean mute) {

    }

    /**
     * Changes only the player's own volume (0 or 1), not the device stream, and swaps the icon.
     * onClick flips muted before calling this.
     */
    private void setMute(boolean mute) {
        if (mute) {
            muteButton.setImageDrawable(muteIcon);
            player.setVolume(0f);
        } else {
            muteButton.setImageDrawable(unmuteIcon);
            player.setVolume(1f);
        }
    }

    /**
     * Scales the TextureView's content so the video keeps its aspect ratio, centred with bars,
     * unless fitScreen stretches it; aspectRatio is height over width. For a 1080x1920 view and
     * 1920x1080 video the ratio is 0.5625. Since 1920 > 607, the width stays 1080, the height
     * becomes 607 and yoff is (1920 - 607) / 2 = 656. Scales are relative to the view because the
     * texture fills the view by default.
     */
    private void updateVideoTransform(int parentWidth, int parentHeight, int videoWidth, int videoHeight) {
        // Compute new dimensions
        int newWidth, newHeight;

        double aspectRatio = (double) videoHeight / videoWidth;
        if (fitScreen) {
            newWidth = parentWidth;
            newHeight = parentHeight;
        } else {
            if (parentHeight > (int) (parentWidth * aspectRatio)) {
                // limited by narrow width; restrict height
                newWidth = parentWidth;
                newHeight = (int) (parentWidth * aspectRatio);
            } else {
                // limited by short height; restrict width
                newHeight = parentHeight;
                newWidth = (int) (parentHeight / aspectRatio);
            }
        }
        int xoff = (parentWidth - newWidth) / 2;
        int yoff = (parentHeight - newHeight) / 2;

        // Update transform
        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        // setScale replaces whatever getTransform returned, so the final matrix is only this scale
        // followed by the centring translation.
        txform.setScale((float) newWidth / parentWidth, (float) newHeight / parentHeight);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
    }

    /**
     * Convert DP to Pixels
     */
    public int dpToPx(int dp) {
        Resources resources = getResources();
        // Uses the horizontal physical dpi rather than the density bucket, divided by the 160 dpi
        // baseline. For example, 10 dp on a 320 xdpi screen gives 20 px.
        float dpi = resources.getDisplayMetrics().xdpi;

        return Math.round(dp * (dpi / DisplayMetrics.DENSITY_DEFAULT));

    }

    /**
     * Format data size unit
     */
    public String formatDataSize(long size) {


        // Sizes under 1024 print as plain bytes. Otherwise exp is the largest power of 1024 not
        // above the size, and it picks the unit letter. For example, 1536 gives exp 1, unit K and
        // 1536 / 1024 = 1.5 for the format string. A long reaches at most exp 6, the last letter.
        if (size < 1024) {
            return size + " B";
        }
        double bytes = size;
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        String unit = String.valueOf("KMGTPE".charAt(exp - 1));
        return String.format(getContext().getString(Strings.dataSizeFormat), bytes / Math.pow(1024, exp), unit);
    }

    public void seekForwardIfSeekable() {
        // seekable comes from updateProgress and is true only while a positive duration is known.
        if (seekable)
            seekForward();
    }

    public void seekBackwardIfSeekable() {
        if (seekable)
            seekBackward();
    }

    /**
     * Hides the error panel and brings back the transport buttons that setError hid. It does not
     * fade the controller in.
     */
    public void showControls() {
        if (errorPanel.getVisibility() == VISIBLE) {
            errorPanel.setVisibility(GONE);
        }
        playPauseButton.setVisibility(VISIBLE);
        forwardButton.setVisibility(VISIBLE);
        rewindButton.setVisibility(VISIBLE);
    }

    public void showController() {
        // Fades the controller in from alpha 0 after cancelling any running fade. At the end it
        // hides the system UI and calls showControllerTemporarily, whose own showController call
        // returns early because alpha is now above 0.5, leaving only the 3 s auto-hide scheduled.
        if (isControllerVisible()) {
            return;
        }
        playPauseButton.requestFocus();
        controllerView.animate().cancel();
        controllerView.setAlpha(0f);
        controllerView.setVisibility(VISIBLE);

        controllerView.animate()
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideSystemUi();
                        showControllerTemporarily();
                    }
                })
                .start();


    }

    public void showControllerTemporarily() {
        showController();
        // Removing any earlier pending hide restarts the 3 s countdown from now.
        controlsHandler.removeMessages(1);
        Message message = controlsHandler.obtainMessage(1);
        controlsHandler.sendMessageDelayed(message, 3000);
    }

    public void hideController() {
        // Drops a pending auto-hide, fades out from full alpha and sets the controller GONE at the
        // end. isControllerVisible turns false once alpha drops to 0.5 or below during the fade.
        if (!isControllerVisible()) {
            return;
        }
        controlsHandler.removeMessages(1);
        controllerView.animate().cancel();
        controllerView.setAlpha(1f);
        controllerView.setVisibility(VISIBLE);

        controllerView.animate()
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideSystemUi();
                        if (controllerView != null) {
                            controllerView.setVisibility(GONE);
                        }
                    }
                })
                .start();

    }

    public void hideSeekOverlay() {
        // Does for the seek text only what onTouchEvent does on ACTION_UP.
        if (seekOverlayText.getVisibility() == VISIBLE) {
            seekOverlayText.setVisibility(GONE);
        }
    }

    @Override
    public void onSingleTap() {
        if (!isControllerVisible()) {
            showController();
        } else {
            hideController();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        // Appends the resolution to the title, for example "Movie (1920x1080)". The transform is
        // recomputed with the last known view size, and the video size is stored for later calls
        // from setFitScreen, the fit button and surface size changes.
        if (width > 0 && height > 0) {
            titleView.setText(title + " (" + width + "x" + height + ")");
        }

        updateVideoTransform(viewWidth, viewHeight, width, height);
        this.videoWidth = width;
        this.videoHeight = height;

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * States 1 to 4 are idle, buffering, ready and ended. On ended, seekTo(0) and setPlayWhenReady(false) are applied,
     * the same calls the seek and pause paths use.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // The icons follow playWhenReady, not the playback state, so they show pause while
        // buffering with playback intended.
        if (playWhenReady) {
            playButton.setImageDrawable(pauseIcon);
            playPauseButton.setImageDrawable(pauseSmallIcon);
        } else {
            playButton.setImageDrawable(playIcon);
            playPauseButton.setImageDrawable(playSmallIcon);
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                loadingView.setVisibility(VISIBLE);
                showControls();
                break;
            }
            case Player.STATE_ENDED: {
                player.seekTo(0);
                player.setPlayWhenReady(false);
                break;
            }
            case Player.STATE_IDLE: {
                loadingView.setVisibility(GONE);
                hideController();
                break;
            }
            // onPrepared fires on every change to READY, for example after rebuffering following a
            // seek, not only the first time.
            case Player.STATE_READY: {
                loadingView.setVisibility(GONE);
                isReady = true;

                if (callback != null) {
                    callback.onPrepared(this);
                }

                break;
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    /**
     * Acts only in fullscreen or when not floating. Screen side 1 passes the fraction to the host
     * as a brightness change, because this view does not set window brightness itself. Any other
     * side adjusts the volume.
     */
    @Override
    public void onVerticalScroll(float fraction, int screenSide) {

        if (fullscreen) {
            if (screenSide == 1) {
                if (callback != null) {
                    callback.onBrightnessChange(fraction);
                }
            } else  {
                adjustVolume(fraction);
            }

        }  else if (!floating){
            if (screenSide == 1) {
                if (callback != null) {
                    callback.onBrightnessChange(fraction);
                }
            } else  {
                adjustVolume(fraction);
            }
        }
    }


    /**
     * Shows the brightness overlay with the value truncated to an int and used directly as both
     * the percent text and the progress, so callers pass 0 to 100.
     */
    public void setBrightCon(float percent) {
        brightnessOverlay.setVisibility(VISIBLE);
        seekOverlayText.setVisibility(VISIBLE);
        int readAbleLum = (int) percent;
        seekOverlayText.setText(readAbleLum + "%");
        brightnessProgress.setProgress(readAbleLum);
    }

    /**
     * Uses the same gating as vertical scrolls and also requires a seekable source. Each event
     * moves the position by 500 ms.
     */
    @Override
    public void onHorizontalScroll(boolean shouldForward) {
        if (fullscreen && seekable) {
            if (shouldForward) {
                seekForward();
            } else {
                seekBackward();
            }
        } else if (!floating && seekable) {
            if (shouldForward) {
                seekForward();
            } else {
                seekBackward();
            }
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int state) {

    }

    /**
     * Maps the error type to a message, reports it and shows it on the error panel with a
     * tap-to-retry hint, then decides how playback resumes. Renderer errors other than decoder
     * initialization failures leave errorString null, so nothing is reported or shown for them,
     * though the resume state is still saved.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String errorString = null;
        switch (error.type) {
            case ExoPlaybackException.TYPE_RENDERER: {
                logDebug("Error: TYPE_RENDERER: " + error.getRendererException().getMessage());
                Exception cause = error.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = String.format("This device does not provide a secure decoder for %1$s", decoderInitializationException.mimeType);
                        } else {
                            errorString = String.format("This device does not provide a decoder for %1$s", decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                String.format("Unable to instantiate decoder %1$s",
                                        decoderInitializationException.codecInfo.name);
                    }
                }
                break;
            }
            case ExoPlaybackException.TYPE_SOURCE: {
                logDebug("Error: TYPE_SOURCE: " + error.getSourceException().getMessage());
                // Local files and remote sources on a connected device share the generic message.
                // Only a remote source with no connectivity gets "No connection".
                if (Util.isLocalFileUri(uri)) {
                    errorString = getContext().getString(Strings.error);
                } else if (Utils.isOnline(getContext())) {
                    errorString = getContext().getString(Strings.error);
                } else {
                    errorString = "No connection";
                }
                break;
            }
            case ExoPlaybackException.TYPE_UNEXPECTED: {
                logDebug("Error: TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                errorString = getContext().getString(Strings.error);
                break;
            }
            default: {
                logDebug("Error: TYPE_Other");
                errorString = "Unknown error";
                break;
            }
        }

        if (errorString != null) {
            logDebug(errorString);
            reportError(new Exception(errorString));
            setError(String.format("%s \n\n Tap to Retry.", errorString));
        }
        // For a live stream that fell behind, the saved position is useless, so playback restarts
        // at once from the default position; showControls inside initializePlayer also hides the
        // error panel just shown. Other errors save the position, so the next initializePlayer,
        // such as one from a new prepare call, seeks back to it.
        if (isBehindLiveWindow(error)) {
            resetResumePosition();
            initializePlayer();
            logDebug("isBehindLiveWindow, resumeWindow: " + resumeWindow + ", resumePosition: " + resumePosition);
        } else {
            saveResumeState();
            logDebug("resumeWindow: " + resumeWindow + ", resumePosition: " + resumePosition);
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @CheckResult
    public boolean isControllerVisible() {
        // Alpha rather than visibility decides, so a controller in the middle of a fade counts as
        // visible while its alpha is above 0.5.
        return controllerView != null && controllerView.getAlpha() > 0.5f;
    }

    @CheckResult
    public boolean isErrorShown() {
        return errorPanel != null && errorPanel.getVisibility() == VISIBLE;
    }

    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }

    @CheckResult
    public boolean isPlaying() {
        // Reports playWhenReady, so it is also true while buffering or before preparation
        // completes.
        return player != null && player.getPlayWhenReady();
    }

    @CheckResult
    public boolean isTrackPanelShown() {
        // The panel counts as shown whenever it holds children, which is why every close path
        // empties it.
        return trackSelectionScroll != null && trackSelectionScroll.getChildCount() > 0;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released, so it never renders into a
        // released surface. Returning true lets the TextureView release the SurfaceTexture itself.
        logDebug("Surface texture destroyed");
        surfaceReady = false;
        if (player != null) {
            player.clearVideoSurface(surface);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    public void prepare(@NonNull Uri uri, String extension, String userAgent, @NonNull Map<String, String> headers, boolean drm, String licenseUrl) {
        // Builds the data path for the URI and starts playback if the surface already exists.
        // headers become default request properties sent with every HTTP request, and an empty
        // userAgent is replaced by one built by Util. DefaultDataSourceFactory wraps the HTTP
        // factory, so file, asset and content URIs are read locally while network URIs go through
        // HTTP. buildMediaSource may throw for an unsupported content type.
        this.uri = uri;

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(getContext(), "HDPlayer");
        }
        showControls();
        HttpDataSource.Factory factory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent);
        factory.getDefaultRequestProperties().set(headers);
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), null, factory);
        mediaSource = buildMediaSource(uri, extension);

        initializePlayer();
    }

    public void pause() {
        // Does nothing and sends no callback when playback is already paused.
        if (player != null && isPlaying()) {
            player.setPlayWhenReady(false);

            if (callback != null) {
                callback.onPlaybackPaused(this);
            }
        }
    }

    /**
     * Resume playing video
     */
    public void play() {
        if (player == null) {
            return;
        }

        // Also restarts the progress loop. Handler() binds to the calling thread's looper, so this
        // needs a looper thread such as the main thread.
        player.setPlayWhenReady(true);

        if (callback != null) {
            callback.onPlaybackStarted(this);
        }

        if (handler == null) {
            handler = new Handler();
        }
        handler.post(updateProgressTask);
    }

    public void setCallback(@NonNull PlayerCallback cb) {
        callback = cb;
    }

    /**
     * Start counting data usage from now, or hide the data usage display
     */
    public void setDisplayDataUsage(boolean value) {
        if (value) {
            uid = getContext().getApplicationInfo().uid;

            long rxTotal = TrafficStats.getTotalRxBytes();
            long txTotal = TrafficStats.getTotalTxBytes();


            startRxBytes = TrafficStats.getUidRxBytes(uid);
            startTxBytes = TrafficStats.getUidTxBytes(uid);

            // TrafficStats returns UNSUPPORTED when counting is not available. Display is enabled
            // if either total is supported, with the per-uid baselines captured just above.
            showDataUsage = (rxTotal != TrafficStats.UNSUPPORTED || txTotal != TrafficStats.UNSUPPORTED);
        } else {
            dataUsageView.setVisibility(INVISIBLE);
        }
    }

    public void setError(@NonNull String error) {
        // Puts the panel over playback and hides the transport buttons and the spinner. Tapping
        // the message text reaches onClick, which calls the host's onRetry.
        if (errorPanel.getVisibility() != VISIBLE) {
            errorPanel.setVisibility(VISIBLE);
        }
        errorText.setText(error);
        playPauseButton.setVisibility(GONE);
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    public void setFitScreen(boolean fit) {
        fitScreen = fit;
        updateVideoTransform(viewWidth, viewHeight, videoWidth, videoHeight);
    }

    public void setForceLowestBitrate(boolean value) {
        // Needs the track selector from onFinishInflate, which releasePlayer sets to null.
        final com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder selectionBuilder = trackSelector.buildUponParameters();
        selectionBuilder.setForceLowestBitrate(value);
        trackSelector.setParameters(selectionBuilder);
    }

    public void setFullscreen(boolean fullscreen) {
        // Entering fullscreen hides the drag handle and shows fullscreenContainer only if
        // showFullscreenContainer is true. Leaving fullscreen shows the handle only while floating
        // and always hides the container. The host is notified, and the system UI is hidden in
        // both directions.
        if (fullscreen) {
            fullscreenButton.setImageDrawable(exitFullscreenIcon);
            floatingHandle.setVisibility(GONE);
            if (showFullscreenContainer) {
                fullscreenContainer.setVisibility(VISIBLE);
            }
        } else {
            fullscreenButton.setImageDrawable(fullscreenIcon);
            if (floating) {
                floatingHandle.setVisibility(VISIBLE);
            }
            fullscreenContainer.setVisibility(GONE);
        }

        this.fullscreen = fullscreen;
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }

        hideSystemUi();
    }

    public void setIsFloating(boolean isFloating) {
        this.floating = isFloating;
        // Turning floating on does not show the handle; that happens on the next
        // setFullscreen(false).
        if (!floating) {
            floatingHandle.setVisibility(GONE);
        }
    }

    public void setLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
        }
    }

    public void setMyHlsParser(boolean value) {
        this.useMyHlsParser = value;
    }

    public void setTitle(String title) {
        // Stored so that onVideoSizeChanged can append the resolution to it.
        titleView.setText(title);
        this.title = title;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Records the view size that updateVideoTransform uses and wraps the new texture in a
        // Surface. If the player has already reached READY, for example because the texture was
        // recreated during playback, only the surface is reattached. Otherwise initializePlayer is
        // tried, and it prepares if prepare has already supplied a source.
        logDebug("Surface texture available: %dx%d", width, height);
        viewWidth = width;
        viewHeight = height;

        surfaceReady = true;
        surface = new Surface(surfaceTexture);

        if (isReady) {
            player.setVideoSurface(surface);
        } else {
            initializePlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Keeps the letterboxing correct after rotation or resizing, using the stored video size.
        logDebug("Surface texture changed: %dx%d", width, height);
        viewWidth = width;
        viewHeight = height;
        updateVideoTransform(viewWidth, viewHeight, videoWidth, videoHeight);
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player and stops the progress loop. Only onFinishInflate creates a player,
        // so a view reattached later has none, and prepare and play return without playing.
        super.onDetachedFromWindow();
        logDebug("Detached from window");
        releasePlayer();

        if (handler != null) {
            handler.removeCallbacks(updateProgressTask);
            handler = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        // Children are added in z-order: the TextureView at the bottom, then loading, the top bar,
        // the error panel and the controller, with the gesture overlay on top. setKeepScreenOn
        // keeps the display awake while this view is visible in a window.
        super.onFinishInflate();

        setKeepScreenOn(true);

        textureView = new TextureView(getContext());
        FrameLayout.LayoutParams textureViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(textureView, textureViewParams);

        textureView.setSurfaceTextureListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        loadingView = inflater.inflate(Layouts.loading, this, false);
        addView(loadingView);
        loadingView.setVisibility(GONE);

        View topView = inflater.inflate(Layouts.top, this, false);

        FrameLayout.LayoutParams topViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(topView, topViewParams);

        dataUsageView = topView.findViewById(Ids.dataUsage);

        errorPanel = inflater.inflate(Layouts.error, this, false);
        addView(errorPanel);
        errorPanel.setVisibility(GONE);

        errorText = errorPanel.findViewById(Ids.errorText);
        errorText.setOnClickListener(this);


        View controllerView = inflater.inflate(Layouts.controller, this, false);

        FrameLayout.LayoutParams controllerViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(controllerView, controllerViewParams);

        this.controllerView = controllerView;

        // findViewById on this view searches all of its children, so the track panel can come from
        // any layout added above.
        trackSelectionScroll = findViewById(Ids.trackSelection);
        trackSelectionScroll.setVisibility(GONE);
        trackSelectionScroll.setBackground(AppCompatResources.getDrawable(getContext(), Icons.panelBackground));

        castContainer = controllerView.findViewById(Ids.castContainer);

        titleView = controllerView.findViewById(Ids.title);
        titleView.setSelected(true);
        titleView.setSingleLine(true);

        durationView = controllerView.findViewById(Ids.duration);
        currentTimeView = controllerView.findViewById(Ids.position);
        seekBar = controllerView.findViewById(Ids.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        ImageButton closeBtn = controllerView.findViewById(Ids.close);
        closeBtn.setImageDrawable(closeIcon);
        closeBtn.setOnClickListener(this);
        closeBtn.setOnTouchListener(this);

        fullscreenButton = controllerView.findViewById(Ids.fullscreen);
        fullscreenButton.setImageDrawable(fullscreenIcon);
        fullscreenButton.setOnClickListener(this);
        fullscreenButton.setOnTouchListener(this);

        muteButton = controllerView.findViewById(Ids.mute);
        muteButton.setImageDrawable(unmuteIcon);
        muteButton.setOnClickListener(this);
        muteButton.setOnTouchListener(this);

        ImageButton trackButton = controllerView.findViewById(Ids.tracks);
        trackButton.setImageDrawable(trackIcon);
        trackButton.setOnClickListener(this);
        trackButton.setOnTouchListener(this);

        playButton = controllerView.findViewById(Ids.play);
        playButton.setImageDrawable(pauseIcon);
        playButton.setOnClickListener(this);
        playButton.setOnTouchListener(this);

        playPauseButton = controllerView.findViewById(Ids.playPause);
        playPauseButton.setImageDrawable(pauseSmallIcon);
        playPauseButton.setOnClickListener(this);
        playPauseButton.setOnTouchListener(this);

        forwardButton = controllerView.findViewById(Ids.forward);
        forwardButton.setImageDrawable(forwardIcon);
        forwardButton.setOnClickListener(this);
        forwardButton.setOnTouchListener(this);

        rewindButton = controllerView.findViewById(Ids.rewind);
        rewindButton.setImageDrawable(rewindIcon);
        rewindButton.setOnClickListener(this);
        rewindButton.setOnTouchListener(this);

        ImageButton fitButton = controllerView.findViewById(Ids.fit);
        fitButton.setImageDrawable(fitIcon);
        fitButton.setOnClickListener(this);
        fitButton.setOnTouchListener(this);

        floatingHandle = controllerView.findViewById(Ids.floatingHandle);
        floatingHandle.setOnTouchListener(this);
        floatingHandle.setOnClickListener(this);

        fullscreenContainer = controllerView.findViewById(Ids.fullscreenContainer);

        //overlay
        View overlay = inflater.inflate(Layouts.overlay, this, false);
        addView(overlay);
        seekOverlayText = overlay.findViewById(Ids.overlayText);
        volumeOverlay = overlay.findViewById(Ids.volumeOverlay);
        volumeProgress = overlay.findViewById(Ids.volumeProgress);
        brightnessOverlay = overlay.findViewById(Ids.brightnessOverlay);
        brightnessProgress = overlay.findViewById(Ids.brightnessProgress);


        // exoPlayer stuff
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(getContext(), videoTrackSelectionFactory);
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder parametersBuilder = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder(getContext());
        trackSelector.setParameters(parametersBuilder.build());
        // EXTENSION_RENDERER_MODE_PREFER places extension decoders, when bundled, ahead of the
        // platform MediaCodec decoders.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        player = new SimpleExoPlayer.Builder(getContext(), renderersFactory).setTrackSelector(trackSelector).build();
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        player.addListener(this);
        player.addVideoListener(this);
        // playWhenReady starts true, so playback begins by itself once preparation reaches READY.
        player.setPlayWhenReady(true);
        player.addListener(this);
        // No surface is attached until initializePlayer or onSurfaceTextureAvailable provides one.
        player.clearVideoSurface();

        if (handler == null) {
            handler = new Handler();
        }
        // Starts the progress loop as soon as the player exists. updateProgress only reads player
        // state until the views have a source to show.
        handler.post(updateProgressTask);
        gestureDetector = new GestureDetector(getContext(), new GestureListener(getContext(), this));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event goes to the gesture detector. ACTION_UP ends a gesture by hiding the seek,
        // volume and brightness overlays and resetting initialVolume and brightness to -1.
        // Returning true claims the whole gesture, so later MOVE and UP events keep arriving here.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (seekOverlayText.getVisibility() == VISIBLE) {
                seekOverlayText.setVisibility(GONE);
            }
            if (volumeOverlay.getVisibility() == VISIBLE) {
                volumeOverlay.setVisibility(INVISIBLE);
                initialVolume = -1;
            }
            if (brightnessOverlay.getVisibility() == VISIBLE) {
                brightnessOverlay.setVisibility(INVISIBLE);
                brightness = -1;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
            // Mute and fullscreen flip their field inside the argument, so the field is already
            // updated when setMute or setFullscreen runs. Forward and rewind jump 10 s from the
            // current position. Retry is forwarded only when a callback is set.
            int id = v.getId();
            if (id == Ids.play || id == Ids.playPause) {
                if (player != null) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            } else if (id == Ids.mute) {
                setMute(muted = !muted);
            } else if (id == Ids.tracks) {
                showTrackSelection();
            } else if (id == Ids.fullscreen) {
                setFullscreen(fullscreen = !fullscreen);
            } else if (id == Ids.close) {
                if (callback != null) {
                    callback.onCloseRequested();
                }
            } else if (id == Ids.forward) {
                if (player != null) {
                    player.seekTo(player.getCurrentPosition() + 10000);
                }
            } else if (id == Ids.rewind) {
                if (player != null) {
                    player.seekTo(player.getCurrentPosition() - 10000);
                }
            } else if (id == Ids.fit) {
                fitScreen = !fitScreen;
                updateVideoTransform(viewWidth, viewHeight, videoWidth, videoHeight);
            } else if (id == Ids.errorText) {
                if (callback != null) {
                    callback.onRetry(this);
                    showControls();
                }
            }

    }

    @Override
    public void onDoubleTap() {
        if (callback != null) {
            callback.onDoubleTap();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For the floating handle, DOWN records the start point and MOVE reports offsets in raw
        // screen pixels to the host. For every button registered here, DOWN cancels auto-hide and
        // UP restarts the 3 s countdown. Returning false leaves the event to the view, so the
        // click listeners still fire.
        if(v.getId() == Ids.floatingHandle){

            switch ((event.getAction()) & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();

                    if (callback != null) {
                        callback.onDragStart();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (callback != null) {
                        callback.onDrag((int) (event.getRawX() - touchStartX), (int) (event.getRawY() - touchStartY));
                    }
                    break;
            }

        }
        switch ((event.getAction()) & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                controlsHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                showControllerTemporarily();
                break;
        }


        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress calls from updateProgress arrive with fromUser
        // false, so the 250 ms refresh never triggers seeks.
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the controller up while the thumb is dragged, and onStopTrackingTouch restarts the
        // 3 s auto-hide when the drag ends.
        controlsHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showControllerTemporarily();
    }

    public LinearLayout getCastContainer() {
        return castContainer;
    }
}
