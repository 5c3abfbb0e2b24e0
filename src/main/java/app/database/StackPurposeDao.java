package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.consent.sdk.database.StackPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for stack_purpose, which pairs stack ids with purpose ids. Writes pass true to
 * f.y.a.a and reads pass false.
 */
public final class StackPurposeDao implements StackPurposeQueries {
    public final RoomDatabase database;

    public final f.y.d_2<StackPurpose> insertAdapter;

    public final f.y.l_2 deleteAllStatement;

    public StackPurposeDao(RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new StackPurposeInsert(database);
        this.deleteAllStatement = new StackPurposeDeleteAll(database);
    }

    @Override
    public Object insert(final List<StackPurpose> stackPurposes, Continuation<? super Unit> $completion) {
        return f.y.a.a(this.database, true, new Callable() {
            public Object call() {
                StackPurposeDao.this.database.beginTransaction();

                try {
                    StackPurposeDao.this.insertAdapter.a(stackPurposes);
                    StackPurposeDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This is in finally, so d() runs even when one row fails, and g() is then
                    // skipped.
                    StackPurposeDao.this.database.endTransaction();
                }

            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return f.y.a.a(this.database, true, new Callable() {
            public Object call() {
                final f.a0.a.f.f_2 _stmt = StackPurposeDao.this.deleteAllStatement.a();
                StackPurposeDao.this.database.beginTransaction();

                Unit result;
                try {
                    _stmt.b();
                    StackPurposeDao.this.database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    // On failure, d() runs before _stmt is passed back to deleteAllStatement.a,
                    // and the exception is rethrown as is.
                    StackPurposeDao.this.database.endTransaction();
                    StackPurposeDao.this.deleteAllStatement.a(_stmt);
                    throw e;
                }
                StackPurposeDao.this.database.endTransaction();
                // Release the shared statement so it can be acquired again.
                f.y.l_2 statement = StackPurposeDao.this.deleteAllStatement;
                // Only the instance held in c clears the flag.
                if (_stmt == statement.c) {
                    statement.a.set(false);
                }

                return result;
            }
        }, $completion);
    }

    @Override
    public Object getPurposeIds(final int stackId, Continuation<? super List<Integer>> $completion) {
        // The 1 is the placeholder count, and stackId fills index 1 before the query runs.
        final f.y.j_2 _statement = f.y.j_2.a("SELECT purposeId FROM stack_purpose WHERE stackId = ?", 1);
        _statement.bindLong(1, stackId);
        return f.y.a.a(this.database, false, new Callable() {
            public List call() {
                Cursor _cursor = f.y.p.b.a(StackPurposeDao.this.database, _statement, false, null);

                Object list;
                try {
                    List _result = (List) (new ArrayList(_cursor.getCount()));

                    while (_cursor.moveToNext()) {
                        Integer item;
                        // A NULL purposeId is kept as a null element. It is not skipped or read as
                        // 0.
                        if (_cursor.isNull(0)) {
                            item = null;
                        } else {
                            item = _cursor.getInt(0);
                        }

                        _result.add(item);
                    }

                    list = _result;
                } finally {
                    // This runs even when reading fails, so neither the cursor nor the statement
                    // is left open.
                    _cursor.close();
                    _statement.release();
                }

                return (List) list;
            }
        }, $completion);
    }

}
