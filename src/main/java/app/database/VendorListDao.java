/*
 * Stores and reads VendorList rows of vendor_list through Callables handed to f.y.a.a with their
 * continuations, true for clearAll and insertVendorList and false for getAll. Writes are enclosed
 * by __db.c() and __db.d(), with __db.g() reached only when the work completed. Statements come
 * from adapters built once in the constructor, so each write either passes its statement to
 * a(statement) on failure or sets the adapter's a to false when it used the adapter's c.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;

import com.selmemex.mobilesdk.model.VendorList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorListDao implements VendorListQueries {
  public final f.y.l_2 __preparedStmtOfClearAll;
  public final f.y.d_2<VendorList> __insertionAdapterOfVendorList;
  public final RoomDatabase __db;

  public VendorListDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfVendorList = new VendorListInsertAdapter(roomDatabase);
    new VendorListDeleteAdapter(roomDatabase);
    new VendorListUpdateAdapter(roomDatabase);
    this.__preparedStmtOfClearAll = new VendorListClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.VendorListQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        f.a0.a.f.f_2 statement = VendorListDao.this.__preparedStmtOfClearAll.a();
        VendorListDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.b();
          VendorListDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // The failure path calls d() before a(statement), as the success path also calls d()
          // before the check on clearStatement.c.
          VendorListDao.this.__db.endTransaction();
          VendorListDao.this.__preparedStmtOfClearAll.a(statement);
          throw e;
        }
        VendorListDao.this.__db.endTransaction();
        // release the shared statement
        f.y.l_2 clearStatement = VendorListDao.this.__preparedStmtOfClearAll;
        if (statement == clearStatement.c) {
          clearStatement.a.set(false);
        }
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorListQueries
  public Object getAll(Continuation<? super List<VendorList>> continuation) {
    // No placeholders, so the count is 0 and nothing is bound before the Callable runs.
    final f.y.j_2 query = f.y.j_2.a("SELECT * FROM vendor_list", 0);
    return f.y.a.a(this.__db, false, new Callable<List<VendorList>>() {
      @Override // java.util.concurrent.Callable
      public List<VendorList> call() {
        Cursor cursor = f.y.p.b.a(VendorListDao.this.__db, query, false, null);
        try {
          // These five values are computed once, before the loop, and reused as cursor column
          // indexes for every row.
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int gvlSpecificationVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gvlSpecificationVersion");
          int vendorListVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vendorListVersion");
          int tcfPolicyVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tcfPolicyVersion");
          int lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
          ArrayList arrayList = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            VendorList vendorList = new VendorList();
            // Each integer column is checked with isNull first, so SQL NULL becomes a null Integer
            // rather than a number; lastUpdated has no such check and takes getString's result as
            // is.
            vendorList.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
            vendorList.setGvlSpecificationVersion(cursor.isNull(gvlSpecificationVersionIndex) ? null : Integer.valueOf(cursor.getInt(gvlSpecificationVersionIndex)));
            vendorList.setVendorListVersion(cursor.isNull(vendorListVersionIndex) ? null : Integer.valueOf(cursor.getInt(vendorListVersionIndex)));
            vendorList.setTcfPolicyVersion(cursor.isNull(tcfPolicyVersionIndex) ? null : Integer.valueOf(cursor.getInt(tcfPolicyVersionIndex)));
            vendorList.setLastUpdated(cursor.getString(lastUpdatedIndex));
            arrayList.add(vendorList);
          }
          return arrayList;
        } finally {
          cursor.close();
          query.release();
        }
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorListQueries
  public Object insertVendorList(final VendorList vendorList, Continuation<? super Unit> continuation) {
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        VendorListDao.this.__db.beginTransaction();
        try {
          f.y.d_2<VendorList> adapter = VendorListDao.this.__insertionAdapterOfVendorList;
          // The single entity uses the adapter's statement directly rather than the list form used
          // elsewhere, and runs it with a() rather than the b() used by clearAll.
          f.a0.a.f.f_2 statement = adapter.a();
          try {
            adapter.a(statement, vendorList);
            statement.a();
          } catch (Throwable e) {
            // On a throw the statement is passed to a(statement) and the error rethrown; g() is
            // skipped but the outer finally still calls d().
            adapter.a(statement);
            throw e;
          }
          // release the shared statement
          if (statement == adapter.c) {
            adapter.a.set(false);
          }
          // g() is reached only after the statement ran and the check on adapter.c was made.
          VendorListDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          VendorListDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
