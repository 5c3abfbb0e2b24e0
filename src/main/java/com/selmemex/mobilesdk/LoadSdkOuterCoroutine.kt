/*
 * Loads SDK data in three steps. First, on IO, the GVL and configuration are fetched together and
 * vendors and translations are refreshed. Then the UI is resurfaced if needed. Finally, on IO,
 * audit-log resending and the DAU log are launched. A failure stops the remaining steps, is
 * logged, and is reported as false through resurfaceCallback when it is set.
 */
package com.selmemex.mobilesdk

import app.events.LRException
import app.logging.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LRPrivacyManagerHelper.loadSdkOuterCoroutine(scope: CoroutineScope) {
    try {
        // withContext also waits for the jobs launched inside, such as checkIfGDPRApplies and
        // syncAuditLogs, before resurfacing.
        withContext(Dispatchers.IO) { loadSdkInnerCoroutine(this) }
        resurfaceUiIfNeeded()
        // This suspends until the launched jobs end, which can include the 15-second wait.
        withContext(Dispatchers.IO) { loadSdkLaunchCoroutine(this) }
    } catch (e: IllegalArgumentException) {
        scope.logError(e.localizedMessage)
        resurfaceCallback?.onResult(false, LRException(e.localizedMessage ?: "Unknown error occurred!"))
    } catch (e: Exception) {
        scope.logError(e.localizedMessage)
        resurfaceCallback?.onResult(false, LRException(e.localizedMessage ?: "Unknown error occurred!"))
    }
}

private suspend fun LRPrivacyManagerHelper.loadSdkInnerCoroutine(scope: CoroutineScope) {
    // Both fetches run in parallel, and an exception from either is rethrown by await.
    val getGVLDeferred = scope.async { fetchGVL() }
    val fetchConfigDeferred = scope.async { fetchConfiguration() }

    val gvlFetched = getGVLDeferred.await()
    fetchConfigDeferred.await()

    scope.launch { checkIfGDPRApplies() }

    // Only an explicit true takes this branch; null or false falls through to the empty-database
    // fallback.
    if (gvlFetched == true) {
        scope.launch(Dispatchers.Main) {
            gvlProvider?.syncAuditLogs(sharedPrefsStorage, configWrapper?.configuration)
        }

        val translationsFetched =
            configFetcher?.fetch(configWrapper?.configuration, getDefaultLocale())

        if (translationsFetched == true) {
            // translations fetched successfully - reload vendors
            gvlProvider?.loadVendors(configWrapper?.configuration, configFetcher?.translations)
        }

    } else if (database?.isDBEmpty() == true) {
        // GVL failed to load and the database is empty
        configFetcher?.fetch(configWrapper?.configuration, getDefaultLocale())
        // Unlike the branch above, vendors are loaded here whatever the fetch returned.
        gvlProvider?.loadVendors(configWrapper?.configuration, configFetcher?.translations)
    }
}

private suspend fun LRPrivacyManagerHelper.loadSdkLaunchCoroutine(scope: CoroutineScope) {
    scope.launch { database?.resendAuditLogs() }

    // The job is kept in coroutineJob. The active check below skips sending once the job has been
    // cancelled, for example during the delay.
    coroutineJob = scope.launch {
        if (shouldCountDau()) {
            val savedLanguage = sharedPrefsStorage?.savedLanguage()
            // wait before reporting while no language has been saved yet
            if (savedLanguage.isNullOrEmpty()) delay(15_000)

            if (coroutineContext[Job]?.isActive != false) sendDauLog()
        }
    }
}
