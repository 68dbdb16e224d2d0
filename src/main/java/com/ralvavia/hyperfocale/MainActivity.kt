/*
 * Hosts four fragments in a ViewPager steered by a bottom navigation bar, handles the in-app
 * purchase that removes the ad banner, and shows rating and changelog dialogs. On a fresh start,
 * onCreate applies the night mode saved in the theme preference and recreates itself. Only the
 * recreated instance, which gets a non-null saved state, counts the launch, creates analytics and
 * enables the changelog. Billing callbacks hide the ad view and the disable-ads menu item once the
 * removal product is owned. Fragments change the tab through selectTab with a numeric string.
 */
package com.ralvavia.hyperfocale

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.talnedex.phototoolslib.listeditor.ListEditorActivity
import io.fabric.sdk.android.Fabric
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.Constants
import com.anjlab.android.iab.v3.TransactionDetails
import math.sort.ChangelogDialog

/**
 * The main hyperfocale Activity.
 */
class MainActivity : AppCompatActivity(), SettingsFragment.OnFragmentInteractionListener, BillingProcessor.IBillingHandler {
    /**
     * The pager adapter that provides the fragments for each of the sections.
     */
    lateinit var sectionsPagerAdapter: SectionsPagerAdapter
    /**
     * The [ViewPager] that will host the section contents.
     */
    lateinit var viewPager: ViewPager
    /**
     * Assigned in onCreate. selectTab dereferences it with !!, so tab requests must come after
     * onCreate.
     */
    private var bottomNav: BottomNavigationView? = null
    /**
     * Raised when the aperture editor returns a list and cleared again in onPostResume.
     */
    private var pendingRefresh: Boolean = false

    /**
     * The [Menu] variable of the item panel.
     */
    private var optionsMenu: Menu? = null

    /**
     * True once the removal product is found owned or has just been bought. It lets
     * setDisableAdsVisible hide the menu item even when force is false.
     */
    private var adsRemoved: Boolean = false
    private var billingProcessor: BillingProcessor? = null

    /**
     * Created only on the recreated instance, so the disable-ads analytics event is logged only
     * there.
     */
    private var analytics: FirebaseAnalytics? = null
    /**
     * Looked up at the end of onCreate. The billing callbacks use it with !!, so they assume
     * onCreate has finished.
     */
    private var adView: View? = null

    /**
     * Runs once the billing library reports it is ready. Owned removal product: the banner is
     * hidden, adsRemoved is set and the menu item is hidden. Billing not initialized: the item is
     * hidden by force. Initialized but not owned: nothing changes, and the item keeps the
     * visibility that onCreateOptionsMenu gave it.
     */
    override fun onBillingInitialized() {
        val billing = billingProcessor

        if (billing != null && billing.isInitialized()) {
            if (billing.getPurchaseTransactionDetails(BILLING_KEY_AD_BANNER_REMOVAL) != null) {
                adView!!.visibility = View.GONE
                adsRemoved = true
                setDisableAdsVisible(false)
            }
        } else {
            setDisableAdsVisible(true)
        }
    }


    override fun onPurchaseHistoryRestored() {
        // not needed
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Only the removal product id has an effect. Any other id matches no branch and is
        // ignored.
        when (productId) {
            BILLING_KEY_AD_BANNER_REMOVAL -> {
                adView!!.visibility = View.GONE
                adsRemoved = true
                setDisableAdsVisible(false)
            }
        }
    }

    /**
     * Only a user cancel shows the canceled dialog. OK and any other code do nothing.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        when (errorCode) {
            Constants.BILLING_RESPONSE_RESULT_OK -> {
            }

            Constants.BILLING_RESPONSE_RESULT_USER_CANCELED -> {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                }
                else{
                    AlertDialog.Builder(this)
                })
                        .setTitle(getString(R.string.billing_dialog_canceled_title))
                        .setMessage(getString(R.string.billing_dialog_canceled_message))
                        .setPositiveButton(android.R.string.ok, DismissClickListener)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       Log.d(TAG,"onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // The billing processor sees every result first, whatever its code, before non-OK results
        // are dropped below.
        billingProcessor?.handleActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) return

        // Only the low 12 bits of the request code are compared. For example, 0x10005 and 0xfff
        // gives 5, so a code with extra high bits still matches its base value.
        when (requestCode.and(0xfff)) {
            AdvancedSettingsFragment.apertureRequestCode -> {
                if (data != null) {
                    val values = data
                            .getStringExtra(ListEditorActivity.valuesKey)
                    if (values != null) {
                        println(values)
                        // The edited aperture list is stored as one string in the settings, and a
                        // refresh is flagged for onPostResume.
                        settings!!.preferedApertures = values
                        pendingRefresh = true
                    }
                }
            }
        }
    }

    /**
     * "coc" and non-numeric strings are ignored. The numbers 0 to 3 select home, settings,
     * advanced settings and about, and any other number does nothing. For example, "2" selects
     * menu_settings_advanced.
     */
    override fun selectTab(type: String) {
        if ("coc" == type) return
        val tabStringIndex: Int
        try {
            tabStringIndex = Integer.parseInt(type)
        } catch (e: NumberFormatException) {
            return
        }

        when (tabStringIndex) {
            0 ->
                bottomNav!!.selectedItemId = R.id.menu_home
            1 ->
                bottomNav!!.selectedItemId = R.id.menu_settings
            2 ->
                bottomNav!!.selectedItemId = R.id.menu_settings_advanced
            3 ->
                bottomNav!!.selectedItemId = R.id.menu_about
        }
    }

    override fun onFragmentInteraction(type: String) {
        selectTab(type)
    }

    /**
     * The number of times the app has been launched.
     */
    private var launchCount: Int = 0

    /**
     * Has a rating prompt been shown already?
     */
    private var promptShown: Boolean = false

    /**
     * Should a changelog be shown?
     */
    private var showChangelog: Boolean = false

    /**
     * The app settings.
     */
    private var settings: AppPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG,"onCreate")
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        Fabric.with(this, Answers())
        if (savedInstanceState == null) {
            // A bright theme maps to MODE_NIGHT_NO, otherwise to MODE_NIGHT_YES. recreate passes a
            // saved-state Bundle to the new instance, which is how that instance reaches the else
            // branch.
            AppCompatDelegate.setDefaultNightMode(if (AppPreferences.getInstance(this).brightTheme)
                AppCompatDelegate.MODE_NIGHT_NO else
                AppCompatDelegate.MODE_NIGHT_YES)
            recreate()
            // This instance only recreates: it neither counts the launch nor asks for a rating.
            promptShown = true
        } else {
            // Only the recreated instance may show the changelog in onPostResume.
            showChangelog = true
            analytics = FirebaseAnalytics.getInstance(this)
        }
        setContentView(R.layout.activity_main)

        // Get settings
        settings = AppPreferences.getInstance(this)

        // Only the recreated instance counts the launch. The returned count drives the rating
        // prompt in onStart.
        if (savedInstanceState != null) launchCount = settings!!.incrementStartCount()


        // The list order sets the page positions: 0 home, 1 settings, 2 advanced settings, 3
        // about. selectTab and the currentItem = 1 below depend on these positions.
        val fragments = ArrayList<androidx.fragment.app.Fragment>()
        fragments.add(androidx.fragment.app.Fragment.instantiate(this, HyperfocaleFragment::class.java.name))
        fragments.add(androidx.fragment.app.Fragment.instantiate(this, SettingsFragment::class.java.name))
        fragments.add(androidx.fragment.app.Fragment.instantiate(this, AdvancedSettingsFragment::class.java.name))
        fragments.add(androidx.fragment.app.Fragment.instantiate(this, AboutFragment::class.java.name))

        // Create the PagerAdapter that will return a fragment for each of the
        // sections of the activity.
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, fragments)

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = sectionsPagerAdapter

        bottomNav = findViewById(R.id.navigation)
        // Taps on the bottom bar are handled by a listener that receives this activity.
        bottomNav!!.setOnNavigationItemSelectedListener(BottomNavItemListener(this))

        // With no camera set, the pager opens on settings at position 1.
        if (settings!!.camera.length == 0)
            viewPager.currentItem = 1

        // This activity is passed as the listener for the billing callbacks onBillingInitialized(), onProductPurchased(...) and onBillingError(...).
        billingProcessor = BillingProcessor.newBillingProcessor(this, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgZFiUuEc0imwhuUg7NhxFNXl8o4GmdBz8bwYQNg8x1oGxN54FLiuldqwhaPR1VFhne4JVI+9otz8kW+bXlCydAsVJy+W5qQywtWinI1yIljKS29AOjfsXvBeo9RFEn/8cbilyBfJewpUEk0wNywW7xZ/nzHVmlqXG5TJ/XNzX+nG8obKfMKzfsKpVQoL5LGVD28a9S7pK+eS2uQqTDvYJ9jZd/jRNaGCfpqPVyniyOzoWJIe6j1jlpE3iZLyDqakhGqttbWC+L1nspTrUTwjCmCZqAyyGGsOJcfhSupNq31isUL6RIfErabrYLue+aD2C9yLvrmzDy/FiHm5RUke6wIDAQAB", this)
        // The billing connection starts here. Its outcome arrives later through
        // onBillingInitialized or onBillingError.
        billingProcessor!!.initialize()

        // activity_main must contain R.id.adView, because the billing callbacks dereference this
        // value.
        adView = AdBannerHelper.getAdView(this)
    }

    override fun onStart() {
        Log.d(TAG,"onStart")
        super.onStart()

        // Show rating prompt on every 4th launch.
        if (0 == launchCount % 4 && !promptShown) {
            promptShown = true
            // No dialog appears once a rating has been recorded in the settings.
            if (!settings!!.ratingDone) {
                runOnUiThread(RateDialogRunnable(this))
            }
        }
    }

    override fun onPostResume() {
        Log.d(TAG,"onPostResume")
        super.onPostResume()
        if(pendingRefresh){
            pendingRefresh = false
        }
        // showChangelog only permits the dialog. ChangelogDialog.shouldShow still decides whether
        // it appears.
        if (showChangelog) {
            val cl = ChangelogDialog(this)
            if (cl.shouldShow()) {
                cl.withResources(R.raw.changelog_template, R.raw.changelog)
                        .show()
            }
        }
    }

    override fun onPause() {
        Log.d(TAG,"onPause")
        super.onPause()
    }

    override fun onStop() {
        Log.d(TAG,"onStop")
        super.onStop()
    }

    override fun onDestroy() {
        Log.d(TAG,"onDestroy")
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // The menu is kept so that billing callbacks arriving after this point can hide the
        // disable-ads item.
        optionsMenu = menu

        var item = menu.findItem(R.id.action_lighttheme)
        // The check mark reflects the stored bright theme preference.
        item.isChecked = AppPreferences.getInstance(this).brightTheme


        // Without the in-app billing service, the item is hidden by force. With it, the item is
        // hidden only if adsRemoved is already true.
        if (!BillingProcessor.isIabServiceAvailable(this))
            setDisableAdsVisible(true)
        else
            setDisableAdsVisible(false)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_lighttheme -> {
                // setTo is the opposite of the current check state. It is saved, the night mode
                // follows it, and recreate rebuilds the activity so the new theme takes effect.
                val setTo = !item.isChecked
                settings!!.brightTheme = setTo
                item.isChecked = setTo
                AppCompatDelegate.setDefaultNightMode(if (setTo)
                    AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
                recreate()
                true
            }
            // If analytics exists, a select-content event is logged, and then the purchase flow
            // starts. Its result comes back through onProductPurchased or onBillingError. The item
            // is consumed in every case.
            R.id.disable_ads -> {
                if (billingProcessor != null) {
                    if (analytics != null) {
                        val item_disable_ads = Bundle()
                        item_disable_ads.putString(FirebaseAnalytics.Param.ITEM_ID, "disable_ads")
                        item_disable_ads.putString(FirebaseAnalytics.Param.ITEM_NAME, "disable_ads")
                        item_disable_ads.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "purchased_item")
                        analytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, item_disable_ads)
                    }

                    billingProcessor!!.purchase(this, BILLING_KEY_AD_BANNER_REMOVAL)

                    return true
                }
                true
            }
            R.id.action_expCalc -> {
                // The no-ad package is tried first, then the other package. If neither can be
                // launched, the store page of the no-ad package opens, using the market scheme
                // first and the web URL when no activity handles market links.
                if(!launchAppIfInstalled("com.ralvavia.longexposurecalculator.noad") &&!launchAppIfInstalled("com.ralvavia.longexposurecalculator")){
                    val appPackageName = "com.ralvavia.longexposurecalculator.noad".replace(".debug","")
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
                    }

                }
                true
            }

            R.id.changelog -> {
                // Unlike onPostResume, this menu item always shows the changelog, without calling
                // shouldShow.
                ChangelogDialog(this).withResources(R.raw.changelog_template, R.raw.changelog).show()
                true
            }

            else -> super.onOptionsItemSelected(item)

        }
    }

    /**
     * Hides the disable ads menu item if ads were removed ([adsRemoved]) or if [force] is set.
     * Does nothing while the options menu has not been created yet.
     * @param force Set to true to hide the menu item regardless of [adsRemoved].
     */
    private fun setDisableAdsVisible(force: Boolean) {
        if (adsRemoved || force) {
            optionsMenu?.findItem(R.id.disable_ads)?.isVisible = false
        }
    }



    /**
     * When a launch intent exists, its action is set to the package name, the other app is
     * started, this activity finishes and true is returned. Otherwise the method returns false and
     * does nothing.
     */
    private fun launchAppIfInstalled(packageName : String):Boolean {
        val launch = this.getLaunchIntent(packageName, this)
        if (launch != null) {
            launch.action = packageName
            startActivity(launch)
            finish()
            return true
        }
        return false

    }



    /**
     * Returns null when the package is not installed, because NameNotFoundException is caught. It
     * also returns whatever getLaunchIntentForPackage gives, which is null for a package with no
     * launcher activity.
     */
    private fun getLaunchIntent(packageName : String , context : Context): Intent? {
        val manager = context.packageManager
        var launch: Intent? = null

        try {
            // Check if package exitst
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

            // get the package first activity
            launch = manager.getLaunchIntentForPackage(packageName)
        }
        catch (ex: PackageManager.NameNotFoundException) {
            // Nothing to do, is already set to null
        }

        return launch
    }

    companion object {
        private const val BILLING_KEY_AD_BANNER_REMOVAL = "ad.banner.removal"

        /**
         * Log tag, equal to the fully qualified class name.
         */
        private val TAG: String = MainActivity::class.java.name

        /**
         * Gives callers access to a MainActivity's settings. The result is null before that
         * activity's onCreate has assigned them.
         */
        fun getSettings(activity: MainActivity): AppPreferences? {
            return activity.settings
        }
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: androidx.fragment.app.FragmentManager, private val fragments: List<*>) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            // Hands back the fragments created in onCreate by position. The cast throws if an
            // element is not a Fragment.
            return fragments[position] as androidx.fragment.app.Fragment
        }

        override fun getCount(): Int {
            // Four pages, as built in onCreate.
            return fragments.size
        }
    }

    /**
     * A simple [androidx.fragment.app.Fragment] subclass that shows the ad.
     */
    class AdFragment : androidx.fragment.app.Fragment() {

        /**
         * fragment_ad must contain R.id.adView, because onActivityCreated() loads an ad into it.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                       savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_ad, container, false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // view must not be null here. loadAd looks up R.id.adView inside it.
            AdBannerHelper.loadAd(view!!)
        }
    }
}
