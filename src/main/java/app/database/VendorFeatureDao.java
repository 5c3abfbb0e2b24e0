package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.consent.sdk.database.VendorFeature;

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
 * Store for vendor_feature link rows. Writes pass true and reads pass false to f.y.a.a.
 */
public final class VendorFeatureDao implements VendorFeatureStore {
    public final RoomDatabase database;
    public final d_2<VendorFeature> insertionAdapter;
    public final l_2 clearQuery;

    public VendorFeatureDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VendorFeatureInsertionAdapter(database);
        this.clearQuery = new VendorFeatureClearQuery(database);

    }

    @Override
    public Object insertAll(final List<VendorFeature> vendorFeatures, Continuation<? super Unit> continuation) {
        // The whole list is written in one batch between c() and d(). d() runs in finally, so it
        // runs even when a row fails.
        return f.y.a.a(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.a(vendorFeatures);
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
                // The statement is acquired before c(). The error path calls d() and hands the
                // statement back before rethrowing. The success path calls d() and then resets the
                // flag.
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
    public Object getFeatureIds(final int vendorId, Continuation<? super List<Integer>> continuation) {
        // The vendorId is bound once, before the Callable runs, at the only placeholder. An
        // unknown vendor yields an empty list.
        final j_2 query = j_2.a("SELECT featureId FROM vendor_feature WHERE vendorId = ?", 1);
        query.bindLong(1, vendorId);
        return f.y.a.a(this.database, false, new Callable<List<Integer>>() {
            public List<Integer> call() {
                Cursor cursor = f.y.p.b.a(database, query, false, null);
                try {
                    List<Integer> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL featureId becomes a null element instead of an unboxing failure.
                        list.add(cursor.isNull(0) ? null : cursor.getInt(0));
                    }
                    return list;
                } finally {
                    // The cursor and query are released even when iteration throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    public static class VendorFeatureInsertionAdapter extends d_2 {
        public VendorFeatureInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void a(f_2 statement, Object entity) {
            VendorFeature vendorFeature = (VendorFeature) entity;
            // Both ids are plain fields and are always bound. Positions 1 and 2 follow the column
            // order in c().
            long vendorId = vendorFeature.vendorId;
            statement.a.bindLong(1, vendorId);
            long featureId = vendorFeature.featureId;
            statement.a.bindLong(2, featureId);
        }

        @Override
        public String c() {
            // A conflicting pair is replaced instead of failing, so repeated inserts of the same
            // links do not abort the batch.
            return "INSERT OR REPLACE INTO `vendor_feature` (`vendorId`,`featureId`) VALUES (?,?)";
        }
    }

    public static class VendorFeatureClearQuery extends l_2 {
        public VendorFeatureClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String c() {
            return "DELETE FROM vendor_feature";
        }
    }
}
