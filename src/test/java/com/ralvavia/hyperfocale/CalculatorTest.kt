/*
 * Robolectric test of the calculator page: the stored positions and circle of confusion produce
 * the expected texts, and moving the focus beyond the hyperfocal distance makes the far limit
 * infinite.
 */
package com.ralvavia.hyperfocale

import android.view.View
import android.widget.TextView
import com.jp.wheelview.WheelView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    @Before
    fun setUp() = resetPreferences()

    @Test
    fun showsHyperfocalDistanceAndDepthOfFieldForStoredCamera() {
        // Settings are written before the activity starts, so the first loadSettings already finds
        // a camera and c = 0.03.
        val settings = preferences()
        settings.camera = "Test camera"
        settings.currentCoc = 0.03
        settings.currentFLength = 11 // 50 mm
        settings.currentAperture = 6 // f/8
        settings.currentFocus = 6 // 3 m
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // With a stored camera the app is expected to open on the calculator page, whereas
        // MainActivityTest, with no camera stored, expects the camera page.
        assertEquals(0, activity.viewPager.currentItem)
        val page = activity.sectionsPagerAdapter.getItem(0).view!!
        assertEquals("Hyperfocal distance: 10.47 m", text(page, R.id.textHyperfocal))
        assertEquals("Near limit: 2.34 m", text(page, R.id.textNear))
        assertEquals("Far limit: 4.19 m", text(page, R.id.textFar))

        // 15 m lies beyond H: the far limit is infinite.
        val focus = page.findViewById<WheelView>(R.id.wheelFocus)
        focus.setDefault(11)
        // Calls the change callback by hand, as at the end of a scroll from position 6 to 11; near
        // is then 15000·10416.7/25366.7 ≈ 6160 mm.
        focus.onValueChange(focus, 6, 11)
        idle()
        assertEquals("Far limit: ∞", text(page, R.id.textFar))
        assertEquals("Near limit: 6.16 m", text(page, R.id.textNear))
        assertEquals(11, preferences().currentFocus)
    }

    private fun text(page: View, id: Int) = page.findViewById<TextView>(id).text.toString()
}
