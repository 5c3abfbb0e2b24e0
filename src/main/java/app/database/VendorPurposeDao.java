/*
 * Serves vendor_purpose queries by passing each Callable with its continuation to f.y.a.a, using
 * true for the clearAll and insertAll writes and false for getPurposeIds. Each write sits between
 * __db.c() and __db.d() and reaches __db.g() only if its work did not throw. The insert and clear
 * adapters live as long as the DAO, so every use of a statement ends either with a(statement) or
 * with the adapter's a set to false.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.sdk.consent.storage.VendorPurpose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorPurposeDao implements VendorPurposeQueries {
  public final f.y.l_2 __preparedStmtOfClearAll;
  public final f.y.d_2<VendorPurpose> __insertionAdapterOfVendorPurpose;
  public final RoomDatabase __db;

  public VendorPurposeDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfVendorPurpose = new VendorPurposeInsertAdapter(roomDatabase);
    this.__preparedStmtOfClearAll = new VendorPurposeClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.VendorPurposeQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        f.a0.a.f.f_2 statement = VendorPurposeDao.this.__preparedStmtOfClearAll.a();
        VendorPurposeDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.b();
          VendorPurposeDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // On a throw, d() runs without a preceding g(), and the statement is passed to
          // a(statement) instead of going through the check below.
          VendorPurposeDao.this.__db.endTransaction();
          VendorPurposeDao.this.__preparedStmtOfClearAll.a(statement);
          throw e;
        }
        VendorPurposeDao.this.__db.endTransaction();
        // release the shared statement
        f.y.l_2 clearStatement = VendorPurposeDao.this.__preparedStmtOfClearAll;
        if (statement == clearStatement.c) {
          clearStatement.a.set(false);
        }
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorPurposeQueries
  public Object getPurposeIds(int vendorId, Continuation<? super List<Integer>> continuation) {
    // One placeholder is declared and filled with vendorId before the Callable exists; the
    // Callable then releases this same query in its finally block.
    final f.y.j_2 query = f.y.j_2.a("SELECT purposeId FROM vendor_purpose WHERE vendorId = ?", 1);
    query.bindLong(1, vendorId);
    return f.y.a.a(this.__db, false, new Callable<List<Integer>>() {
      @Override // java.util.concurrent.Callable
      public List<Integer> call() {
        Cursor cursor = f.y.p.b.a(VendorPurposeDao.this.__db, query, false, null);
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
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        VendorPurposeDao.this.__db.beginTransaction();
        try {
          // All rows are written under one c()/d() pair; any failure skips g() while the finally
          // block still runs d().
          VendorPurposeDao.this.__insertionAdapterOfVendorPurpose.a(list);
          VendorPurposeDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          VendorPurposeDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
