package com.ralvavia.hyperfocale

import com.jp.wheelview.WheelView

class ApertureWheelListener(val owner: SettingsFragment) : WheelView.OnSelectListener {
    override fun endSelect(id: Int, index: Int, text: String, position: Int) {
        // endSelect ignores empty text and posts to the UI thread, while selecting checks and
        // refreshes in place.
        if (text == "")
            return

        owner.activity!!.runOnUiThread(ApertureRefreshRunnable(this))
    }

    override fun selecting(id: Int, index: Int, text: String, position: Int) {
        if (isRefreshNeeded(owner))
            refreshDisplay(owner)
    }
}
