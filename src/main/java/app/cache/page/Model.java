package app.cache.page;

import android.database.sqlite.SQLiteDatabase;

/** A database: its file name and the tables it creates. */
public abstract class Model {
    public abstract String getDbName();

    public abstract void createTables(SQLiteDatabase db);
}
