/*
 * Robolectric tests of the main activity across its four pages: navigation and tab sync, editing
 * and resetting the aperture list, the actions on the about page, the rating prompt, the options
 * menu, the once-per-version changelog, and ad removal through billing callbacks. Each test starts
 * from reset preferences. Where the real flow would leave the app, the tests call the activity's
 * public callbacks directly.
 */
package com.ralvavia.hyperfocale

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jp.wheelview.WheelView
import com.talnedex.phototoolslib.listeditor.ListEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = resetPreferences()

    private fun start(): ActivityController<MainActivity> {
        // setup drives the activity to resumed, and idle lets pending main-looper work finish
        // before any checks are made.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    @Test
    fun startsOnCameraPageWithFourPagesAndTabsAndBanner() {
        val activity = start().get()
        assertEquals(4, activity.sectionsPagerAdapter.count)
        assertEquals(4, activity.findViewById<BottomNavigationView>(R.id.navigation).menu.size())
        // Without a stored camera the app opens on the camera page, index 1, with its navigation
        // item selected.
        assertEquals(1, activity.viewPager.currentItem)
        assertEquals(R.id.menu_settings, activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        assertEquals("Ad", activity.findViewById<TextView>(R.id.adView).text)
        // Each start increases the stored launch counter.
        assertTrue(preferences().getPrefInt("PrefStartCount", 0) > 0)
    }

    @Test
    fun navigationItemShowsPageAndVisiblePageSelectsTab() {
        val activity = start().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigation)
        // Selecting a navigation item moves the pager, and moving the pager selects the matching
        // item, so both directions are checked.
        nav.selectedItemId = R.id.menu_about
        assertEquals(3, activity.viewPager.currentItem)
        activity.viewPager.currentItem = 2
        assertEquals(R.id.menu_settings_advanced, nav.selectedItemId)
        // Fragment notices such as the circle-of-confusion change must leave the selected tab as
        // it is.
        activity.onFragmentInteraction("coc")
        activity.onFragmentInteraction("focale")
        assertEquals(R.id.menu_settings_advanced, nav.selectedItemId)
    }

    @Test
    fun editedAperturesAreStoredAndShownAndResetRestoresDefault() {
        val controller = start()
        val activity = controller.get()
        activity.viewPager.currentItem = 2
        val page = activity.sectionsPagerAdapter.getItem(2).view!!
        page.findViewById<View>(R.id.btnEditAperture).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ListEditorActivity::class.java.name, started.intent.component!!.className)
        // The host activity adds its own bits above the request code the fragment passed, so only
        // the low bits are compared.
        assertEquals(AdvancedSettingsFragment.apertureRequestCode, started.requestCode and 0xfff)

        // Delivers the editor's result as "@"-joined values, in the form the list editor returns
        // on OK.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(ListEditorActivity.valuesKey, "2@4"))
        controller.pause().resume()
        assertEquals("2@4", preferences().preferedApertures)
        // The advanced page lists the stored values with the f/ prefix, in their shortest number
        // form.
        assertEquals("f/2, f/4", page.findViewById<TextView>(R.id.tvApertureValues).text.toString())

        // The editor keeps a blank entry; the camera and calculator pages skip it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(ListEditorActivity.valuesKey, "2@4@"))
        controller.pause().resume()
        activity.viewPager.currentItem = 0
        val calculator = activity.sectionsPagerAdapter.getItem(0).view!!
        assertEquals(listOf("f/2", "f/4"), calculator.findViewById<WheelView>(R.id.wheelAperture).displayedValues.toList())
        activity.viewPager.currentItem = 2

        page.findViewById<View>(R.id.btnResetAperture).performClick()
        // Reset clears the stored list, and the page then shows the default apertures again.
        assertEquals("", preferences().preferedApertures)
        assertTrue(page.findViewById<TextView>(R.id.tvApertureValues).text.startsWith("f/1, f/1.4, f/2"))
    }

    @Test
    fun aboutPageOpensDeveloperPageAndCopyrightDialog() {
        val activity = start().get()
        activity.viewPager.currentItem = 3
        val page = activity.sectionsPagerAdapter.getItem(3).view!!
        page.findViewById<View>(R.id.checkMyApps).performClick()
        // Robolectric records started intents without resolving them, so the market URI does not
        // fail and the web fallback is never reached here.
        assertEquals("market://search?q=pub:Ralvavia", shadowOf(activity).nextStartedActivity.dataString)
        page.findViewById<View>(R.id.copyright).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The dialog's OK button dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun fourthLaunchAsksForRatingUntilNever() {
        val title = RuntimeEnvironment.getApplication().getString(R.string.rate_title)
        start()
        assertFalse(shownDialogTitles().contains(title))
        // After one start the counter is 1; setting it to 3 makes the next start the fourth, and
        // that start shows the rating prompt.
        assertEquals(1, preferences().getPrefInt("PrefStartCount", 0))
        preferences().setPrefInt("PrefStartCount", 3)
        start()
        assertTrue(shownDialogTitles().contains(title))
        val dialog = ShadowDialog.getShownDialogs().first { shadowOf(it as AlertDialog).title == title } as AlertDialog
        // Agreeing to rate stores ratingDone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(preferences().ratingDone)

        // Once rating is done, a later launch count brings no new prompt; the dialog titles pile
        // up across starts, so the count is the single earlier prompt.
        preferences().setPrefInt("PrefStartCount", 7)
        start()
        assertEquals(1, shownDialogTitles().count { it == title })
    }

    @Test
    fun optionsMenuTogglesThemeAndOpensCalculatorStoreAndChangelog() {
        val activity = start().get()
        val menu = PopupMenu(activity, activity.viewPager).menu
        // A PopupMenu supplies a Menu to inflate into without an action bar.
        activity.onCreateOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.action_lighttheme).isChecked)
        assertFalse(menu.findItem(R.id.disable_ads).isVisible)
        // Unchecking the light theme stores brightTheme as false and sets AppCompat's process-wide
        // default night mode to on.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_lighttheme))
        assertFalse(preferences().brightTheme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        activity.onOptionsItemSelected(menu.findItem(R.id.action_expCalc))
        assertEquals("market://details?id=com.ralvavia.longexposurecalculator.noad", shadowOf(activity).nextStartedActivity.dataString)
        activity.onOptionsItemSelected(menu.findItem(R.id.changelog))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.changelog_title), shownDialogTitles().last())
    }

    @Test
    fun changelogShowsOncePerVersionOnRecreatedInstance() {
        val title = RuntimeEnvironment.getApplication().getString(R.string.changelog_title)
        start()
        // The first start finds no stored version, so the latest dialog is the changelog, with its
        // message filled from the raw template and text.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(title, shadowOf(dialog).title)
        assertTrue(shadowOf(dialog).message.contains("Hyperfocal distance and depth of field"))
        // The recreated activity builds a new ChangelogDialog, which reads the stored version and
        // shows nothing.
        start().recreate()
        idle()
        assertEquals(1, shownDialogTitles().count { it == title })
    }

    @Test
    fun purchasedRemovalHidesBannerAndCanceledPurchaseShowsDialog() {
        val activity = start().get()
        // Error code 1 is expected to bring up the canceled-purchase dialog.
        activity.onBillingError(1, null)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.billing_dialog_canceled_title), shadowOf(dialog).title)
        // Only the banner removal product hides the ad view; any other product id leaves it
        // visible.
        activity.onProductPurchased("other.product", null)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adView).visibility)
        activity.onProductPurchased("ad.banner.removal", null)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adView).visibility)
    }
}
