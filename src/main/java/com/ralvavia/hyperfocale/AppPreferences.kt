/*
 * Wraps the app's default SharedPreferences in a single shared instance, with one typed property
 * for each stored setting. Each getter reads its key with a fixed default, so an unset value is
 * never an error. Each setter writes through an editor with apply(), which updates memory at once
 * and saves to disk in the background. availableApertures builds on preferedApertures and falls
 * back to a string resource when the stored list is empty.
 */
package com.ralvavia.hyperfocale

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The constructor is private; getInstance creates the object once and keeps the Context it was
 * first given.
 */
class AppPreferences private constructor(private val context: Context) {
    private val preferences: SharedPreferences

    /**
     * -1 is the default when no maximum has been stored, while the minimum defaults to 0;
     * focaleMax and focaleMin use the same pair of defaults.
     */
    var apertureMax: Int
        get() = preferences.getInt("ApertureMax", -1)
        set(value) {
            preferences.edit().putInt("ApertureMax", value).apply()
        }

    var apertureMin: Int
        get() = preferences.getInt("ApertureMin", 0)
        set(value) {
            preferences.edit().putInt("ApertureMin", value).apply()
        }

    /**
     * Returns the user's stored list, or the built-in R.string.availableApertures when that list
     * is empty, which is how storing "" resets it.
     */
    val availableApertures: String
        get() {
            var aperturesValue = preferedApertures
            if (aperturesValue.length == 0) {
                aperturesValue = context.getString(R.string.availableApertures)
            }
            return aperturesValue
        }

    var currentAperture: Int
        get() = preferences.getInt("currentAperture", 0)
        set(value) {
            preferences.edit().putInt("currentAperture", value).apply()
        }

    var preferedApertures: String
        get() = getPrefString(preferedApertureKey, "")
        set(value) {
            setPrefString(preferedApertureKey, value)
        }

    var currentFLength: Int
        get() = preferences.getInt("currentFLength", 0)
        set(value) {
            setPrefInt("currentFLength", value)
        }

    var camera: String
        get() = getPrefString("Camera", "")
        set(value) {
            setPrefString("Camera", value)
        }

    var currentFocus: Int
        get() = getPrefInt("currentFocus", 0)
        set(value) {
            setPrefInt("currentFocus", value)
        }

    /**
     * Stored as a Float, so a Double written here comes back rounded to float precision; -1 is
     * returned when nothing has been stored.
     */
    var currentCoc: Double
        get() = preferences.getFloat("currentCoc", -1f).toDouble()
        set(value) {
            preferences.edit().putFloat("currentCoc", value.toFloat()).apply()
        }

    /**
     * currentMaker and currentModel default to -1 when nothing has been stored.
     */
    var currentMaker: Int
        get() = preferences.getInt("currentMaker", -1)
        set(value) {
            preferences.edit().putInt("currentMaker", value).apply()
        }

    var currentModel: Int
        get() = preferences.getInt("currentModel", -1)
        set(value) {
            preferences.edit().putInt("currentModel", value).apply()
        }

    var currentUnit: Int
        get() = getPrefInt("currentUnit", 0)
        set(value) {
            setPrefInt("currentUnit", value)
        }

    var focaleMax: Int
        get() = preferences.getInt("FocaleMax", -1)
        set(value) {
            preferences.edit().putInt("FocaleMax", value).apply()
        }

    var focaleMin: Int
        get() = preferences.getInt("FocaleMin", 0)
        set(value) {
            preferences.edit().putInt("FocaleMin", value).apply()
        }

    var maker: String
        get() = getPrefString(makerKey, "")
        set(value) {
            setPrefString(makerKey, value)
        }

    var model: String
        get() = getPrefString(modelKey, "")
        set(value) {
            setPrefString(modelKey, value)
        }

    var ratingDone: Boolean
        get() = getPrefBoolean(ratingDoneKey, false)
        set(value) {
            setPrefBoolean(ratingDoneKey, value)
        }

    var brightTheme: Boolean
        get() = getPrefBoolean(brightThemeKey, true)
        set(value) {
            setPrefBoolean(brightThemeKey, value)
        }

    /**
     * Reads the count with default 0, adds one and stores it, so the first call ever returns 1.
     */
    fun incrementStartCount(): Int {
        val startCount = preferences.getInt(startCountKey, 0) + 1
        setPrefInt(startCountKey, startCount)

        return startCount
    }

    /**
     * getString can return null when null was stored under the key; the elvis operator turns that
     * into defaultValue.
     */
    fun getPrefString(key: String, defaultValue: String): String {
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    fun getPrefBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun getPrefInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun setPrefString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun setPrefBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun setPrefInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object {
        private var instance: AppPreferences? = null
        private val ratingDoneKey = "ratingDone"
        private val startCountKey = "PrefStartCount"
        private val brightThemeKey = "PrefBrightTheme"
        private val preferedApertureKey = "PrefPreferedAperture"
        private val makerKey = "maker"
        private val modelKey = "model"

        /**
         * Only the first call builds the instance; the context passed to any later call is
         * ignored.
         */
        fun getInstance(context: Context): AppPreferences {
            if (instance == null) {
                instance = AppPreferences(context)
            }

            return instance!!
        }
    }
}
