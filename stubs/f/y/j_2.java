/* Stand-in for Room's RoomSQLiteQuery under the obfuscated name the consent DAOs use; hands on to it. */
package f.y;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class j_2 implements SupportSQLiteQuery {
    private final RoomSQLiteQuery query;

    private j_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** acquire: a query with this SQL and number of arguments. */
    public static j_2 a(String sql, int argCount) {
        return new j_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void bindLong(int index, long value) {
        query.bindLong(index, value);
    }

    public void release() {
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        query.bindTo(statement);
    }
}
