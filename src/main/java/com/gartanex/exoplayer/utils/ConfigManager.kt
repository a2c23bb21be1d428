/*
 * Reads one JSON setting from Firebase Remote Config and turns it into a ResumeConfig. The Remote
 * Config instance is built lazily on first use. Callers may run fetchConfig first to pull and
 * activate fresh values, then read them with getResumeConfig. Any missing or unreadable value
 * gives a default ResumeConfig instead.
 */
package com.gartanex.exoplayer.utils

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.gartanex.exoplayer.model.ResumeConfig

object ConfigManager {
    private const val TAG = "ConfigManager"
    private const val KEY_RESUME_NOTIFICATION = "video_completion_notification"

    /**
     * by lazy builds the instance and applies its settings only on first access, so merely loading
     * the object has no effect.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        remoteConfigInstance()
    }

    private fun remoteConfigInstance(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
            )
        }
    }

    /**
     * onComplete runs when the task completes, whether the fetch succeeds or fails, so callers
     * can't tell which happened from the callback.
     */
    fun fetchConfig(onComplete: () -> Unit = {}) {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                onComplete()
            }
    }

    fun getResumeConfig(): ResumeConfig {
        val json = remoteConfig.getString(KEY_RESUME_NOTIFICATION)
        return if (json.isNotEmpty()) {
            try {
                // A null result from Gson falls back to the default just as an empty string or a
                // parse exception does, so this method never returns null.
                Gson().fromJson(json, ResumeConfig::class.java) ?: ResumeConfig()
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing ResumeConfig JSON: ${e.message}")
                ResumeConfig()
            }
        } else {
            ResumeConfig()
        }
    }
}
