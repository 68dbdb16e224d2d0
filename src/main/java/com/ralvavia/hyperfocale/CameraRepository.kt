/*
 * Builds a SQLite table of camera makers, models and sensor width and height from a CSV raw
 * resource when the database is first created, then answers the camera page's lookups from it.
 * onCreate reads the resource line by line inside one transaction, and onUpgrade drops the table
 * and rebuilds it the same way. open() must run before makers() and modelMap(), which read the
 * cached database field, while sensorData() takes its own readable handle.
 */
package com.ralvavia.hyperfocale

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Camera sensor sizes (in mm), loaded once from R.raw.cameras into a local SQLite table.
 */
class CameraRepository(private val context: Context) :
    SQLiteOpenHelper(context, "cameras.db", null, 1) {
    /**
     * Set only by open(); it stays null until then, so makers() and modelMap() throw
     * NullPointerException from !! if they are called first.
     */
    private var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE cameras(maker TEXT, model TEXT, width REAL, height REAL)")
        // All inserts share one transaction: if any line fails to parse, endTransaction runs
        // without setTransactionSuccessful and every row inserted so far is rolled back.
        db.beginTransaction()
        try {
            context.resources.openRawResource(R.raw.cameras).bufferedReader().useLines { lines ->
                // The first line is the header.
                for (line in lines.drop(1)) {
                    val fields = line.split(",")
                    val values = ContentValues()
                    values.put("maker", fields[0])
                    values.put("model", fields[1])
                    values.put("width", fields[2].toDouble())
                    values.put("height", fields[3].toDouble())
                    db.insert("cameras", null, values)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS cameras")
        onCreate(db)
    }

    fun open() {
        database = readableDatabase
    }

    fun makers(): Array<String> {
        val makers = ArrayList<String>()
        database!!.rawQuery("SELECT DISTINCT maker FROM cameras", null).use { cursor ->
            while (cursor.moveToNext()) {
                makers.add(cursor.getString(0))
            }
        }
        // DISTINCT removes repeated makers; the order comes from QuickSort.sort, not from the
        // query.
        return QuickSort.sort(makers.toTypedArray())
    }

    fun modelMap(): HashMap<String, Array<String>> {
        val models = LinkedHashMap<String, ArrayList<String>>()
        // rowid order keeps each maker's models in resource line order, and the LinkedHashMap
        // groups them under their maker, so rows A/x, B/y, A/z give A → [x, z] and B → [y].
        database!!.rawQuery("SELECT maker, model FROM cameras ORDER BY rowid", null).use { cursor ->
            while (cursor.moveToNext()) {
                models.getOrPut(cursor.getString(0)) { ArrayList() }.add(cursor.getString(1))
            }
        }
        val map = HashMap<String, Array<String>>()
        for ((maker, list) in models) {
            map[maker] = list.toTypedArray()
        }
        return map
    }

    /**
     * Works without open(): it reads through readableDatabase directly.
     */
    fun sensorData(): HashMap<String, Array<Double>> {
        val map = HashMap<String, Array<Double>>()
        readableDatabase.rawQuery("SELECT model, width, height FROM cameras", null).use { cursor ->
            while (cursor.moveToNext()) {
                // Keyed by model alone: when two rows share a model name, the row read later
                // replaces the width and height of the earlier one.
                map[cursor.getString(0)] = arrayOf(cursor.getDouble(1), cursor.getDouble(2))
            }
        }
        return map
    }
}
