package com.selmemex.mobilesdk.repository

import kotlinx.serialization.Serializable

/**
 * A topic of the consent notice, as the configuration gives it per language: shown only when
 * [showOnNotice]; [expanded] shows it open as a section; [displayPurposes] lists the purposes
 * in it. [icon] is a key of IconResolver.icons, [tip] a link shown after the text.
 */
@Serializable
class Topic(
    val title: String? = null,
    val text: String? = null,
    val tip: String? = null,
    val icon: String? = null,
    val showOnNotice: Boolean? = null,
    val expanded: Boolean? = null,
    val displayPurposes: Boolean? = null,
)

/** The privacy manager's texts in one language, with that language's notice topics. */
@Serializable
class LangLocalization(
    val introTitle: String? = null,
    val introDescription: String? = null,
    val customResurfacingElaboration: String? = null,
    val resurfacingElaborationMenu: String? = null,
    val resurfacingElaborationNoToggle: String? = null,
    val disclosureIntro: String? = null,
    val topics: List<Topic>? = null,
)
