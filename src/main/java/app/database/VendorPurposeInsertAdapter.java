/*
 * Maps a VendorPurpose to INSERT OR REPLACE parameters, vendorId at 1 and purposeId at 2, in the
 * order of the column list in createQuery().
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sdk.consent.storage.VendorPurpose;

public class VendorPurposeInsertAdapter extends EntityInsertionAdapter<VendorPurpose> {
  public VendorPurposeInsertAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, VendorPurpose entity) {
    statement.bindLong(1, entity.vendorId);
    statement.bindLong(2, entity.purposeId);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `vendor_purpose` (`vendorId`,`purposeId`) VALUES (?,?)";
  }
}
