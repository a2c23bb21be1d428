/*
 * Builds and drives one ExoPlayer for a player screen, wiring its controls, cast button, audio
 * effects and playback speed in the constructor. Playback goes through play or loadMedia, which
 * split an optional header suffix off the URL and get a MediaItem from buildMediaItem. When there
 * are headers, loadMedia picks a DASH, SmoothStreaming, HLS, RTSP or progressive source by content
 * type. buildMediaItem also stores the item in mediaItem and hands a cast session callback either
 * that item or a local-server stream item. Fullscreen, volume and playlist-button state live in
 * fields that the update methods read and rewrite.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.LocalMediaServer;
import com.gartanex.exoplayer.utils.UriUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Owns one ExoPlayer plus the on-screen controls and cast wiring for a single player screen.
 * The button fields may be null when a layout lacks the view, so each use checks first.
 */
public final class PlayerController {
    public static boolean debugEnabled;
    public final ImageView aspectRatioButton;
    public final MediaRouteButton castButton;
    public CastContext castContext;
    public final CastPlayer castPlayer;
    public BooleanProvider playlistProvider;
    public BooleanProvider playlistButtonsProvider;
    public final ImageView closeButton;
    public final AppCompatActivity activity;
    public final View bottomBar;
    /**
     * updatePlaylistButtons asks this provider; when it is null, the next button is hidden.
     */
    public BooleanProvider hasNextProvider;
    /**
     * Same rule as hasNextProvider, for the previous button.
     */
    public BooleanProvider hasPreviousProvider;
    /**
     * Set to true by enterFullscreen and to false by exitFullscreen, and only when the player view
     * is not GONE.
     */
    public boolean isFullscreen;
    public boolean isLocalFile;
    public boolean isPendingFullscreen;
    /**
     * Starts true, so the constructor shows the volume-on button and hides the volume-off one.
     */
    public boolean isVolumeOn = true;
    public final ImageView lockButton;
    /**
     * Rebuilt by loadMedia whenever the URL has a '|' suffix. Headers can only be non-empty in
     * that same call, so the header branch always finds it set.
     */
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    /**
     * The last item buildMediaItem built from the URL. buildMediaItem returns it even when a
     * separate local stream item went to the cast callback.
     */
    public MediaItem mediaItem;
    /**
     * Stays null if constructing it throws; that failure also skips all cast setup in the
     * constructor.
     */
    public LocalMediaServer mediaServer;
    public Uri mediaUri;
    public PlayerListener listener;
    public final ImageView nextButton;
    /**
     * Bound to the player's audio session in the constructor; stays null if creating it throws.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public final PlayerView playerView;
    /**
     * A fixed cycle of six speed multipliers; setSpeedIndex wraps its index into this list.
     */
    public final List playbackSpeeds;
    public final ExoPlayer player;
    public final ImageView previousButton;
    public final ImageView qualityButton;
    public final ProgressBar progressBar;
    public final TextView speedButton;
    public final ImageView subtitleToggleButton;
    public final DefaultTrackSelector trackSelector;
    public final ImageView volumeOffButton;
    public final ImageView volumeOnButton;
    public final ImageView fullscreenButton;
    public final View toolbarLayout;
    public int speedIndex;

    /**
     * Cast and volume setup run before the player is built. Track selection, speed, loudness and
     * the audio-effect broadcast need the player, so they come after it.
     */
    public PlayerController(AppCompatActivity activity,
                            PlayerView playerView,
                            CastPlayer castPlayer) {
        this.activity = activity;
        this.playerView = playerView;
        this.castPlayer = castPlayer;

        playbackSpeeds = CollectionsKt.listOf(new Float[]{1.0f, 1.1f, 1.2f, 1.3f, 1.5f, 2.0f});
        playerView.getLayoutParams();
        // Some controls are looked up inside the player view and others in the activity layout, so
        // each id has to exist in the matching hierarchy.
        View exoFullscreen = playerView.findViewById(R.id.bt_fullscreen);
        fullscreenButton = (ImageView) exoFullscreen;
        exoFullscreen = activity.findViewById(R.id.exo_fitscreen);
        aspectRatioButton = (ImageView) exoFullscreen;
        exoFullscreen = activity.findViewById(R.id.vloumeon);
        volumeOnButton = (ImageView) exoFullscreen;
        exoFullscreen = activity.findViewById(R.id.vloumeof);
        volumeOffButton = (ImageView) exoFullscreen;
        exoFullscreen = activity.findViewById(R.id.cast);
        castButton = (MediaRouteButton) exoFullscreen;
        exoFullscreen = playerView.findViewById(R.id.exo_quality);
        qualityButton = (ImageView) exoFullscreen;
        exoFullscreen = playerView.findViewById(R.id.exo_speed);
        speedButton = (TextView) exoFullscreen;
        // These two are used without a null check, so the player layout must contain exo_quality
        // and exo_speed.
        qualityButton.setVisibility(View.VISIBLE);
        speedButton.setVisibility(View.VISIBLE);
        exoFullscreen = playerView.findViewById(R.id.close);
        closeButton = (ImageView) exoFullscreen;
        exoFullscreen = playerView.findViewById(R.id.subTitleToggle);
        subtitleToggleButton = (ImageView) exoFullscreen;
        exoFullscreen = playerView.findViewById(R.id.progressBar);
        progressBar = (ProgressBar) exoFullscreen;
        exoFullscreen = playerView.findViewById(R.id.btnLock);
        lockButton = (ImageView) exoFullscreen;
        bottomBar = playerView.findViewById(R.id.exo_bottom_bar);
        toolbarLayout = playerView.findViewById(R.id.toolbar_layout_cp);
        exoFullscreen = playerView.findViewById(R.id.exo_next_video);
        nextButton = (ImageView) exoFullscreen;
        exoFullscreen = playerView.findViewById(R.id.exo_prev_video);
        previousButton = (ImageView) exoFullscreen;
        // Each ClickHandler gets this controller and a distinct code: 3 subtitles, 4 aspect ratio,
        // 5 quality, 0 and 1 the volume buttons, 8 speed, 9 fullscreen, 2 lock, 6 next and 7
        // previous.
        exoFullscreen = subtitleToggleButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 3));
        }
        exoFullscreen = aspectRatioButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 4));
        }
        exoFullscreen = qualityButton;
        exoFullscreen.setOnClickListener(new ClickHandler(this, 5));
        // The outer try covers creating the local media server. If that throws, the cast button is
        // hidden and castContext stays null.
        try {
            mediaServer = new LocalMediaServer(activity);
            if (castButton != null) {
                Drawable cast = activity.getDrawable(R.drawable.ic_cast);
                castButton.setRemoteIndicatorDrawable(cast);
            }
            exoFullscreen = castButton;
            if (exoFullscreen != null) {
                // A failure to attach the button to the cast framework only hides the button; the
                // CastContext setup below still runs.
                try {
                    CastButtonFactory.setUpMediaRouteButton(activity, (MediaRouteButton) exoFullscreen);
                } catch (Exception exception) {
                    Log.e("tag", "Failed to set up media route button: " + exception.getMessage());
                    exoFullscreen = castButton;
                    if (exoFullscreen != null) {
                        exoFullscreen.setVisibility(View.GONE);
                    }
                }
            }
            try {
                // The current cast state sets the button's visibility now. Later state changes go
                // to the registered CastStateCallback.
                CastContext sharedInstance = CastContext.getSharedInstance(activity);
                this.castContext = sharedInstance;
                updateCastVisibility(sharedInstance.getCastState());
                castContext.addCastStateListener(new CastStateCallback(this, 14));
            } catch (Exception exception) {
                Log.e("tag", "Failed to initialize CastContext: " + exception.getMessage());
                exoFullscreen = castButton;
                if (exoFullscreen != null) {
                    exoFullscreen.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            Log.e("tag", "Error in setupCast: " + exception.getMessage());
            exoFullscreen = castButton;
            if (exoFullscreen != null) {
                exoFullscreen.setVisibility(View.GONE);
            }
        }
        exoFullscreen = volumeOnButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 0));
        }
        exoFullscreen = volumeOffButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 1));
        }
        // The player field is still null here, so only the two button visibilities change; the
        // player keeps its own default volume.
        setVolumeOn(isVolumeOn);
        this.trackSelector = new DefaultTrackSelector(activity);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // These transport-stream settings reach only sources made by the default media source
        // factory. loadMedia uses that factory only when the URL carries no headers.
        extractorsFactory.setTsExtractorFlags(64).setTsExtractorTimestampSearchBytes(282000);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity);
        // Mode 2 is DefaultRenderersFactory's prefer setting, which puts extension renderers ahead
        // of the built-in ones.
        renderersFactory.setExtensionRendererMode(2);
        ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(activity, renderersFactory);
        exoPlayerBuilder.setTrackSelector(trackSelector).setMediaSourceFactory(new DefaultMediaSourceFactory(activity, extractorsFactory));
        ExoPlayer exoPlayer = exoPlayerBuilder.build();
        this.player = exoPlayer;
        // The false argument means the player does not manage audio focus itself.
        AudioAttributes asset = new AudioAttributes.Builder().setUsage(1).setContentType(2).build();
        if (exoPlayer != null) {
            exoPlayer.setAudioAttributes(asset, false);
        }
        playerView.setPlayer(exoPlayer);
        // Index 0 selects 1.0 and writes the label, so the speed text starts as 1.0x.
        setSpeedIndex(0);

        // The field is still null on this first pass, so nothing is released. The enhancer is then
        // created on the new player's audio session.
        AudioEffect loudnessEnhancer = this.loudnessEnhancer;
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        try {
            int n = this.player.getAudioSessionId();
            this.loudnessEnhancer = new LoudnessEnhancer(n);
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }

        openAudioEffectSession();
        // Toggle the subtitle view: hide it when it is shown, show it otherwise
        View subtitleView = playerView.getSubtitleView();
        boolean subtitlesVisible = subtitleView != null && subtitleView.getVisibility() == View.VISIBLE;
        subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setVisibility(subtitlesVisible ? View.INVISIBLE : View.VISIBLE);
        }
        ImageView subtitleButton = subtitleToggleButton;
        if (subtitleButton != null) {
            // The icon reflects the state before the toggle: a view that was visible is now hidden
            // and gets ic_subtitle_off.
            subtitleButton.setImageDrawable(ContextCompat.getDrawable(activity, subtitlesVisible ? R.drawable.ic_subtitle_off : R.drawable.ic_subtitle_on));
        }
        // This looks up the same id as speedButton again, and the layout must contain it.
        exoFullscreen = playerView.findViewById(R.id.exo_speed);
        exoFullscreen.setOnClickListener(new ClickHandler(this, 8));
        exoFullscreen = fullscreenButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 9));
        }
        player.addListener(new PlayerEventListener(this));
        exoFullscreen = lockButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 2));
        }
        // Both buttons are shown here. The first loadMedia call then runs updatePlaylistButtons,
        // which hides any button whose provider is null or answers false.
        exoFullscreen = nextButton;
        if (exoFullscreen != null) {
            exoFullscreen.setVisibility(View.VISIBLE);
        }
        exoFullscreen = previousButton;
        if (exoFullscreen != null) {
            exoFullscreen.setVisibility(View.VISIBLE);
        }
        exoFullscreen = nextButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 6));
        }
        exoFullscreen = previousButton;
        if (exoFullscreen != null) {
            exoFullscreen.setOnClickListener(new ClickHandler(this, 7));
        }
    }

    /**
     * Writes to standard output, not the Android log; loadMedia passes the name of the source type
     * it chose.
     */
    public static void logType(String type) {
        String message = "********type ".concat(type);
        System.out.println(message);
    }

    public final MediaItem buildMediaItem(String url) {
        MediaItem built;
        if (StringsKt.contains(url, ".m3u8", false)) {
            MediaItem newMediaItem = new MediaItem.Builder().setMimeType("application/x-mpegURL").setUri(url).build();
            built = newMediaItem;
            this.mediaItem = newMediaItem;
        } else {
            // A DASH or SmoothStreaming URL keeps its own type, so the default source factory
            // picks the matching source.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
            // A progressive URL such as one ending in .mp4 has no adaptive type, so it gets
            // video/x-unknown.
            MediaItem newMediaItem = new MediaItem.Builder().setMimeType(mimeType != null ? mimeType : "video/x-unknown").setUri(url).build();
            built = newMediaItem;
            this.mediaItem = newMediaItem;
        }
        // For a local file with a stream URL from mediaServer, the item given to the cast callback
        // points at that URL as video/mp4 instead of the device path, and mediaItem keeps the
        // original.
        if (isLocalFile) {
            Uri uri = mediaUri;
            if (uri != null) {
                String streamUrl = mediaServer != null ? mediaServer.getStreamUrl(uri) : null;
                if (streamUrl != null) {
                    MediaMetadata metadata = new MediaMetadata(1);
                    UriUtils uriUtils = UriUtils.INSTANCE;
                    String fileName = uriUtils.getFileName(activity, uri);
                    if (fileName == null) {
                        fileName = "Video";
                    }
                    metadata.putString(MediaMetadata.KEY_TITLE, fileName);
                    MediaItem.Builder builder = new MediaItem.Builder();
                    builder.setUri(streamUrl).setMimeType("video/mp4");
                    built = builder.build();
                }
            }
        }
        // The callback receives built, which is the local stream item in that case and otherwise
        // the same object as mediaItem. Each call replaces the previous callback.
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityCallback(6, this, built));
        }
        return mediaItem;
    }

    /**
     * Does nothing while the player view is GONE. Outside portrait, the orientation request is
     * released to unspecified so the system chooses again; in portrait it is left unchanged.
     */
    public final void exitFullscreen() {
        if (playerView.getVisibility() == View.GONE) {
            return;
        }
        isFullscreen = false;
        updateFullscreenUi(false);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Reports 0 until the player knows a positive duration, so an unprepared stream, whose
     * duration is the negative unset value, reads as 0. Negative positions are clamped to 0.
     */
    public final long getCurrentPosition() {
        long position;
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() > 0) {
                position = Math.max(0L, exoPlayer.getCurrentPosition());
            } else {
                position = 0L;
            }
        } else {
            position = 0L;
        }
        return position;
    }

    /**
     * Same value as getCurrentPosition.
     */
    public final long currentPosition() {
        return getCurrentPosition();
    }

    /**
     * False both before prepare and after playback ends; only the READY state counts.
     */
    public final boolean isReady() {
        return player != null && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Goes straight to loadMedia with the same arguments.
     */
    public final void play(String url, long startPositionMs) {
        loadMedia(url, startPositionMs);
    }

    /**
     * An unknown duration, which ExoPlayer reports as a negative value, and a zero duration both
     * come back as 0.
     */
    public final long getDuration() {
        long duration;
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() > 0) {
                duration = exoPlayer.getDuration();
            } else {
                duration = 0L;
            }
        } else {
            duration = 0L;
        }
        return duration;
    }

    /**
     * Does nothing while the player view is GONE. Only a portrait screen is switched to sensor
     * landscape; a screen already in landscape keeps its current request.
     */
    public final void enterFullscreen() {
        if (playerView.getVisibility() == View.GONE) {
            return;
        }
        isFullscreen = true;
        updateFullscreenUi(true);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Sends the standard audio-effect control broadcast with the player's session id and this
     * package name, so an installed effect app can attach. A SecurityException from sending is
     * printed and otherwise ignored.
     */
    public final void openAudioEffectSession() {
        Intent intent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
        ExoPlayer exoPlayer = player;
        intent.putExtra("android.media.extra.AUDIO_SESSION", exoPlayer.getAudioSessionId());
        Context context = activity;
        intent.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());
        intent.putExtra("android.media.extra.CONTENT_TYPE", 1);
        try {
            context.sendBroadcast(intent);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
    }

    public final void loadMedia(String url, long startPositionMs) {
        MediaItem mediaItem;
        ExoPlayer player = this.player;
        // Only a playing player is stopped first. A paused one simply gets the new source below.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        BaseMediaSource mediaSource;
        // The URL may carry request headers after '|', as name=value pairs joined by '&'
        List<String> splitUrl = StringsKt.split(url, new String[]{"|"}, false, 0);
        String baseUrl = splitUrl.get(0);
        Map headers = new LinkedHashMap();
        isLocalFile = StringsKt.startsWith(baseUrl, "file://", false) || StringsKt.startsWith(baseUrl, "/", false);
        Uri uri = Uri.parse(baseUrl);
        mediaUri = uri;

        String userAgent = "Exo Player";
        if (splitUrl.size() > 1) {
            splitUrl = StringsKt.split(splitUrl.get(1), new String[]{"&"}, false, 0);
            for (String part : splitUrl) {
                // Keys are matched as substrings, ignoring case, in this order, so a part that
                // mentions User-agent anywhere is taken as the user agent. A part without
                // User-agent= leaves the agent unchanged.
                if (StringsKt.contains(part, "User-agent", true)) {
                    List ua = StringsKt.split(part, new String[]{"User-agent="}, true, 0);
                    String uaStr = (String) CollectionsKt.getOrNull(ua, 1);
                    if (uaStr == null) continue;
                    userAgent = uaStr;
                    continue;
                }
                if (StringsKt.contains(part, "Referer", true)) {
                    List referer = StringsKt.split(part, new String[]{"Referer="}, true, 0);
                    String refStr = (String) CollectionsKt.getOrNull(referer, 1);
                    // A Referer part without Referer= still adds the header with an empty value;
                    // Cookie and Origin follow the same rule. Parts that match none of the keys
                    // are dropped.
                    String finalRef = refStr == null ? "" : refStr;
                    headers.put("Referer", finalRef);
                    continue;
                }

                if (StringsKt.contains(part, "Cookie", true)) {
                    List cookie = StringsKt.split(part, new String[]{"Cookie="}, true, 0);
                    String cookieStr = (String) CollectionsKt.getOrNull(cookie, 1);
                    String finalCookie = cookieStr == null ? "" : cookieStr;
                    headers.put("Cookie", finalCookie);
                    continue;
                }

                if (StringsKt.contains(part, "Origin", true)) {
                    List origin = StringsKt.split(part, new String[]{"Origin="}, true, 0);
                    String originStr = (String) CollectionsKt.getOrNull(origin, 1);
                    String finalOrigin = originStr == null ? "" : originStr;
                    headers.put("Origin", finalOrigin);
                }
            }

            // Only Referer, Cookie and Origin entries decide the branch below. A suffix with just
            // a User-agent leaves headers empty, so playback takes the default-factory path.
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setDefaultRequestProperties(headers);
            httpDataSourceFactory = factory;
        }

        // With headers, the source is built explicitly on the header-carrying factory. Without
        // them, the MediaItem goes to the default source factory set in the constructor.
        if (!headers.isEmpty()) {
            mediaItem = buildMediaItem(baseUrl);

            Uri uri1 = Uri.parse(baseUrl);
            // The null override means the type is inferred from the URL's path.
            int contentType = Util.inferContentType(uri1, null);

            mediaSource = null;
            // The cases are the content types from Util.inferContentType: 0 DASH, 1
            // SmoothStreaming, 2 HLS, 3 RTSP, 4 other. RTSP alone does not use the header factory.
            switch (contentType) {
                case 0:
                    logType("TYPE_DASH");
                    DashMediaSource.Factory dash = new DashMediaSource.Factory(Objects.requireNonNull(httpDataSourceFactory));
                    mediaSource = dash.createMediaSource(mediaItem);
                    break;
                case 1:
                    logType("TYPE_SS");
                    SsMediaSource.Factory ism = new SsMediaSource.Factory(Objects.requireNonNull(httpDataSourceFactory));
                    mediaSource = ism.createMediaSource(mediaItem);
                    break;
                case 2:
                    logType("TYPE_HLS");
                    HlsMediaSource.Factory hls = new HlsMediaSource.Factory(Objects.requireNonNull(httpDataSourceFactory));
                    mediaSource = hls.createMediaSource(mediaItem);
                    break;
                case 3:
                    logType("TYPE_RTSP");
                    RtspMediaSource.Factory rtsp = new RtspMediaSource.Factory();
                    mediaSource = rtsp.createMediaSource(mediaItem);
                    break;
                case 4:
                    logType("TYPE_OTHER");
                    // A URL that mentions .m3u8 but whose path does not end in it still plays as
                    // HLS here.
                    if (StringsKt.contains(baseUrl, ".m3u8", false)) {
                        HlsMediaSource.Factory otherHls = new HlsMediaSource.Factory(Objects.requireNonNull(httpDataSourceFactory));
                        mediaSource = otherHls.createMediaSource(mediaItem);
                    } else {
                        Context context = activity;
                        // DefaultDataSourceFactory wraps the HTTP factory, so file and content
                        // URIs still load while HTTP requests carry the headers.
                        ProgressiveMediaSource.Factory progressiveEx = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, Objects.requireNonNull(httpDataSourceFactory)));
                        mediaSource = progressiveEx.createMediaSource(mediaItem);
                    }
                    break;
                // Any other type leaves mediaSource null, so no new source is set, and prepare
                // below acts on whatever the player already holds.
                default:
                    logType("UNKNOWN_TYPE");
                    break;
            }

            if (mediaSource != null && player != null) {
                player.setMediaSource(mediaSource);
            }
        } else {
            mediaItem = buildMediaItem(baseUrl);
            if (player != null) {
                player.setMediaItem(mediaItem);
            }
        }
        // Playback starts at startPositionMs in item 0 once the player is prepared and ready.
        if (player != null) {
            player.prepare();
            player.setPlayWhenReady(true);
            player.seekTo(0, startPositionMs);
        }
        // Runs on every load, so the buttons follow whatever the providers answer at this moment.
        updatePlaylistButtons();
        if (isLocalFile) {
            LocalMediaServer localMediaServer = mediaServer;
            if (localMediaServer != null) {
                Uri uri1 = mediaUri;
                localMediaServer.getStreamUrl(uri1);
            }
        }
    }

    /**
     * The index wraps over the six speeds, so 7 % 6 = 1 gives 1.1 and the label 1.1x. The index
     * must be non-negative, because a negative remainder is not a valid list position. The label
     * uses the default locale, so some locales show 1,1x.
     */
    public final void setSpeedIndex(int index) {
        float value = ((Number) playbackSpeeds.get(index % playbackSpeeds.size())).floatValue();
        PlaybackParameters params = new PlaybackParameters(value);
        player.setPlaybackParameters(params);
        TextView speedLabel = playerView.findViewById(R.id.exo_speed);
        String label = String.format("%.1f", value);
        String toLabel = label.concat("x");
        speedLabel.setText(toLabel);
    }

    /**
     * Muting sets the player volume to 0 and does not pause. Exactly the button that matches the
     * new state is shown, and isVolumeOn records it.
     */
    public final void setVolumeOn(boolean on) {
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.setVolume(on ? 1.0f : 0.0f);
        }
        View vis = volumeOnButton;
        if (vis != null) {
            vis.setVisibility(on ? View.VISIBLE : View.GONE);
        }
        vis = volumeOffButton;
        if (vis != null) {
            vis.setVisibility(on ? View.GONE : View.VISIBLE);
        }
        isVolumeOn = on;
    }

    /**
     * Only NO_DEVICES_AVAILABLE hides the button; every other cast state shows it. If changing the
     * visibility throws, a second attempt hides the button.
     */
    public final void updateCastVisibility(int castState) {
        MediaRouteButton button = castButton;
        if (button != null) {
            boolean noDevices = castState == CastState.NO_DEVICES_AVAILABLE;
            try {
                button.setVisibility(noDevices ? View.GONE : View.VISIBLE);
            } catch (Exception exception) {
                Log.e("tag", "Error updating cast visibility: " + exception.getMessage());
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fullscreen shows the close button, switches to the exit icon and uses RESIZE_MODE_FILL,
     * which stretches the video to the view and ignores its aspect ratio. Leaving fullscreen hides
     * close and returns to FIT.
     */
    public final void updateFullscreenUi(boolean fullscreen) {
        int vis = fullscreen ? View.VISIBLE : View.GONE;
        View closeBtn = closeButton;
        if (closeBtn != null) {
            closeBtn.setVisibility(vis);
        }
        ImageView fb = fullscreenButton;
        Context context = activity;
        if (fb != null) {
            int d1 = fullscreen ? R.drawable.ic_baseline_fullscreen_exit : R.drawable.ic_full_screen;
            fb.setImageDrawable(ContextCompat.getDrawable(context, d1));
        }
        int resizeMode = fullscreen ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT;
        playerView.setResizeMode(resizeMode);
        ImageView ab = aspectRatioButton;
        if (ab != null) {
            int d2 = fullscreen ? R.drawable.ic_baseline_aspect_ratio_24 : R.drawable.ic_baseline_image_aspect_ratio_24;
            ab.setImageDrawable(ContextCompat.getDrawable(context, d2));
        }
    }

    /**
     * A null provider counts as false. Both answers are read before any view changes, so an
     * exception from either provider, including a null result failing to unbox, is logged and
     * leaves both buttons as they were.
     */
    public final void updatePlaylistButtons() {
        try {
            BooleanProvider provider = hasNextProvider;
            boolean canNextVid = provider != null && (Boolean) provider.invoke();
            boolean canPrevVid = false;
            provider = hasPreviousProvider;
            if (provider != null && (Boolean) provider.invoke()) {
                canPrevVid = true;
            }
            ImageView next = nextButton;
            if (next != null) {
                next.setVisibility(canNextVid ? View.VISIBLE : View.GONE);
            }
            ImageView prev = previousButton;
            if (prev != null) {
                prev.setVisibility(canPrevVid ? View.VISIBLE : View.GONE);
            }
        } catch (Exception exception) {
            Log.e("tag", "Error updating playlist button visibility", exception);
        }
    }
}
