/*
 * Decides whether the changelog for the installed version is due and shows it as an alert.
 * shouldShow compares the versionName with the one stored in the default shared preferences, and
 * show stores the current version before displaying. Later checks, even from a new instance after
 * the activity is recreated, therefore return false. Callers chain withResources before show,
 * because the message text is built only there.
 */
package math.sort

import android.app.Activity
import android.app.AlertDialog
import android.preference.PreferenceManager
import com.ralvavia.hyperfocale.DismissClickListener
import com.ralvavia.hyperfocale.R

/**
 * Shows what changed in this version: the changelog text put into the template's "%s". The version
 * last shown is stored, so [shouldShow] is true once per app version.
 */
class ChangelogDialog(private val activity: Activity) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
    private val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
    private var text = ""

    fun shouldShow(): Boolean {
        return preferences.getString(shownVersionKey, null) != version
    }

    fun withResources(templateRes: Int, changelogRes: Int): ChangelogDialog {
        // The template must hold one %s; the changelog is passed as an argument, so any % inside
        // it is not read as a format specifier.
        text = String.format(readRaw(templateRes), readRaw(changelogRes))
        return this
    }

    fun show() {
        preferences.edit().putString(shownVersionKey, version).apply()
        AlertDialog.Builder(activity)
                .setTitle(R.string.changelog_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, DismissClickListener)
                .show()
    }

    private fun readRaw(res: Int): String {
        return activity.resources.openRawResource(res).bufferedReader().use { it.readText() }
    }

    companion object {
        private const val shownVersionKey = "changelogShownVersion"
    }
}
