package com.selmemex.mobilesdk.cache

import android.content.Context
import java.io.File

/** Small text files the SDK keeps between runs (last vendor list version, fetched translations). */
open class SdkCache(context: Context, name: String = "lr_privacy_manager") {

    private val dir = File(context.cacheDir, name)

    fun get(key: String): String? = File(dir, key).takeIf { it.isFile }?.readText()

    fun put(key: String, value: String) {
        dir.mkdirs()
        File(dir, key).writeText(value)
    }
}

/** The last configuration fetched for the app, used while the configuration service can't be reached. */
class ConfigCache(context: Context) : SdkCache(context, "lr_privacy_manager_config")
