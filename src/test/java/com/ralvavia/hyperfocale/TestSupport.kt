/*
 * Shared helpers for the app's Robolectric tests: they reset preferences to a first-launch state,
 * read the titles of shown dialogs, get the preferences and run the main looper.
 */
package com.ralvavia.hyperfocale

import android.app.AlertDialog
import android.os.Looper
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * AppPreferences keeps its first instance, and the stored values stay, for the whole process, while
 * each test gets a new app: clear both so that each test starts as a first launch.
 */
fun resetPreferences() {
    val field = AppPreferences::class.java.getDeclaredField("instance")
    field.isAccessible = true
    // The field is static, so the receiver is null; if the field is renamed, this line fails with
    // NoSuchFieldException.
    field.set(null, null)
    // commit writes synchronously, so the cleared values are gone before the test reads them.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
}

/**
 * The titles of the alert dialogs shown so far.
 */
fun shownDialogTitles(): List<CharSequence> = ShadowDialog.getShownDialogs().map { shadowOf(it as AlertDialog).title }

fun preferences(): AppPreferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication())

fun idle() = shadowOf(Looper.getMainLooper()).idle()
