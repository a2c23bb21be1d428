package com.gartanex.exoplayer

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsControllerCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.gartanex.exoplayer.activity.VideoPlayerActivity
import com.gartanex.exoplayer.utils.BaseActivity
import com.gartanex.exoplayer.utils.Prefs
import com.gartanex.exoplayer.utils.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    // A scope that is tied to the activity's lifecycle.
    // When the activity is destroyed, this scope is cancelled.
    // It uses the Main dispatcher.
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main + SupervisorJob()
    )

    // Text shared to the app and URI opened with the app
    var sharedText: String? = null
    /**
     * Holds the URI from a VIEW-style intent so it stays available after navigation is triggered.
     */
    var intentUri: Uri? = null
    var billingClient: BillingClient? = null
    var prefs: Prefs? = null
    // Set once the splash has opened a screen, so the fallback below does not open another.
    private var routed = false
    // Every delayed step goes through this handler, so onDestroy can drop the ones still pending.
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var themeManager: ThemeManager
    private lateinit var icon: ImageView
    private lateinit var appNameText: TextView

    // Launcher whose result opens MainActivity
    val subscriptionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Whatever the result of the launched screen, the splash always hands over to MainActivity
        // and closes itself.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun getScreenName(): String {
        return "splash_screen"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        themeManager = ThemeManager.getInstance(this)
        // The theme must be set before super.onCreate and setContentView, or the layout inflates
        // with the default theme.
        setTheme(themeManager.getTheme())
        super.onCreate(savedInstanceState)
        prefs = Prefs(this)
        setContentView(R.layout.activity_splash)
        enableEdgeToEdge()
        // Set Status Bar appearance
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }
        // Set Navigation Bar appearance
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = false
        }
        icon = findViewById(R.id.icon)
        appNameText = findViewById(R.id.app_name)

        // The icon is hidden and faded in first; the move animation only starts from the fade's
        // end action.
        startFastAnimation()
        // The routing decision is posted 8 ms later on the main looper, so it runs after onCreate
        // has returned.
        handleIntentData()
        // Launch background tasks.
        initializeBackgroundComponents()
    }

    /**
     * The order of checks decides the target: a resume request with a URL wins, then shared text,
     * then an intent URI, and otherwise MainActivity.
     */
    private fun handleIntentData() {
        val action = intent.action
        val intentUrl = intent.getStringExtra("url")
        val intentTitle = intent.getStringExtra("title")
        // Defaults to 0 when absent, so the player starts from the beginning.
        val intentDuration = intent.getLongExtra("duration", 0L)
        val shouldResume = intent.getBooleanExtra("resume", false)
        handler.postDelayed({
            if (shouldResume && intentUrl != null) {
                navigateToVideoPlayer(
                    intentUrl,
                    intentTitle,
                    "local_storage",
                    intentDuration
                )
            } else if (Intent.ACTION_SEND == action) {
                sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                // If the share carries no EXTRA_TEXT, sharedText is null and navigateToVideoPlayer does
                // nothing, so no screen is opened from this branch.
                navigateToVideoPlayer(sharedText)
            } else if (intent.data != null) {
                intentUri = intent.data
                navigateToVideoPlayer(intentUri.toString())
            } else {
                navigateToMainActivity()
            }
        }, 8)

    }

    private fun startFastAnimation() {
        // Start state for the icon (hidden)
        icon.alpha = 0f

        // Fade the icon in
        icon.animate()
            .alpha(1f) // Final visible state
            .setDuration(1) // Animation duration
            .setStartDelay(0)
            .withEndAction {
                // Start the move-to-center animation after the icon is fully visible
                animateIconAndText()
            }
            .start()
    }

    private fun animateIconAndText() {
        // Calculate target positions based on screen center
        val screenWidth = resources.displayMetrics.widthPixels
        val iconWidth = screenWidth * 0.4f
        // Example: on a 1080 px wide screen the icon width is 432, so the target is -216 + 40 =
        // -176 px.
        val targetIconX = -(iconWidth / 2f) + 40

        // Move icon: translate from 0 to the calculated X target
        icon.animate()
            .translationX(targetIconX)
            .scaleX(.5f)
            .scaleY(.5f) // Scale to 0.5
            .setDuration(1)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // Move app name: translate to 50f
        appNameText.animate()
            .translationX(50f)
            .alpha(1f) // Fade in text
            .setDuration(1)
            .setStartDelay(0)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    fun initializeBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .setListener { _, _ -> }
            .build()

        val client = billingClient
        if (client != null) {
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                }
                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    /**
     * After 100 ms this navigates to MainActivity only when handleIntentData has opened nothing (a
     * share without text). It runs on the main thread, after the 8 ms routing decision.
     */
    private fun initializeBackgroundComponents() {
        // coroutineScope.launch is used here because it's a one-off task that runs
        // while the activity is active and should be cancelled if the activity is destroyed.
    coroutineScope.launch {
            // Navigate to MainActivity after a short delay, unless a screen was opened already.
            delay(100)
            if (!routed) navigateToMainActivity()
        }
    }

    private fun navigateToVideoPlayer(
        videoUrl: String?,
        videoTitle: String? = null,
        videoType: String? = "social_media",
        position: Long = 0L
    ) {
        // A null URL leaves the splash open with no navigation, so another path has to move the
        // user on.
        if (videoUrl != null) {
            routed = true
            val intent = Intent(applicationContext, VideoPlayerActivity::class.java).apply {
                putExtra("url", videoUrl)
                putExtra("title", videoTitle)
                // The "duration" extra carries the resume position, so the player can seek to it.
                putExtra("duration", position)
                putExtra("video_type", videoType)
            }
            startActivity(intent)
            finish()
        }
    }

    private fun navigateToMainActivity() {
        routed = true
        // The launch uses the Main dispatcher, so the Handler calls below run on the UI
        // thread even when the caller is on IO.
        coroutineScope.launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and above the start is posted with an 80 ms delay; onDestroy drops it
                // if the activity is destroyed first.
                handler.postDelayed({
                    val intent = Intent(this@SplashActivity, MainActivity::class.java).apply {
                        // Copies every extra from the launching intent, so the url, title and
                        // shared data reach MainActivity as well.
                        putExtras(getIntent())
                    }
                    startActivity(intent)
                    this@SplashActivity.finish() // Ensure activity is finished
                }, 80) // short delay
            } else {
                handler.post {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java).apply {
                        putExtras(getIntent())
                    }
                    startActivity(intent)
                    this@SplashActivity.finish() // Ensure activity is finished
                }
            }
        }
    }

    override fun onDestroy() {
        // This is crucial to prevent memory leaks and cancel any ongoing work.
        super.onDestroy()
        // Cancelling stops the pending 100 ms delay; the handler drops the runnables already posted.
        coroutineScope.cancel()
        handler.removeCallbacksAndMessages(null)
    }
}
