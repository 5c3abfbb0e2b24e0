package app.database;

import com.selmemex.mobilesdk.model.LogData;

import f.a0.a.f.f_2;
import f.y.d_2;

import java.util.concurrent.Callable;

/**
 * Inserts one LogData row between c() and d(), and returns the long produced by executing the
 * statement, boxed.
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
            d_2<LogData> adapter = dao.insertionAdapter;
            LogData data = this.logData;
            f_2 acquire = adapter.a();
            long i;
            try {
                adapter.a(acquire, data);
                i = acquire.a();
            } catch (Throwable e) {
                // On failure the statement is handed back before rethrowing. d() in finally then
                // runs, without g().
                adapter.a(acquire);
                throw e;
            }
            // release the shared statement
            if (acquire == adapter.c) {
                adapter.a.set(false);
            }

            // g() runs only after the row was written and the statement released.
            dao.database.setTransactionSuccessful();
            return Long.valueOf(i);
        } finally {
            dao.database.endTransaction();
        }
    }
}
