package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** A GVL stack: a named group of purposes and special features. */
@Serializable
class Stack : GvlEntry {
    override var id: Int = 0
    override var name: String? = null
    override var description: String? = null
    override val descriptionLegal: String? get() = null
    override var languageMap: Map<String, Translation>? = null
    var purposes: List<Int>? = null
    var specialFeatures: List<Int>? = null
}
