/*
 * Plays one video, whose URL, title and duration come in as intent extras. onCreate finds the
 * views, hooks the brightness and volume seek bars to their text listeners, requests audio focus
 * and reads any saved position. onStart then builds a new PlayerController, with a cast player
 * when one can be made, and starts playback. onStop, onBackPressed and onDestroy free the players
 * through releasePlayer. The position is kept both in the instance-state bundle under
 * "resumePosition" and in Prefs under the video title; onPause writes the Prefs copy and onStart
 * prefers it.
 */
package com.gartanex.exoplayer.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.Prefs;

import unnamed.GestureCallback;
import unnamed.PlayerController;
import unnamed.PlayerScreen;
import unnamed.VideoTouchListener;

public class VideoPlayerJava extends PlayerScreen implements AudioManager.OnAudioFocusChangeListener {

    public static final int DEFAULT_TOUCH_FLAG = 0;
    /**
     * Filled once in onCreate, and only its widthPixels is used, as screenWidth.
     */
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public String videoUrl;
    public String videoTitle;
    /**
     * When the "duration" extra is missing this is 0. onStart's test lastPlayed >= videoDuration
     * then resets any stored position to 0, so resumePosition alone decides where playback starts.
     */
    public long videoDuration;
    /**
     * Set from the bundle in onCreate and onRestoreInstanceState, overwritten in onPause, and used
     * by onStart when Prefs holds no usable position.
     */
    public long resumePosition;
    public CastPlayer castPlayer;
    public Prefs prefs;

    @Override
    public String getScreenName() {
        return "video_playing_screen";
    }

    /** This player has no picture-in-picture. */
    @Override
    public void enterPipMode() {
    }

    /**
     * Can run more than once for one activity, because onBackPressed is followed by onStop and
     * onDestroy, which call it too. The cast part runs once thanks to the null check and the
     * reset, but the local player's release runs every time.
     */
    public void releasePlayer() {
        playerController.player.release();
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.release();
            castPlayer = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any focus change, including a regain, pauses the player. Both null checks matter
        // because focus is requested in onCreate, before a player may be attached.
        if (this.playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releasePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape enters fullscreen and portrait leaves it.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // playerController is set in onStart, so this relies on a configuration change
            // arriving only after the first start.
            playerController.enterFullscreen();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerController.exitFullscreen();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_player);
        playerView = (PlayerView) findViewById(R.id.exoPlayer);
        Intent intent = this.getIntent();
        videoUrl = intent.getStringExtra("url");
        videoTitle = intent.getStringExtra("title");
        videoDuration = intent.getLongExtra("duration", 0L);
        prefs = new Prefs(this);
        TextView brightnessText = findViewById(R.id.brightprogresstext);
        brightnessSeekBar = findViewById(R.id.BrightnessSeekBar);
        brightnessSeekBar.setOnsoundProgressChangeListner(new BrightnessProgressListener(brightnessText));
        brightnessCard = findViewById(R.id.BrightnessCard);
        volumeCard = findViewById(R.id.VolumeCard);
        seekGesturePreviewLayout = findViewById(R.id.SeekGesturePreviewLayout);
        this.volumeSeekBar = findViewById(R.id.VolumeSeekBar);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Uses the older focus request on the music stream. Any change to it arrives in
        // onAudioFocusChange, and onDestroy gives it back.
        this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // The bundle is non-null only when the activity is recreated from a saved state.
        if (bundle != null) {
            resumePosition = bundle.getLong("resumePosition");
        }

        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists from API 28 on, so older versions skip
        // it.
        if (Build.VERSION.SDK_INT >= 28) {
            this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(this.displayMetrics);
        screenWidth = this.displayMetrics.widthPixels;

        TextView volumeText = findViewById(R.id.VolumeText);
        ImageView volumeImg = findViewById(R.id.BrightnessVolumeRes);
        this.volumeSeekBar.setOnsoundProgressChangeListner(new VolumeProgressListener(volumeText, volumeImg));
        // The range is set before the current value so the level fits the device's scale. For
        // example, a maximum of 15 with a current level of 7 puts the bar at 7 of 15.
        this.volumeSeekBar.setMaxprogress(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        playerView.setOnTouchListener(new VideoTouchListener(this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved under the title only when a player is attached.
        if (this.playerView != null && playerView.getPlayer() != null) {
            // Videos with the same title share one stored position in Prefs.
            resumePosition = playerController.getCurrentPosition();
            prefs.setDuration(videoTitle, resumePosition);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The bundle is not null-checked, though the platform only calls this with a saved state.
        resumePosition = bundle.getLong("resumePosition");
    }

    @Override
    public void onResume() {
        super.onResume();
        this.playerView.setUseController(true);

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("resumePosition", playerController.getCurrentPosition());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new controller on every start. A position stored under the title, short of the
        // duration, wins over the saved one. A cast player is made at the first start and after
        // releasePlayer let the last one go; without Play services' cast module (as on the host)
        // there is none, as in the built player.
        if (castPlayer == null) {
            try {
                castPlayer = new CastPlayer(CastContext.getSharedInstance(getApplicationContext()));
            } catch (RuntimeException e) {
                castPlayer = null;
            }
        }
        playerController = new PlayerController(this, playerView, castPlayer);
        long lastPlayed = prefs.getDuration(videoTitle, 0L);
        // Example: with a duration of 600000, a stored 120000 starts playback there. A stored
        // 600000 is reset to 0, so playback falls back to resumePosition.
        if (lastPlayed >= videoDuration) {
            lastPlayed = 0L;
        }
        playerController.play(videoUrl, lastPlayed > 0L ? lastPlayed : resumePosition);
        // Built anew on each start from the application context. The callback gets this activity.
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureCallback(this));
        // Any controller visibility change puts the system bars into low-profile mode.
        playerView.setControllerVisibilityListener((PlayerControlView.VisibilityListener) visibility ->
                playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing a picture-in-picture window finishes the task, and onDestroy releases.
        if (isInPictureInPictureMode()) {
            finishAndRemoveTask();
        } else {
            releasePlayer();
        }
    }
}
