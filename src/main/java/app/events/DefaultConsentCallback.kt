package app.events

import app.events.callback.ConsentCallback
import app.logging.logDebug

/** The callback of the privacy manager the SDK opens by itself: the result is only logged. */
class DefaultConsentCallback : ConsentCallback {
    override fun onResult(success: Boolean, error: LRException?) {
        logDebug("Privacy manager shown: $success ${error?.message ?: ""}")
    }
}
