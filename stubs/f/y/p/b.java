/* Stand-in for Room's DBUtil under the obfuscated name the consent DAOs use; hands on to it. */
package f.y.p;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class b {
    private b() {
    }

    /** query: runs the query on the database. */
    public static Cursor a(RoomDatabase database, SupportSQLiteQuery query, boolean maybeCopy,
            CancellationSignal signal) {
        return DBUtil.query(database, query, maybeCopy, signal);
    }
}
