package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** A GVL vendor with the ids of the purposes and features it declares. */
@Serializable
class Vendor {
    var id: Int = 0
    var name: String? = null
    var policyUrl: String? = null
    var purposes: List<Int>? = null
    var legIntPurposes: List<Int>? = null
    var flexiblePurposes: List<Int>? = null
    var specialPurposes: List<Int>? = null
    var features: List<Int>? = null
    var specialFeatures: List<Int>? = null

    /** ATP vendors are listed with ids above 20000. */
    val isFromATPList: Boolean get() = id > 20000
}
