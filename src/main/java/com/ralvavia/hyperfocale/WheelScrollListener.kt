package com.ralvavia.hyperfocale

import com.jp.wheelview.WheelView

class WheelScrollListener(val fragment: HyperfocaleFragment) : WheelView.c {
    override fun a(id: Int, index: Int, text: String, position: Int) {
        // Text that is empty triggers no refresh.
        if (text == "")
            return

        // Here a posts the refresh to the UI thread, while b calls it directly.
        fragment.activity!!.runOnUiThread(WheelRefreshRunnable(this))
    }

    override fun b(id: Int, index: Int, text: String, position: Int) {
        fragment.refreshValues()
    }
}
