package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.consent.sdk.database.VendorFlexiblePurpose;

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
 * Store for vendor_flexible_purpose link rows. Writes pass true and reads pass false to f.y.a.a.
 */
public final class VendorFlexiblePurposeDao implements VendorFlexiblePurposeStore {
    public final RoomDatabase database;
    public final d_2<VendorFlexiblePurpose> insertionAdapter;
    public final l_2 clearQuery;

    public VendorFlexiblePurposeDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VendorFlexiblePurposeInsertionAdapter(database);
        this.clearQuery = new VendorFlexiblePurposeClearQuery(database);

    }

    @Override
    public Object insertAll(final List<VendorFlexiblePurpose> flexiblePurposes, Continuation<? super Unit> continuation) {
        // The list is inserted as one batch. g() runs only if all rows succeed, and d() runs in
        // finally in either case.
        return f.y.a.a(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.a(flexiblePurposes);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return f.y.a.a(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The statement is acquired before c(). On error, d() runs and the statement is
                // handed back before rethrowing. On success, d() runs and then the flag is reset.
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
                if (acquire == query.c) {
                    query.a.set(false);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getPurposeIds(final int vendorId, Continuation<? super List<Integer>> continuation) {
        // Because of the inner join, only flexible purpose ids that also exist in purposes are
        // returned. Link rows pointing at a missing purpose are silently dropped. A vendor with no
        // links yields an empty list.
        final j_2 query = j_2.a("SELECT purposes.id FROM purposes INNER JOIN vendor_flexible_purpose ON purposes.id = vendor_flexible_purpose.flexiblePurposeId WHERE vendor_flexible_purpose.vendorId = ?", 1);
        // The vendorId is bound once, before the Callable runs, at the single placeholder.
        query.bindLong(1, vendorId);
        return f.y.a.a(this.database, false, new Callable<List<Integer>>() {
            public List<Integer> call() {
                Cursor cursor = f.y.p.b.a(database, query, false, null);
                try {
                    List<Integer> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL purpose id becomes a null element instead of throwing on
                        // unboxing.
                        list.add(cursor.isNull(0) ? null : cursor.getInt(0));
                    }
                    return list;
                } finally {
                    // The cursor and query are released even when reading fails.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    public static class VendorFlexiblePurposeInsertionAdapter extends d_2 {
        public VendorFlexiblePurposeInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void a(f_2 statement, Object entity) {
            VendorFlexiblePurpose flexiblePurpose = (VendorFlexiblePurpose) entity;
            // Both ids are plain fields and are always bound. Positions 1 and 2 follow the column
            // list in c().
            long vendorId = flexiblePurpose.vendorId;
            statement.a.bindLong(1, vendorId);
            long flexiblePurposeId = flexiblePurpose.flexiblePurposeId;
            statement.a.bindLong(2, flexiblePurposeId);
        }

        @Override
        public String c() {
            // An identical pair already present is replaced, so repeated inserts of the same links
            // do not abort the batch.
            return "INSERT OR REPLACE INTO `vendor_flexible_purpose` (`vendorId`,`flexiblePurposeId`) VALUES (?,?)";
        }
    }

    public static class VendorFlexiblePurposeClearQuery extends l_2 {
        public VendorFlexiblePurposeClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String c() {
            return "DELETE FROM vendor_flexible_purpose";
        }
    }
}
