package com.ralvavia.hyperfocale

import com.jp.wheelview.WheelView

class ApertureWheelListener(val owner: SettingsFragment) : WheelView.c {
    override fun a(id: Int, index: Int, text: String, position: Int) {
        // a ignores empty text and posts to the UI thread, while b checks and refreshes in place.
        if (text == "")
            return

        owner.activity!!.runOnUiThread(ApertureRefreshRunnable(this))
    }

    override fun b(id: Int, index: Int, text: String, position: Int) {
        if (isRefreshNeeded(owner))
            refreshDisplay(owner)
    }
}
