// Stand-in for the Crashlytics kit of Fabric (crash reporting, not served here).
package com.crashlytics.android

import io.fabric.sdk.android.Kit

class Crashlytics : Kit()
