/*
 * Stores and queries which special feature ids belong to which stack in stack_special_feature.
 * insert and deleteAll run inside explicit transactions, using an insert adapter and a shared
 * DELETE statement built once in the constructor. getSpecialFeatureIds returns the special feature
 * ids recorded for one stack id. All three go through CoroutinesRoom.execute, so callers suspend
 * until the work finishes.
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

import app.consent.sdk.database.StackSpecialFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for stack_special_feature, which pairs stack ids with special feature ids. Writes
 * pass true to CoroutinesRoom.execute and reads pass false.
 */
public final class StackSpecialFeatureDao implements StackSpecialFeatureQueries {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<StackSpecialFeature> insertAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public StackSpecialFeatureDao(RoomDatabase database) {
        super();
        this.database = database;
        // The adapter and the DELETE statement are created once here and reused across calls on
        // this DAO.
        this.insertAdapter = new StackSpecialFeatureInsert(database);
        this.deleteAllStatement = new StackSpecialFeatureDeleteAll(database);
    }

    @Override
    public Object insert(final List<StackSpecialFeature> stackSpecialFeatures, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Object call() {
                // Because the whole list is inserted in one transaction, a failure on any row
                // rolls back the rows already written in this call.
                StackSpecialFeatureDao.this.database.beginTransaction();

                try {
                    StackSpecialFeatureDao.this.insertAdapter.insert(stackSpecialFeatures);
                    StackSpecialFeatureDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This is in finally, so endTransaction() runs even when one row fails, and
                    // setTransactionSuccessful() is then skipped.
                    StackSpecialFeatureDao.this.database.endTransaction();
                }

            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Object call() {
                // Acquired before the transaction begins and released on both the success path and
                // the failure path, so the shared statement is not left checked out.
                final SupportSQLiteStatement _stmt = StackSpecialFeatureDao.this.deleteAllStatement.acquire();
                StackSpecialFeatureDao.this.database.beginTransaction();

                Unit result;
                try {
                    _stmt.executeUpdateDelete();
                    StackSpecialFeatureDao.this.database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    // On failure, endTransaction() runs before _stmt is released, and the
                    // exception is rethrown as is.
                    StackSpecialFeatureDao.this.database.endTransaction();
                    StackSpecialFeatureDao.this.deleteAllStatement.release(_stmt);
                    throw e;
                }
                // On the normal path the code commits and then releases, in the same order as the
                // catch block.
                StackSpecialFeatureDao.this.database.endTransaction();
                StackSpecialFeatureDao.this.deleteAllStatement.release(_stmt);

                return result;
            }
        }, $completion);
    }

    @Override
    public Object getSpecialFeatureIds(final int stackId, Continuation<? super List<Integer>> $completion) {
        // The single placeholder is bound to stackId before the callable runs. The statement goes
        // back to Room's pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT specialFeatureId FROM stack_special_feature WHERE stackId = ?", 1);
        _statement.bindLong(1, stackId);
        return CoroutinesRoom.execute(this.database, false, new Callable() {
            public List call() {
                Cursor _cursor = DBUtil.query(StackSpecialFeatureDao.this.database, _statement, false, null);

                try {
                    // A stackId with no matching rows yields an empty list, not null.
                    List _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Integer item;
                        // Only specialFeatureId is selected, so it is always column 0. A NULL
                        // there becomes a null element instead of going through getInt.
                        if (_cursor.isNull(0)) {
                            item = null;
                        } else {
                            item = _cursor.getInt(0);
                        }

                        _result.add(item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

}
