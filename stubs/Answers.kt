// Stand-in for the Answers kit of Fabric (usage reporting, not served here).
package com.crashlytics.android.answers

import io.fabric.sdk.android.Kit

class Answers : Kit()
