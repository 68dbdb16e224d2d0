/*
 * Checks the lookups built from the bundled camera list, reached through the application object.
 */
package com.ralvavia.hyperfocale

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraRepositoryTest {

    @Test
    fun startedAppServesMakersModelsAndSensorSizes() {
        assertEquals(HyperfocalApp::class.java, RuntimeEnvironment.getApplication().javaClass)
        // Makers come back sorted, a maker's models keep the order of the resource lines, and an
        // unknown maker gives an empty array rather than null.
        assertArrayEquals(arrayOf("Canon", "Fujifilm", "Nikon", "Sony"), HyperfocalApp.getMakers())
        assertEquals(listOf("D850", "Z6", "D7500", "D3500"), HyperfocalApp.getModels("Nikon").toList())
        assertEquals(0, HyperfocalApp.getModels("Unknown").size)
        assertArrayEquals(arrayOf(23.5, 15.6), HyperfocalApp.getSensorData()["X-T4"])
    }
}
