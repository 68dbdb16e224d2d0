/*
 * Posted to the UI thread by WheelScrollListener.endSelect to recompute the fragment's values.
 */
package com.ralvavia.hyperfocale

class WheelRefreshRunnable(val owner: WheelScrollListener) : Runnable {
    override fun run() {
        owner.fragment.refreshValues()
    }
}
