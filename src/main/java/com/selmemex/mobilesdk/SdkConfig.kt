package com.selmemex.mobilesdk

import app.events.storage.ConsentStorage
import com.selmemex.mobilesdk.cache.ConfigCache
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.network.IabRetrofitClient
import com.selmemex.mobilesdk.util.IconResolver

/**
 * The app's consent configuration: fetched from the configuration service, else the last one
 * fetched, else the fallback the app ships.
 */
class SdkConfig(
    private val client: IabRetrofitClient,
    private val storage: ConsentStorage?,
    private val configCache: ConfigCache,
    lrConfig: LRPrivacyManagerConfig
) {
    var configuration: Configuration? =
        configCache.get(CACHE_KEY)?.let { Configuration(it.toByteArray()) } ?: lrConfig.fallback

    val config: Configuration?
        get() = configuration

    /**
     * Fetches the configuration: true when it came. A configuration that differs from the last one
     * fetched sets CONFIGURATION_UPDATED.
     */
    suspend fun fetchConfigurationList(): Boolean {
        val fetched = try {
            client.vendorService.getConfiguration().takeIf { it.isSuccessful }?.body()
        } catch (e: Exception) {
            null
        } ?: return false
        val json = fetched.toJson()
        val previous = configCache.get(CACHE_KEY)
        if (previous != null && previous != json) {
            storage?.putString(storage.preferences, IconResolver.StorageKey.CONFIGURATION_UPDATED.value, true.toString())
        }
        configCache.put(CACHE_KEY, json)
        configuration = fetched
        return true
    }

    private companion object {
        const val CACHE_KEY = "configuration.json"
    }
}
