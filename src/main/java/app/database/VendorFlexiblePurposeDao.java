/*
 * Stores links from vendors to flexible purposes in vendor_flexible_purpose, and reads back the
 * ids of the purposes linked to one vendor. Writes run in explicit transactions, either as a batch
 * insert or as a full clear. The read joins purposes with the link table, so only ids that have a
 * matching purposes row are returned. The insert adapter and the clear statement are created once
 * in the constructor and reused across calls.
 */
package app.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.consent.sdk.database.VendorFlexiblePurpose;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Store for vendor_flexible_purpose link rows. Writes pass true and reads pass false to
 * CoroutinesRoom.execute.
 */
public final class VendorFlexiblePurposeDao implements VendorFlexiblePurposeStore {
    public final RoomDatabase database;
    /**
     * Binds vendorId at position 1 and flexiblePurposeId at position 2. A clashing link replaces
     * the stored row.
     */
    public final EntityInsertionAdapter<VendorFlexiblePurpose> insertionAdapter;
    public final SharedSQLiteStatement clearQuery;

    public VendorFlexiblePurposeDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VendorFlexiblePurposeInsertionAdapter(database);
        this.clearQuery = new VendorFlexiblePurposeClearQuery(database);

    }

    @Override
    public Object insertAll(final List<VendorFlexiblePurpose> flexiblePurposes, Continuation<? super Unit> continuation) {
        // The list is inserted as one batch. setTransactionSuccessful() runs only if all rows
        // succeed, and endTransaction() runs in finally in either case.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    // A failure on any row skips setTransactionSuccessful, so endTransaction
                    // discards every link in this list.
                    insertionAdapter.insert(flexiblePurposes);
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
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The statement is acquired before beginTransaction(). On both paths,
                // endTransaction() runs and then the statement is released; an error is rethrown.
                SupportSQLiteStatement statement = clearQuery.acquire();
                database.beginTransaction();
                Unit result;
                try {
                    // The deleted-row count is not returned. Callers get Unit whether or not the
                    // table held any rows.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    database.endTransaction();
                    clearQuery.release(statement);
                    throw e;
                }
                database.endTransaction();
                clearQuery.release(statement);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getPurposeIds(final int vendorId, Continuation<? super List<Integer>> continuation) {
        // The inner join keeps only links whose flexiblePurposeId equals a purposes.id. For
        // example, a link to purpose 7 is left out when no purposes row has id 7. Each matching
        // link row yields one id, and with no DISTINCT, repeated matches are not merged.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT purposes.id FROM purposes INNER JOIN vendor_flexible_purpose ON purposes.id = vendor_flexible_purpose.flexiblePurposeId WHERE vendor_flexible_purpose.vendorId = ?", 1);
        // The vendor id fills the single placeholder and is bound before Room runs the query.
        query.bindLong(1, vendorId);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Integer>>() {
            public List<Integer> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    List<Integer> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id is kept as null. A vendor with no matching links yields an
                        // empty list.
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

    public static class VendorFlexiblePurposeInsertionAdapter extends EntityInsertionAdapter {
        public VendorFlexiblePurposeInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object entity) {
            VendorFlexiblePurpose flexiblePurpose = (VendorFlexiblePurpose) entity;
            // Both ids are plain fields and are always bound. Positions 1 and 2 follow the column
            // list in createQuery().
            long vendorId = flexiblePurpose.vendorId;
            statement.bindLong(1, vendorId);
            long flexiblePurposeId = flexiblePurpose.flexiblePurposeId;
            statement.bindLong(2, flexiblePurposeId);
        }

        @Override
        public String createQuery() {
            // OR REPLACE: a link that clashes with a stored row on a unique or primary key
            // replaces that row instead of failing.
            return "INSERT OR REPLACE INTO `vendor_flexible_purpose` (`vendorId`,`flexiblePurposeId`) VALUES (?,?)";
        }
    }

    public static class VendorFlexiblePurposeClearQuery extends SharedSQLiteStatement {
        public VendorFlexiblePurposeClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // There is no WHERE clause, so every link row is removed.
            return "DELETE FROM vendor_flexible_purpose";
        }
    }
}
