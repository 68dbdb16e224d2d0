/*
 * Posted to the UI thread by FocaleWheelListener and always refreshes the owner's display.
 */
package com.ralvavia.hyperfocale

class FocaleRefreshRunnable(val owner: FocaleWheelListener) : Runnable {
    override fun run() {
        refreshDisplay(owner.owner)
    }
}
