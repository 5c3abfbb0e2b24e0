/*
 * Starts the NTP clock; an IOException is only logged as a warning, and callers continue on device
 * time.
 */
package com.selmemex.mobilesdk

import app.events.sdk.time.NtpClock
import app.logging.logWarning
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

internal suspend fun LRPrivacyManagerHelper.initTrueTimeCoroutine(scope: CoroutineScope) {
    try {
        NtpClock.initialize()
    } catch (e: IOException) {
        scope.logWarning("NTP error occurred, device time will be used.")
    }
}
