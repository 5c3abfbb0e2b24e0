package app.consent.sdk.database

/** Row of stack_purpose: a stack contains a purpose. */
class StackPurpose(@JvmField val stackId: Int, @JvmField val purposeId: Int)

/** Row of stack_special_feature: a stack contains a special feature. */
class StackSpecialFeature(@JvmField val stackId: Int, @JvmField val specialFeatureId: Int)

/** Row of vendor_feature: a vendor uses a feature. */
class VendorFeature(@JvmField val vendorId: Int, @JvmField val featureId: Int)

/** Row of vendor_flexible_purpose: a vendor's purpose whose legal basis the publisher may change. */
class VendorFlexiblePurpose(@JvmField val vendorId: Int, @JvmField val flexiblePurposeId: Int)
