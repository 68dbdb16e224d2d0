// Stand-in for Google Mobile Ads (an ad service, not served here): the banner is a plain
// placeholder view that shows "Ad" once an ad request is loaded into it.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * This stub only sets a fixed text, whereas the real AdView starts loading an ad from the
     * network.
     */
    fun loadAd(request: AdRequest) {
        text = "Ad"
    }
}
