/*
 * Plays a single video or a playlist in an activity, with gesture-driven brightness and volume
 * bars, picture-in-picture, casting and a resume position saved per title. onCreate resolves the
 * source from the launching intent (a registered queue, a serialized list, or one URL) into
 * videoUrl, videoTitle and videoDuration, then wires the header views and seek bars. onStart
 * builds a PlayerController around the player view and an optional cast player, then loads the
 * media at the position stored in Prefs under the title. loadCurrentVideo switches to the item at
 * currentIndex. onPause, onSaveInstanceState and the picture-in-picture callbacks keep
 * resumePosition current, and onStop logs a cancel event and releases the players, so each onStart
 * builds them again.
 */
package com.gartanex.exoplayer.activity;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.EdgeToEdge;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.ModelVideo;
import com.gartanex.exoplayer.player.BrightnessProgressListener;
import com.gartanex.exoplayer.player.SoundView;
import com.gartanex.exoplayer.player.VolumeProgressListener;
import com.gartanex.exoplayer.utils.AnalyticsManager;
import com.gartanex.exoplayer.utils.BaseActivity;
import com.gartanex.exoplayer.utils.LocalMediaServer;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.utils.ThemeManager;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.text.StringsKt;

import unnamed.ActivityClickListener;
import unnamed.ActivityRunnable;
import unnamed.BooleanProvider;
import unnamed.GestureCallback;
import unnamed.InsetsPaddingListener;
import unnamed.PlayerController;
import unnamed.PlayerListener;
import unnamed.PlayerScreen;
import unnamed.VideoItem;
import unnamed.VideoQueueRegistry;
import unnamed.VideoTouchListener;

/**
 * Implements the audio focus listener so the same instance can be passed to requestAudioFocus in
 * onCreate and to abandonAudioFocus in onDestroy.
 */
public final class VideoPlayerActivity extends PlayerScreen implements AudioManager.OnAudioFocusChangeListener {
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Bundle key shared by onSaveInstanceState, which writes the position, and by onCreate and
     * onRestoreInstanceState, which both read it back.
     */
    public final String resumePositionKey = "resumePosition";
    public String videoUrl;            // always current video's streaming URL
    public String videoTitle;          // always current video's display title
    public Long videoDuration = 0L;    // always current video's duration from playlist
    /**
     * Playback position in milliseconds, written by onPause, enterPipMode,
     * onPictureInPictureModeChanged, onResume and the saved-state paths.
     */
    public long resumePosition;
    public Prefs prefs;

    public boolean controlsVisible = true;
    public TextView videoNameView;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView pipButton;
    public ImageView recordClipButton;

    public float touchDownY;

    public boolean audioFocusGranted = true;

    public boolean castEnabled = true;

    //player
    public CastPlayer castPlayer;

    public int videoWidth, videoHeight;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public int brightnessStep;

    /**
     * Checked by onUserLeaveHint; onResume sets it back to false on every resume.
     */
    public boolean pipSuppressed;                         // when set, leaving the app does not enter pip
    /**
     * Starts false and is set from each picture-in-picture change; onResume reads it to decide
     * whether to refresh resumePosition.
     */
    public boolean notInPictureInPicture;                 // to check if it is in picture in picture

    // ── Playlist ──────────────────────────────────────────────────────────────
    public ArrayList<VideoItem> videoList;
    /**
     * Index into videoList; onCreate clamps it into range, and loadCurrentVideo does nothing when
     * it falls outside the list.
     */
    public int currentIndex = DEFAULT_INDEX;

    // ── Analytics details ─────────────────────────────────────────────────────
    public String videoExtension = ".mp4";
    /**
     * Overwritten in onCreate from the video_type extra, which defaults to social_media when
     * absent.
     */
    public String videoType = "local_storage";  // local_storage or social_media
    public String channel = "general";          // Social media channel/platform name

    // ── Lifecycle Analytics tracking ──────────────────────────────────────────
    public boolean videoStarted = false;
    /**
     * Read by onPause, which stores position 0 for a finished video, and by onStop, which skips
     * the cancel event once it is set.
     */
    public boolean videoEnded = false;        // true if video played to completion
    /**
     * Cleared together with the other two flags whenever loadCurrentVideo switches items.
     */
    public boolean sessionLogged = false;

    @Override
    public String getScreenName() {
        return "video_playing_screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // picks up its attributes.
        ThemeManager themeManager = ThemeManager.Companion.getInstance(this);
        setTheme(themeManager.getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // edge to egde
        EdgeToEdge.enable(this);
        // set the icon to dark
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
        // Passing false asks for light icons on both bars, which suits the dark player background.
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);

        playerView = findViewById(R.id.exoPlayer);
        // The title, back, close, pip and record views live inside the player view's own layout,
        // so they are looked up through it rather than through the activity.
        if (playerView != null) {
            this.videoNameView = playerView.findViewById(R.id.tvVideoName);
            this.backButton = playerView.findViewById(R.id.exo_back);
            this.closeButton = playerView.findViewById(R.id.close);
            this.pipButton = playerView.findViewById(R.id.pip);
            this.recordClipButton = playerView.findViewById(R.id.btRecordClip);
        }

        // we have to take the big card instead of smaller one because of touch
        brightnessCard = findViewById(R.id.BrightnessCard);
        volumeCard = findViewById(R.id.VolumeCard);

        // gesture preview layout
        seekGesturePreviewLayout = findViewById(R.id.SeekGesturePreviewLayout);
        brightnessSeekBar = findViewById(R.id.BrightnessSeekBar);
        volumeSeekBar = findViewById(R.id.VolumeSeekBar);

        //Construct a Prefs object
        prefs = new Prefs(this);

        // ── Resolve video source ──────────────────────────────────────────────
        // Priority 1: Queue path  — videoQueueId extra present → copy the list
        //             registered in VideoQueueRegistry, else the videoList extra.
        // Priority 2: Single-video path — url/title/duration extras or intent data.

        Intent intent = getIntent();
        Uri queryVideoUrl = null;
        if (intent != null) {
            queryVideoUrl = intent.getData();
        }

        // Extract video_type extra (social_media or local_storage)
        String extractedVideoType = getIntent().getStringExtra("video_type");
        // When the extra is missing, the type becomes social_media, replacing the field's initial
        // local_storage.
        videoType = (extractedVideoType != null) ? extractedVideoType : "social_media";

        // Extract channel extra (social media platform name like TIKTOK, YOUTUBE, etc.)
        String extractedChannel = getIntent().getStringExtra("channel");
        channel = (extractedChannel != null) ? extractedChannel : "general";

        // Try queue-registry first (large playlists)
        String queueId = getIntent().getStringExtra("videoQueueId");
        ArrayList<VideoItem> queueList;
        // The registry is locked while reading its map, and the registered list is copied inside
        // the lock, so later changes to that list do not reach this activity's playlist.
        synchronized (VideoQueueRegistry.INSTANCE) {
            // A missing or blank queue id skips the registry and leaves queueList null, which
            // sends control to the serialized-extra fallback.
            if (queueId != null && !StringsKt.isBlank(queueId)) {
                ArrayList<VideoItem> registeredList = (ArrayList<VideoItem>) VideoQueueRegistry.queues.get(queueId);
                if (registeredList != null) {
                    queueList = new ArrayList<>(registeredList);
                } else {
                    queueList = null;
                }
            } else {
                queueList = null;
            }
        }
        this.videoList = queueList;

        // Fallback: legacy Serializable extra (small lists only)
        if (videoList == null) {
            Object extra = getIntent().getSerializableExtra("videoList");
            // Any extra that is not an ArrayList leaves videoList null, which selects the
            // single-video branch below.
            videoList = (extra instanceof ArrayList<?>)
                    ? (ArrayList<VideoItem>) extra
                    : null;
        }

        currentIndex = getIntent().getIntExtra("currentIndex", DEFAULT_INDEX);

        if (videoList != null && !videoList.isEmpty()) {
            // Bounds safety: clamp currentIndex to valid range
            currentIndex = Math.max(0, Math.min(currentIndex, videoList.size() - 1));

            VideoItem first = videoList.get(currentIndex);
            videoUrl = first.url;
            videoTitle = first.title;
            videoDuration = first.duration;
            videoExtension = resolveExtension(videoUrl, videoTitle);  // ← extract on init
        } else {
            // Single-video fallback
            if (queryVideoUrl == null) {
                this.videoUrl = getIntent().getStringExtra("url");
            } else {
                this.videoUrl = queryVideoUrl.toString();
            }
            videoTitle = getIntent().getStringExtra("title");
            // A missing duration extra yields 0.
            videoDuration = getIntent().getLongExtra("duration", 0L);
            videoExtension = resolveExtension(videoUrl, videoTitle);  // ← extract on init
        }

        videoNameView.setText(videoTitle);
        videoNameView.setSelected(true);

        logStartAnalytics();

        // start listeners first so we don't get any updates, then start media
        TextView brightnessProgressText = findViewById(R.id.brightprogresstext);
        if (brightnessSeekBar != null) {
            // The listener receives the text view it updates as the brightness bar moves.
            brightnessSeekBar.setOnsoundProgressChangeListner(new BrightnessProgressListener(brightnessProgressText));
        }

        // Request audio focus for playback, this can be a
        // parameter to this request, in this example
        // we will use AudioManager.GAIN
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested for the music stream with a permanent gain; onAudioFocusChange then
        // handles every later change.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        TextView volumeProgressText = findViewById(R.id.VolumeText);
        ImageView volumeImageView = findViewById(R.id.BrightnessVolumeRes);
        if (volumeSeekBar != null) {
            volumeSeekBar.setOnsoundProgressChangeListner(new VolumeProgressListener(volumeProgressText, volumeImageView));
            // Without an AudioManager the bar falls back to a maximum of 100 and a progress of 0;
            // otherwise it mirrors the device's music stream range and current level.
            int maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
            volumeSeekBar.setMaxprogress(maxVolume);
            volumeSeekBar.setProgress(audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0);
        }

        // back button click listener
        ActivityClickListener clickListener = new ActivityClickListener(this, 1);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        // praticulary for pip button
        ActivityClickListener pipClickListener = new ActivityClickListener(this, 0);
        pipButton.setOnClickListener(pipClickListener);

        // ── Record Clip button (MP4 only) ────────────────────────────────────────
        if (StringsKt.endsWith(videoExtension, ".mp4", false)) {
            recordClipButton.setVisibility(View.VISIBLE);
        } else {
            recordClipButton.setVisibility(View.GONE);
        }
        ActivityClickListener recordClickListener = new ActivityClickListener(this, 2);
        recordClipButton.setOnClickListener(recordClickListener);


        new DefaultTrackSelector(this);


        // Only present when the activity is recreated; onRestoreInstanceState later reads the same
        // key again.
        if (savedInstanceState != null) {
            resumePosition = savedInstanceState.getLong(resumePositionKey);
        }

        // From API 28 the window may draw into the display cutout on the short edges, so the video
        // can fill a notched screen.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels is stored for the inherited gesture handling.
        screenWidth = displayMetrics.widthPixels;

        // The touch listener is installed last, after the cards, seek bars and screen width it may
        // rely on have been set.
        if (playerView != null) playerView.setOnTouchListener(new VideoTouchListener(this));
    }

    /**
     * Extract file extension from video URL or title.
     * Example: .mp4, .3gp, .mkv, .avi, .flv, .webm, .mov, .m3u8
     *
     * @param url video URL (e.g., "https://example.com/video.mp4")
     * @param title video title (fallback if no extension is found in the URL)
     * @return lowercase extension with dot (e.g., ".mp4") or ".mp4" if unable to determine
     */
    public static String resolveExtension(String url, String title) {
        // Try extracting from URL first
        if (url != null && !url.isEmpty()) {
            // The URL is matched case-insensitively against its end, and the first hit in list
            // order wins; example: "clip.MKV" yields ".mkv".
            String[] formats = {".mp4", ".mkv", ".webm", ".avi", ".mov", ".m3u8", ".flv", ".wmv", ".mpg", ".mpeg", ".3gp"};
            for (String format : formats) {
                if (StringsKt.endsWith(url, format, true)) {
                    return format;
                }
            }
        }

        // Fallback: extract from title
        if (title != null && !title.isEmpty()) {
            // The title is lowercased with Locale.ROOT, so the later comparisons can stay
            // case-sensitive without locale-specific case rules.
            String titleLower = title.toLowerCase(Locale.ROOT);
            String[] formats = {".mp4", ".mkv", ".webm", ".avi", ".mov", ".m3u8", ".flv", ".wmv", ".mpg", ".mpeg", ".3gp"};
            for (String format : formats) {
                // Besides a dotted suffix, a title ending in a space plus the bare format also
                // matches; example: "Holiday mp4" yields ".mp4".
                if (StringsKt.endsWith(titleLower, format, false) || StringsKt.endsWith(titleLower, " " + format.substring(1), false)) {
                    return format;
                }
            }
        }

        // Default fallback
        return ".mp4";
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null) {
            // The cast player is made at the first start, and again after releasePlayers let it go.
            if (castPlayer == null) {
                // If the cast context cannot be obtained, the error is only logged and castPlayer
                // stays null, so the controller below receives a null cast player.
                try {
                    castPlayer = new CastPlayer(CastContext.getSharedInstance(getApplicationContext()));
                } catch (Exception e) {
                    Log.e(TAG, "Cast initialization failed: " + e.getMessage());
                }
            }
            // A fresh controller is created on every start, since onStop released the previous
            // one.
            playerController = new PlayerController(this, playerView, castPlayer);

            if (playerController != null) {
                // The four providers and the listener all hold this activity, which lets the
                // controller query the activity's playlist state and report events back to it.
                playerController.playlistProvider = new BooleanProvider(this, 2);
                playerController.playlistButtonsProvider = new BooleanProvider(this, 3);
                playerController.hasNextProvider = new BooleanProvider(this, 4);
                playerController.hasPreviousProvider = new BooleanProvider(this, 0);
                // Posting defers the button update to a later pass of the UI thread, after all the
                // providers above have been assigned.
                playerController.playerView.post(playerController::updatePlaylistButtons);
            }
            if (playerController != null) {
                playerController.listener = new PlayerListener(this, 2);
            }

            // get saved playback position for the same title
            long duration = 0L;
            if (prefs != null) {
                // Saved positions are keyed by title, so two videos with the same title share one
                // stored position; an unknown title starts at 0.
                duration = prefs.getDuration(videoTitle, 0L);
            }
            if (playerController != null) {
                playerController.loadMedia(videoUrl != null ? videoUrl : "", duration);
            }

            // Initialize gesture detectors
            gestureDetector = new GestureDetector(getApplicationContext(), new GestureCallback(this));

            // initial calls
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setFullscreen(false);
                if (playerController != null) playerController.exitFullscreen();
            } else {
                setFullscreen(true);
                if (playerController != null) playerController.enterFullscreen();
            }
        }
    }

    /**
     * Switches playback to the item at currentIndex, which callers set beforehand; an out-of-range
     * index or a null list leaves everything unchanged.
     */
    public void loadCurrentVideo() {
        if (videoList == null || currentIndex < 0 || currentIndex >= videoList.size())
            return;
        VideoItem item = videoList.get(currentIndex);
        videoUrl = item.url;
        videoTitle = item.title;
        videoDuration = item.duration;

        videoNameView.setText(videoTitle);
        videoNameView.setSelected(true);

        // A switched item always loads from position 0, unlike onStart, which uses the stored
        // position.
        if (playerController != null) playerController.loadMedia(videoUrl != null ? videoUrl : "", 0);

        // Reset analytics state for new video
        videoStarted = false;
        videoEnded = false;
        sessionLogged = false;

        if (playerController != null) {
            playerController.updatePlaylistButtons();
        }
        // Reset saved resume position for the new title so fresh videos always start from 0
        if (prefs != null) {
            // Clearing the stored position for the title means a later onStart also begins this
            // item from the start.
            prefs.setDuration(videoTitle, 0);
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss when the hour part is non-zero, keeping the
     * sign; example: -3725000 gives 3725 seconds, hence 1 h 2 min 5 s and "-01:02:05", while 90000
     * gives "01:30".
     */
    public static String formatTime(long timeMs) {
        boolean negative = timeMs < 0;
        timeMs = Math.abs(timeMs);
        int seconds = (int) (timeMs / 1000) % 60;
        int minutes = (int) ((timeMs / (1000 * 60)) % 60);
        // Hours wrap at 24, so 25 hours prints as "01:00:00".
        int hours = (int) ((timeMs / (1000 * 60 * 60)) % 24);
        String timeFormatted;
        if (hours == 0) {
            timeFormatted = String.format("%02d:%02d", minutes, seconds);
        } else {
            timeFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return negative ? "-" + timeFormatted : timeFormatted;
    }

    /**
     * Leaves fullscreen first, then enters picture-in-picture only when the device reports the
     * feature; without it, only the fullscreen exit happens.
     */
    public void enterPipMode() {
        if (playerController != null) playerController.exitFullscreen();
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // Save position before PiP so we can resume from the right spot
            resumePosition = playerController != null ? playerController.getCurrentPosition() : 0L;
            // From API 26 the params-based call is used; older devices fall back to the
            // no-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams params = new PictureInPictureParams.Builder().build();
                enterPictureInPictureMode(params);
            } else {
                //noinspection deprecation
                enterPictureInPictureMode();
            }

            // Queues a task bound to this activity to run 30 ms later on the current thread's
            // looper.
            new Handler().postDelayed(new ActivityRunnable(this, 12), 30);

            // Playback controls are hidden while the window is small; onResume turns them back on.
            if (playerView != null) playerView.setUseController(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Nothing is saved when no player is attached to the view.
        if (playerView == null || playerView.getPlayer() == null) return;

        if (playerController != null) {
            // A finished video stores 0, so the next onStart begins it from the start instead of
            // at its end.
            resumePosition = videoEnded ? 0 : playerController.getCurrentPosition();        // 0 if finished, !=0 if there is remaining time
            if (prefs != null) {
                prefs.setDuration(videoTitle, resumePosition);
            }
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Picture-in-picture is skipped only while pipSuppressed is set; onResume clears the flag
        // again.
        if (pipSuppressed) return;
        enterPipMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The players are released right after the default back handling; onStop calls
        // releasePlayers again later.
        releasePlayers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a controller the key is never written, and reading it back with getLong yields
        // 0.
        if (playerController != null) {
            long pos = playerController.getCurrentPosition();
            outState.putLong(resumePositionKey, pos);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        resumePosition = savedInstanceState.getLong(resumePositionKey);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // The position is captured on every picture-in-picture transition, in either direction.
        if (playerController != null) resumePosition = playerController.getCurrentPosition();
        else resumePosition = 0;
        notInPictureInPicture = !isInPictureInPictureMode;
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        pipSuppressed = false;
        if (playerView != null) playerView.setUseController(true);
        if (playerView != null) playerView.showController();

        // Only refreshes the position when one was saved and the window is still in
        // picture-in-picture, that is, when the last change did not leave it.
        if (resumePosition > 0 && !notInPictureInPicture)
            resumePosition = playerController != null ? playerController.getCurrentPosition() : 0L;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Log cancel if the user left before completion (before releasing the players)
        if (!videoEnded && videoStarted) {
            AnalyticsManager analyticsManager = AnalyticsManager.Companion.getInstance(this);
            analyticsManager.logVideoCancelled(
                    prefs != null ? prefs.getSessionCount() : 0,
                    videoType,
                    playerController != null ? playerController.getCurrentPosition() : 0L,
                    playerController != null ? playerController.getDuration() : 0L,
                    videoExtension,
                    channel
            );
        }

        // Releasing on every stop means onStart must rebuild the controller and cast player.
        releasePlayers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives back the focus requested in onCreate, with this activity as its listener.
        if (audioManager != null) audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any focus change pauses the attached player; playback does not resume automatically when
        // focus returns.
        if (playerView != null && playerView.getPlayer() != null) playerView.getPlayer().setPlayWhenReady(false);
    }


    // ── Lifecycle Analytics Helpers ──────────────────────────────────────────────

    /**
     * Log the video start and remember the video as the last one played,
     * once the video has been marked as started.
     */
    public void logStartAnalytics() {
        // Nothing is logged or saved until videoStarted has been set.
        if (videoStarted) {
            AnalyticsManager analyticsManager = AnalyticsManager.Companion.getInstance(this);
            int sessionCount = prefs != null ? prefs.getSessionCount() : 0;

            analyticsManager.logVideoStart(this, sessionCount, videoType, videoExtension, channel);

            if (videoTitle != null && videoUrl != null && prefs != null) {
                // A null duration is stored as 0.
                prefs.savedlastVideo(new ModelVideo(0, videoTitle, videoDuration != null ? videoDuration : 0L, 0, videoUrl));
            }
        }
    }

    public void releasePlayers() {
        // Every release step sits in one try block, so an exception is only logged and any later
        // steps are skipped.
        try {
            // Stop the local media server and release player
            if (playerController != null) {
                // The controller's local media server, when present, is stopped before its player
                // is released.
                LocalMediaServer localMediaServer = playerController.mediaServer;
                if (localMediaServer != null) {
                    localMediaServer.stopServer();
                }
                playerController.player.release();
            }

            // Unregister cast session listener first
            if (castPlayer != null) {
                // The session listener is cleared before release, so no availability callback
                // reaches a released player.
                castPlayer.setSessionAvailabilityListener(null);
            }

            // Release cast player
            if (castPlayer != null) {
                castPlayer.release();
                // Nulling the field lets the next onStart create a new cast player.
                castPlayer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error releasing player: " + e.getMessage());
        }
    }

    /**
     * Toggles the system bars and sets the media frame's insets handling to match the requested
     * mode.
     */
    public void setFullscreen(boolean isFullscreen) {
        System.out.println("isFullscreen " + isFullscreen);
        if (isFullscreen) {
            View mediaFrame = findViewById(R.id.main_media_frame);
            // Each branch installs an insets listener on the media frame, built with a different
            // argument per mode.
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(24);
            ViewCompat.setOnApplyWindowInsetsListener(mediaFrame, insetsListener);

            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);

            // Hiding the system bars with transient swipe behaviour lets a swipe show them briefly
            // without leaving fullscreen.
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            // Allow showing bars temporarily with a swipe
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            View mediaFrame = findViewById(R.id.main_media_frame);
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(25);
            ViewCompat.setOnApplyWindowInsetsListener(mediaFrame, insetsListener);

            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);

            // Portrait shows the bars again but keeps the same swipe behaviour setting.
            insetsController.show(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation is read from the resources' current configuration rather than from
        // newConfig, then handled in the same way as in onStart.
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreen(false);
            if (playerController != null) playerController.exitFullscreen();
        } else {
            setFullscreen(true);
            if (playerController != null) playerController.enterFullscreen();
        }
    }
}
