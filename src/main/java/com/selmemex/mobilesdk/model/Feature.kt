package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** A GVL feature (also used for the special purposes, which have the same shape). */
@Serializable
class Feature(
    override val id: Int = 0,
    override val name: String? = null,
    override val description: String? = null,
    override val descriptionLegal: String? = null,
    override var languageMap: Map<String, Translation>? = null
) : GvlEntry
