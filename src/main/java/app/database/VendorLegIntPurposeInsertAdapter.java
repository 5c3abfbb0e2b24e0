/*
 * Binds a VendorLegIntPurpose's two ids into an INSERT OR REPLACE statement, so a row colliding on
 * a unique or primary key is replaced rather than rejected.
 */
package app.database;

import androidx.room.RoomDatabase;

import app.sdk.consent.storage.VendorLegIntPurpose;

public class VendorLegIntPurposeInsertAdapter extends f.y.d_2<VendorLegIntPurpose> {
  public VendorLegIntPurposeInsertAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.d_2
  public void a(f.a0.a.f.f_2 statement, VendorLegIntPurpose entity) {
    statement.a.bindLong(1, entity.vendorId);
    statement.a.bindLong(2, entity.legIntPurposeId);
  }

  @Override // f.y.l_2
  public String c() {
    return "INSERT OR REPLACE INTO `vendor_leg_int_purpose` (`vendorId`,`legIntPurposeId`) VALUES (?,?)";
  }
}
