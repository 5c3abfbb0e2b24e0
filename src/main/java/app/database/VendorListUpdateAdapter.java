/*
 * Rewrites every column of the vendor_list row whose id equals the entity's id, using UPDATE OR
 * ABORT so a constraint violation aborts the statement and undoes its changes.
 */
package app.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.mobilesdk.model.VendorList;

public class VendorListUpdateAdapter extends EntityDeletionOrUpdateAdapter<VendorList> {
  public VendorListUpdateAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, VendorList vendorList) {
    // Positions 1 to 5 fill the SET list in the column order given in createQuery().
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
    // The id is bound a second time at 6 for the WHERE clause, so id 8 binds 8 at both 1 and 6 and
    // the row keeps its key; a null id binds NULL there and updates nothing.
    if (vendorList.getId() == null) {
      statement.bindNull(6);
    } else {
      statement.bindLong(6, vendorList.getId().intValue());
    }
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `vendor_list` SET `id` = ?,`gvlSpecificationVersion` = ?,`vendorListVersion` = ?,`tcfPolicyVersion` = ?,`lastUpdated` = ? WHERE `id` = ?";
  }
}
