package com.selmemex.mobilesdk.database

import com.selmemex.mobilesdk.model.TCStringDataRequest
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class DataRequestEncoder {
    /** Serializes [TCStringDataRequest] into the string column; null stays null. */
    fun encode(request: TCStringDataRequest?): String? {
        // A null request yields a null column value, not the JSON text "null".
        return request?.let { Json { ignoreUnknownKeys = true }.encodeToString(it) }
    }
}
