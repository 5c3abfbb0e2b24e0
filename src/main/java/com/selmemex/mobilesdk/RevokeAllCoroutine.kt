/*
 * Revokes consent on the main thread through the primary handler, the secondary handler and the
 * listener, always tagged as coming from the API. It reports true or false, with an LRException,
 * to the callback.
 */
package com.selmemex.mobilesdk

import app.events.LRException
import app.events.callback.ConsentCallback
import com.selmemex.mobilesdk.model.EventOrigin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LRPrivacyManagerHelper.revokeAllCoroutine(
    scope: CoroutineScope,
    callback: ConsentCallback
) {
    try {
        revokeAllInnerCoroutine()
        // Reached only once all non-null handlers have returned from Main.
        callback.onResult(true, null)
    } catch (e: Exception) {
        callback.onResult(
            false,
            LRException("Not able to revoke consent, error occurred ${e.localizedMessage}.")
        )
    }
}

/**
 * The listener's revokeConsent takes no origin, unlike the two handlers.
 */
private suspend fun LRPrivacyManagerHelper.revokeAllInnerCoroutine() {
    withContext(Dispatchers.Main) {
        primaryConsentHandler?.revokeConsent(EventOrigin.API)
        secondaryConsentHandler?.revokeConsent(EventOrigin.API)
        consentListener?.revokeConsent()
    }
}
