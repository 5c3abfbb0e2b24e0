/*
 * Returns a DELETE with no WHERE clause, so executing it removes all vendor_purpose rows.
 */
package app.database;

import androidx.room.RoomDatabase;

public class VendorPurposeClearAdapter extends f.y.l_2 {
  public VendorPurposeClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.l_2
  public String c() {
    return "DELETE FROM vendor_purpose";
  }
}
