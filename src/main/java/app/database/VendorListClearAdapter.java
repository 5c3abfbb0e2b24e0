/*
 * Returns a DELETE with no WHERE clause, so running it empties vendor_list.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class VendorListClearAdapter extends SharedSQLiteStatement {
  public VendorListClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM vendor_list";
  }
}
