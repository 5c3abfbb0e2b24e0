package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;

import com.selmemex.mobilesdk.model.Vendor;

import f.a0.a.f.f_2;
import f.y.d_2;
import f.y.j_2;
import f.y.l_2;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Store for the vendors table. Writes pass true and reads pass false to f.y.a.a, together with a
 * Callable that does the database work.
 */
public final class VendorDao implements VendorStore {
    public final RoomDatabase database;
    public final d_2<Vendor> insertionAdapter;
    public final l_2 clearQuery;

    public VendorDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VendorInsertionAdapter(database);
        this.clearQuery = new VendorClearQuery(database);

    }

    @Override
    public Object insertAll(final List<Vendor> vendors, Continuation<? super Unit> continuation) {
        // The vendor list is inserted as one batch between c() and d(). g() is reached only if
        // every row was bound and written.
        return f.y.a.a(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.a(vendors);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This runs in finally, so it runs even when the insert throws.
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getVendorIds(Continuation<? super List<Integer>> continuation) {
        // Only ids below 10000 are returned, so vendors with larger ids never appear here. The
        // query is built on each call, outside the Callable.
        final j_2 query = j_2.a("SELECT vendors.id FROM vendors WHERE vendors.id < 10000", 0);
        return f.y.a.a(this.database, false, new Callable<List<Integer>>() {
            public List<Integer> call() {
                Cursor cursor = f.y.p.b.a(database, query, false, null);
                try {
                    List<Integer> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id becomes a null element instead of throwing on unboxing.
                        list.add(cursor.isNull(0) ? null : cursor.getInt(0));
                    }
                    return list;
                } finally {
                    // The cursor is closed and the query released even if reading a row throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllVendors(Continuation<? super List<Vendor>> continuation) {
        final j_2 query = j_2.a("SELECT * FROM vendors", 0);
        return f.y.a.a(this.database, false, new Callable<List<Vendor>>() {
            public List<Vendor> call() {
                Cursor cursor = f.y.p.b.a(database, query, false, null);
                try {
                    // Columns are found by name, so the column order of SELECT * does not affect
                    // the mapping.
                    int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "policyUrl");
                    List<Vendor> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Vendor vendor = new Vendor();
                        // Unlike getVendorIds, a NULL id is not checked here and is read through
                        // getInt.
                        vendor.setId(cursor.getInt(columnIndexOrThrow1));
                        vendor.setName(cursor.getString(columnIndexOrThrow2));
                        vendor.setPolicyUrl(cursor.getString(columnIndexOrThrow3));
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
        return f.y.a.a(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The statement is obtained before c(). On failure, d() runs first and the
                // statement is handed back before the exception is rethrown.
                f_2 acquire = clearQuery.a();
                database.beginTransaction();
                Unit result;
                try {
                    acquire.b();
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    database.endTransaction();
                    clearQuery.a(acquire);
                    throw e;
                }
                database.endTransaction();
                // release the shared statement
                l_2 query = clearQuery;
                // This reset happens only on success, after d().
                if (acquire == query.c) {
                    query.a.set(false);
                }
                return result;
            }
        }, continuation);
    }

    public static class VendorInsertionAdapter extends d_2 {
        public VendorInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void a(f_2 statement, Object entity) {
            Vendor vendor = (Vendor) entity;
            // The id is always bound. Name and policy URL are bound as SQL NULL when absent, and
            // bind positions 1 to 3 follow the column list in c().
            long id = vendor.getId();
            statement.a.bindLong(1, id);
            if (vendor.getName() == null) {
                statement.a.bindNull(2);
            } else {
                String name = vendor.getName();
                statement.a.bindString(2, name);
            }
            if (vendor.getPolicyUrl() == null) {
                statement.a.bindNull(3);
            } else {
                String policyUrl = vendor.getPolicyUrl();
                statement.a.bindString(3, policyUrl);
            }

        }

        @Override
        public String c() {
            // A conflicting row is replaced instead of aborting, so reinserting a known vendor
            // overwrites its name and policy URL.
            return "INSERT OR REPLACE INTO `vendors` (`id`,`name`,`policyUrl`) VALUES (?,?,?)";
        }
    }

    public static class VendorClearQuery extends l_2 {
        public VendorClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String c() {
            return "DELETE FROM vendors";
        }
    }
}
