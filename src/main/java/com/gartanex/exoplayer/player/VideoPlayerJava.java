package com.gartanex.exoplayer.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gartanex.exoplayer.R;

import base.BaseActivity;

import compat.Api28Impl;

import gesture.VideoGestureRegister;

import holder.ProviderHolder;

import provider.ContextProvider;

/**
 * Full-screen player activity with volume and brightness seek bars; it also listens for audio
 * focus changes.
 */
public class VideoPlayerJava extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {

    public PlayerView playerView;
    public static final int DEFAULT_TOUCH_FLAG = 0;
    public SoundView volumeSeekBar;
    public AudioManager audioManager;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any focus change, including a regain, calls v(false) on the player. Both null checks
        // matter because focus is requested in onCreate, before a player may be attached.
        if (this.playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().v(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Throws unconditionally after the default back handling, so leaving by back never
        // completes normally.
        throw null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Throws on every configuration change that is delivered here instead of through a
        // restart.
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_player);
        playerView = (PlayerView) findViewById(R.id.exoPlayer);
        Intent intent = this.getIntent();
        String videoUri = intent.getStringExtra("url");
        TextView brightnessText = findViewById(R.id.brightprogresstext);
        SoundView brightnessSeekBar = (SoundView)findViewById(R.id.BrightnessSeekBar);
        brightnessSeekBar.setOnsoundProgressChangeListner(new BrightnessProgressListener(brightnessText));
        VideoGestureRegister videoGestureRegister = new VideoGestureRegister(this);
        ConstraintLayout brightnessCard = findViewById(R.id.BrightnessCard);
        ConstraintLayout volumeCard = findViewById(R.id.VolumeCard);
        LinearLayout layoutGesture = findViewById(R.id.SeekGesturePreviewLayout);
        this.volumeSeekBar = findViewById(R.id.VolumeSeekBar);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with this activity as the listener, so onAudioFocusChange can fire as
        // soon as focus moves.
        this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (bundle != null) {
            // The resume position is read but not kept, so it has no effect on playback.
            bundle.getLong("resumePosition");
        }

        // Built only for its constructor's effects; the instance is not stored.
        new ProviderHolder(ContextProvider.get(this));
        if (Build.VERSION.SDK_INT >= 28) {
            // Runs only on API 28 and later, because the window attribute being changed exists
            // only from that level.
            Api28Impl.updateLayoutParams(this.getWindow().getAttributes());
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        // Fills the shared displayMetrics field; scrWidth is read from it but not used after that.
        display.getMetrics(this.displayMetrics);
        int scrWidth = this.displayMetrics.widthPixels;

        TextView volumeText = findViewById(R.id.VolumeText);
        ImageView volumeImg = findViewById(R.id.BrightnessVolumeRes);
        this.volumeSeekBar.setOnsoundProgressChangeListner(new VolumeProgressListener(volumeText, volumeImg));
        // Stream 3 is AudioManager.STREAM_MUSIC, the stream focus was requested on, so the bar's
        // range follows that stream's maximum volume.
        this.volumeSeekBar.setMaxprogress(this.audioManager.getStreamMaxVolume(3));
        // Starts the bar at the current music volume so the volume card matches the device level
        // when it opens.
        this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(3));

        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the player view throws.
                throw null;
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Throws on pause only when a player is attached; with no player, pausing is harmless.
        if (this.playerView != null && playerView.getPlayer() != null) {
            throw null;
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
        // The value read is discarded.
        bundle.getLong("resumePosition");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the controller back on each time the activity resumes.
        this.playerView.setUseController(true);

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Throws after the framework saves view state, so "resumePosition" is never written.
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Throws on every start, which follows onCreate.
        throw null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Throws on every stop.
        throw null;
    }
}
