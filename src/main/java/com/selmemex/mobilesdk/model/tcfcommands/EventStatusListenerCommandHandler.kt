package com.selmemex.mobilesdk.model.tcfcommands

import app.events.storage.ConsentStorage
import app.logging.logDebug
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.database.DatabaseManager

/** The TCF CMP API event listener command: the TC data of the SDK's latest event. */
object EventStatusListenerCommandHandler {

    /** The last TC data announced (eventStatus, cmpStatus, displayStatus, gdprApplies, tcString). */
    var lastTcData: Map<String, Any?> = emptyMap()
        private set

    fun notify(success: Boolean, database: DatabaseManager?, storage: ConsentStorage?) {
        lastTcData = mapOf(
            "eventStatus" to LRPrivacyManagerHelper.eventName,
            "cmpStatus" to LRPrivacyManagerHelper.status,
            "displayStatus" to LRPrivacyManagerHelper.uiState,
            "gdprApplies" to storage?.gdprApplies?.let { it == 1 },
            "tcString" to storage?.tcString
        )
        logDebug("TCF event (success $success): $lastTcData")
    }
}
