/*
 * Opens the named SQLite database at version 1 and lets the given Model create its tables when the
 * file is first made; onUpgrade does nothing.
 */
package app.cache.page;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper extends SQLiteOpenHelper {
    public Model model;

    public DbHelper(Context context, String name, Model model) {
        super(context, name, null, 1);
        this.model = model;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        model.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
