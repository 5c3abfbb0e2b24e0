/*
 * Reads and writes vendor rows (id, name, policy URL) in the vendors table as suspending Room
 * calls. Each method hands a Callable to CoroutinesRoom.execute. Inserts and the clear run inside
 * explicit transactions, and reads use pooled queries that are released in finally after the
 * cursor closes. The insert adapter and the clear statement are built once in the constructor, and
 * every call reuses them.
 */
package app.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.mobilesdk.model.Vendor;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Store for the vendors table. Writes pass true and reads pass false to CoroutinesRoom.execute,
 * together with a Callable that does the database work.
 */
public final class VendorDao implements VendorStore {
    public final RoomDatabase database;
    /**
     * A new vendor row that clashes with a stored row on a unique or primary key replaces that row
     * instead of failing the batch.
     */
    public final EntityInsertionAdapter<Vendor> insertionAdapter;
    /**
     * This shared statement runs DELETE FROM vendors. deleteAll must release it after each use so
     * that the next call can acquire it again.
     */
    public final SharedSQLiteStatement clearQuery;

    public VendorDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VendorInsertionAdapter(database);
        this.clearQuery = new VendorClearQuery(database);

    }

    @Override
    public Object insertAll(final List<Vendor> vendors, Continuation<? super Unit> continuation) {
        // The vendor list is inserted as one batch in one transaction. setTransactionSuccessful()
        // is reached only if every row was bound and written.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    // insert(list) binds and runs the one compiled statement once per vendor. If
                    // any row throws, setTransactionSuccessful is skipped and endTransaction rolls
                    // back every row of this list.
                    insertionAdapter.insert(vendors);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getVendorIds(Continuation<? super List<Integer>> continuation) {
        // Only ids below 10000 are returned, so 9999 is included and 10000 is not. The query has
        // no placeholders, hence the 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT vendors.id FROM vendors WHERE vendors.id < 10000", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Integer>>() {
            public List<Integer> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    List<Integer> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is the only selected column. A NULL id is kept as null in the
                        // list instead of becoming 0, and an empty table gives an empty list.
                        list.add(cursor.isNull(0) ? null : cursor.getInt(0));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllVendors(Continuation<? super List<Vendor>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vendors", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Vendor>>() {
            public List<Vendor> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indexes are resolved once before the loop. A missing column throws
                    // IllegalArgumentException before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int policyUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "policyUrl");
                    List<Vendor> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Vendor vendor = new Vendor();
                        // Each Vendor is filled through setters. name and policyUrl come back null
                        // when their columns are NULL.
                        vendor.setId(cursor.getInt(idIndex));
                        vendor.setName(cursor.getString(nameIndex));
                        vendor.setPolicyUrl(cursor.getString(policyUrlIndex));
                        list.add(vendor);
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The statement is obtained before beginTransaction(). On failure,
                // endTransaction() runs first and the statement is released before the exception
                // is rethrown.
                SupportSQLiteStatement statement = clearQuery.acquire();
                database.beginTransaction();
                Unit result;
                try {
                    // The count of deleted rows returned here is not passed on. The method yields
                    // Unit whether zero rows or many were removed.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    database.endTransaction();
                    clearQuery.release(statement);
                    throw e;
                }
                // The success path does the same cleanup as the catch block, in the same order:
                // end the transaction first, then release the statement.
                database.endTransaction();
                clearQuery.release(statement);
                return result;
            }
        }, continuation);
    }

    public static class VendorInsertionAdapter extends EntityInsertionAdapter {
        public VendorInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object entity) {
            Vendor vendor = (Vendor) entity;
            // The id is always bound. Name and policy URL are bound as SQL NULL when absent, and
            // bind positions 1 to 3 follow the column list in createQuery().
            long id = vendor.getId();
            statement.bindLong(1, id);
            if (vendor.getName() == null) {
                statement.bindNull(2);
            } else {
                String name = vendor.getName();
                statement.bindString(2, name);
            }
            if (vendor.getPolicyUrl() == null) {
                statement.bindNull(3);
            } else {
                String policyUrl = vendor.getPolicyUrl();
                statement.bindString(3, policyUrl);
            }

        }

        @Override
        public String createQuery() {
            // The column order here fixes the bind positions used in bind: id 1, name 2, policyUrl
            // 3.
            return "INSERT OR REPLACE INTO `vendors` (`id`,`name`,`policyUrl`) VALUES (?,?,?)";
        }
    }

    public static class VendorClearQuery extends SharedSQLiteStatement {
        public VendorClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // There is no WHERE clause, so every vendor row is removed.
            return "DELETE FROM vendors";
        }
    }
}
