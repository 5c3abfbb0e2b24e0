/*
 * Returns a DELETE with no WHERE clause, so running it clears the features table.
 */
package app.database;

import androidx.room.RoomDatabase;

public class FeatureClearAdapter extends f.y.l_2 {
  public FeatureClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.l_2
  public String c() {
    return "DELETE FROM features";
  }
}
