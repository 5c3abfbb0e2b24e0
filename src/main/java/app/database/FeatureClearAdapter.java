/*
 * Returns a DELETE with no WHERE clause, so running it clears the features table.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class FeatureClearAdapter extends SharedSQLiteStatement {
  public FeatureClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM features";
  }
}
