package com.ralvavia.hyperfocale

import com.jp.wheelview.WheelView

class WheelScrollListener(val fragment: HyperfocaleFragment) : WheelView.OnSelectListener {
    override fun endSelect(id: Int, index: Int, text: String, position: Int) {
        // Text that is empty triggers no refresh.
        if (text == "")
            return

        // Here endSelect posts the refresh to the UI thread, while selecting calls it directly.
        fragment.activity!!.runOnUiThread(WheelRefreshRunnable(this))
    }

    override fun selecting(id: Int, index: Int, text: String, position: Int) {
        fragment.refreshValues()
    }
}
