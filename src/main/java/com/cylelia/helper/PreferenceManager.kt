/*
 * Every getter and setter reads or writes the same preferences file directly. Setters use apply(),
 * which writes in the background while later gets already see the new value.
 */
package com.cylelia.helper

import android.content.Context

/**
 * The app's settings, kept in shared preferences: the messaging token and the question text size.
 */
class PreferenceManager private constructor(context: Context) {
    /**
     * Uses the application context, so the single shared instance keeps no activity alive.
     */
    private val preferences =
        context.applicationContext.getSharedPreferences("cylelia_preferences", Context.MODE_PRIVATE)

    var tokken: String?
        get() = preferences.getString(TOKKEN, null)
        set(value) = preferences.edit().putString(TOKKEN, value).apply()

    /**
     * Defaults to 16f until a value has been saved.
     */
    var defaultZoomLevel: Float
        get() = preferences.getFloat(ZOOM_LEVEL, 16f)
        set(value) = preferences.edit().putFloat(ZOOM_LEVEL, value).apply()

    companion object : SingletonHolder<PreferenceManager, Context>(::PreferenceManager) {
        private const val TOKKEN = "tokken"
        private const val ZOOM_LEVEL = "zoom_level"
    }
}
