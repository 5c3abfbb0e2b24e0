/*
 * Binds a VendorLegIntPurpose's two ids into an INSERT OR REPLACE statement, so a row colliding on
 * a unique or primary key is replaced rather than rejected.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sdk.consent.storage.VendorLegIntPurpose;

public class VendorLegIntPurposeInsertAdapter extends EntityInsertionAdapter<VendorLegIntPurpose> {
  public VendorLegIntPurposeInsertAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public void bind(SupportSQLiteStatement statement, VendorLegIntPurpose entity) {
    statement.bindLong(1, entity.vendorId);
    statement.bindLong(2, entity.legIntPurposeId);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `vendor_leg_int_purpose` (`vendorId`,`legIntPurposeId`) VALUES (?,?)";
  }
}
