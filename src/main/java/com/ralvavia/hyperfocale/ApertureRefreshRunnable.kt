/*
 * Posted to the UI thread by ApertureWheelListener.endSelect, and refreshes the owner's display
 * only when isRefreshNeeded says so.
 */
package com.ralvavia.hyperfocale

class ApertureRefreshRunnable(val owner: ApertureWheelListener) : Runnable {
    override fun run() {
        if (isRefreshNeeded(owner.owner)) {
            refreshDisplay(owner.owner)
        }
    }
}
