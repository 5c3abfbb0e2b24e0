package com.selmemex.mobilesdk.database

import com.selmemex.mobilesdk.model.TCStringDataRequest
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class DataRequestEncoder {
    /** Serializes [TCStringDataRequest] into the string column; null stays null. */
    fun encode(request: TCStringDataRequest?): String? {
        // A null request yields a null column value, not the JSON text "null".
        return request?.let { Json { ignoreUnknownKeys = true }.encodeToString(it) }
    }

    /** Reads the string column back into a [TCStringDataRequest]; null stays null. */
    fun decode(requestJson: String?): TCStringDataRequest? {
        return requestJson?.let { Json { ignoreUnknownKeys = true }.decodeFromString<TCStringDataRequest>(it) }
    }
}
