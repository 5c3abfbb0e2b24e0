/*
 * Stores and reads VendorList rows of vendor_list through Callables handed to
 * CoroutinesRoom.execute with their continuations, true for clearAll and insertVendorList and false
 * for getAll. Each write runs in one transaction, marked successful only when the work completed.
 * Statements come from adapters built once in the constructor, and each write releases the one it
 * used.
 */
package app.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.mobilesdk.model.VendorList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VendorListDao implements VendorListQueries {
  public final SharedSQLiteStatement __preparedStmtOfClearAll;
  public final EntityInsertionAdapter<VendorList> __insertionAdapterOfVendorList;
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
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        SupportSQLiteStatement statement = VendorListDao.this.__preparedStmtOfClearAll.acquire();
        VendorListDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.executeUpdateDelete();
          VendorListDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // The failure path calls endTransaction() before release(statement), as the success
          // path does.
          VendorListDao.this.__db.endTransaction();
          VendorListDao.this.__preparedStmtOfClearAll.release(statement);
          throw e;
        }
        VendorListDao.this.__db.endTransaction();
        VendorListDao.this.__preparedStmtOfClearAll.release(statement);
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.VendorListQueries
  public Object getAll(Continuation<? super List<VendorList>> continuation) {
    // No placeholders, so the count is 0 and nothing is bound before the Callable runs.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vendor_list", 0);
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<VendorList>>() {
      @Override // java.util.concurrent.Callable
      public List<VendorList> call() {
        Cursor cursor = DBUtil.query(VendorListDao.this.__db, query, false, null);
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
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        VendorListDao.this.__db.beginTransaction();
        try {
          VendorListDao.this.__insertionAdapterOfVendorList.insert(vendorList);
          VendorListDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          VendorListDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
