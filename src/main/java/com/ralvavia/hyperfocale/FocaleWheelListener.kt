package com.ralvavia.hyperfocale

import com.jp.wheelview.WheelView

/**
 * Every endSelect posts a refresh, even for empty text, and selecting does nothing.
 */
class FocaleWheelListener(val owner: SettingsFragment) : WheelView.OnSelectListener {
    override fun endSelect(id: Int, index: Int, text: String, position: Int) {
        owner.activity!!.runOnUiThread(FocaleRefreshRunnable(this))
    }

    override fun selecting(id: Int, index: Int, text: String, position: Int) {
    }
}
