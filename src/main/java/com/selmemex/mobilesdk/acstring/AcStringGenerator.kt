package com.selmemex.mobilesdk.acstring

/** Google's Additional Consent string (version 1): "1~" and the allowed ATP ids, ascending, joined by ".". */
class AcStringGenerator {
    fun generate(vendors: Set<Int>): String = "1~" + vendors.sorted().joinToString(".")
}
