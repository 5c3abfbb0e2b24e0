package com.selmemex.mobilesdk.util.preferences

/** The SDK's own keys in the default SharedPreferences. */
enum class SelmeMexKeys(val value: String) {
    /** The TC string of the ids above the IAB offsets (purposes > 24, special features > 12, vendors > 10000). */
    LIVE_RAMP_TC_STRING_KEY("LR_TCString_v2"),
    /** The language the user picked in the privacy manager. */
    LANGUAGE_KEY("LR_language")
}
