/*
 * Returns a DELETE with no WHERE clause, so running it empties vendor_list.
 */
package app.database;

import androidx.room.RoomDatabase;

public class VendorListClearAdapter extends f.y.l_2 {
  public VendorListClearAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.l_2
  public String c() {
    return "DELETE FROM vendor_list";
  }
}
