/*
 * Supplies an unconditional DELETE, so running it removes every row of vendor_leg_int_purpose.
 */
package app.database;

import androidx.room.RoomDatabase;

public class VendorLegIntPurposeClearAdapter extends f.y.l_2 {
  public VendorLegIntPurposeClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.l_2
  public String c() {
    return "DELETE FROM vendor_leg_int_purpose";
  }
}
