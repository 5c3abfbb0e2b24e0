package com.selmemex.mobilesdk

import app.events.storage.ConsentStorage
import com.selmemex.mobilesdk.cache.SdkCache
import com.selmemex.mobilesdk.database.DatabaseManager
import com.selmemex.mobilesdk.model.GvlEntry
import com.selmemex.mobilesdk.model.Translation
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.util.IconResolver
import com.selmemex.mobilesdk.vendor.VendorListNetworkProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The global vendor list the SDK works with: fetched, stored in the database, localised and narrowed. */
class MobileSdk(
    private val provider: VendorListNetworkProvider,
    private val database: DatabaseManager?,
    private val sdkCache: SdkCache?
) {
    var vendorList: VendorList? = null

    /**
     * Fetches the vendor list and stores it: true when it came. A version other than the last one
     * stored sets GVL_UPDATED.
     */
    suspend fun fetchVendorList(): Boolean {
        val fetched = provider.fetchVendorList() ?: return false
        withContext(Dispatchers.IO) {
            database?.saveVendorList(fetched)
            val previous = sdkCache?.get(VERSION_KEY)
            if (previous != null && previous != fetched.vendorListVersion.toString()) {
                LRPrivacyManagerHelper.sharedPrefsStorage?.apply {
                    putString(preferences, IconResolver.StorageKey.GVL_UPDATED.value, true.toString())
                }
            }
            sdkCache?.put(VERSION_KEY, fetched.vendorListVersion.toString())
        }
        vendorList = fetched
        return true
    }

    /** Resends the consent log records that could not be sent before. */
    suspend fun syncAuditLogs(storage: ConsentStorage?, configuration: Configuration?) {
        if (storage?.auditId.isNullOrEmpty() || configuration == null) return
        withContext(Dispatchers.IO) { database?.resendAuditLogs() }
    }

    /**
     * Reloads the vendor list from the database (else keeps the one in memory), adds the texts of
     * [translations]' language and keeps only the vendors the configuration names (all when it
     * names none).
     */
    suspend fun loadVendors(configuration: Configuration?, translations: Translations?) {
        val list = withContext(Dispatchers.IO) { database?.loadVendorList() } ?: vendorList ?: return
        translations?.let { t ->
            list.purposesList?.forEach { it.languageMap = withText(it.languageMap, t.language, t.texts.purposes?.get("${it.id}")) }
            list.specialFeaturesList?.forEach { it.languageMap = withText(it.languageMap, t.language, t.texts.specialFeatures?.get("${it.id}")) }
            list.stacksList?.forEach { it.languageMap = withText(it.languageMap, t.language, t.texts.stacks?.get("${it.id}")) }
        }
        configuration?.consentDataConfig?.vendors?.takeIf { it.isNotEmpty() }?.let { ids ->
            list.vendorsList = list.vendorsList?.filter { it.id in ids }
        }
        vendorList = list
    }

    private fun withText(map: Map<String, Translation>?, language: String, text: GvlEntry?) =
        if (text == null) map else map.orEmpty() + (language to Translation(text.name, text.description, text.descriptionLegal))

    private companion object {
        const val VERSION_KEY = "vendor_list_version"
    }
}
