package com.selmemex.mobilesdk.geolocation

import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.network.ServiceEndpoint
import kotlinx.serialization.Serializable

@Serializable
data class Geolocation(val country: String? = null, val region: String? = null)

/** Asks the geolocation service where the device is. */
class GeolocationClient(private val serviceEndpoint: ServiceEndpoint) {

    /** The country and region, or null when the service can't be reached or answers nonsense. */
    suspend fun fetchGeolocation(): Geolocation? = try {
        serviceEndpoint.get()?.let { Configuration.JSON.decodeFromString(Geolocation.serializer(), it) }
    } catch (e: IllegalArgumentException) {
        null
    }
}
