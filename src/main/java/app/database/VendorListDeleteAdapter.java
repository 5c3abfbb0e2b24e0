/*
 * Builds a DELETE of the vendor_list row whose id matches the entity's id.
 */
package app.database;

import androidx.room.RoomDatabase;

import com.selmemex.mobilesdk.model.VendorList;

public class VendorListDeleteAdapter extends f.y.c<VendorList> {
  public VendorListDeleteAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.c
  public void a(f.a0.a.f.f_2 statement, VendorList vendorList) {
    // A null id binds NULL, and since id = NULL is never true in SQL, that delete matches no row.
    if (vendorList.getId() == null) {
      statement.a.bindNull(1);
    } else {
      statement.a.bindLong(1, vendorList.getId().intValue());
    }
  }

  @Override // f.y.l_2
  public String c() {
    return "DELETE FROM `vendor_list` WHERE `id` = ?";
  }
}
