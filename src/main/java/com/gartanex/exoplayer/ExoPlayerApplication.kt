package com.gartanex.exoplayer

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.util.Log
import com.google.android.gms.common.GoogleApiAvailability
import com.gartanex.exoplayer.utils.Prefs
import com.gartanex.exoplayer.utils.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CustomizedExceptionHandler

// This is the main application class for the ExoPlayer application.
// It extends the base Application class and serves as a central place for
// application-wide initialization and setup.
class ExoPlayerApplication : Application() {

    // A long-lived CoroutineScope for application-level background or async tasks
    // that shouldn't be tied to any specific Activity or ViewModel lifecycle.
    // This scope outlives individual components and is only canceled when the app terminates.
    // It uses the Default dispatcher and a SupervisorJob to control its lifecycle.
    private val applicationScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() // Combine the default dispatcher and the job
    )

    // The onCreate() method is called when the application is first launched, before any Activity.
    override fun onCreate() {
        // Install a global exception handler for application-wide crash reporting.
        // This is a critical step for capturing and logging any unhandled exceptions.
        Thread.setDefaultUncaughtExceptionHandler(CustomizedExceptionHandler("StackTraces"))

        // Calls the superclass's onCreate() method, which is best practice.
        super.onCreate()
        // Apply the user's selected theme.
        setTheme(ThemeManager.getInstance(this).getTheme())

        // Launch a background task to initialize components that don't need to be
        // on the main thread and can run in parallel.
        initializeBackgroundComponents()

        // Increment the user's session count.
        Prefs(this).incrementSessionCount()

        // Create notification channels on API 26+ (Android 8.0 and above).
        // This must be done before any notifications can be posted.
        createNotificationChannel()
    }

    /**
     * Creates a notification channel for the application.
     * This is crucial for posting notifications on Android 8.0 (API level 26) and higher.
     */
    private fun createNotificationChannel() {
        // Check if the Android version is Oreo or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get the ID of the notification channel from string resources.
            val channelId = getString(R.string.notification_channel_id)
            // Create a new NotificationChannel object; its id is also its user-visible name.
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT).apply {
                setShowBadge(true)
                enableVibration(true)
            }
            // Get the system's NotificationManager service.
            val notificationManager = getSystemService(NotificationManager::class.java)
            // Register the newly created notification channel with the system.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Initializes the Google Cast (Chromecast) context.
     * This function is suspendable and should be called from a coroutine.
     */
    suspend fun initCastContext() {
        // Any exception from the availability check is caught and logged as a warning, so a device
        // without Play services never crashes startup.
        try {
            // The check is moved to the IO dispatcher so it never runs on the main thread, even
            // though the scope itself uses Default.
            withContext(Dispatchers.IO) {
                // The returned status code is not used, so the call only matters for its side
                // effects.
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this@ExoPlayerApplication)
            }
        } catch (e: Exception) {
            // Catch and log any exceptions that occur during initialization.
            Log.w("ExoPlayerApplication", "Failed to initialize Cast context: ${e.message}")
        }
    }

    /**
     * Launches a coroutine in the long-lived applicationScope to initialize
     * background components. This avoids blocking the main thread during app startup.
     */
    private fun initializeBackgroundComponents() {
        // The SupervisorJob keeps a failure in this task from cancelling the rest of the
        // application scope.
        applicationScope.launch {
            initCastContext()
        }
    }

    /**
     * Called when the application is being terminated.
     * This is for cleanup purposes and should rarely be called on Android.
     */
    override fun onTerminate() {
        // Android does not call onTerminate on real devices, so this cancel is not a guaranteed
        // cleanup path.
        super.onTerminate()
        // It's crucial to cancel the application scope to prevent memory leaks.
        applicationScope.cancel()
    }
}
