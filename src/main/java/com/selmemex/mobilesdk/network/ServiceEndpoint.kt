package com.selmemex.mobilesdk.network

import com.tapatalk.base.network.HostOverride
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * One service of the SDK addressed by its URL (daily-active log, consent log, geolocation). The host
 * goes through [HostOverride].
 */
class ServiceEndpoint(url: String) {

    val url: String = HostOverride.apply(url)

    /** Posts a JSON body: true on a 2xx answer, false on any other answer or an I/O failure. */
    suspend fun post(body: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).post(RequestBody.create(JSON, body)).build()
            client.newCall(request).execute().use { it.isSuccessful }
        } catch (e: IOException) {
            false
        }
    }

    /** Gets the URL: the body of a 2xx answer, else null. */
    suspend fun get(): String? = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use {
                if (it.isSuccessful) it.body()?.string() else null
            }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        val JSON: MediaType = MediaType.get("application/json; charset=utf-8")
        val client = OkHttpClient()
    }
}

typealias LogEndpoint = ServiceEndpoint
