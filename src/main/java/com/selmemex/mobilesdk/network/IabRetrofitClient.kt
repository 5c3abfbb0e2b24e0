package com.selmemex.mobilesdk.network

import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.tapatalk.base.network.HostOverride
import okhttp3.MediaType
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/** Retrofit client of one SDK host (vendor list and translations, or the app's configuration). */
class IabRetrofitClient(baseUrl: String) {

    val vendorService: IabService = Retrofit.Builder()
        .baseUrl(HostOverride.apply(baseUrl))
        .client(ServiceEndpoint.client)
        .addConverterFactory(Configuration.JSON.asConverterFactory(MediaType.get("application/json")))
        .build()
        .create(IabService::class.java)
}

interface IabService {
    @GET("vendor-list.json")
    suspend fun getVendorList(): Response<VendorList>

    /** The vendor list's texts in one language (GVL translation file). */
    @GET("purposes-{language}.json")
    suspend fun getTranslations(@Path("language") language: String): Response<VendorList>

    @GET("configuration.json")
    suspend fun getConfiguration(): Response<Configuration>
}
