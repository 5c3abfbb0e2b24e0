package com.selmemex.mobilesdk.database

import com.selmemex.mobilesdk.model.Translation
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class TranslationMapCodec {
    /** Encodes translations to JSON for the DB column; null stays null. */
    fun encode(translations: Map<String, Translation>?): String? {
        return translations?.let { Json { ignoreUnknownKeys = true }.encodeToString(it) }
    }

    /** Decodes translations from the DB column; null stays null. */
    fun decode(translationsJson: String?): Map<String, Translation>? {
        return translationsJson?.let {
            // Unknown keys inside each stored Translation are skipped, so extra fields still
            // decode; malformed JSON throws.
            Json { ignoreUnknownKeys = true }.decodeFromString<Map<String, Translation>>(it)
        }
    }
}
