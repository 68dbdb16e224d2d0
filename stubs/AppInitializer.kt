// Stand-in for the start-up library that the app initializes at launch (not served here):
// it does nothing the app relies on.
package lib.startup.app.init

import android.app.Application

object AppInitializer {
    @JvmStatic
    fun init(app: Application) {
    }
}
