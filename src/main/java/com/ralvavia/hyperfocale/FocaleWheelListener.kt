package com.ralvavia.hyperfocale

import com.jp.wheelview.WheelView

/**
 * Every a posts a refresh, even for empty text, and b does nothing.
 */
class FocaleWheelListener(val owner: SettingsFragment) : WheelView.c {
    override fun a(id: Int, index: Int, text: String, position: Int) {
        owner.activity!!.runOnUiThread(FocaleRefreshRunnable(this))
    }

    override fun b(id: Int, index: Int, text: String, position: Int) {
    }
}
