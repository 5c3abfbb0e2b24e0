/*
 * Names the IAB TCF v2 keys as enum constants whose value is the exact preference key string, so
 * code reads and writes them without spelling out the strings. The strings follow the public TCF
 * v2 naming, which is what lets other SDKs in the same app find the consent data.
 */
package com.selmemex.mobilesdk.util.preferences

/** The public IAB TCF v2 keys in the default SharedPreferences. */
enum class IabTcfKeys(val value: String) {
    /**
     * Holds the full encoded TC string; the other keys hold parts of the same consent, decoded for
     * quick reading.
     */
    IABTCF_TC_STRING_KEY("IABTCF_TCString"),
    IABTCF_GDPR_APPLIES_KEY("IABTCF_gdprApplies"),
    IABTCF_PUBLISHER_CC_KEY("IABTCF_PublisherCC"),
    IABTCF_PURPOSE_ONE_TREATMENT_KEY("IABTCF_PurposeOneTreatment"),
    IABTCF_USE_NON_STANDARD_STACKS_KEY("IABTCF_UseNonStandardStacks"),
    IABTCF_VENDOR_CONSENTS_KEY("IABTCF_VendorConsents"),
    IABTCF_VENDOR_LEGITIMATE_INTERESTS_KEY("IABTCF_VendorLegitimateInterests"),
    IABTCF_PURPOSE_CONSENTS_KEY("IABTCF_PurposeConsents"),
    IABTCF_PURPOSE_LEGITIMATE_INTERESTS_KEY("IABTCF_PurposeLegitimateInterests"),
    IABTCF_SPECIAL_FEATURES_OPT_INS_KEY("IABTCF_SpecialFeaturesOptIns"),
    /** A prefix: the purpose id is appended. */
    IABTCF_PUBLISHER_RESTRICTIONS_KEY("IABTCF_PublisherRestrictions"),
    IABTCF_PUBLISHER_CONSENT_KEY("IABTCF_PublisherConsent"),
    IABTCF_PUBLISHER_LEGITIMATE_INTERESTS_KEY("IABTCF_PublisherLegitimateInterests"),
    IABTCF_PUBLISHER_CUSTOM_PURPOSES_CONSENTS_KEY("IABTCF_PublisherCustomPurposesConsents"),
    IABTCF_PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS_KEY("IABTCF_PublisherCustomPurposesLegitimateInterests"),
    IABTCF_ADDTLCONSENT_KEY("IABTCF_AddtlConsent")
}
