/*
 * Plays a video taken from the launching intent in a player screen with brightness and volume
 * panels, resuming from a position stored per title. onCreate binds the views, reads the url,
 * title and duration, requests audio focus and wires the listeners. onStart builds a new
 * PlayerController, with an optional cast player, and starts playback. onPause,
 * onSaveInstanceState and the picture-in-picture callbacks record the current position, while
 * onStop, onBackPressed and onDestroy release the player. Most callbacks dereference
 * playbackController, so they depend on onStart having run first.
 */
package com.gartanex.exoplayer.player

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import com.gartanex.exoplayer.R
import com.gartanex.exoplayer.activity.SubscriptionActivity
import com.gartanex.exoplayer.utils.Prefs

import playback.ControllerVisibilityListener

import unnamed.ActivityClickListener
import unnamed.GestureCallback
import unnamed.PlayerController
import unnamed.PlayerScreen
import unnamed.VideoTouchListener

class VideoPlayerActivity : PlayerScreen(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Bundle key written by onSaveInstanceState and read back in both onCreate and
     * onRestoreInstanceState.
     */
    val resumePositionKey = "resumePosition"
    /**
     * Position in milliseconds that onStart passes to play when the per-title stored position is
     * not used.
     */
    var resumePosition: Long = 0
    var autoStart = true
    var controlsEnabled = true
    var scrollEnabled = true
    var videoUrl: String? = null
    var videoTitle: String? = null
    /**
     * Comes from the "duration" extra, or 0 when that extra is absent; with 0, onStart resets any
     * stored position to 0.
     */
    var durationMs: Long? = 0

    lateinit var tvVideoName: TextView
    lateinit var exoBack: ImageView
    lateinit var close: ImageView
    lateinit var pip: ImageView
    lateinit var btRecordClip: ImageView

    /**
     * Reads and writes go straight through to the inherited playerController, which stays null
     * until the first onStart.
     */
    var playbackController: PlayerController?
        get() = playerController
        set(value) { playerController = value }

    companion object {
        const val ZERO = 0
        /**
         * Returns mm:ss, or hh:mm:ss when the hour field is nonzero, with a minus sign for
         * negative input; for example 3,725,000 ms gives 3725 s, so s=5, m=2, h=1 and the result
         * is "01:02:05", while -65,000 gives "-01:05".
         */
        fun formatTime(timeMs: Long): String {
            val isNegative = timeMs < 0
            // Working on the magnitude keeps every modulo result nonnegative; the sign is restored
            // just before returning.
            var t = Math.abs(timeMs)
            t /= 1000
            val s = t.toInt() % 60
            val m = (t / 60 % 60).toInt()
            // Hours wrap at 24: 90,061,000 ms is 25 h 1 min 1 s and formats as "01:01:01".
            val h = (t / 3600 % 24).toInt()

            var str: String = if (h == ZERO) {
                String.format("%02d:%02d", m, s)
            } else {
                String.format("%02d:%02d:%02d", h, m, s)
            }
            if (isNegative) {
                str = "-$str"
            }
            return str
        }
    }

    /**
     * Filled once in onCreate to read the screen width.
     */
    val displayMetrics = DisplayMetrics()

    var startX = 0f
    var startY = 0f
    var brightnessLevel = 0f
    var swipeDistance = 0f
    var scrollDirection: Int = 0
    var lastX = 0f
    var pendingHeight: Int = 0
    var rotationIndex: Int = 0
    var gestureState: Int = 0

    var playbackEnabled = true
    /**
     * Becomes false on entering picture-in-picture and true on leaving it; onResume checks it.
     */
    var inForeground = false


    var preferences: Prefs? = null

    /**
     * Passed to each PlayerController built in onStart, including when it is null.
     */
    var castPlayer: CastPlayer? = null

    override fun getScreenName(): String = "video_playing_screen"

    /**
     * When fullscreen is true, hideNavigation picks immersive-sticky mode with the navigation bar
     * hidden; otherwise the layout only extends under the bars, which stay visible. When
     * fullscreen is false, hideNavigation has no effect. playerView must be non-null.
     */
    fun setFullscreen(
        fullscreen: Boolean,
        hideNavigation: Boolean
    ) {
        if (fullscreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // Drops the translucent and bar-background flags and adds no-limits, so the window can
            // extend past the screen decorations.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            playerView!!.systemUiVisibility =
                if (hideNavigation) View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                else View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        } else {
            // The layout-stable and layout-fullscreen UI flags stay set, so content still lays out
            // behind the bars once they reappear.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            playerView!!.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    @Override
    override fun onAudioFocusChange(focusChange: Int) {
        if (playerView != null && playerView!!.player != null) {
            playerView!!.player!!.playWhenReady = false
        }
    }

    @Override
    override fun onBackPressed() {
        super.onBackPressed()
        releasePlayer()
    }

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape shows the navigation bar in fullscreen (hideNavigation false); portrait leaves
        // fullscreen. Any other orientation value changes nothing.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                playbackController!!.enterFullscreen()
                playbackController!!.isFullscreen = true
                setFullscreen(playbackController!!.isFullscreen, false)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                playbackController!!.exitFullscreen()
                playbackController!!.isFullscreen = false
                setFullscreen(playbackController!!.isFullscreen, true)
            }
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_player)

        playerView = findViewById(R.id.exoPlayer)
        // The overlay views are looked up inside playerView, so playerView must be found first.
        tvVideoName = playerView!!.findViewById(R.id.tvVideoName)
        exoBack = playerView!!.findViewById(R.id.exo_back)
        close = playerView!!.findViewById(R.id.close)
        pip = playerView!!.findViewById(R.id.pip)
        btRecordClip = playerView!!.findViewById(R.id.btRecordClip)

        brightnessCard = findViewById(R.id.BrightnessCard)
        volumeCard = findViewById(R.id.VolumeCard)
        seekGesturePreviewLayout = findViewById(R.id.SeekGesturePreviewLayout)
        brightnessSeekBar = findViewById(R.id.BrightnessSeekBar)
        volumeSeekBar = findViewById(R.id.VolumeSeekBar)
        preferences = Prefs(VideoPlayerActivity@this)

        // A data URI on the intent takes precedence over the "url" extra.
        videoUrl = intent?.data?.toString() ?: intent.getStringExtra("url")
        videoTitle = intent.getStringExtra("title")
        durationMs = intent.getLongExtra("duration", 0L)

        tvVideoName.text = videoTitle
        // A marquee-ellipsized TextView only scrolls while it is selected.
        tvVideoName.isSelected = true

        val tvBrightness = findViewById<TextView>(R.id.brightprogresstext)
        brightnessSeekBar?.setOnsoundProgressChangeListner(
            BrightnessProgressListener(
                tvBrightness
            )
        )

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The result of the focus request is ignored, so setup continues even if focus is denied;
        // focus is abandoned in onDestroy.
        audioManager!!.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        val txvVolume = findViewById<TextView>(R.id.VolumeText)
        val imvVolume = findViewById<ImageView>(R.id.BrightnessVolumeRes)

        volumeSeekBar?.let {
            it.setOnsoundProgressChangeListner(
                VolumeProgressListener(txvVolume, imvVolume)
            )
            // The bar's maximum and starting value come from the music stream, so each bar step
            // corresponds to one volume step.
            it.setMaxprogress(audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
            it.setProgress(audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC))
        }


        val clickListener = ActivityClickListener(VideoPlayerActivity@this, 1)
        // Back and close share a single listener instance and therefore get the same handling.
        exoBack.setOnClickListener(clickListener)
        close.setOnClickListener(clickListener)
        pip.setOnClickListener(ActivityClickListener(VideoPlayerActivity@this, 0))
        btRecordClip.setOnClickListener(ActivityClickListener(VideoPlayerActivity@this, 2))

        // The dialog shows when premium is 0 or absent. If preferences is null, the comparison
        // is false and no dialog appears.
        if (preferences?.premium == 0) {
            showPremiumDialog()
        }


        // Reading the position here matters because onStart runs before onRestoreInstanceState and
        // already needs it for play.
        if (savedInstanceState != null) {
            resumePosition = savedInstanceState.getLong(resumePositionKey)
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and above, the video may draw into the display cutout along the short
            // edges.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }


        // Get the screen width in pixels
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Taken only once, so a later rotation does not update the stored width here.
        screenWidth = displayMetrics.widthPixels

        playerView?.let {
            it.setOnTouchListener(VideoTouchListener(this))
        }

    }

    @Override
    override fun onDestroy() {
        // Besides releasing the player, this returns the audio focus requested in onCreate.
        super.onDestroy()
        releasePlayer()
        audioManager?.abandonAudioFocus(this)
    }

    @Override
    override fun onPause() {
        super.onPause()
        if (playerView != null && playerView!!.player != null) {
            resumePosition = playbackController!!.getCurrentPosition()
            // Stores the position under the video title; the next onStart reads it back as
            // lastPlayed.
            preferences?.setDuration(videoTitle, resumePosition)
        }
    }

    @Override
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        // Captures the position on both entering and leaving picture-in-picture.
        resumePosition = playbackController!!.getCurrentPosition()
        inForeground = !isInPictureInPictureMode
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    @Override
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        resumePosition = savedInstanceState.getLong(resumePositionKey)
    }

    @Override
    override fun onResume() {
        super.onResume()
        // Re-enables the controller that enterPipMode disabled.
        playerView!!.setUseController(true)
        // The position is refreshed only when it is positive and inForeground is still false, for
        // example before any return from picture-in-picture.
        if (resumePosition > 0 && !inForeground) {
            resumePosition = playbackController!!.getCurrentPosition()
        }
    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the live position from the controller instead of the resumePosition field.
        val position = playbackController!!.getCurrentPosition()
        outState.putLong(resumePositionKey, position)
    }

    @Override
    override fun onStart() {
        super.onStart()

        // A new controller is built on every start. Callers using playbackController before the
        // first onStart would hit a null. The cast player is made at the first start, and again after
        // releasePlayer let it go; without Play services' cast module (as on the host) there is none.
        if (castPlayer == null) castPlayer = runCatching { CastPlayer(CastContext.getSharedInstance(applicationContext)) }.getOrNull()
        playbackController = PlayerController(
            this@VideoPlayerActivity,
            playerView!!,
            castPlayer
        )

        // The per-title position defaults to 0; the !! below relies on preferences having been set
        // in onCreate.
        val lastPlayed = preferences?.getDuration(videoTitle, 0)

        var lValue = lastPlayed!!
        println("lastPlayed***$lValue**${durationMs?.toLong()}")
        // A stored position at or past the video's duration starts the video over
        if (lValue >= durationMs!!) {
            lValue = 0L
        }
        // Example with a duration of 600,000: a stored 120,000 plays from 120,000, while a stored
        // 600,000 is reset to 0 and playback falls back to resumePosition.
        if (lValue > 0L) {
            playbackController!!.play(videoUrl!!, lValue)
        } else {
            playbackController!!.play(videoUrl!!, resumePosition)
        }

        // A new detector is built on every start, matching the new controller.
        gestureDetector = GestureDetector(applicationContext, GestureCallback(VideoPlayerActivity@this))

        // Applies the controller's fullscreen state, with navigation hidden if that state is
        // fullscreen.
        setFullscreen(playbackController!!.isFullscreen, true)
        playerView!!.setControllerVisibilityListener(ControllerVisibilityListener(VideoPlayerActivity@this))
    }

    @Override
    override fun onStop() {
        super.onStop()
        // Closing the picture-in-picture window finishes the task instead of releasing here.
        // Release then happens through onDestroy.
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        } else {
            // After this release, the next onStart rebuilds both the controller and the cast
            // player.
            releasePlayer()
        }
    }

    @Override
    override fun onUserLeaveHint() {
        // Runs when the user leaves through home or recents, but not through back, and switches to
        // picture-in-picture.
        super.onUserLeaveHint()
        enterPipMode()
    }

    override fun enterPipMode() {
        // Leave full-screen mode before entering picture-in-picture.
        playbackController!!.exitFullscreen()
        // Fullscreen has already been exited even on devices that lack the picture-in-picture
        // feature.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            resumePosition = playbackController!!.getCurrentPosition()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val builder = PictureInPictureParams.Builder()
                enterPictureInPictureMode(builder.build())
            } else {
                // Below API 26 the parameterless call is used, since PictureInPictureParams does
                // not exist there.
                enterPictureInPictureMode()
            }
            // Hides the controller after 30 ms, and disabling it below keeps it from reappearing
            // in the small window until onResume turns it back on.
            Handler().postDelayed({
                playerView?.hideController()
            }, 30)
            playerView!!.setUseController(false)
        }
    }

    fun releasePlayer() {
        // Requires both playbackController and its player to be non-null; the cast player is
        // detached before it is released.
        playbackController!!.player!!.release()
        castPlayer?.setSessionAvailabilityListener(null)
        castPlayer?.release()
        castPlayer = null
    }

    override fun showSeekPreview(message: String?, forward: Boolean?) {
        // The layout is shown here but never hidden in this method, and the child views are looked
        // up again on every call.
        seekGesturePreviewLayout!!.visibility = View.VISIBLE

        val txvMessage = findViewById<TextView>(R.id.SeekGesPreview)
        val forwardIcon = findViewById<ImageView>(R.id.ivForwardSeek)
        val backwardIcon = findViewById<ImageView>(R.id.ivBackwardSeek)

        // A null direction hides both icons, leaving only the text.
        when (forward) {
            true -> {
                forwardIcon.visibility = View.VISIBLE
                backwardIcon.visibility = View.GONE
            }
            false -> {
                forwardIcon.visibility = View.GONE
                backwardIcon.visibility = View.VISIBLE
            }
            null -> {
                forwardIcon.visibility = View.GONE
                backwardIcon.visibility = View.GONE
            }
        }

        txvMessage.text = message
    }

    fun showPremiumDialog(){

        val builder = AlertDialog.Builder(VideoPlayerActivity@this)

        builder.setTitle(R.string.not_premium)
        builder.setMessage(R.string.premium_message)

        // The positive button opens SubscriptionActivity; the negative button has no listener and
        // only dismisses the dialog.
        builder.setPositiveButton(R.string.go_premium) { _, _ -> startActivity(Intent(VideoPlayerActivity@this, SubscriptionActivity::class.java)) }
        builder.setNegativeButton(R.string.cancel, null)

        val dialog = builder.create()

        dialog.show()
    }

}
