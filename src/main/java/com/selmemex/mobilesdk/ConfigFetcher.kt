package com.selmemex.mobilesdk

import com.selmemex.mobilesdk.cache.SdkCache
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.network.IabRetrofitClient

/** The vendor list's texts in one language (a GVL translation file). */
class Translations(val language: String, val texts: VendorList)

/**
 * Fetches the vendor list's texts in the app's language from the vendor-list host
 * ([translations]); the last file fetched is kept for when the host can't be reached. English
 * needs none: the vendor list is written in it.
 */
class ConfigFetcher(private val client: IabRetrofitClient, private val cache: SdkCache?) {

    var translations: Translations? = null

    suspend fun fetch(configuration: Configuration?, locale: String): Boolean {
        val language = locale.ifEmpty { configuration?.defaultLocale ?: "en" }.substringBefore('-').substringBefore('_').lowercase()
        if (language == "en") {
            translations = null
            return true
        }
        val file = "purposes-$language.json"
        val texts = try {
            client.vendorService.getTranslations(language).takeIf { it.isSuccessful }?.body()
                ?.also { cache?.put(file, Configuration.JSON.encodeToString(VendorList.serializer(), it)) }
        } catch (e: Exception) {
            null
        } ?: cache?.get(file)?.let { Configuration.JSON.decodeFromString(VendorList.serializer(), it) }
        ?: return false
        translations = Translations(language, texts)
        return true
    }
}
