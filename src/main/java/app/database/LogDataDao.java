/*
 * Maps LogData records to rows of the log_data table through Room. The constructor prepares
 * statements over one RoomDatabase: an insert that replaces clashing rows, a delete and an update
 * that both find rows by timestamp, and a clear-all statement. The shared encoder turns
 * consentData into text when a row is bound and back into a value when getAll reads rows, so both
 * directions must agree on one format. getAll runs as a suspending Room read and returns every
 * row, oldest timestamp first. LogDataInsertTask drives the insert adapter inside its own
 * transaction.
 */
package app.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.mobilesdk.database.DataRequestEncoder;
import com.selmemex.mobilesdk.model.LogData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class LogDataDao implements LogDataStore {
    /**
     * LogDataInsertTask reads this field to begin, mark and end its transaction around the insert
     * adapter, so both work on the same database.
     */
    public final RoomDatabase database;
    /**
     * One encoder serves the insert binder, the update binder and getAll: encode supplies column 3
     * when a row is written, and decode rebuilds consentData from that column when it is read.
     */
    public final DataRequestEncoder consentConverter = new DataRequestEncoder();
    /**
     * LogDataInsertTask calls insertAndReturnId on this adapter, which binds one record, runs the
     * insert and returns the SQLite row id of the written row.
     */
    public final EntityInsertionAdapter<LogData> insertionAdapter;
    /**
     * Deletes by timestamp alone, so deleting one record removes every row with the same
     * timestamp; for example, two records both stamped 1000 are both removed.
     */
    public final EntityDeletionOrUpdateAdapter<LogData> deleteAdapter;

    /**
     * Building the adapters only sets up SQL text and binders; Room compiles and runs each
     * statement later, when an adapter is first used.
     */
    public LogDataDao(RoomDatabase database) {
        this.database = database;
        // Bind positions 1 to 12 must follow the column list returned by createQuery(). Every
        // nullable value is bound as SQL NULL explicitly, so no slot keeps an earlier binding.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                LogData value = (LogData) entity;
                if (value.getAuditId() == null) {
                    statement.bindNull(1);
                } else {
                    String auditId = value.getAuditId();
                    statement.bindString(1, auditId);
                }
                if (value.getDeviceType() == null) {
                    statement.bindNull(2);
                } else {
                    String deviceType = value.getDeviceType();
                    statement.bindString(2, deviceType);
                }
                // Column 3 is decided by the encoder's result, not by the raw field: if encode
                // returns null, the column is stored as SQL NULL.
                String consentString = consentConverter.encode(value.getConsentData());

                if (consentString == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, consentString);
                }
                // configVersion is a boxed number, and the null check must come before it is
                // unboxed to long, because unboxing null would throw NullPointerException.
                if (value.getConfigVersion() == null) {
                    statement.bindNull(4);
                } else {
                    long configVersion = value.getConfigVersion();
                    statement.bindLong(4, configVersion);
                }
                if (value.getOsFamily() == null) {
                    statement.bindNull(5);
                } else {
                    String osFamily = value.getOsFamily();
                    statement.bindString(5, osFamily);
                }
                if (value.getConsentString() == null) {
                    statement.bindNull(6);
                } else {
                    String consentString2 = value.getConsentString();
                    statement.bindString(6, consentString2);
                }
                if (value.getCustomConsentString() == null) {
                    statement.bindNull(7);
                } else {
                    String customConsentString = value.getCustomConsentString();
                    statement.bindString(7, customConsentString);
                }
                if (value.getLibraryVersion() == null) {
                    statement.bindNull(8);
                } else {
                    String libraryVersion = value.getLibraryVersion();
                    statement.bindString(8, libraryVersion);
                }
                if (value.getEventOrigin() == null) {
                    statement.bindNull(9);
                } else {
                    String eventOrigin = value.getEventOrigin();
                    statement.bindString(9, eventOrigin);
                }
                if (value.getAppId() == null) {
                    statement.bindNull(10);
                } else {
                    String appId = value.getAppId();
                    statement.bindString(10, appId);
                }

                if (value.getEventName() == null) {
                    statement.bindNull(11);
                } else {
                    String eventName = value.getEventName();
                    statement.bindString(11, eventName);
                }
                // timestamp is a primitive long, so position 12 is always bound and is never NULL.
                long timestamp = value.getTimestamp();
                statement.bindLong(12, timestamp);
            }

            @Override
            public String createQuery() {
                // OR REPLACE: when the new row clashes with a stored row on a unique or primary
                // key, SQLite deletes the stored row and writes this one instead of failing.
                return "INSERT OR REPLACE INTO `log_data` (`auditId`,`deviceType`,`consentData`,`configVersion`,`osFamily`,`consentString`,`customConsentString`,`libraryVersion`,`eventOrigin`,`appId`,`eventName`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new LogDataDeleteAdapter(database);
        // This update statement rewrites all twelve columns of the row whose timestamp matches.
        // Positions 1 to 11 are bound the same way as in the insert binder.
        new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                LogData entity = (LogData) value;
                if (entity.getAuditId() == null) {
                    statement.bindNull(1);
                } else {
                    String auditId = entity.getAuditId();
                    statement.bindString(1, auditId);
                }
                if (entity.getDeviceType() == null) {
                    statement.bindNull(2);
                } else {
                    String deviceType = entity.getDeviceType();
                    statement.bindString(2, deviceType);
                }
                // The same encoder as the insert path is used, so an updated row stores
                // consentData in the same text form.
                String consentString = consentConverter.encode(entity.getConsentData());

                if (consentString == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, consentString);
                }
                if (entity.getConfigVersion() == null) {
                    statement.bindNull(4);
                } else {
                    long configVersion = entity.getConfigVersion();
                    statement.bindLong(4, configVersion);
                }
                if (entity.getOsFamily() == null) {
                    statement.bindNull(5);
                } else {
                    String osFamily = entity.getOsFamily();
                    statement.bindString(5, osFamily);
                }
                if (entity.getConsentString() == null) {
                    statement.bindNull(6);
                } else {
                    String consentString2 = entity.getConsentString();
                    statement.bindString(6, consentString2);
                }
                if (entity.getCustomConsentString() == null) {
                    statement.bindNull(7);
                } else {
                    String customConsentString = entity.getCustomConsentString();
                    statement.bindString(7, customConsentString);
                }
                if (entity.getLibraryVersion() == null) {
                    statement.bindNull(8);
                } else {
                    String libraryVersion = entity.getLibraryVersion();
                    statement.bindString(8, libraryVersion);
                }
                if (entity.getEventOrigin() == null) {
                    statement.bindNull(9);
                } else {
                    String eventOrigin = entity.getEventOrigin();
                    statement.bindString(9, eventOrigin);
                }
                if (entity.getAppId() == null) {
                    statement.bindNull(10);
                } else {
                    String appId = entity.getAppId();
                    statement.bindString(10, appId);
                }
                if (entity.getEventName() == null) {
                    statement.bindNull(11);
                } else {
                    String eventName = entity.getEventName();
                    statement.bindString(11, eventName);
                }
                long timestamp = entity.getTimestamp();
                statement.bindLong(12, timestamp);
                // Position 12 sets the new timestamp and position 13 selects the row in WHERE.
                // Both come from the same record, so a record stamped 1000 updates the row stamped
                // 1000 and keeps 1000.
                long timestamp2 = entity.getTimestamp();
                statement.bindLong(13, timestamp2);
            }

            @Override
            public String createQuery() {
                // OR ABORT: if the update breaks a constraint, SQLite stops this statement, undoes
                // its changes and passes the error to the caller.
                return "UPDATE OR ABORT `log_data` SET `auditId` = ?,`deviceType` = ?,`consentData` = ?,`configVersion` = ?,`osFamily` = ?,`consentString` = ?,`customConsentString` = ?,`libraryVersion` = ?,`eventOrigin` = ?,`appId` = ?,`eventName` = ?,`timestamp` = ? WHERE `timestamp` = ?";
            }
        };
        new LogDataClearQuery(database);
    }

    @Override
    public Object getAll(Continuation<? super List<LogData>> continuation) {
        // Oldest first, so queued records are resent in the order they were made.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM log_data ORDER BY timestamp", 0);
        // Passing false means Room does not wrap this read in a transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<LogData>>() {
            public List<LogData> call() {
                // Passing false asks Room not to copy the cursor into memory first, and there is
                // no cancellation signal.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // The list is presized from the row count. An empty table gives an empty list,
                    // not null.
                    List<LogData> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // configVersion's index is kept in a variable because it is used twice,
                        // for isNull and for getInt. getColumnIndexOrThrow throws
                        // IllegalArgumentException if a column is missing, which ends the read.
                        int configVersion = CursorUtil.getColumnIndexOrThrow(cursor, "configVersion");
                        // The arguments must follow the parameter order of LogData's constructor.
                        // A NULL configVersion becomes null rather than 0, text columns stored as
                        // NULL come back null, and consentData is rebuilt by decode.
                        list.add(new LogData(
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "auditId")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "deviceType")),
                                consentConverter.decode(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "consentData"))),
                                cursor.isNull(configVersion) ? null : cursor.getInt(configVersion),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "osFamily")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "consentString")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "customConsentString")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "libraryVersion")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "eventOrigin")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "appId")),
                                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "eventName")),
                                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp"))));
                    }
                    return list;
                } finally {
                    // Closing the cursor and releasing the pooled query happen even when reading
                    // fails, so the query always goes back to Room's pool.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * bind puts only the record's timestamp at the single placeholder. No other field affects
     * which rows are deleted.
     */
    public static class LogDataDeleteAdapter extends EntityDeletionOrUpdateAdapter {
        public LogDataDeleteAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object entity) {
            long timestamp = ((LogData) entity).getTimestamp();
            statement.bindLong(1, timestamp);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM `log_data` WHERE `timestamp` = ?";
        }
    }

    /**
     * Removes every row of log_data, since there is no WHERE clause. As a SharedSQLiteStatement,
     * it is compiled once and reused through acquire and release.
     */
    public static class LogDataClearQuery extends SharedSQLiteStatement {
        public LogDataClearQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM log_data";
        }
    }
}
