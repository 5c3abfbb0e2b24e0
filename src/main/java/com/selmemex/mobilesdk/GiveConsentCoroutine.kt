/*
 * Records a consent decision on the main thread by passing it to the primary handler, the
 * secondary handler and the listener, in that order, skipping any that are null. The outcome goes
 * to the callback as true, or as false with an LRException.
 */
package com.selmemex.mobilesdk

import app.events.LRException
import app.events.callback.ConsentCallback
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.EventOrigin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LRPrivacyManagerHelper.giveConsentCoroutine(
    scope: CoroutineScope,
    consentData: ConsentData,
    callback: ConsentCallback
) {
    try {
        withContext(Dispatchers.Main) {
            primaryConsentHandler?.giveConsent(consentData, EventOrigin.API)
            secondaryConsentHandler?.giveConsent(consentData, EventOrigin.API)
            consentListener?.giveConsent(consentData)
        }
        // Reached only after all three calls on Main return; the callback then runs back on the
        // caller's dispatcher.
        callback.onResult(true, null)
    } catch (e: Exception) {
        // Handlers earlier in the order may already have applied the consent when a later one
        // throws.
        callback.onResult(
            false,
            LRException("Not able to give consent, error occurred ${e.localizedMessage}.")
        )
    }
}
