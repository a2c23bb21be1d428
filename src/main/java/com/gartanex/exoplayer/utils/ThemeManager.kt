package com.gartanex.exoplayer.utils

import android.content.Context
import com.gartanex.exoplayer.R

/** Keeps the user's choice among the app's themes; every screen sets getTheme() before it inflates. */
class ThemeManager private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)

    /**
     * A stored index outside THEMES is clamped to the nearest end: with two themes, 5 reads as 1
     * and -1 as 0.
     */
    fun getThemeIndex(): Int = prefs.getInt(KEY_THEME, 0).coerceIn(THEMES.indices)

    /**
     * The index is not checked on write; getThemeIndex clamps it on read.
     */
    fun setThemeIndex(index: Int) = prefs.edit().putInt(KEY_THEME, index).apply()

    fun getTheme(): Int = THEMES[getThemeIndex()]

    companion object {
        private const val KEY_THEME = "theme"
        /** In the order of R.array.theme_names. */
        val THEMES = intArrayOf(R.style.Theme_ExoPlayer, R.style.Theme_ExoPlayer_Dark)

        @Volatile
        private var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager =
            instance ?: synchronized(this) { instance ?: ThemeManager(context).also { instance = it } }
    }
}
