/*
 * Persists Feature rows in the features table, converting each languageMap to and from a string
 * through converter. The inline insertion adapter binds all five columns, and clearAll, getAll and
 * insertAll each wrap their work in a Callable passed with the continuation to
 * CoroutinesRoom.execute, true for the two writes and false for the read. Each write runs in one
 * transaction, marked successful only if nothing threw, and the clear statement is released on
 * both paths.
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

import com.selmemex.mobilesdk.database.TranslationMapCodec;
import com.selmemex.mobilesdk.model.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FeatureDao implements FeatureQueries {
  public final SharedSQLiteStatement __preparedStmtOfClearAll;
  public final EntityInsertionAdapter<Feature> __insertionAdapterOfFeature;
  public final RoomDatabase __db;
  /**
   * Initialized at declaration, so it exists before the constructor body builds the adapter that
   * reaches it through FeatureDao.this; the same instance encodes on insert and decodes on read.
   */
  public final TranslationMapCodec converter = new TranslationMapCodec();

  public FeatureDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfFeature = new EntityInsertionAdapter<Feature>(roomDatabase) {
      @Override
      public void bind(SupportSQLiteStatement statement, Feature feature) {
        // id is bound with no null branch, unlike the string columns that follow, which bind NULL
        // when absent.
        statement.bindLong(1, feature.getId());
        if (feature.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, feature.getName());
        }
        if (feature.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, feature.getDescription());
        }
        if (feature.getDescriptionLegal() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, feature.getDescriptionLegal());
        }
        // languageMap is encoded first and only the resulting string is null-checked, so whatever
        // encode returns for the map decides whether position 5 gets NULL or text.
        String languageMap = FeatureDao.this.converter.encode(feature.getLanguageMap());
        if (languageMap == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, languageMap);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `features` (`id`,`name`,`description`,`descriptionLegal`,`languageMap`) VALUES (?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfClearAll = new FeatureClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.FeatureQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        SupportSQLiteStatement statement = FeatureDao.this.__preparedStmtOfClearAll.acquire();
        FeatureDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.executeUpdateDelete();
          FeatureDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // On a throw, endTransaction() runs without setTransactionSuccessful() and the
          // statement is released before the error is rethrown.
          FeatureDao.this.__db.endTransaction();
          FeatureDao.this.__preparedStmtOfClearAll.release(statement);
          throw e;
        }
        FeatureDao.this.__db.endTransaction();
        FeatureDao.this.__preparedStmtOfClearAll.release(statement);
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.FeatureQueries
  public Object getAll(Continuation<? super List<Feature>> continuation) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM features", 0);
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<Feature>>() {
      @Override // java.util.concurrent.Callable
      public List<Feature> call() {
        Cursor cursor = DBUtil.query(FeatureDao.this.__db, query, false, null);
        try {
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          int descriptionLegalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionLegal");
          int languageMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "languageMap");
          ArrayList arrayList = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            // Only id is read as an int; the three strings come from getString without isNull
            // checks, and the languageMap text goes through decode before the Feature constructor
            // receives all five values.
            int id = cursor.getInt(idIndex);
            String name = cursor.getString(nameIndex);
            String description = cursor.getString(descriptionIndex);
            String descriptionLegal = cursor.getString(descriptionLegalIndex);
            arrayList.add(new Feature(id, name, description, descriptionLegal, FeatureDao.this.converter.decode(cursor.getString(languageMapIndex))));
          }
          return arrayList;
        } finally {
          cursor.close();
          query.release();
        }
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.FeatureQueries
  public Object insertAll(final List<Feature> list, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        FeatureDao.this.__db.beginTransaction();
        try {
          // Every feature in the list is written in one transaction, so a throw on any of them
          // skips setTransactionSuccessful().
          FeatureDao.this.__insertionAdapterOfFeature.insert(list);
          FeatureDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          FeatureDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
