/*
 * Works like revokeAllCoroutine but passes the caller's origin to both handlers instead of a fixed
 * API origin. It reports success or failure to the callback.
 */
package com.selmemex.mobilesdk

import app.events.LRException
import app.events.callback.ConsentCallback
import com.selmemex.mobilesdk.model.EventOrigin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LRPrivacyManagerHelper.revokeAllWithOriginCoroutine(
    scope: CoroutineScope,
    origin: EventOrigin,
    callback: ConsentCallback
) {
    try {
        revokeAllNestedCoroutine(origin)
        // Runs on the caller's dispatcher after the Main block returns.
        callback.onResult(true, null)
    } catch (e: Exception) {
        // Earlier handlers may already have revoked when a later one throws.
        callback.onResult(
            false,
            LRException("Not able to revoke consent, error occurred ${e.localizedMessage}.")
        )
    }
}

private suspend fun LRPrivacyManagerHelper.revokeAllNestedCoroutine(origin: EventOrigin) {
    withContext(Dispatchers.Main) {
        primaryConsentHandler?.revokeConsent(origin)
        secondaryConsentHandler?.revokeConsent(origin)
        consentListener?.revokeConsent()
    }
}
