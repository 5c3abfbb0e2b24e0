/*
 * Builds a DELETE of the vendor_list row whose id matches the entity's id.
 */
package app.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmemex.mobilesdk.model.VendorList;

public class VendorListDeleteAdapter extends EntityDeletionOrUpdateAdapter<VendorList> {
  public VendorListDeleteAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, VendorList vendorList) {
    // A null id binds NULL, and since id = NULL is never true in SQL, that delete matches no row.
    if (vendorList.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, vendorList.getId().intValue());
    }
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `vendor_list` WHERE `id` = ?";
  }
}
