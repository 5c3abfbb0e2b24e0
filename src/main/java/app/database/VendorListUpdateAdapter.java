/*
 * Rewrites every column of the vendor_list row whose id equals the entity's id, using UPDATE OR
 * ABORT so a constraint violation aborts the statement and undoes its changes.
 */
package app.database;

import androidx.room.RoomDatabase;

import com.selmemex.mobilesdk.model.VendorList;

public class VendorListUpdateAdapter extends f.y.c<VendorList> {
  public VendorListUpdateAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.c
  public void a(f.a0.a.f.f_2 statement, VendorList vendorList) {
    // Positions 1 to 5 fill the SET list in the column order given in c().
    if (vendorList.getId() == null) {
      statement.a.bindNull(1);
    } else {
      statement.a.bindLong(1, vendorList.getId().intValue());
    }
    if (vendorList.getGvlSpecificationVersion() == null) {
      statement.a.bindNull(2);
    } else {
      statement.a.bindLong(2, vendorList.getGvlSpecificationVersion().intValue());
    }
    if (vendorList.getVendorListVersion() == null) {
      statement.a.bindNull(3);
    } else {
      statement.a.bindLong(3, vendorList.getVendorListVersion().intValue());
    }
    if (vendorList.getTcfPolicyVersion() == null) {
      statement.a.bindNull(4);
    } else {
      statement.a.bindLong(4, vendorList.getTcfPolicyVersion().intValue());
    }
    if (vendorList.getLastUpdated() == null) {
      statement.a.bindNull(5);
    } else {
      statement.a.bindString(5, vendorList.getLastUpdated());
    }
    // The id is bound a second time at 6 for the WHERE clause, so id 8 binds 8 at both 1 and 6 and
    // the row keeps its key; a null id binds NULL there and updates nothing.
    if (vendorList.getId() == null) {
      statement.a.bindNull(6);
    } else {
      statement.a.bindLong(6, vendorList.getId().intValue());
    }
  }

  @Override // f.y.l_2
  public String c() {
    return "UPDATE OR ABORT `vendor_list` SET `id` = ?,`gvlSpecificationVersion` = ?,`vendorListVersion` = ?,`tcfPolicyVersion` = ?,`lastUpdated` = ? WHERE `id` = ?";
  }
}
