package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

/** One consent log record: sent to the consent-log service, or kept in log_data until it can be. */
@Serializable
class LogData(
    val auditId: String = "",
    val deviceType: String? = null,
    val consentData: TCStringDataRequest? = null,
    val configVersion: Int? = null,
    val osFamily: String? = null,
    val consentString: String = "",
    val customConsentString: String = "",
    val libraryVersion: String? = null,
    val eventOrigin: String? = null,
    val appId: String? = null,
    val eventName: String? = null,
    val timestamp: Long = 0
)
