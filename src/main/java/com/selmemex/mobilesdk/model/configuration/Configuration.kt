package com.selmemex.mobilesdk.model.configuration

import com.selmemex.mobilesdk.repository.LangLocalization
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The app's consent configuration, served per app id (and shipped as a fallback asset). */
@Serializable
class Configuration(
    val version: Int? = null,
    val suppressUserInterface: Boolean? = null,
    val displayNotice: Boolean? = null,
    val logging: Boolean? = null,
    val defaultLocale: String? = null,
    val publisherCountry: String? = null,
    val purposeOneTreatment: Boolean? = null,
    val redisplayAfter: RedisplayAfter? = null,
    val geoTargeting: GeoTargeting? = null,
    val consentDataConfig: ConsentDataConfig? = null,
    val noticeConfig: NoticeConfig? = null,
    val disclosure: Disclosure? = null,
    val uiConfig: UiConfig? = null,
    /** The privacy manager's texts and notice topics, by language. */
    val langLocalization: Map<String, LangLocalization>? = null
) {
    private constructor(parsed: Configuration?) : this(
        parsed?.version, parsed?.suppressUserInterface, parsed?.displayNotice, parsed?.logging,
        parsed?.defaultLocale, parsed?.publisherCountry, parsed?.purposeOneTreatment, parsed?.redisplayAfter,
        parsed?.geoTargeting, parsed?.consentDataConfig, parsed?.noticeConfig, parsed?.disclosure, parsed?.uiConfig,
        parsed?.langLocalization
    )

    /** Parses configuration JSON; null bytes give an empty configuration. */
    constructor(bytes: ByteArray?) : this(bytes?.let { JSON.decodeFromString(serializer(), String(it, Charsets.UTF_8)) })

    fun toJson(): String = JSON.encodeToString(serializer(), this)

    companion object {
        val JSON = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }
    }
}

/** Seconds after which the notice is shown again, by what changed. */
@Serializable
class RedisplayAfter(
    val vendorChange: Long? = null,
    val configChange: Long? = null,
    val accept: Long? = null,
    val reject: Long? = null
)

/** Where GDPR applies: everywhere, or by country (an include or an exclude list). */
@Serializable
class GeoTargeting(
    val allCountries: Boolean? = null,
    val countries: List<String>? = null,
    val includeSelection: Boolean? = null
)

@Serializable
class ConsentDataConfig(
    val vendors: List<Int>? = null,
    val handleLegIntOnAcceptAndDenyAll: Boolean? = null,
    val publisherRestrictions: Set<PublisherRestriction>? = null,
    val publisher: Publisher? = null
)

/** A restriction the publisher puts on vendors for a purpose; the type is "0", "1" or "2" (TCF). */
@Serializable
data class PublisherRestriction(
    val purposeId: Int? = null,
    val vendors: Set<Int>? = null,
    val restrictionType: String? = null
)

@Serializable
class Publisher(
    val enabled: Boolean? = null,
    val purposes: List<Int>? = null,
    val legIntPurposes: List<Int>? = null,
    val lockedPurposes: List<Int>? = null
)

/** How the notice explains resurfacing: "custom", "toggle" or "noToggle". */
@Serializable
class NoticeConfig(val resurfacingElaboration: String? = null)

@Serializable
class Disclosure(val hide: Boolean? = null)

@Serializable
class UiConfig(val globalUiConfig: GlobalUiConfig? = null)

@Serializable
class GlobalUiConfig(
    val backgroundColor: String? = null,
    val tabTitleFontColor: String? = null,
    val paragraphFontColor: String? = null,
    val androidCustomFont: AndroidCustomFont? = null
)

@Serializable
class AndroidCustomFont(
    val androidBoldFontName: String? = null,
    val androidRegularFontName: String? = null
)
