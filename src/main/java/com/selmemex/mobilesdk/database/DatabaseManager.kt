package com.selmemex.mobilesdk.database

import app.consent.database.schema.StackPurposeEntity
import app.consent.database.schema.StackSpecialFeatureEntity
import app.consent.database.schema.VendorFeatureEntity
import app.consent.database.schema.VendorFlexiblePurposeEntity
import app.consent.database.schema.VendorLegIntPurposeEntity
import app.consent.database.schema.VendorPurposeEntity
import app.consent.database.schema.VendorSpecialFeatureEntity
import app.consent.database.schema.VendorSpecialPurposeEntity
import com.selmemex.mobilesdk.model.VendorList

internal class DatabaseManager {
    /** Collects one (vendor id, id) row per entry of each vendor's id lists. */
    private class GvlVendorRowsBuilder(
        private val vendorList: VendorList,
        private val purposeRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<VendorPurposeEntity>>,
        private val featureRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<VendorFeatureEntity>>,
        private val specialPurposeRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<VendorSpecialPurposeEntity>>,
        private val legIntPurposeRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<VendorLegIntPurposeEntity>>,
        private val flexiblePurposeRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<VendorFlexiblePurposeEntity>>,
        private val specialFeatureRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<VendorSpecialFeatureEntity>>
    ) {
        /**
         * Appends to the lists behind the refs without clearing them, so calling build twice
         * stores every row twice.
         */
        fun build() {
            // A null vendorsList or a null id list adds nothing. Example: vendor 7 with purposes
            // [1, 2] and features [3] yields purpose rows (7, 1) and (7, 2) and feature row (7,
            // 3).
            vendorList.vendorsList?.forEach { vendor ->
                vendor.purposes?.forEach { vendor_id_purpose ->
                    purposeRows.element.add(
                        VendorPurposeEntity(
                            vendor.id,
                            vendor_id_purpose
                        )
                    )
                }
                // Each id list is walked on its own, so a null purposes list does not stop the
                // later lists for the same vendor.
                vendor.features?.forEach { vendor_id_feature ->
                    featureRows.element.add(
                        VendorFeatureEntity(
                            vendor.id,
                            vendor_id_feature
                        )
                    )
                }
                vendor.specialPurposes?.forEach { vendor_id_special_purpose ->
                    specialPurposeRows.element.add(
                        VendorSpecialPurposeEntity(
                            vendor.id,
                            vendor_id_special_purpose
                        )
                    )
                }
                vendor.legIntPurposes?.forEach { vendor_id_leg_int_purpose ->
                    legIntPurposeRows.element.add(
                        VendorLegIntPurposeEntity(
                            vendor.id,
                            vendor_id_leg_int_purpose
                        )
                    )
                }
                vendor.flexiblePurposes?.forEach { vendor_id_flex_purpose ->
                    flexiblePurposeRows.element.add(
                        VendorFlexiblePurposeEntity(
                            vendor.id,
                            vendor_id_flex_purpose
                        )
                    )
                }
                vendor.specialFeatures?.forEach { vendor_id_special_feature ->
                    specialFeatureRows.element.add(
                        VendorSpecialFeatureEntity(
                            vendor.id,
                            vendor_id_special_feature
                        )
                    )
                }
            }
        }
    }

    /** Collects one (stack id, id) row per entry of each stack's id lists. */
    private class GvlStackRowsBuilder(
        private val vendorList: VendorList,
        private val purposeRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<StackPurposeEntity>>,
        private val specialFeatureRows: kotlin.jvm.internal.Ref.ObjectRef<ArrayList<StackSpecialFeatureEntity>>
    ) {
        /**
         * Like the vendor builder, this appends to the ref lists without clearing them, so
         * repeated calls duplicate rows.
         */
        fun build() {
            // A null stacksList, purposes or specialFeatures list adds no rows; a repeated id
            // within one list gives a repeated row.
            vendorList.stacksList?.forEach { stack ->
                stack.purposes?.forEach { stack_purpose ->
                    purposeRows.element.add(
                        StackPurposeEntity(
                            stack.id,
                            stack_purpose
                        )
                    )
                }
                stack.specialFeatures?.forEach { stack_special_feature ->
                    specialFeatureRows.element.add(
                        StackSpecialFeatureEntity(
                            stack.id,
                            stack_special_feature
                        )
                    )
                }
            }
        }
    }
}
