// Stand-in for Fabric, Crashlytics and Answers (crash and usage reporting, not served here):
// the kits are accepted and nothing is reported.
package io.fabric.sdk.android

import android.content.Context

abstract class Kit

object Fabric {
    /**
     * The body is empty, whereas the real Fabric.with initializes the given kits; here, no kit
     * starts.
     */
    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
    }
}
