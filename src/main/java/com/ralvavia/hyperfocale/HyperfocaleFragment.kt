/*
 * Calculator page of the pager: four wheels pick focal length, aperture, focus distance and unit,
 * and refreshValues turns those picks into the hyperfocal distance and the near and far limits.
 * The wheel positions and the circle of confusion live in AppPreferences, shared with the camera
 * page, which writes currentCoc. onCreateView fills the fixed focus and unit wheels once, while
 * loadSettings fills the focal and aperture wheels from the stored ranges and runs again whenever
 * the page becomes visible. All distances are computed in millimetres and divided by the unit's
 * millimetre factor only when they are shown.
 */
package com.ralvavia.hyperfocale

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jp.wheelview.WheelView
import java.math.BigDecimal

/**
 * Focus distances, in the chosen unit.
 */
private val focusDistances = doubleArrayOf(0.3, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0, 5.0, 7.0, 10.0, 15.0, 20.0, 30.0, 50.0, 100.0)
private val unitNames = arrayOf("m", "ft")
/**
 * Millimetres per unit, index-matched with unitNames: 1000 per metre, 304.8 per foot, so one unit
 * wheel position indexes both arrays.
 */
private val unitMillimetres = doubleArrayOf(1000.0, 304.8)

/**
 * Calculator page: the hyperfocal distance and the depth of field for the chosen focal length,
 * aperture and focus distance, with the circle of confusion of the chosen camera.
 */
class HyperfocaleFragment : Fragment() {

    private var listener: SettingsFragment.OnFragmentInteractionListener? = null
    private var settings: AppPreferences? = null
    private var rootView: View? = null
    private var focaleWheel: WheelView? = null
    private var apertureWheel: WheelView? = null
    private var focusWheel: WheelView? = null
    private var unitWheel: WheelView? = null
    // The slices of the full lists that the wheels show, so a wheel position indexes straight into
    // them; both stay empty until loadSettings runs.
    private var focales = DoubleArray(0)
    private var apertures = DoubleArray(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_hyperfocale, container, false)
        rootView = v
        settings = AppPreferences.getInstance(activity!!)

        focaleWheel = v.findViewById(R.id.wheelFocale)
        apertureWheel = v.findViewById(R.id.wheelAperture)
        focusWheel = v.findViewById(R.id.wheelFocus)
        unitWheel = v.findViewById(R.id.wheelUnit)
        // The focus and unit lists never change, so they are set once here; the focal and aperture
        // lists depend on the stored ranges and are set in loadSettings.
        focusWheel!!.setData(ArrayList(focusDistances.map { format(it) }))
        unitWheel!!.setData(ArrayList(unitNames.toList()))
        for (wheel in arrayOf(focaleWheel, apertureWheel, focusWheel, unitWheel)) {
            wheel!!.setOnSelectListener(WheelScrollListener(this))
        }

        // Must come after the wheels are found, because it sets their data and positions.
        loadSettings()
        return v
    }

    /**
     * Fills the wheels from the stored ranges, aperture list and positions, then shows the results.
     */
    private fun loadSettings() {
        val settings = settings!!
        val allFocales = getFocaleValues(this)!!
        focales = allFocales.sliceArray(indexRange(settings.focaleMin, settings.focaleMax, allFocales.size))
        val allApertures = getApertureValues(this)!!
        apertures = allApertures.sliceArray(indexRange(settings.apertureMin, settings.apertureMax, allApertures.size))

        focaleWheel!!.setData(ArrayList(focales.map { format(it) + " mm" }))
        apertureWheel!!.setData(ArrayList(apertures.map { "f/" + format(it) }))
        // Clamps a stored position to the narrowed list: position 11 with only 5 focal lengths in
        // range becomes 4. The focus and unit lists are fixed, so their positions are used as
        // stored.
        focaleWheel!!.setDefault(Math.min(settings.currentFLength, focales.size - 1))
        apertureWheel!!.setDefault(Math.min(settings.currentAperture, apertures.size - 1))
        focusWheel!!.setDefault(settings.currentFocus)
        unitWheel!!.setDefault(settings.currentUnit)
        refreshValues()
    }

    /**
     * Stores the wheel positions and shows H = f²/(N·c) + f, near = s(H−f)/(H+s−2f) and
     * far = s(H−f)/(H−s), or ∞ when s ≥ H, all in mm; nothing while no camera gives c.
     */
    fun refreshValues() {
        val settings = settings!!
        // Positions are stored before the camera check, so they persist even when no result can be
        // shown.
        settings.currentFLength = focaleWheel!!.getSelected()
        settings.currentAperture = apertureWheel!!.getSelected()
        settings.currentFocus = focusWheel!!.getSelected()
        settings.currentUnit = unitWheel!!.getSelected()

        val c = settings.currentCoc
        // Zero or less means no camera has given a circle of confusion yet; the result texts keep
        // whatever they showed before.
        if (c <= 0) {
            return
        }
        val f = focales[settings.currentFLength]
        val n = apertures[settings.currentAperture]
        val s = focusDistances[settings.currentFocus] * unitMillimetres[settings.currentUnit]
        val h = f * f / (n * c) + f
        // Example: f = 50, N = 8 and c = 0.03 give H = 2500/0.24 + 50 ≈ 10466.7 mm. At s = 3000
        // the far limit is 3000·10416.7/7466.7 ≈ 4185 mm, shown as 4.19 m; at s = 15000, which is
        // at least H, it is infinite.
        val far = if (s >= h) Double.POSITIVE_INFINITY else s * (h - f) / (h - s)

        showDistance(R.id.textHyperfocal, R.string.hyperfocal_result, h)
        // With the same numbers, near = 3000·10416.7/13366.7 ≈ 2338 mm, shown as 2.34 m.
        showDistance(R.id.textNear, R.string.near_result, s * (h - f) / (h + s - 2 * f))
        showDistance(R.id.textFar, R.string.far_result, far)
    }

    private fun showDistance(viewId: Int, formatId: Int, millimetres: Double) {
        val unit = settings!!.currentUnit
        val text = if (millimetres.isInfinite()) "∞" else
            String.format("%.2f %s", millimetres / unitMillimetres[unit], unitNames[unit])
        rootView!!.findViewById<TextView>(viewId).text = getString(formatId, text)
    }

    private fun format(value: Double): String {
        // toPlainString avoids exponent form after stripping: 100.0 gives "100" rather than
        // "1E+2", and 0.75 stays "0.75".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
    }

    /**
     * The ranges, the aperture list and the camera may have changed on the other pages.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // view is null before onCreateView, and loadSettings needs the wheels that onCreateView
        // finds.
        if (isVisibleToUser && view != null) {
            loadSettings()
        }
        if (isVisibleToUser && listener != null) {
            // Tells the host that page 0 is showing; listener is set only between onAttach and
            // onDetach.
            listener!!.selectTab("0")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the camera page's listener interface, or this cast
        // throws ClassCastException.
        listener = context as SettingsFragment.OnFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
