/*
 * Supplies an unconditional DELETE, so running it removes every row of vendor_leg_int_purpose.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class VendorLegIntPurposeClearAdapter extends SharedSQLiteStatement {
  public VendorLegIntPurposeClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM vendor_leg_int_purpose";
  }
}
