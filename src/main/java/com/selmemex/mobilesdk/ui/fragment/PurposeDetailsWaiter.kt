/*
 * Suspending helper that holds off navigation to the purpose details by a fixed pause.
 */
package com.selmemex.mobilesdk.ui.fragment

import app.privacy.sdk.ui.screen.PurposeDetailsNavigator
import kotlinx.coroutines.delay

/**
 * Waits briefly, then goes to the purpose details.
 */
suspend fun waitAndGoToPurposeDetails(
    host: PurposeDetailsNavigator,
    collectedPurposeConsentsCount: Int,
    requiredPurposesCount: Int,
    optionalPurposesCount: Int
) {
    // Suspends for 10 milliseconds without blocking the thread; the three counts are then passed
    // to the navigator unchanged.
    delay(10)
    host.goToPurposeDetails(collectedPurposeConsentsCount, requiredPurposesCount, optionalPurposesCount)
}
