package com.selmemex.mobilesdk.util

import app.privacy.manager.R

/** The SDK's own storage keys, and the icons of the privacy manager's consent topics. */
object IconResolver {

    /** Keys of the SDK's resurfacing and audit state; all values are stored as strings. */
    enum class StorageKey(val value: String) {
        LAST_USER_INTERACTION_TIME("LR_last_user_interaction_time"),
        NEXT_RESURFACE_TIME("LR_next_resurface_time"),
        GVL_UPDATED("LR_gvl_updated"),
        CONFIGURATION_UPDATED("LR_configuration_updated"),
        CONSENT_ACCEPT("LR_consent_accept"),
        CONSENT_DENY("LR_consent_deny"),
        LIVE_RAMP_AUDIT_ID_KEY("LR_audit_id"),
        APP_ID_TIME("LR_app_id_time")
    }

    /** Drawable of each topic icon name the configuration may give. */
    val icons: Map<String, Int> = mapOf(
        "ic_1" to R.drawable.ic_1, "ic_2" to R.drawable.ic_2, "ic_3" to R.drawable.ic_3,
        "ic_4" to R.drawable.ic_4, "ic_5" to R.drawable.ic_5, "ic_6" to R.drawable.ic_6,
        "ic_7" to R.drawable.ic_7, "ic_8" to R.drawable.ic_8, "ic_9" to R.drawable.ic_9,
        "ic_10" to R.drawable.ic_10, "ic_11" to R.drawable.ic_11
    )
}
