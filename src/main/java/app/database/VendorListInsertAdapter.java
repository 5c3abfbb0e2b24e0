/*
 * Turns a VendorList into the five parameters of an INSERT OR REPLACE into vendor_list, where a
 * row clashing on a unique or primary key is replaced.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.mobilesdk.model.VendorList;

public class VendorListInsertAdapter extends EntityInsertionAdapter<VendorList> {
  public VendorListInsertAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, VendorList vendorList) {
    // Each nullable Integer binds NULL when absent and its int value otherwise; positions 1 to 5
    // follow the column order in createQuery(), so an id of 12 with a null tcfPolicyVersion binds
    // 12 at 1 and NULL at 4.
    if (vendorList.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, vendorList.getId().intValue());
    }
    if (vendorList.getGvlSpecificationVersion() == null) {
      statement.bindNull(2);
    } else {
      statement.bindLong(2, vendorList.getGvlSpecificationVersion().intValue());
    }
    if (vendorList.getVendorListVersion() == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, vendorList.getVendorListVersion().intValue());
    }
    if (vendorList.getTcfPolicyVersion() == null) {
      statement.bindNull(4);
    } else {
      statement.bindLong(4, vendorList.getTcfPolicyVersion().intValue());
    }
    if (vendorList.getLastUpdated() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, vendorList.getLastUpdated());
    }
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `vendor_list` (`id`,`gvlSpecificationVersion`,`vendorListVersion`,`tcfPolicyVersion`,`lastUpdated`) VALUES (?,?,?,?,?)";
  }
}
