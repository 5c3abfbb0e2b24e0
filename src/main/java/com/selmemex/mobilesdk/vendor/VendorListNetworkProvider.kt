/*
 * Requests the vendor list through the Retrofit vendor service, runs its parsing step on a
 * successful body, and turns every kind of failure into a null result, logging an error.
 */
package com.selmemex.mobilesdk.vendor

import app.privacy.sdk.provider.BaseEventProvider
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.network.IabRetrofitClient

/**
 * Trigger vendor list request on IAB server
 *
 */
class VendorListNetworkProvider(
    val iabRetrofitClient: IabRetrofitClient
) : BaseEventProvider() {

    /**
     * Gives a list only for a successful response with a non-null body; an HTTP error, an empty
     * body or any thrown exception all return null.
     */
    suspend fun fetchVendorList(): VendorList? {
        logInfo("Fetching vendor list...")

        // fire request
        return try {
            val response = iabRetrofitClient.vendorService.getVendorList()

            // parse & return response
            logDebug("Got vendor purposeList: $response")
            if (response.isSuccessful) {
                val vendorList = response.body()
                // parseVendorList runs before the object is returned, so callers receive it after
                // that step.
                vendorList?.parseVendorList()
                vendorList
            } else {
                // request failure, return null
                logError("Fetching vendor error.")
                null
            }
        } catch (exception: Exception) {
            // exception occurred, return null
            logError("Fetching vendor error.")
            null
        }
    }

}
