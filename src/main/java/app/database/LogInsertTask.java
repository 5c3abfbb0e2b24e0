/*
 * Runs one LogData through the adapter in the dao's __deletionAdapterOfLogData field as a
 * Callable, calling the database's c() first, g() only if nothing threw, and d() on every path.
 */
package app.database;

import com.selmemex.mobilesdk.model.LogData;

import java.util.concurrent.Callable;

public class LogInsertTask implements Callable {
  public final LogData data;
  public final LogDataDao dao;

  public LogInsertTask(LogDataDao logDataDao, LogData logData) {
    this.dao = logDataDao;
    this.data = logData;
  }

  @Override // java.util.concurrent.Callable
  public Object call() {
    this.dao.__db.c();
    try {
      f.y.c adapter = this.dao.__deletionAdapterOfLogData;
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
      this.dao.__db.g();
      return k.m_2.a;
    } finally {
      this.dao.__db.d();
    }
  }
}
