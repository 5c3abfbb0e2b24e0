/*
 * Builds and stores the additional-consent (AC) string from the ATP vendors a user accepted.
 * giveConsent and revokeConsent compute a vendor id set on an IO coroutine, then generate and
 * store the string on a Default coroutine; neither call waits for that work to finish.
 * getAcStringData checks the allowed purposes and vendors against the SDK vendor list and keeps
 * only ATP vendors that cover all required purposes. addtlConsent holds the latest string and
 * starts from the stored value.
 */
package com.selmemex.mobilesdk.acstring

import app.events.core.consent.ConsentConstants
import app.events.storage.ConsentStorage
import com.selmemex.mobilesdk.MobileSdk
import com.selmemex.mobilesdk.SdkConfig
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.util.preferences.IabTcfKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ATPConsent(
    private val sdk: MobileSdk?,
    private val storage: ConsentStorage?,
    private val config: SdkConfig?,
    private val acStringGenerator: AcStringGenerator
) {
    var addtlConsent: String? = storage?.getString(storage.preferences, IabTcfKeys.IABTCF_ADDTLCONSENT_KEY.value)

    fun revokeConsent() {
        // With save set to false, getAcStringData returns an empty set, so revoking stores the
        // string generated for no vendors.
        CoroutineScope(Dispatchers.IO).launch {
            val vendors = getAcStringData(null, false)
            CoroutineScope(Dispatchers.Default).launch {
                updateAcString(vendors)
            }
        }
    }

    fun giveConsent(consentData: ConsentData?) {
        CoroutineScope(Dispatchers.IO).launch {
            val vendors = getAcStringData(consentData, true)
            CoroutineScope(Dispatchers.Default).launch {
                updateAcString(vendors)
            }
        }
    }

    /**
     * When save is true and the config lists vendors, consentData is changed in place.
     */
    suspend fun getAcStringData(
        consentData: ConsentData?,
        save: Boolean
    ): Set<Int> {
        val vendorList = sdk?.vendorList
        var purposeIds: Set<Int> = LinkedHashSet()
        var vendorIds: Set<Int> = LinkedHashSet()

        if (save) {
            if (consentData != null) {
                val vendors = config?.configuration?.consentDataConfig?.vendors
                if (!vendors.isNullOrEmpty()) {
                    val vendorIdList: List<Int>? = vendorList?.vendorsList?.map { it.id }
                    // Drops allowed vendor ids that are not in the SDK vendor list; if that list
                    // is null, nothing is removed.
                    consentData.vendorsAllowed?.removeAll { vendorIdList != null && it !in vendorIdList }

                    val purposeIdList: MutableList<Int>? =
                        vendorList?.purposesList?.map { it.id }?.toMutableList()
                    consentData.purposesAllowed?.removeAll { purposeIdList != null && it !in purposeIdList }
                }
            }
            // Only purpose ids 1 to 24 are kept. A null consentData or purposesAllowed falls back
            // to every purpose of every listed vendor, but an empty result after filtering does
            // not.
            purposeIds = consentData?.purposesAllowed?.filter { it in 1..24 }?.toSet()
                ?: vendorList?.vendorsList?.flatMap { vendor -> vendor.purposes ?: emptyList() }?.toSet()
                        ?: LinkedHashSet()

            // ATP vendor ids lie above 20000
            vendorIds = consentData?.vendorsAllowed?.filter { it > 20000 }?.toSet()
                ?: vendorList?.vendorsList?.map { vendor -> vendor.id }?.filter { it > 20000 }?.toSet()
                        ?: LinkedHashSet()
        }

        // When revoking, no ATP vendors are kept, so the result is always empty.
        val atpVendors: Set<Vendor> = if (save) vendorList?.vendorsList
            ?.filter { vendor -> !vendor.purposes.isNullOrEmpty() && vendor.isFromATPList }
            ?.toSet() ?: LinkedHashSet() else LinkedHashSet()

        // Example: vendor 20042 is returned as 42 only if the allowed purposes and the vendor's
        // own purposes both contain every required purpose, and 20042 is among the allowed vendor
        // ids.
        val vendorsWithMainPurposes =
            if (purposeIds.containsAll(ConsentConstants.requiredPurposeIds))
                atpVendors.filter { vendor ->
                    vendorIds.contains(vendor.id) && vendor.purposes?.containsAll(ConsentConstants.requiredPurposeIds) == true
                }.toSet() else LinkedHashSet()

        // The AC string carries ATP ids without the 20000 offset
        return vendorsWithMainPurposes.map { it.id - 20000 }.toSet()
    }

    suspend fun updateAcString(vendors: Set<Int>) {
        addtlConsent = acStringGenerator.generate(vendors)
        // Writes the string under the same key used to initialise addtlConsent.
        storage?.putString(storage.preferences, IabTcfKeys.IABTCF_ADDTLCONSENT_KEY.value, addtlConsent!!)
    }

}
