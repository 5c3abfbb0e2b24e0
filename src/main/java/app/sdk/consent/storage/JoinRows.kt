package app.sdk.consent.storage

/** Row of vendor_purpose: a vendor asks consent for a purpose. */
class VendorPurpose(@JvmField val vendorId: Int, @JvmField val purposeId: Int)

/** Row of vendor_leg_int_purpose: a vendor claims legitimate interest for a purpose. */
class VendorLegIntPurpose(@JvmField val vendorId: Int, @JvmField val legIntPurposeId: Int)
