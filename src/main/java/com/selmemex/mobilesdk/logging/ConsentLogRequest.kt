/*
 * Builds one consent log record from the stored audit id and TC strings, the configuration
 * version, and the helper's app id and event name, then posts it as JSON through the given
 * endpoint. When no choices are passed in, they are rebuilt from the two stored TC strings. A post
 * that reports failure stores the record through the database instead.
 */
package com.selmemex.mobilesdk.logging

import android.os.Build
import app.events.sdk.time.NtpClock
import app.events.storage.ConsentStorage
import app.events.tcstring.TcStringDecoder
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.SdkConfig
import com.selmemex.mobilesdk.database.DatabaseManager
import com.selmemex.mobilesdk.model.EventOrigin
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.TCStringDataRequest
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.network.LogEndpoint

/**
 * The audit record of a consent change: the stored TC strings and the choices they hold. Posted to
 * the consent-log service; when that fails it is queued in the database for a later resend.
 */
class ConsentLogRequest(
    private val consentData: TCStringDataRequest?,
    private val storage: ConsentStorage?,
    private val sdkConfig: SdkConfig?,
    private val database: DatabaseManager?,
    vendorList: VendorList?,
    private val origin: EventOrigin
) {
    /**
     * A missing audit id or TC string becomes an empty string, because those LogData fields are
     * non-null.
     */
    suspend fun send(endpoint: LogEndpoint) {
        val log = LogData(
            auditId = storage?.auditId ?: "",
            deviceType = Build.MODEL,
            consentData = consentData ?: storedChoices(),
            configVersion = sdkConfig?.configuration?.version,
            osFamily = OS_FAMILY,
            consentString = storage?.tcString ?: "",
            customConsentString = storage?.tcStringV2 ?: "",
            libraryVersion = LIBRARY_VERSION,
            eventOrigin = origin.name,
            appId = LRPrivacyManagerHelper.config?.appId,
            eventName = LRPrivacyManagerHelper.eventName,
            timestamp = NtpClock.now().time
        )
        // A false result from post is what queues the record; an exception thrown by post is not
        // caught here.
        if (!endpoint.post(Configuration.JSON.encodeToString(LogData.serializer(), log))) {
            database?.saveAuditLog(log)
        }
    }

    /** The choices of both stored TC strings, the second one's ids put back above the offsets. */
    private fun storedChoices(): TCStringDataRequest {
        // Each stored string is decoded on its own; a missing string leaves its side null, so it
        // adds no ids.
        val core = storage?.tcString?.let { TcStringDecoder().decode(it).core }
        val above = storage?.tcStringV2?.let { TcStringDecoder().decode(it).core }
        // Example with offset 24: core purposes {1, 3} and second-string purposes {2} give [1, 3,
        // 26].
        fun ids(low: Set<Int>?, high: Set<Int>?, offset: Int) = (low.orEmpty() + high.orEmpty().map { it + offset }).sorted()
        return TCStringDataRequest(
            ids(core?.purposeConsents, above?.purposeConsents, 24),
            ids(core?.purposeLegitimateInterests, above?.purposeLegitimateInterests, 24),
            ids(core?.vendorConsents, above?.vendorConsents, 10000),
            ids(core?.vendorLegitimateInterests, above?.vendorLegitimateInterests, 10000),
            ids(core?.specialFeaturesOptIns, above?.specialFeaturesOptIns, 12)
        )
    }

    companion object {
        /**
         * Sent as osFamily and libraryVersion in both the consent log and the daily-active record.
         */
        const val OS_FAMILY = "android"
        const val LIBRARY_VERSION = "1.0"
    }
}
