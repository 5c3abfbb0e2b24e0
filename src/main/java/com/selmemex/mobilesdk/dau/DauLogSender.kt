package com.selmemex.mobilesdk.dau

import app.events.sdk.time.NtpClock
import app.events.storage.ConsentStorage
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.SdkConfig
import com.selmemex.mobilesdk.logging.ConsentLogRequest
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.network.ServiceEndpoint
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Calendar

/** Counts this installation as active today: one record to the daily-active service, at most once a day. */
class DauLogSender(
    private val storage: ConsentStorage?,
    private val sdkConfig: SdkConfig?,
    private val vendorList: VendorList?
) {
    /**
     * Posts the record unless one was taken today; once it is taken, today's day of the year is stored
     * so no other goes today. One send at a time, so two counts started together post one record.
     */
    suspend fun send(endpoint: ServiceEndpoint, storage: ConsentStorage?) = sending.withLock {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        if (storage?.preferences?.getInt("LR_daily_active_users", -1) == day) return@withLock
        val record = buildJsonObject {
            put("auditId", this@DauLogSender.storage?.auditId)
            put("appId", LRPrivacyManagerHelper.config?.appId)
            put("vendorListVersion", vendorList?.vendorListVersion)
            put("configVersion", sdkConfig?.configuration?.version)
            put("osFamily", ConsentLogRequest.OS_FAMILY)
            put("libraryVersion", ConsentLogRequest.LIBRARY_VERSION)
            put("day", day)
            put("timestamp", NtpClock.now().time)
        }
        if (endpoint.post(record.toString())) {
            storage?.putInt(storage.preferences, "LR_daily_active_users", day)
        }
    }

    private companion object {
        val sending = Mutex()
    }
}
