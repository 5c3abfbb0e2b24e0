package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** A GVL special feature. */
@Serializable
class SpecialFeature(
    override val id: Int = 0,
    override val name: String? = null,
    override val description: String? = null,
    override val descriptionLegal: String? = null,
    override var languageMap: Map<String, Translation>? = null
) : GvlEntry
