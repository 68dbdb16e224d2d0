/*
 * Reacts to a move of the focal range bar: the thumb positions are indices into
 * getFocaleValues(owner). It shows the values at those indices, stores the indices as focaleMin
 * and focaleMax, and notifies the owner's listener with "focale".
 */
package com.ralvavia.hyperfocale

import android.view.View
import org.florescu.android.rangeseekbar.RangeSeekBar

class FocaleRangeChangeListener(val owner: SettingsFragment, val view: View) : RangeSeekBar.OnRangeSeekBarChangeListener<Int> {
    override fun onRangeSeekBarValuesChanged(rangeBar: RangeSeekBar<*>?, minValue: Int, maxValue: Int) {
        setRangeText(owner, view, R.id.textFocaleRange, owner.activity!!.getString(R.string.settingsFocaleRangeInfo),
                getFocaleValues(owner)!![minValue], getFocaleValues(owner)!![maxValue])

        val preferences = getSettings(owner)!!
        preferences.focaleMin = minValue
        preferences.focaleMax = maxValue

        val listener = getListener(owner)
        listener!!.onFragmentInteraction("focale")
    }
}
