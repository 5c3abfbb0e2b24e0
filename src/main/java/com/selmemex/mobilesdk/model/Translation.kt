package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** The name and descriptions of one GVL entry in one language. */
@Serializable
data class Translation(
    val name: String? = null,
    val description: String? = null,
    val descriptionLegal: String? = null
)

/** A GVL entry whose texts come in English and, through [languageMap], in other languages. */
interface GvlEntry {
    val id: Int
    val name: String?
    val description: String?
    val descriptionLegal: String?
    val languageMap: Map<String, Translation>?

    /** The texts in [lang] (a language code); a text missing there falls back to English. */
    fun getTranslated(lang: String): Translation {
        val translation = languageMap?.get(lang) ?: languageMap?.get(lang.lowercase())
        return Translation(
            translation?.name ?: name,
            translation?.description ?: description,
            translation?.descriptionLegal ?: descriptionLegal
        )
    }
}
