/*
 * Reads and writes Stack rows in the stacks table through Room. The constructor builds one insert
 * adapter and one shared DELETE statement that later calls reuse. insert and deleteAll wrap their
 * statements in explicit transactions, while getAll builds a fresh list from a cursor. The
 * languageMap column holds text: the codec encodes the map on the way in and decodes the string on
 * the way out, and the same codec instance handles both directions.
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

import com.selmemex.mobilesdk.database.TranslationMapCodec;
import com.selmemex.mobilesdk.model.Stack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the stacks table. Every method hands its work to CoroutinesRoom.execute with
 * the completion: true for the two writes, false for getAll.
 */
public final class StackDao implements StackQueries {
    public final RoomDatabase database;

    /**
     * Shared by bind() and getAll, so a map written by insert is read back through the matching
     * decode.
     */
    public final TranslationMapCodec languageConverter = new TranslationMapCodec();

    public final EntityInsertionAdapter<Stack> insertAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public StackDao(RoomDatabase database) {
        super();
        this.database = database;
        // Built once per DAO. Room's adapter prepares its statement from createQuery() and calls
        // bind() for each Stack in a batch.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row clashing with an existing key replaces it instead
                // of failing the batch. The placeholders 1 to 4 follow this column order, and
                // bind() must bind in the same order.
                return "INSERT OR REPLACE INTO `stacks` (`id`,`name`,`description`,`languageMap`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object model) {
                Stack stack = (Stack) model;
                statement.bindLong(1, stack.getId());
                // Each nullable field gets an explicit bindNull, so every placeholder is set for
                // every row.
                if (stack.getName() == null) {
                    statement.bindNull(2);
                } else {
                    String name = stack.getName();
                    statement.bindString(2, name);
                }

                if (stack.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    String description = stack.getDescription();
                    statement.bindString(3, description);
                }

                // The encoded map can come back null, which is stored as SQL NULL in column 4.
                String _tmp = StackDao.this.languageConverter.encode(stack.getLanguageMap());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }

            }
        };
        // DELETE FROM stacks is prepared once and shared, and deleteAll acquires and releases it
        // on each call.
        this.deleteAllStatement = new StackDeleteAll(database);
    }

    /**
     * Suspending write: by Kotlin's calling convention for suspend functions, the Object return is
     * either the result or the coroutine suspension marker.
     */
    @Override
    public Object insert(final List<Stack> stacks, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Object call() {
                // One transaction covers the whole batch, so either every Stack in the list is
                // stored or, if any row throws, none is. An empty list commits an empty
                // transaction.
                StackDao.this.database.beginTransaction();

                try {
                    StackDao.this.insertAdapter.insert(stacks);
                    StackDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This is in finally, so endTransaction() runs whether the batch insert
                    // succeeds or throws. setTransactionSuccessful() is reached only after every
                    // row is inserted.
                    StackDao.this.database.endTransaction();
                }

            }
        }, $completion);
    }

    @Override
    public Object getAll(Continuation<? super List<Stack>> $completion) {
        // The 0 says the query has no placeholders. The statement is acquired before the callable
        // runs and is released in its finally block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stacks", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable() {
            public List call() {
                // The read runs outside an explicit transaction, and the cursor is closed in
                // finally even if a column lookup throws.
                Cursor _cursor = DBUtil.query(StackDao.this.database, _statement, false, null);

                try {
                    // Columns are found by name, so SELECT * keeps working if column order
                    // changes. A missing column throws instead of reading the wrong field.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfLanguageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "languageMap");
                    // getCount() sizes the list up front. An empty table yields an empty list, not
                    // null.
                    List _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Stack item;
                        String _tmpLanguageMap = null;
                        item = new Stack();
                        item.setId(_cursor.getInt(_cursorIndexOfId));
                        item.setName(_cursor.getString(_cursorIndexOfName));
                        item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _tmpLanguageMap = _cursor.getString(_cursorIndexOfLanguageMap);
                        // Only languageMap needs conversion; the other columns go straight to
                        // setters.
                        item.setLanguageMap(StackDao.this.languageConverter.decode(_tmpLanguageMap));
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

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Object call() {
                // The shared statement is acquired before the transaction starts and released
                // after it ends, on both the success path and the failure path.
                final SupportSQLiteStatement _stmt = StackDao.this.deleteAllStatement.acquire();
                StackDao.this.database.beginTransaction();

                Unit result;
                try {
                    _stmt.executeUpdateDelete();
                    StackDao.this.database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    // On failure, endTransaction() runs first, then _stmt is released, and the
                    // original exception is rethrown unchanged.
                    StackDao.this.database.endTransaction();
                    StackDao.this.deleteAllStatement.release(_stmt);
                    throw e;
                }
                // On the success path the transaction ends after setTransactionSuccessful(), so
                // the delete commits, and then the statement is freed for the next call.
                StackDao.this.database.endTransaction();
                StackDao.this.deleteAllStatement.release(_stmt);

                return result;
            }
        }, $completion);
    }

}
