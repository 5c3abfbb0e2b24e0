package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The IAB global vendor list (GVL v2 JSON): its versions and its entries keyed by id. [id] is the
 * row id in the database. [parseVendorList] turns the maps into the lists the SDK reads.
 */
@Serializable
class VendorList {
    var id: Int? = null
    var gvlSpecificationVersion: Int? = null
    var vendorListVersion: Int? = null
    var tcfPolicyVersion: Int? = null
    var lastUpdated: String? = null
    var purposes: Map<String, Purpose>? = null
    var specialPurposes: Map<String, Feature>? = null
    var features: Map<String, Feature>? = null
    var specialFeatures: Map<String, SpecialFeature>? = null
    var stacks: Map<String, Stack>? = null
    var vendors: Map<String, Vendor>? = null

    @Transient var vendorsList: List<Vendor>? = null
    @Transient var purposesList: List<Purpose>? = null
    @Transient var specialFeaturesList: List<SpecialFeature>? = null
    @Transient var stacksList: List<Stack>? = null

    /** Fills the lists from the maps, in id order. */
    fun parseVendorList() {
        vendorsList = vendors?.values?.sortedBy { it.id }
        purposesList = purposes?.values?.sortedBy { it.id }
        specialFeaturesList = specialFeatures?.values?.sortedBy { it.id }
        stacksList = stacks?.values?.sortedBy { it.id }
    }
}
