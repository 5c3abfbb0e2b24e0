/*
 * Serves vendor_leg_int_purpose reads and writes by handing each Callable and its continuation to
 * CoroutinesRoom.execute, with true for clearAll and insertAll and false for the read. Writes run
 * in one transaction, marked successful only when nothing threw. The two adapters are built once
 * and reused, so each use releases its statement.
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

import app.sdk.consent.storage.VendorLegIntPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorLegIntPurposeDao implements VendorLegIntPurposeQueries {
  public final SharedSQLiteStatement __preparedStmtOfClearAll;
  public final EntityInsertionAdapter<VendorLegIntPurpose> __insertionAdapterOfVendorLegIntPurpose;
  public final RoomDatabase __db;

  public VendorLegIntPurposeDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfVendorLegIntPurpose = new VendorLegIntPurposeInsertAdapter(roomDatabase);
    this.__preparedStmtOfClearAll = new VendorLegIntPurposeClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.VendorLegIntPurposeQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        SupportSQLiteStatement statement = VendorLegIntPurposeDao.this.__preparedStmtOfClearAll.acquire();
        VendorLegIntPurposeDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.executeUpdateDelete();
          VendorLegIntPurposeDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // The failure path calls endTransaction() without setTransactionSuccessful(), then
          // releases the statement before rethrowing.
          VendorLegIntPurposeDao.this.__db.endTransaction();
          VendorLegIntPurposeDao.this.__preparedStmtOfClearAll.release(statement);
          throw e;
        }
        VendorLegIntPurposeDao.this.__db.endTransaction();
        VendorLegIntPurposeDao.this.__preparedStmtOfClearAll.release(statement);
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorLegIntPurposeQueries
  public Object getLegIntPurposeIds(int vendorId, Continuation<? super List<Integer>> continuation) {
    // The 1 matches the single placeholder; vendorId is bound here, outside the Callable, so the
    // Callable only reads the already bound query.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT legIntPurposeId FROM vendor_leg_int_purpose WHERE vendorId = ?", 1);
    query.bindLong(1, vendorId);
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<Integer>>() {
      @Override // java.util.concurrent.Callable
      public List<Integer> call() {
        Cursor cursor = DBUtil.query(VendorLegIntPurposeDao.this.__db, query, false, null);
        try {
          // Capacity is the row count, and each row's first column becomes one element, with SQL
          // NULL kept as a null entry, so vendorId 7 with stored rows (7,2) and (7,5) yields [2,
          // 5] in cursor order.
          ArrayList arrayList = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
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

  @Override // app.sdk.consent.storage.database.VendorLegIntPurposeQueries
  public Object insertAll(final List<VendorLegIntPurpose> list, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        VendorLegIntPurposeDao.this.__db.beginTransaction();
        try {
          // The whole list goes through the adapter inside one transaction, so a throw on any row
          // skips setTransactionSuccessful().
          VendorLegIntPurposeDao.this.__insertionAdapterOfVendorLegIntPurpose.insert(list);
          VendorLegIntPurposeDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          VendorLegIntPurposeDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
