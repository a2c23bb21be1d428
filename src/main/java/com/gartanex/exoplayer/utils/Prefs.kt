package com.gartanex.exoplayer.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.gartanex.exoplayer.model.ModelVideo
import com.google.gson.Gson

/**
 * The app's stored settings and state, in one SharedPreferences file. Dates are "yyyy-MM-dd"
 * strings and read null when unset.
 */
class Prefs(context: Context) {
    /**
     * The application context keeps a long-lived Prefs from holding on to an activity.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** 0 = free, 1 = premium. */
    var premium: Int
        get() = prefs.getInt(KEY_PREMIUM, 0)
        set(value) = prefs.edit { putInt(KEY_PREMIUM, value) }

    val sessionCount: Int
        get() = prefs.getInt(KEY_SESSION_COUNT, 0)

    var lastAppOpenDate: String?
        get() = prefs.getString(KEY_LAST_APP_OPEN, null)
        set(value) = prefs.edit { putString(KEY_LAST_APP_OPEN, value) }

    var lastVideoStartDate: String?
        get() = prefs.getString(KEY_LAST_VIDEO_START, null)
        set(value) = prefs.edit { putString(KEY_LAST_VIDEO_START, value) }

    /**
     * Starts from 0 when no count is stored yet.
     */
    fun incrementSessionCount() = prefs.edit { putInt(KEY_SESSION_COUNT, sessionCount + 1) }

    fun firstOpen(): Boolean = prefs.getBoolean(KEY_FIRST_OPEN, true)

    fun setfirstOpen(value: Boolean) = prefs.edit { putBoolean(KEY_FIRST_OPEN, value) }

    fun putString(key: String, value: String) = prefs.edit { putString(key, value) }

    /** The resume position of the video with this title; a video opened without a title (shared or viewed) has none. */
    fun getDuration(title: String?, def: Long): Long = if (title == null) def else prefs.getLong(title, def)

    fun setDuration(title: String?, position: Long) {
        if (title != null) prefs.edit { putLong(title, position) }
    }

    fun savedlastVideo(video: ModelVideo) = prefs.edit { putString(KEY_LAST_VIDEO, Gson().toJson(video)) }

    /** The video last played, as the player saved it, or null. */
    fun getLastVideo(): ModelVideo? = prefs.getString(KEY_LAST_VIDEO, null)?.let { Gson().fromJson(it, ModelVideo::class.java) }

    /** Drops the last video and, with it, everything else this file holds. */
    fun clearLastVideo() = prefs.edit { remove(KEY_LAST_VIDEO).clear() }

    fun loadSavedUrls(): List<String> =
        prefs.getString(KEY_SAVED_URLS, null)?.let { Gson().fromJson(it, Array<String>::class.java).toList() }
            ?: emptyList()

    fun saveUrls(urls: List<String>) = prefs.edit { putString(KEY_SAVED_URLS, Gson().toJson(urls)) }

    /**
     * The elvis only satisfies Kotlin's nullable return type; a missing key already yields def.
     */
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    companion object {
        private const val PREFS_NAME = "exoplayer_prefs"
        private const val KEY_PREMIUM = "premium"
        private const val KEY_SESSION_COUNT = "session_count"
        private const val KEY_FIRST_OPEN = "first_open"
        private const val KEY_LAST_APP_OPEN = "last_app_open_date"
        private const val KEY_LAST_VIDEO_START = "last_video_start_date"
        private const val KEY_LAST_VIDEO = "last"
        private const val KEY_SAVED_URLS = "saved_urls"
    }
}
