// Stand-in for LitePal's LitePal entry point: initialize(Context) as the app calls it, plus the
// database accessor DataSupport uses. Storage is Android's own SQLite, in "litepal.db".
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static final String DB_NAME = "litepal.db";
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    /** Keeps the application context and opens (creating if needed) the database. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        if (sDatabase != null) sDatabase.close();
        sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
