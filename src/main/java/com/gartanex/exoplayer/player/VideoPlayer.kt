/*
 * Plays a video URL from its intent through a PlayerController, resumes from a stored or saved
 * position, and turns touch gestures into seeking, volume and brightness changes. onCreate wires
 * the views, listeners, audio focus and UnityAds. onStart builds the cast player and controller
 * and starts playback; onPause stores the position per title, and onStop releases the player. Back
 * presses and the back and close buttons go through showAdOrFinish, which shows a rewarded ad to
 * non-premium users and finishes once the ad ends or fails. Picture-in-picture starts from the PiP
 * button or when the user leaves the app.
 */
package com.gartanex.exoplayer.player

import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat

import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import com.gartanex.exoplayer.R
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import com.gartanex.exoplayer.utils.Prefs as PreferenceStore

import unnamed.PlayerController

/**
 * The activity itself receives audio focus changes and UnityAds initialization results, so it
 * passes `this` to both services.
 */
class VideoPlayer : AppCompatActivity(), AudioManager.OnAudioFocusChangeListener ,IUnityAdsInitializationListener{

    companion object {
        /**
         * Start-of-video marker that onStart uses when it chooses where to resume playback.
         */
        const val ZERO = 0
    }


    private var playerView: PlayerView? = null
    /**
     * Playback position in milliseconds. It is filled from the saved bundle, from PiP changes and
     * from pauses, and onStart plays from it when no stored position applies.
     */
    private var resumePosition = 0L
    private var videoUrl: String? = null
    private var videoTitle: String? = null
    /**
     * A new one is created in each onStart, so it is null until the first start; the methods that
     * use it with !! depend on that order.
     */
    private var playbackController: PlayerController? = null
    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * Display width in pixels, read once in onCreate. The touch and double-tap handlers split the
     * screen by it into halves and thirds.
     */
    private var screenWidth = 0
    private var brightnessCard: ConstraintLayout? = null
    private var volumeCard: ConstraintLayout? = null
    private var seekPreviewLayout: LinearLayout? = null
    private var volumeSeekBar: SoundView? = null
    private var brightnessSeekBar: SoundView? = null
    private var audioManager: AudioManager? = null
    private var castPlayer: CastPlayer? = null
    /**
     * True after PiP mode ends. While it is set, onResume keeps the position captured at that
     * change instead of reading it again.
     */
    private var exitedPictureInPicture = false
    // The steps are the built player's: a 10 s seek, one bar or stream step, a swipe across the
    // width spanning the whole video.
    private var seekStepSeconds = 10
    /**
     * With volumeStep, scales the vertical drag threshold. A left-half downward drag lowers
     * brightness by this many units.
     */
    private var brightnessStep = 1
    /**
     * Scales the threshold for right-half drags. A left-half upward drag raises brightness by this
     * many units.
     */
    private var volumeStep = 1
    private var lastTapRegion = 0
    private var scaleFactor = 0f
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageView
    private lateinit var closeButton: ImageView
    /**
     * Where the finger went down. touchStartY moves to the current finger position each time a
     * volume or brightness step fires.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Pixels of vertical travel needed for the next step, scaled by how far down the view the
     * finger is. For example, y = 400 on a 1200 px tall view with step 1 gives 1.0, so the value
     * always lies between 0 and 3 times the step.
     */
    private var dragDelta = 0f
    /**
     * Divides the seek unit in the horizontal swipe maths. At 1, each unit is seekStepSeconds of
     * video.
     */
    private var gestureScale = 1f
    private lateinit var pipButton: ImageView
    private lateinit var recordClipButton: ImageView
    /**
     * Bundle key shared by onSaveInstanceState, onCreate and onRestoreInstanceState.
     */
    private val resumePositionKey = "resumePosition"
    private var playWhenReady : Boolean = true
    private var controllerEnabled = true
    private var autoPlay = true
    /**
     * Taken from the intent's "duration" extra. It stays 0 when the video arrives as a data URI,
     * and then onStart ignores any stored position.
     */
    private var videoDurationSeconds : Long? = 0
    /**
     * Holds the premium flag and the per-title stored positions; created in onCreate.
     */
    private var resumeStore: PreferenceStore? = null

    /**
     * Filled by getMetrics in onCreate; only its width is used.
     */
    private val displayMetrics = DisplayMetrics()
    /**
     * Never reassigned in this class, so the PiP decision rests on the API level and the system
     * feature.
     */
    private var pipSupported = true

    /**
     * Does nothing until the controller reports ready. If PiP is available (API 24+, the system
     * feature, and pipSupported), it stops the controls from showing themselves and enters PiP.
     * Otherwise it calls the superclass back handling directly, which skips this class's
     * onBackPressed and its ad, and then releases the player.
     */
    private fun enterPipOrFinish() {
            if (playbackController!!.isReady) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(
                        PackageManager.FEATURE_PICTURE_IN_PICTURE
                    ) && pipSupported
                ) {
                    playerView!!.controllerAutoShow = false
                    enterPictureInPicture()
                } else {
                    super.onBackPressed()
                    releasePlayer()
                }
            }

    }

    /**
     * The same placement is used for load and show, so show can find the ad that was loaded for
     * it.
     */
    private val unityGameId = "UNITY_GAME_ID"
    private val rewardedPlacementId = "Rewarded_Android"
    private val adLoadListener = VideoPlayerAdsLoadListener()

    /**
     * UnityAds calls this after the initialize in onCreate succeeds. Only then is the rewarded ad
     * requested, so a back press before this point reaches show with nothing loaded yet.
     */
    override fun onInitializationComplete() {
        UnityAds.load(rewardedPlacementId, adLoadListener)
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        // Retries with the same arguments after each failure. Every retry reports back here again
        // or to onInitializationComplete.
        UnityAds.initialize(this, unityGameId, false, this)
    }

    private fun showAdOrFinish() {
        // A stored premium value of 0 shows the rewarded ad, and adShowListener finishes the
        // activity when it completes or fails. Any other value, or a missing store, goes straight
        // to the superclass back handling and releases the player.
        if (resumeStore?.premium == 0) {
            val showOptions = UnityAdsShowOptions()
            UnityAds.show(this, rewardedPlacementId, showOptions, adShowListener)
        } else {
            super.onBackPressed()
            releasePlayer()
        }
    }

    /**
     * Same steps as showAdOrFinish; the close button calls this one.
     */
    private fun showAdOrFinishAgain() {
        if (resumeStore?.premium == 0) {
            val showOptions = UnityAdsShowOptions()
            UnityAds.show(this, rewardedPlacementId, showOptions, adShowListener)
        } else {
            super.onBackPressed()
            releasePlayer()
        }
    }

    /**
     * Completion and failure both end the activity and release the player, so the screen closes
     * only after the ad is over. Start and click are only logged.
     */
    private val adShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to show ad for $placementId with error: [$error] $message"
            )
            finish()
            releasePlayer()
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(s: String, unityAdsShowCompletionState: UnityAds.UnityAdsShowCompletionState) {
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $s")
            finish()
            releasePlayer()
        }
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        playerView = findViewById(R.id.exoPlayer)
        // These views are looked up inside playerView's own hierarchy rather than in the
        // activity's content view.
        titleView = playerView!!.findViewById<View>(R.id.tvVideoName) as TextView
        backButton = playerView!!.findViewById<View>(R.id.exo_back) as ImageView
        closeButton = playerView!!.findViewById<View>(R.id.close) as ImageView
        pipButton = playerView!!.findViewById<View>(R.id.pip) as ImageView
        recordClipButton = playerView!!.findViewById<View>(R.id.btRecordClip) as ImageView
        resumeStore = PreferenceStore(this)
        // Starts UnityAds early so the ad can load before the user leaves. The result arrives
        // through this activity's listener methods.
        UnityAds.initialize(this, unityGameId, false, this)

            // A data URI wins over the extras. In that case the title stays null and the duration
            // stays 0.
            val data: Uri? = intent?.data
            println("********data$data")
            if (data != null) {
                videoUrl = data.toString()

            } else {
                videoUrl = intent.getStringExtra("url")
                videoTitle = intent.getStringExtra("title")
                videoDurationSeconds = intent.getLongExtra("duration", 0L)

            }


        titleView!!.text = videoTitle
        titleView!!.isSelected = true

        val brightText = findViewById<TextView>(R.id.brightprogresstext)

        brightnessSeekBar = findViewById(R.id.BrightnessSeekBar)
        // Shows the brightness bar's progress plus one, so progress 0 reads "1".
        brightnessSeekBar!!.setOnsoundProgressChangeListner { k ->
            brightText.text = (k + 1).toString() + ""
        }
        backButton!!.setOnClickListener { showAdOrFinish() }
        closeButton.setOnClickListener{
            showAdOrFinishAgain()
        }
        brightnessCard = findViewById(R.id.BrightnessCard)
        volumeCard = findViewById(R.id.VolumeCard)
        seekPreviewLayout = findViewById(R.id.SeekGesturePreviewLayout)
        volumeSeekBar = findViewById(R.id.VolumeSeekBar)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Focus requested here is abandoned only in onDestroy. Every change reported in between
        // pauses playback in onAudioFocusChange.
        audioManager!!.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        if (savedInstanceState != null) {
            // Read here as well as in onRestoreInstanceState, because that callback runs after
            // onStart, too late for the play call onStart makes.
            resumePosition = savedInstanceState.getLong(resumePositionKey)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and later, lets the video extend into the display cutout along the
            // short edges.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels



        val VolumeText = findViewById<TextView>(R.id.VolumeText)
        val VolumeImage = findViewById<ImageView>(R.id.BrightnessVolumeRes)
        // Every range sets the label to k + 1 and the same indicator, so progress 45 reads "46". A
        // value outside 0 to 100 matches no range and leaves the label unchanged.
        volumeSeekBar!!.setOnsoundProgressChangeListner { k ->
            if (k >= 20 && k < 40) {
                VolumeText.text = (k + 1).toString() + ""
                VolumeImage.setImageResource(R.drawable.volumeindicator)
            }
            if (k >= 40 && k < 60) {
                VolumeText.text = (k + 1).toString() + ""
                VolumeImage.setImageResource(R.drawable.volumeindicator)
            }
            if (k >= 60 && k < 80) {
                VolumeText.text = (k + 1).toString() + ""
                VolumeImage.setImageResource(R.drawable.volumeindicator)
            }
            if (k >= 80 && k <= 100) {
                VolumeText.text = (k + 1).toString() + ""
                VolumeImage.setImageResource(R.drawable.volumeindicator)
            }
            if (k < 20) {
                VolumeText.text = (k + 1).toString() + ""
                VolumeImage.setImageResource(R.drawable.volumeindicator)
            }
        }
        // The bar uses the music stream's own scale: its maximum is that stream's maximum volume,
        // and it starts at the current volume.
        volumeSeekBar!!.setMaxprogress(audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        volumeSeekBar!!.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Each event goes to the double-tap detector first, whatever the player state; the drag
        // handling below runs only once the controller is ready. Down and move return true and are
        // consumed, while up and all other actions return false and still reach the view.
        playerView!!.setOnTouchListener(View.OnTouchListener { view: View?, motionEvent: MotionEvent ->
            gestureDetector!!.onTouchEvent(motionEvent)
            if (playbackController!!.isReady) {
                when (motionEvent.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartX = motionEvent.x
                        touchStartY = motionEvent.y
                        // The right half of the screen controls volume and the left half
                        // brightness. The same split picks which step scales the threshold.
                        if (touchStartX > (screenWidth / 2)) {
                            dragDelta = volumeStep * ((touchStartY * 3) / playerView!!.height).toFloat()
                        } else {
                            dragDelta = brightnessStep * ((touchStartY * 3) / playerView!!.height).toFloat()
                        }
                        return@OnTouchListener true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Horizontal travel since the down event in pixels; it is negative for a
                        // leftward swipe.
                        val move = motionEvent.x - touchStartX
                        val positionMs = (playbackController!!.currentPosition())
                        val totalMs = playbackController!!.player!!.duration
                        // Example: a 600000 ms video with a 10 s step and scale 1 gives 60 units.
                        // On a 1080 px screen each unit is 18 px, so a 90 px swipe is 5 units of
                        // 10000 ms. The preview then shows the position plus 50 s, held between 0
                        // and the duration.
                        val totalUnits = (totalMs / (seekStepSeconds * 1000 * gestureScale))
                        val unitWidth = screenWidth / totalUnits
                        val unitsMoved = move / unitWidth
                        val msPerUnit = totalMs / totalUnits
                        val targetMs = max(0f, min(positionMs + msPerUnit * unitsMoved, totalMs.toFloat())).toLong()
                        // The forward arrow needs more than seekStepSeconds pixels of rightward
                        // travel. A swipe of 10 px or less, or any leftward one, shows the
                        // backward arrow.
                        showSeekPreview(formatTime(targetMs), move > seekStepSeconds)
                        // A move up or down by more than dragDelta pixels steps the volume on the
                        // right half and the brightness on the left. Each branch then measures from
                        // the finger's new position and resets dragDelta for it.
                        if (touchStartY - motionEvent.y > dragDelta) {
                            if (touchStartX > (screenWidth / 2)) {
                                // FLAG_SHOW_UI brings up the system volume panel. The bar is then
                                // set from the stream's actual volume, so it stays in step even at
                                // the upper or lower limit.
                                audioManager!!.adjustVolume(
                                    AudioManager.ADJUST_RAISE,
                                    AudioManager.FLAG_SHOW_UI
                                )
                                volumeSeekBar!!.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                            } else {
                                // The bar's change listener set in onCreate updates the brightness
                                // label.
                                brightnessSeekBar!!.progress = (brightnessSeekBar!!.progress + volumeStep)
                            }
                            touchStartY = motionEvent.y
                            dragDelta = volumeStep * ((touchStartY * 3) / playerView!!.height).toFloat()
                        }
                        if (motionEvent.y - touchStartY > dragDelta) {
                            if (touchStartX > (screenWidth / 2)) {
                                audioManager!!.adjustVolume(
                                    AudioManager.ADJUST_LOWER,
                                    AudioManager.FLAG_SHOW_UI
                                )
                                volumeSeekBar!!.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                            } else {
                                brightnessSeekBar!!.progress = (brightnessSeekBar!!.progress - brightnessStep)
                            }
                            touchStartY = motionEvent.y
                            dragDelta = brightnessStep * ((touchStartY * 3) / playerView!!.height).toFloat()
                        }
                        return@OnTouchListener true
                    }

                    // Lifting the finger hides both adjustment cards, the seek preview and the
                    // controller.
                    MotionEvent.ACTION_UP -> {
                        seekPreviewLayout!!.visibility = View.GONE
                        if (brightnessCard!!.visibility == View.VISIBLE) {
                            brightnessCard!!.visibility = View.GONE
                        }
                        if (volumeCard!!.visibility == View.VISIBLE) {
                            volumeCard!!.visibility = View.GONE
                        }
                        playerView!!.hideController()
                    }
                }
            }
            false
        })
        pipButton.setOnClickListener { enterPipOrFinish() }
            recordClipButton.setOnClickListener {
                showPremiumDialog()
            }
        // Non-premium users see the dialog on every onCreate. The record button shows it to every
        // user.
        if (resumeStore?.premium == 0) {
            showPremiumDialog()
        }
    }

    private fun showPremiumDialog() {
        // Both buttons have empty handlers, so either one, like cancelling, only dismisses the
        // dialog.
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.premium)
            .setMessage(R.string.msg)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, which ->  }
            .setNegativeButton(R.string.cancel) { dialog, which ->  }
            .create()
        builder.show()
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Depends on onStart having created the controller before state is saved.
        outState.putLong(resumePositionKey, playbackController!!.currentPosition())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        resumePosition = savedInstanceState.getLong(resumePositionKey)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The flag set just before each update call picks that call's branch: landscape gets the
        // immersive fullscreen flags, and portrait gets the stable layout flags. Other
        // orientations change nothing.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                playbackController!!.enterFullscreen()
                playbackController!!.isFullscreen = true
                updateSystemUiFlags()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                playbackController!!.exitFullscreen()
                playbackController!!.isFullscreen = false
                updateSystemUi()
            }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Runs when the user leaves by Home or a similar action. Unlike the PiP button, it does
        // not wait for the controller to be ready.
        enterPictureInPicture()
    }

    override fun onStart() {
        super.onStart()
        // A new controller is created on every start, after the views from onCreate exist. The cast
        // player is made at the first start, and again after releasePlayer let it go; without Play
        // services' cast module (as on the host) there is none.
        if (castPlayer == null) castPlayer = runCatching { CastPlayer(CastContext.getSharedInstance(applicationContext)) }.getOrNull()
        playbackController = PlayerController(this, playerView!!, castPlayer)

        // The stored value for this title is used only when it is above 0 and below the duration
        // extra. A stored 30000 with a duration of 120000 resumes at 30000. A stored 130000, or
        // any value when the duration is 0 (as with a data URI), falls back to resumePosition.
        var lastPlayed: Long = resumeStore?.getDuration(videoTitle, 0L)!!
        println("lastPlayed***" + lastPlayed + "**" + videoDurationSeconds?.toLong())
        if (lastPlayed >= videoDurationSeconds!!) {
            lastPlayed = ZERO.toLong()
        }
        if (lastPlayed > ZERO) {
            playbackController!!.play(videoUrl!!, lastPlayed)
        } else {
            playbackController!!.play(videoUrl!!, resumePosition)
        }

        // Created after the controller. The touch listener set in onCreate calls it with !!, so it
        // must exist before touches arrive.
        gestureDetector = GestureDetectorCompat(applicationContext, DoubleTapListener())
        updateSystemUi()
        // Any show or hide of the controller replaces the flags set by updateSystemUi with low
        // profile alone.
        playerView!!.setControllerVisibilityListener(
            PlayerControlView.VisibilityListener { visibility: Int -> playerView!!.systemUiVisibility = SYSTEM_UI_FLAG_LOW_PROFILE }
        )
    }

    /**
     * Stopping releases the player. Closing the PiP window also finishes and removes the task.
     */
    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode) finishAndRemoveTask()
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the focus request made in onCreate.
        audioManager?.abandonAudioFocus(this)
    }

    /**
     * A null direction hides both arrows, and the label shows whatever text it is given. The views
     * are looked up again on every call.
     */
    private fun showSeekPreview(position: String, forward: Boolean?) {
        seekPreviewLayout!!.visibility = View.VISIBLE
        val seekGesPreview = findViewById<TextView>(R.id.SeekGesPreview)
        val forwardseek = findViewById<ImageView>(R.id.ivForwardSeek)
        val backwardseek = findViewById<ImageView>(R.id.ivBackwardSeek)
        when (forward) {
            true -> {
                forwardseek.visibility = View.VISIBLE
                backwardseek.visibility = View.GONE
            }

            false -> {
                forwardseek.visibility = View.GONE
                backwardseek.visibility = View.VISIBLE
            }

            else -> {
                forwardseek.visibility = View.GONE
                backwardseek.visibility = View.GONE
            }
        }
        seekGesPreview.text = position
    }


    /**
     * In fullscreen, hides the status and navigation bars in sticky immersive mode and lets the
     * layout ignore window limits. Otherwise, clears those flags and keeps a stable layout drawn
     * as if the bars were hidden.
     */
    private fun updateSystemUi() {
        if (playbackController!!.isFullscreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            playerView!!.systemUiVisibility =
                SYSTEM_UI_FLAG_LOW_PROFILE or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            playerView!!.systemUiVisibility =
                SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun releasePlayer() {
        // Nulling castPlayer afterwards makes the next onStart build a new one.
        playbackController!!.player!!.release()
        castPlayer?.setSessionAvailabilityListener(null)
        castPlayer?.release()
        castPlayer = null
    }

    /**
     * Same steps as updateSystemUi; onConfigurationChanged calls this one for landscape.
     */
    private fun updateSystemUiFlags() {
        if (playbackController!!.isFullscreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            playerView!!.systemUiVisibility =
                SYSTEM_UI_FLAG_LOW_PROFILE or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            playerView!!.systemUiVisibility =
                SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun enterPictureInPicture() {
        // Leaves the controller's fullscreen state first. It then records the position and, where
        // the platform has PiP, enters it: with default params on Android 8+, and with the
        // no-argument form on 7.x.
        playbackController!!.exitFullscreen()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE
            )
        ) {
            resumePosition = playbackController!!.currentPosition()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            } else {
                enterPictureInPictureMode()
            }
            // Handler() binds to the current thread's looper, here the main thread, so the hide
            // runs on the UI thread 30 ms later. Turning useController off keeps the controls out
            // of the PiP window until onResume turns them back on.
            val handler = Handler()
            handler.postDelayed({ playerView!!.hideController() }, 30L)
            playerView!!.useController = false
        }
    }


    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        // Saves the position on every entry and exit. exitedPictureInPicture stays true after
        // leaving PiP until the next mode change.
        resumePosition = playbackController!!.currentPosition()
        exitedPictureInPicture = !isInPictureInPictureMode
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    private class VideoPlayerAdsLoadListener : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsAdLoaded: $placementId")
        }

        override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to load ad for $placementId with error: [$error] $message"
            )
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // The focusChange value is not checked, so a gain pauses playback just as a loss does, and
        // nothing here resumes it.
        if (playerView != null) {
            if (playerView!!.player != null) {
                playerView!!.player?.playWhenReady = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (playerView != null) {
            if (playerView!!.player != null) {
                // Stores the position under this title; onStart reads it back on the next start.
                resumePosition = playbackController!!.currentPosition()
                resumeStore?.setDuration(videoTitle, resumePosition)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Brings the controls back after PiP disabled them. If a position was recorded and PiP was
        // not just left, it is refreshed from the controller.
        playerView!!.useController = true
        if (resumePosition > 0 && !exitedPictureInPicture) {
            resumePosition = playbackController!!.currentPosition()
        }
    }

    override fun onBackPressed() {
       // Every back press takes the ad path; enterPipOrFinish calls the superclass version
       // directly instead.
       showAdOrFinish()
    }

    private fun formatTime(timeMs: Long): String {
        // Examples: 3725000 gives "01:02:05", 125000 gives "02:05", and -65000 gives "-01:05".
        // Hours wrap at 24, so 25 hours reads "01:00:00".
        var timeMs = timeMs
        var isNegative = false
        if (timeMs < 0) {
            isNegative = true
            timeMs = abs(timeMs)
        }
        val seconds = (timeMs / 1000).toInt() % 60
        val minutes = (timeMs / 60000 % 60).toInt()
        val hours = (timeMs / 3600000 % 24).toInt()

        val formattedTime = if (hours == 0) {
            String.format("%02d:%02d", minutes, seconds)
        } else {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }

        return if (isNegative) "-$formattedTime" else formattedTime
    }

    /**
     * The thirds come from integer division, so a 1080 px width splits at 360 and 720. The right
     * third seeks 10 s forward; the left third and the middle both seek 10 s back. A tap exactly
     * on 360 or 720 falls through to the superclass. Every seek targets window 0 and shows the
     * same fixed preview text.
     */
    inner class DoubleTapListener : SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (e.x > (screenWidth * 2 / 3).toString().toFloat()) {
                showSeekPreview("10:00", true)
                playbackController!!.player!!.seekTo(
                    0,
                    (playbackController!!.currentPosition() + 10 * 1000)

                )
                return true
            }
            if (e.x < (screenWidth / 3).toString().toFloat()) {
                showSeekPreview("10:00", false)
                playbackController!!.player!!.seekTo(
                    0,
                    (playbackController!!.currentPosition() - 10 * 1000)

                )
                return true
            }
            if ((screenWidth / 3).toString().toFloat() < e.x && e.x < (screenWidth * 2 / 3).toString().toFloat()) {
                showSeekPreview("10:00", false)
                playbackController!!.player!!.seekTo(
                    0,
                    (playbackController!!.currentPosition() - 10 * 1000)

                )
                return true
            }
            return super.onDoubleTap(e)
        }
    }
}
