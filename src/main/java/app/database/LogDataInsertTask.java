package app.database;

import com.selmemex.mobilesdk.model.LogData;

import java.util.concurrent.Callable;

/**
 * Inserts one LogData row between beginTransaction() and endTransaction(), and returns the row id
 * produced by executing the statement, boxed.
 */
public class LogDataInsertTask implements Callable<Object> {
    public final LogDataDao dao;
    public final LogData logData;

    public LogDataInsertTask(LogDataDao dao, LogData logData) {
        this.dao = dao;
        this.logData = logData;
    }


    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            long rowId = dao.insertionAdapter.insertAndReturnId(this.logData);
            // setTransactionSuccessful() runs only after the row was written and the statement
            // released.
            dao.database.setTransactionSuccessful();
            return Long.valueOf(rowId);
        } finally {
            dao.database.endTransaction();
        }
    }
}
