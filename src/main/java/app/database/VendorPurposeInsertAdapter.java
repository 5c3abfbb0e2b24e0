/*
 * Maps a VendorPurpose to INSERT OR REPLACE parameters, vendorId at 1 and purposeId at 2, in the
 * order of the column list in c().
 */
package app.database;

import androidx.room.RoomDatabase;

import app.sdk.consent.storage.VendorPurpose;

public class VendorPurposeInsertAdapter extends f.y.d_2<VendorPurpose> {
  public VendorPurposeInsertAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override // f.y.d_2
  public void a(f.a0.a.f.f_2 statement, VendorPurpose entity) {
    statement.a.bindLong(1, entity.vendorId);
    statement.a.bindLong(2, entity.purposeId);
  }

  @Override // f.y.l_2
  public String c() {
    return "INSERT OR REPLACE INTO `vendor_purpose` (`vendorId`,`purposeId`) VALUES (?,?)";
  }
}
