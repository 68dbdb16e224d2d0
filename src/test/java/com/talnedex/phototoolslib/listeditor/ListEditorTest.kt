/*
 * Robolectric tests of ListEditorActivity. Each test starts the activity with an "@"-separated
 * list and works its buttons or touch gestures. It then reads the list back from the activity's
 * provider, or reads the values from its result intent.
 */
package com.talnedex.phototoolslib.listeditor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talnedex.phototoolslib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListEditorTest {

    /** Starts the editor with the extras that the apertures page gives it. */
    private fun start(list: String): ListEditorActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ListEditorActivity::class.java)
                .putExtra("ListToEdit", list)
                .putExtra("SortOrder", 1)
                .putExtra("AllowDismiss", true)
                .putExtra("AllowPin", false)
                .putExtra("Title", "Apertures")
                .putExtra("ConvertToTime", false)
                .putExtra("GuideId", R.string.edit_title_apertures)
        // setup runs the activity from create to resume; the idle then lets layout and binding
        // finish, so the view holders exist for the tests to find.
        val activity = Robolectric.buildActivity(ListEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reads the provider rather than the rows, so it shows the list that the activity holds even
     * when a row has not been rebound.
     */
    private fun texts(activity: ListEditorActivity) = (0 until activity.provider.getCount()).map { activity.provider.getItem(it).getText() }

    /**
     * Gives null when the result intent carries no values.
     */
    private fun values(activity: ListEditorActivity) = shadowOf(activity).resultIntent.getStringExtra(ListEditorActivity.valuesKey)

    /**
     * Touches down at (x, y), moves by (dx, dy) for each of the steps, lifts one step further and
     * lets the animations end. Frames wait for the looper's clock: else each frame that the list's
     * wall-clock animations ask for moves the clock on, by as much as the machine is fast, and the
     * snackbar can time out unseen.
     */
    private fun gesture(recycler: RecyclerView, x: Float, y: Float, dx: Float, dy: Float, steps: Int) {
        ShadowChoreographer.setPaused(true)
        val time = SystemClock.uptimeMillis()
        // Sends steps + 2 events, 10 ms apart: down at step 0, moves at steps 1 to steps, and up
        // at steps + 1. With 15 steps of dy, the finger lifts 16 dy from where it started.
        for (step in 0..steps + 1) {
            val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step > steps) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10L, action, x + step * dx, y + step * dy, 0))
        }
        // Two seconds of looper time let the animations end. The snackbar must still be up after
        // them, or the undo test finds no action view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun loadsTrimmedSortedListAndValidatesJoinedValues() {
        val activity = start("5.6@2.8@2,8@ 4 @4")
        val values = texts(activity)
        // Five entries give four: " 4 " is trimmed and kept only once alongside "4", while "2.8"
        // and "2,8" both stay. Commas are mapped to points, so the check holds whichever of those
        // two comes first.
        assertEquals(listOf(2.8, 2.8, 4.0, 5.6), values.map { it.replace(",", ".").toDouble() })

        activity.findViewById<android.view.View>(R.id.action_valid).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is the shown texts, joined with "@" in the order they are shown.
        assertEquals(values.joinToString("@"), values(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addEditSortResetAndDragChangeTheList() {
        val activity = start("8@2")
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        activity.findViewById<android.view.View>(R.id.action_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The load sorted "8@2"; the added item "1" goes at the end, unsorted.
        assertEquals(listOf("2", "8", "1"), texts(activity))
        val added = recycler.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<EditText>(android.R.id.text1)
        added.setText("5")
        // Typing in the row changes the provider at once, with no confirm step.
        assertEquals(listOf("2", "8", "5"), texts(activity))

        activity.findViewById<android.view.View>(R.id.action_sort).performClick()
        assertEquals(listOf("2", "5", "8"), texts(activity))
        activity.findViewById<android.view.View>(R.id.action_raz).performClick()
        // Reset returns to the list as loaded and drops the added item.
        assertEquals(listOf("2", "8"), texts(activity))

        // Dragging "2" by its handle below "8" moves it, and its row, which is not rebound, still
        // edits "2".
        shadowOf(Looper.getMainLooper()).idle()
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // With dy a tenth of a row height, the finger lifts 1.6 rows below the centre of "2",
        // which is past the middle of "8".
        gesture(recycler, 10f, row.top + row.height / 2f, 0f, row.height / 10f, 15)
        assertEquals(listOf("8", "2"), texts(activity))
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(android.R.id.text1).setText("3")
        assertEquals(listOf("8", "3"), texts(activity))
    }

    @Test
    fun swipedItemIsRemovedAndUndoPutsItBack() {
        val activity = start("2@4@8")
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val item = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        // The finger lifts 330 px to the right of the row's middle (11 steps of 30), a swipe that
        // removes "4".
        gesture(recycler, recycler.width / 2f, item.top + item.height / 2f, 30f, 0f, 10)
        assertEquals(listOf("2", "8"), texts(activity))

        // This is the Material library's id for the snackbar's action button.
        val snackbar = activity.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action)
        snackbar.performClick()
        assertEquals(listOf("2", "4", "8"), texts(activity))
    }

    @Test
    fun backKeyIsIgnoredAndCancelReturnsNoValues() {
        val activity = start("2@4")
        activity.onBackPressed()
        // Back leaves the editor open, unlike Cancel below.
        assertFalse(activity.isFinishing)
        activity.findViewById<android.view.View>(R.id.action_cancel).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Cancel puts no values in the result.
        assertEquals(null, values(activity))
        assertTrue(activity.isFinishing)
    }
}
