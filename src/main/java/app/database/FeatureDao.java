/*
 * Persists Feature rows in the features table, converting each languageMap to and from a string
 * through converter. The inline insertion adapter binds all five columns, and clearAll, getAll and
 * insertAll each wrap their work in a Callable passed with the continuation to f.y.a.a, true for
 * the two writes and false for the read. Writes sit between __db.c() and __db.d(), reaching
 * __db.g() only if nothing threw, and the clear statement is either passed to a(statement) or has
 * the adapter's a set to false.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;

import com.selmemex.mobilesdk.database.TranslationMapCodec;
import com.selmemex.mobilesdk.model.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FeatureDao implements FeatureQueries {
  public final f.y.l_2 __preparedStmtOfClearAll;
  public final f.y.d_2<Feature> __insertionAdapterOfFeature;
  public final RoomDatabase __db;
  /**
   * Initialized at declaration, so it exists before the constructor body builds the adapter that
   * reaches it through FeatureDao.this; the same instance encodes on insert and decodes on read.
   */
  public final TranslationMapCodec converter = new TranslationMapCodec();

  public FeatureDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfFeature = new f.y.d_2<Feature>(roomDatabase) {
      @Override // f.y.d_2
      public void a(f.a0.a.f.f_2 statement, Feature feature) {
        // id is bound with no null branch, unlike the string columns that follow, which bind NULL
        // when absent.
        statement.a.bindLong(1, feature.getId());
        if (feature.getName() == null) {
          statement.a.bindNull(2);
        } else {
          statement.a.bindString(2, feature.getName());
        }
        if (feature.getDescription() == null) {
          statement.a.bindNull(3);
        } else {
          statement.a.bindString(3, feature.getDescription());
        }
        if (feature.getDescriptionLegal() == null) {
          statement.a.bindNull(4);
        } else {
          statement.a.bindString(4, feature.getDescriptionLegal());
        }
        // languageMap is encoded first and only the resulting string is null-checked, so whatever
        // encode returns for the map decides whether position 5 gets NULL or text.
        String languageMap = FeatureDao.this.converter.encode(feature.getLanguageMap());
        if (languageMap == null) {
          statement.a.bindNull(5);
        } else {
          statement.a.bindString(5, languageMap);
        }
      }

      @Override // f.y.l_2
      public String c() {
        return "INSERT OR REPLACE INTO `features` (`id`,`name`,`description`,`descriptionLegal`,`languageMap`) VALUES (?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfClearAll = new FeatureClearAdapter(roomDatabase);
  }

  @Override // app.sdk.consent.storage.database.FeatureQueries
  public Object clearAll(Continuation<? super Unit> continuation) {
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        f.a0.a.f.f_2 statement = FeatureDao.this.__preparedStmtOfClearAll.a();
        FeatureDao.this.__db.beginTransaction();
        Unit result;
        try {
          statement.b();
          FeatureDao.this.__db.setTransactionSuccessful();
          result = Unit.INSTANCE;
        } catch (Throwable e) {
          // On a throw, d() runs without g() and the statement is passed to a(statement) before
          // the error is rethrown.
          FeatureDao.this.__db.endTransaction();
          FeatureDao.this.__preparedStmtOfClearAll.a(statement);
          throw e;
        }
        FeatureDao.this.__db.endTransaction();
        // release the shared statement
        f.y.l_2 clearStatement = FeatureDao.this.__preparedStmtOfClearAll;
        if (statement == clearStatement.c) {
          clearStatement.a.set(false);
        }
        return result;
      }
    }, continuation);
  }

  @Override // app.sdk.consent.storage.database.FeatureQueries
  public Object getAll(Continuation<? super List<Feature>> continuation) {
    final f.y.j_2 query = f.y.j_2.a("SELECT * FROM features", 0);
    return f.y.a.a(this.__db, false, new Callable<List<Feature>>() {
      @Override // java.util.concurrent.Callable
      public List<Feature> call() {
        Cursor cursor = f.y.p.b.a(FeatureDao.this.__db, query, false, null);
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
    return f.y.a.a(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        FeatureDao.this.__db.beginTransaction();
        try {
          // Every feature in the list is written under one c()/d() pair, so a throw on any of them
          // skips g().
          FeatureDao.this.__insertionAdapterOfFeature.a(list);
          FeatureDao.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          FeatureDao.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
