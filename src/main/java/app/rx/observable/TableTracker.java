package app.rx.observable;

import androidx.room.RoomDatabase;

/** The table invalidation tracker of a database. */
public class TableTracker {
    public RoomDatabase database;
}
