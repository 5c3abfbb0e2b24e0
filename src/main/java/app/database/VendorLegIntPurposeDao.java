/*
 * Serves vendor_leg_int_purpose reads and writes by handing each Callable and its continuation to
 * f.y.a.a, with true for clearAll and insertAll and false for the read. Writes run between
 * __db.c() and __db.d(), reaching __db.g() only when nothing threw. The two adapters are built
 * once and reused, so each use either passes its statement to a(statement) or sets the adapter's a
 * to false.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.sdk.consent.storage.VendorLegIntPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorLegIntPurposeDao implements VendorLegIntPurposeQueries {
  public final f.y.l_2 __preparedStmtOfClearAll;
  public final f.y.d_2<VendorLegIntPurpose> __insertionAdapterOfVendorLegIntPurpose;
  public final RoomDatabase __db;

  public VendorLegIntPurposeDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfVendorLegIntPurpose = new VendorLegIntPurposeInsertAdapter(roomDatabase);
    this.__preparedStmtOfClearAll = new VendorLegIntPurposeClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.VendorLegIntPurposeQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        f.a0.a.f.f_2 statement = VendorLegIntPurposeDao.this.__preparedStmtOfClearAll.a();
        VendorLegIntPurposeDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.b();
          VendorLegIntPurposeDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // The failure path calls d() without g(), then passes the statement to a(statement)
          // before rethrowing.
          VendorLegIntPurposeDao.this.__db.endTransaction();
          VendorLegIntPurposeDao.this.__preparedStmtOfClearAll.a(statement);
          throw e;
        }
        VendorLegIntPurposeDao.this.__db.endTransaction();
        // release the shared statement
        f.y.l_2 clearStatement = VendorLegIntPurposeDao.this.__preparedStmtOfClearAll;
        if (statement == clearStatement.c) {
          clearStatement.a.set(false);
        }
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorLegIntPurposeQueries
  public Object getLegIntPurposeIds(int vendorId, Continuation<? super List<Integer>> continuation) {
    // The 1 matches the single placeholder; vendorId is bound here, outside the Callable, so the
    // Callable only reads the already bound query.
    final f.y.j_2 query = f.y.j_2.a("SELECT legIntPurposeId FROM vendor_leg_int_purpose WHERE vendorId = ?", 1);
    query.bindLong(1, vendorId);
    return f.y.a.a(this.__db, false, new Callable<List<Integer>>() {
      @Override // java.util.concurrent.Callable
      public List<Integer> call() {
        Cursor cursor = f.y.p.b.a(VendorLegIntPurposeDao.this.__db, query, false, null);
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
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        VendorLegIntPurposeDao.this.__db.beginTransaction();
        try {
          // The whole list goes through the adapter inside one c()/d() pair, so a throw on any row
          // skips g().
          VendorLegIntPurposeDao.this.__insertionAdapterOfVendorLegIntPurpose.a(list);
          VendorLegIntPurposeDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          VendorLegIntPurposeDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
