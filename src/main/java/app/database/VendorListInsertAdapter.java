/*
 * Turns a VendorList into the five parameters of an INSERT OR REPLACE into vendor_list, where a
 * row clashing on a unique or primary key is replaced.
 */
package app.database;

import androidx.room.RoomDatabase;

import com.selmemex.mobilesdk.model.VendorList;

public class VendorListInsertAdapter extends f.y.d_2<VendorList> {
  public VendorListInsertAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.d_2
  public void a(f.a0.a.f.f_2 statement, VendorList vendorList) {
    // Each nullable Integer binds NULL when absent and its int value otherwise; positions 1 to 5
    // follow the column order in c(), so an id of 12 with a null tcfPolicyVersion binds 12 at 1
    // and NULL at 4.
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
  }

  @Override // f.y.l_2
  public String c() {
    return "INSERT OR REPLACE INTO `vendor_list` (`id`,`gvlSpecificationVersion`,`vendorListVersion`,`tcfPolicyVersion`,`lastUpdated`) VALUES (?,?,?,?,?)";
  }
}
