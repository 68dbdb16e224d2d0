/*
 * Declares an abstract Room database class whose companion initializer runs once when the class
 * loads.
 */
package cc.android.log

import androidx.room.RoomDatabase

abstract class EventDb : RoomDatabase() {

    companion object {
        init {
            System.currentTimeMillis().toString()
        }
    }
}
