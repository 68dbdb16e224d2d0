/*
 * Defines the SQLite schema of a log database with one events table and hands it to a database
 * opened from a supplied configuration. e() passes f_2 this database and the table name events.
 * f() builds a k callback whose methods create or drop the table, check the stored schema and
 * notify the listeners held in g. All SQL runs through db.h. d() stores the database in a_4 and
 * calls m before g's listeners see it.
 */
package cc.android.log;

import androidx.room.f_2;
import androidx.room.i_2;
import androidx.room.k;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EventDb_Impl extends EventDb {
    @Override
    protected f_2 e() {
        // Both maps stay empty, so f_2 gets only the events table name besides this database.
        Map<String, String> shadowTablesMap = new HashMap(0);
        Map<String, Set<String>> viewTablesMap = new HashMap(0);
        return new f_2(this, shadowTablesMap, viewTablesMap, "events");
    }

    @Override
    protected f.p.a.c f(androidx.room.a configuration) {
        // k also receives two hash strings, and the first is the identity string that a() writes
        // into room_master_table.
        k _openCallback = new k(configuration, new k.a(12) {
            @Override
            public void a(f.p.a.b db) {
                // Columns and constraints here must match the description built in g(), or that
                // check fails with the expected-versus-found message.
                db.h("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `runId` TEXT, `threadId` INTEGER, `threadName` TEXT, `threadPriority` INTEGER, `date` INTEGER NOT NULL, `level` INTEGER NOT NULL, `tag` TEXT NOT NULL, `msg` TEXT NOT NULL)");
                db.h("CREATE INDEX IF NOT EXISTS `index_events_runId_date_level_tag` ON `events` (`runId`, `date`, `level`, `tag`)");
                db.h("CREATE INDEX IF NOT EXISTS `index_events_threadName` ON `events` (`threadName`)");
                db.h("CREATE INDEX IF NOT EXISTS `index_events_threadId` ON `events` (`threadId`)");
                // The row with id 42 holds the same identity string given to k below.
                db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d8099bb4dfdfdf4a5f2797c3914121a')");
            }

            @Override
            public void b(f.p.a.b db) {
                // Only events is dropped: SQLite removes its indexes with it, and
                // room_master_table stays.
                db.h("DROP TABLE IF EXISTS `events`");
                // g may be null, in which case no listener runs; otherwise each element gets b(db)
                // in list order.
                if (EventDb_Impl.this.g != null) {
                    int size = EventDb_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((i_2.b) EventDb_Impl.this.g.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void c(f.p.a.b db) {
                // Each listener in g gets a(db) in order, and nothing runs when g is null.
                if (EventDb_Impl.this.g != null) {
                    int size = EventDb_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((i_2.b) EventDb_Impl.this.g.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(f.p.a.b db) {
                // a_4 is set before m(db) and before any listener's c(db), so both run with the
                // database already stored.
                EventDb_Impl.this.a_4 = db;
                EventDb_Impl.this.m(db);
                if (EventDb_Impl.this.g != null) {
                    int size = EventDb_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((i_2.b) EventDb_Impl.this.g.get(i)).c(db);
                    }
                }
            }

            @Override
            public void e(f.p.a.b _db) {
            }

            @Override
            public void f(f.p.a.b db) {
                androidx.room.r.c.a(db);
            }

            @Override
            protected k.b g(f.p.a.b db) {
                HashMap<String, androidx.room.r.f_2.a> _columnsEvents = new HashMap(9);
                // The true flag appears exactly on the columns declared NOT NULL above, and the
                // fourth argument is 1 only for id, the primary key.
                _columnsEvents.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsEvents.put("runId", new androidx.room.r.f_2.a("runId", "TEXT", false, 0, null, 1));
                _columnsEvents.put("threadId", new androidx.room.r.f_2.a("threadId", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("threadName", new androidx.room.r.f_2.a("threadName", "TEXT", false, 0, null, 1));
                _columnsEvents.put("threadPriority", new androidx.room.r.f_2.a("threadPriority", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("date", new androidx.room.r.f_2.a("date", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("level", new androidx.room.r.f_2.a("level", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("tag", new androidx.room.r.f_2.a("tag", "TEXT", true, 0, null, 1));
                _columnsEvents.put("msg", new androidx.room.r.f_2.a("msg", "TEXT", true, 0, null, 1));
                Set<androidx.room.r.f_2.b> _foreignKeysEvents = new HashSet(0);
                // All three indexes are non-unique, matching the plain CREATE INDEX statements.
                Set<androidx.room.r.f_2.d> _indicesEvents = new HashSet(3);
                _indicesEvents.add(new androidx.room.r.f_2.d("index_events_runId_date_level_tag", false, Arrays.asList(new String[]{"runId", "date", "level", "tag"})));
                _indicesEvents.add(new androidx.room.r.f_2.d("index_events_threadName", false, Arrays.asList(new String[]{"threadName"})));
                _indicesEvents.add(new androidx.room.r.f_2.d("index_events_threadId", false, Arrays.asList(new String[]{"threadId"})));
                androidx.room.r.f_2 _infoEvents = new androidx.room.r.f_2("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                androidx.room.r.f_2 _infoEvents2 = androidx.room.r.f_2.a(db, "events");
                // On a match the result is k.b(true, null); otherwise it is false plus a message
                // showing the expected, then the found description.
                if (_infoEvents.equals(_infoEvents2)) {
                    return new k.b(true, null);
                }
                return new k.b(false, "events(cc.android.log.Event).\n Expected:\n" + _infoEvents + "\n" + " Found:\n" + _infoEvents2);
            }
        }, "1d8099bb4dfdfdf4a5f2797c3914121a", "f5349a3ee575cb25b81a48cd934aa44c");
        // Settings come from configuration.b and configuration.c plus the open callback, and
        // configuration.a turns them into the returned object.
        f.p.a.c.b.a builder = f.p.a.c.b.a(configuration.b);
        builder.c(configuration.c);
        builder.b(_openCallback);
        return configuration.a.a(builder.a());
    }
}
