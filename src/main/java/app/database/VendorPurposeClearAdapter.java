/*
 * Returns a DELETE with no WHERE clause, so executing it removes all vendor_purpose rows.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class VendorPurposeClearAdapter extends SharedSQLiteStatement {
  public VendorPurposeClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM vendor_purpose";
  }
}
