/*
 * Serves vendor_purpose queries by passing each Callable with its continuation to
 * CoroutinesRoom.execute, using true for the clearAll and insertAll writes and false for
 * getPurposeIds. Each write runs in one transaction, marked successful only if its work did not
 * throw. The insert and clear adapters live as long as the DAO, and every use of a statement ends
 * with its release.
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

import app.sdk.consent.storage.VendorPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorPurposeDao implements VendorPurposeQueries {
  public final SharedSQLiteStatement __preparedStmtOfClearAll;
  public final EntityInsertionAdapter<VendorPurpose> __insertionAdapterOfVendorPurpose;
  public final RoomDatabase __db;

  public VendorPurposeDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfVendorPurpose = new VendorPurposeInsertAdapter(roomDatabase);
    this.__preparedStmtOfClearAll = new VendorPurposeClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.VendorPurposeQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        SupportSQLiteStatement statement = VendorPurposeDao.this.__preparedStmtOfClearAll.acquire();
        VendorPurposeDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.executeUpdateDelete();
          VendorPurposeDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // On a throw, endTransaction() runs without a preceding setTransactionSuccessful(), and
          // the statement is released before the error is rethrown.
          VendorPurposeDao.this.__db.endTransaction();
          VendorPurposeDao.this.__preparedStmtOfClearAll.release(statement);
          throw e;
        }
        VendorPurposeDao.this.__db.endTransaction();
        VendorPurposeDao.this.__preparedStmtOfClearAll.release(statement);
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorPurposeQueries
  public Object getPurposeIds(int vendorId, Continuation<? super List<Integer>> continuation) {
    // One placeholder is declared and filled with vendorId before the Callable exists; the
    // Callable then releases this same query in its finally block.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT purposeId FROM vendor_purpose WHERE vendorId = ?", 1);
    query.bindLong(1, vendorId);
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<Integer>>() {
      @Override // java.util.concurrent.Callable
      public List<Integer> call() {
        Cursor cursor = DBUtil.query(VendorPurposeDao.this.__db, query, false, null);
        try {
          ArrayList arrayList = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            // A NULL purposeId becomes a null element; vendorId 3 with rows (3,1) and (3,4) gives
            // [1, 4] in cursor order.
            arrayList.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
          }
          return arrayList;
        } finally {
          cursor.close();
          query.release();
        }
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorPurposeQueries
  public Object insertAll(final List<VendorPurpose> list, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        VendorPurposeDao.this.__db.beginTransaction();
        try {
          // All rows are written in one transaction; any failure skips setTransactionSuccessful()
          // while the finally block still runs endTransaction().
          VendorPurposeDao.this.__insertionAdapterOfVendorPurpose.insert(list);
          VendorPurposeDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          VendorPurposeDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
