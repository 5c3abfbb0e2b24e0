/*
 * Runs one LogData through the adapter in the dao's deleteAdapter field as a
 * Callable, calling the database's c() first, g() only if nothing threw, and d() on every path.
 */
package app.database;

import com.selmemex.mobilesdk.model.LogData;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class LogInsertTask implements Callable {
  public final LogData data;
  public final LogDataDao dao;

  public LogInsertTask(LogDataDao logDataDao, LogData logData) {
    this.dao = logDataDao;
    this.data = logData;
  }

  @Override // java.util.concurrent.Callable
  public Object call() {
    this.dao.database.beginTransaction();
    try {
      f.y.c adapter = this.dao.deleteAdapter;
      LogData logData = this.data;
      f.a0.a.f.f_2 statement = adapter.a();
      try {
        adapter.a(statement, logData);
        statement.b();
      } catch (Throwable e) {
        // A failed bind or run passes the statement to adapter.a(statement) and rethrows, so the
        // check below that sets a to false is skipped.
        adapter.a(statement);
        throw e;
      }
      // release the shared statement
      if (statement == adapter.c) {
        adapter.a.set(false);
      }
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
