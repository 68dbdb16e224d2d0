/*
 * Camera page: the maker wheel decides which models the model wheel lists, and the sensor size of
 * the chosen model becomes the circle of confusion that is stored for the calculator. Two range
 * bars choose, by index, the slice of the aperture list and of the focal table that the
 * calculator's wheels offer. The wheels and settings sit in internal fields so that the
 * package-level helpers below can reach them. refreshDisplay is the step that writes the chosen
 * camera to AppPreferences and notifies the host.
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
import math.sort.DoubleArrays
import org.florescu.android.rangeseekbar.RangeSeekBar

/**
 * Common focal lengths in mm.
 */
private val focaleValues = doubleArrayOf(8.0, 10.0, 12.0, 14.0, 16.0, 18.0, 20.0, 24.0, 28.0, 35.0, 40.0, 50.0,
        55.0, 60.0, 70.0, 85.0, 100.0, 105.0, 135.0, 150.0, 200.0, 300.0, 400.0, 500.0, 600.0)

/**
 * Camera settings page: the camera (maker and model wheels), whose sensor gives the circle of
 * confusion, and the aperture and focal ranges that the calculator offers.
 */
class SettingsFragment : Fragment() {

    // Implemented by the host activity: selectTab gets the page index as text ("0" for the
    // calculator, "1" for this page), and onFragmentInteraction gets a keyword such as "coc" after
    // the circle of confusion changes.
    interface OnFragmentInteractionListener {
        fun selectTab(type: String)
        fun onFragmentInteraction(type: String)
    }

    internal var listener: OnFragmentInteractionListener? = null
    internal var settings: AppPreferences? = null
    internal var makerWheel: WheelView? = null
    internal var modelWheel: WheelView? = null
    /**
     * The maker whose models the model wheel shows.
     */
    internal var modelsMaker: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_settings, container, false)
        settings = AppPreferences.getInstance(activity!!)

        val makers = HyperfocalApp.getMakers()
        makerWheel = v.findViewById(R.id.wheelMaker)
        makerWheel!!.setData(ArrayList(makers.toList()))
        // indexOf gives -1 when the stored maker is not in the list, and max turns that into the
        // first maker.
        makerWheel!!.setDefault(Math.max(makers.indexOf(settings!!.maker), 0))
        makerWheel!!.setOnSelectListener(FocaleWheelListener(this))

        modelWheel = v.findViewById(R.id.wheelModel)
        // Must come before the model wheel's setDefault, which looks for the stored model among
        // the models filled in here; it also records modelsMaker for refreshDisplay.
        showModels(this, makerWheel!!.getSelectedText())
        modelWheel!!.setDefault(Math.max(modelWheel!!.displayedValues.indexOf(settings!!.model), 0))
        modelWheel!!.setOnSelectListener(ApertureWheelListener(this))

        showRanges(v)
        return v
    }

    /**
     * The pager may make this page visible before it is attached; the host is told once the view is up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint && listener != null) {
            listener!!.selectTab("1")
        }
    }

    /**
     * Sets both range bars from the stored ranges, over the current aperture list.
     */
    private fun showRanges(v: View) {
        val settings = settings!!
        val apertures = getApertureValues(this)!!
        val focales = getFocaleValues(this)!!
        // Both bars work on indices into the lists, not on the values themselves; only the text
        // shows the values at the two ends.
        showRange(v, R.id.rangeAperture, R.id.textApertureRange, R.string.settingsApertureRangeInfo, apertures,
                indexRange(settings.apertureMin, settings.apertureMax, apertures.size), ApertureRangeChangeListener(this, v))
        showRange(v, R.id.rangeFocale, R.id.textFocaleRange, R.string.settingsFocaleRangeInfo, focales,
                indexRange(settings.focaleMin, settings.focaleMax, focales.size), FocaleRangeChangeListener(this, v))
    }

    private fun showRange(v: View, barId: Int, textId: Int, formatId: Int, values: DoubleArray, range: IntRange,
                          rangeListener: RangeSeekBar.OnRangeSeekBarChangeListener<Int>) {
        val bar = v.findViewById<RangeSeekBar<Int>>(barId)
        // The bar spans indices 0 to size − 1, so with range 0..5 the thumbs sit at 0 and 5 and
        // the text receives values[0] and values[5].
        bar.setRangeValues(0, values.size - 1)
        bar.selectedMinValue = range.first
        bar.selectedMaxValue = range.last
        bar.setOnRangeSeekBarChangeListener(rangeListener)
        setRangeText(this, v, textId, getString(formatId), values[range.first], values[range.last])
    }

    /**
     * The list of apertures may have been edited meanwhile, so the bars are set again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            showRanges(view!!)
        }
        if (isVisibleToUser && listener != null) {
            listener!!.selectTab("1")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement the interface.
        listener = context as OnFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}

/**
 * The stored index range [min, max] within size values; a max of -1 (not set) is the last value.
 */
internal fun indexRange(min: Int, max: Int, size: Int): IntRange {
    // Example: min 2, max -1, size 10 give 2..9; min 8, max 3 give 3..3, because min is capped at
    // last so the range is never reversed.
    val last = if (max < 0 || max >= size) size - 1 else max
    return Math.min(min, last)..last
}

fun setRangeText(owner: SettingsFragment, view: View, id: Int, format: String, min: Double, max: Double) {
    // The format receives the two bounds as its arguments in order, min first, then max.
    view.findViewById<TextView>(id).text = String.format(format, min, max)
}

/**
 * The stored list of apertures, as sorted numbers; blank entries, which the list editor may
 * keep, are skipped.
 */
fun getApertureValues(owner: Fragment): DoubleArray? {
    val apertures = AppPreferences.getInstance(owner.activity!!).availableApertures
    // Entries are joined by "@": "2@4@" splits into "2", "4" and a blank that the filter drops.
    return DoubleArrays.parseAndSortValues(apertures.split("@").filter { it.isNotBlank() }.toTypedArray())
}

fun getFocaleValues(owner: Fragment): DoubleArray? {
    // Always the fixed focal table, whatever the owner.
    return focaleValues
}

fun getSettings(owner: SettingsFragment): AppPreferences? {
    return owner.settings
}

fun getListener(owner: SettingsFragment): SettingsFragment.OnFragmentInteractionListener? {
    return owner.listener
}

/**
 * True when the wheels show another camera than the stored one.
 */
fun isRefreshNeeded(owner: SettingsFragment): Boolean {
    val settings = getSettings(owner)!!
    // Compares the displayed texts with the stored maker and model; a difference in either one is
    // enough.
    return owner.makerWheel!!.getSelectedText() != settings.maker || owner.modelWheel!!.getSelectedText() != settings.model
}

/**
 * Fills the model wheel with the models of maker.
 */
private fun showModels(owner: SettingsFragment, maker: String) {
    owner.modelWheel!!.setData(ArrayList(HyperfocalApp.getModels(maker).toList()))
    // Recorded so that refreshDisplay can tell when the maker wheel has moved to another maker
    // since the models were last filled in.
    owner.modelsMaker = maker
}

/**
 * Stores the camera the wheels show (the model wheel first follows a new maker) and its circle of
 * confusion, then tells the host.
 */
fun refreshDisplay(owner: SettingsFragment) {
    val settings = getSettings(owner)!!
    val maker = owner.makerWheel!!.getSelectedText()
    // A new maker refills the model wheel and moves it to the first entry, so choosing a maker
    // stores that maker's first model.
    if (maker != owner.modelsMaker) {
        showModels(owner, maker)
        owner.modelWheel!!.setDefault(0)
    }
    val model = owner.modelWheel!!.getSelectedText()
    // A model with no sensor data ends the method here: nothing is stored and the host is not
    // told.
    val sensor = HyperfocalApp.getSensorData()[model] ?: return

    settings.maker = maker
    settings.model = model
    settings.camera = "$maker $model"
    settings.currentMaker = owner.makerWheel!!.getSelected()
    settings.currentModel = owner.modelWheel!!.getSelected()
    // The circle of confusion is the sensor diagonal / 1500.
    settings.currentCoc = Math.hypot(sensor[0], sensor[1]) / 1500
    // With no attached host the values are still stored; only the notice is skipped.
    getListener(owner)?.onFragmentInteraction("coc")
}
