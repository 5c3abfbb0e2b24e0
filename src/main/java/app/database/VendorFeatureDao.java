/*
 * Stores links between vendor ids and feature ids in vendor_feature, and reads back the feature
 * ids of one vendor, all as suspending Room calls. A batch of links is inserted in one
 * transaction, and the whole table can be cleared in another. Lookups bind the vendor id into a
 * pooled query that is released after the cursor closes. The insert adapter and the clear
 * statement are built once in the constructor and reused by every call.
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

import app.consent.sdk.database.VendorFeature;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Store for vendor_feature link rows. Writes pass true and reads pass false to
 * CoroutinesRoom.execute.
 */
public final class VendorFeatureDao implements VendorFeatureStore {
    public final RoomDatabase database;
    /**
     * Binds vendorId at position 1 and featureId at position 2. A link that clashes with a stored
     * row on a key replaces that row.
     */
    public final EntityInsertionAdapter<VendorFeature> insertionAdapter;
    public final SharedSQLiteStatement clearQuery;

    public VendorFeatureDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VendorFeatureInsertionAdapter(database);
        this.clearQuery = new VendorFeatureClearQuery(database);

    }

    @Override
    public Object insertAll(final List<VendorFeature> vendorFeatures, Continuation<? super Unit> continuation) {
        // The whole list is written in one batch in one transaction. endTransaction() runs in
        // finally, so it runs even when a row fails.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    // If any link fails, setTransactionSuccessful is skipped and endTransaction
                    // discards the whole batch, so the table never keeps only part of a list.
                    insertionAdapter.insert(vendorFeatures);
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
                // The statement is acquired before beginTransaction(). Both paths call
                // endTransaction() and then release the statement; the error path rethrows.
                SupportSQLiteStatement statement = clearQuery.acquire();
                database.beginTransaction();
                Unit result;
                try {
                    // Removes the links of every vendor. The deleted-row count is dropped and Unit
                    // is returned.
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
    public Object getFeatureIds(final int vendorId, Continuation<? super List<Integer>> continuation) {
        // The query has one placeholder, hence the 1. The vendor id is bound before the query
        // reaches Room, so the Callable only runs it and reads the result.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT featureId FROM vendor_feature WHERE vendorId = ?", 1);
        // The int vendor id is widened to long for position 1, the only placeholder.
        query.bindLong(1, vendorId);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Integer>>() {
            public List<Integer> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    List<Integer> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL featureId is kept as null. A vendor with no links yields an empty
                        // list.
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

    public static class VendorFeatureInsertionAdapter extends EntityInsertionAdapter {
        public VendorFeatureInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object entity) {
            VendorFeature vendorFeature = (VendorFeature) entity;
            // Both ids are plain fields and are always bound. Positions 1 and 2 follow the column
            // order in createQuery().
            long vendorId = vendorFeature.vendorId;
            statement.bindLong(1, vendorId);
            long featureId = vendorFeature.featureId;
            statement.bindLong(2, featureId);
        }

        @Override
        public String createQuery() {
            // OR REPLACE: a link that clashes with a stored row on a unique or primary key
            // replaces that row instead of aborting the batch.
            return "INSERT OR REPLACE INTO `vendor_feature` (`vendorId`,`featureId`) VALUES (?,?)";
        }
    }

    public static class VendorFeatureClearQuery extends SharedSQLiteStatement {
        public VendorFeatureClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // There is no WHERE clause, so every link row is removed.
            return "DELETE FROM vendor_feature";
        }
    }
}
