/*
 * Runs one LogData through the adapter in the dao's deleteAdapter field as a Callable, calling
 * the database's beginTransaction() first, setTransactionSuccessful() only if nothing threw, and
 * endTransaction() on every path.
 */
package app.database;

import com.selmemex.mobilesdk.model.LogData;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class LogDeleteTask implements Callable {
  public final LogData data;
  public final LogDataDao dao;

  public LogDeleteTask(LogDataDao logDataDao, LogData logData) {
    this.dao = logDataDao;
    this.data = logData;
  }

  @Override // java.util.concurrent.Callable
  public Object call() {
    this.dao.database.beginTransaction();
    try {
      this.dao.deleteAdapter.handle(this.data);
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
