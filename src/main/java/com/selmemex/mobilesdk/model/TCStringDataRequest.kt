package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** The consent choices a TC string was built from, as carried in a consent log record. */
@Serializable
class TCStringDataRequest(
    val purposesAllowed: List<Int>? = null,
    val purposesLegIntAllowed: List<Int>? = null,
    val vendorsAllowed: List<Int>? = null,
    val vendorLegIntAllowed: List<Int>? = null,
    val specialFeaturesAllowed: List<Int>? = null
)
