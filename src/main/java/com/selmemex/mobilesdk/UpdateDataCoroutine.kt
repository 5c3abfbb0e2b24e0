/*
 * Silently refreshes the GVL and configuration on IO. Audit logs are resynced and vendors reloaded
 * only when the GVL sync reports true. It then launches audit-log resending and the DAU log
 * without the delay used during load. Any failure is only logged as a warning.
 */
package com.selmemex.mobilesdk

import app.logging.logWarning
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LRPrivacyManagerHelper.updateDataCoroutine(scope: CoroutineScope) {
    try {
        withContext(Dispatchers.IO) { updateDataInnerCoroutine(this) }
    } catch (e: Exception) {
        scope.logWarning("Silent update failed: ${e.localizedMessage}")
    }
}

private suspend fun LRPrivacyManagerHelper.updateDataInnerCoroutine(scope: CoroutineScope) {
    val getGVLDeferred = scope.async { fetchGVL() }
    val fetchConfigDeferred = scope.async { fetchConfiguration() }

    // The comparison with true maps a null result to failure.
    val syncSuccess = getGVLDeferred.await() == true
    fetchConfigDeferred.await()

    // if GVL sync was successful & CF silent fetch was successful vendors need to be reloaded
    if (syncSuccess) {
        scope.launch(Dispatchers.Main) {
            gvlProvider?.syncAuditLogs(sharedPrefsStorage, configWrapper?.configuration)
        }

        if (configFetcher?.fetch(configWrapper?.configuration, getDefaultLocale()) == true) {
            gvlProvider?.loadVendors(configWrapper?.configuration, configFetcher?.translations)
        }
    }

    // This runs whether or not the sync succeeded. Unlike load, there is no empty-database
    // fallback.
    scope.launch { database?.resendAuditLogs() }

    scope.launch {
        if (shouldCountDau()) {
            sendDauLog()
        }
    }
}
