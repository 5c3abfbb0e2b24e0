package app.consent.database.schema

/** The join rows DatabaseManager builds from a vendor list, under the names it uses. */
typealias VendorPurposeEntity = app.sdk.consent.storage.VendorPurpose
typealias VendorLegIntPurposeEntity = app.sdk.consent.storage.VendorLegIntPurpose
typealias VendorFeatureEntity = app.consent.sdk.database.VendorFeature
typealias VendorFlexiblePurposeEntity = app.consent.sdk.database.VendorFlexiblePurpose
typealias StackPurposeEntity = app.consent.sdk.database.StackPurpose
typealias StackSpecialFeatureEntity = app.consent.sdk.database.StackSpecialFeature

/** Row of vendor_special_purpose. */
class VendorSpecialPurposeEntity(@JvmField val vendorId: Int, @JvmField val specialPurposeId: Int)

/** Row of vendor_special_feature. */
class VendorSpecialFeatureEntity(@JvmField val vendorId: Int, @JvmField val specialFeatureId: Int)
