/*
 * Reacts to a move of the aperture range bar: the two thumb positions are indices into
 * getApertureValues(owner). It shows the aperture values at those indices in the range text,
 * stores the indices as apertureMin and apertureMax, and then notifies the owner's listener with
 * "aperture". view must not be null.
 */
package com.ralvavia.hyperfocale

import android.view.View
import org.florescu.android.rangeseekbar.RangeSeekBar

class ApertureRangeChangeListener(val owner: SettingsFragment, val view: View?) : RangeSeekBar.OnRangeSeekBarChangeListener<Int> {
    override fun onRangeSeekBarValuesChanged(rangeBar: RangeSeekBar<*>?, minValue: Int, maxValue: Int) {
            setRangeText(owner, view!!, R.id.textApertureRange, owner.activity!!.getString(R.string.settingsApertureRangeInfo),
                    getApertureValues(owner)!![minValue], getApertureValues(owner)!![maxValue])

        val preferences = getSettings(owner)!!
        preferences.apertureMin = minValue
        preferences.apertureMax = maxValue

        val listener = getListener(owner)
        listener!!.onFragmentInteraction("aperture")
    }
}
