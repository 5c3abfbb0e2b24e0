package com.selmemex.mobilesdk.model

/**
 * A user's consent choices: the ids of what they allow. A null set allows none in the TC strings'
 * core (Consent; the publisher segment takes a null purpose set as all the publisher's purposes), and
 * all that the vendor list declares in the AC string (ATPConsent).
 */
class ConsentData(
    val specialFeaturesAllowed: MutableSet<Int>? = null,
    val purposesAllowed: MutableSet<Int>? = null,
    val purposesLegIntAllowed: MutableSet<Int>? = null,
    val vendorsAllowed: MutableSet<Int>? = null,
    val vendorLegIntAllowed: MutableSet<Int>? = null,
    val publisherTransparencyConsent: PublisherTransparencyConsent? = null
)

/** Whether the user allows the publisher's own purposes by consent and by legitimate interest. */
class PublisherTransparencyConsent(
    val consent: Boolean? = null,
    val legitimateInterest: Boolean? = null
)

/** Where a consent change came from: the app's call or the privacy manager screen. */
enum class EventOrigin {
    API,
    UI
}

enum class ConsentRatesEvent {
    PARTIAL_CONSENT,
    FULL_CONSENT,
    NO_CONSENT,
    UNKNOWN
}
