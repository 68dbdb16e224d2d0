/*
 * Robolectric tests of the camera page: choosing a maker and then a model stores the camera and
 * its circle of confusion, and dragging the upper thumb of the aperture bar stores and shows the
 * narrowed range.
 */
package com.ralvavia.hyperfocale

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.jp.wheelview.WheelView
import org.florescu.android.rangeseekbar.RangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraSettingsTest {

    @Before
    fun setUp() = resetPreferences()

    private fun settingsPage(): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity.sectionsPagerAdapter.getItem(1).view!!
    }

    /** Selects the item as a user's scroll ends on it. */
    private fun choose(wheel: WheelView, item: String) {
        val old = wheel.getSelected()
        wheel.setDefault(wheel.displayedValues.indexOf(item))
        // The wheel is moved with setDefault and then told of the change through onValueChange,
        // with the old position first and then the new one, as a finished scroll would do.
        wheel.onValueChange(wheel, old, wheel.getSelected())
        idle()
    }

    @Test
    fun chosenModelStoresCameraAndItsCircleOfConfusion() {
        val page = settingsPage()
        choose(page.findViewById(R.id.wheelMaker), "Nikon")
        // Changing the maker refills the model wheel and falls back to its first model, which is
        // stored at once.
        assertEquals("D850", preferences().model)
        choose(page.findViewById(R.id.wheelModel), "D7500")
        val settings = preferences()
        assertEquals("Nikon", settings.maker)
        assertEquals("Nikon D7500", settings.camera)
        // hypot(23.5, 15.7) / 1500 ≈ 0.01884 mm; the tolerance absorbs floating-point rounding.
        assertEquals(Math.hypot(23.5, 15.7) / 1500, settings.currentCoc, 1e-6)
    }

    @Test
    fun movedApertureBarShowsAndStoresRange() {
        val page = settingsPage()
        val bar = page.findViewById<RangeSeekBar<Int>>(R.id.rangeAperture)
        val time = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        // The max thumb is dragged from the right end to the middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.width - 20f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, bar.width / 2f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        assertEquals("Apertures: f/1.0 to f/5.6", page.findViewById<TextView>(R.id.textApertureRange).text.toString())
        assertEquals(0, preferences().apertureMin)
        assertEquals(5, preferences().apertureMax)
    }
}
