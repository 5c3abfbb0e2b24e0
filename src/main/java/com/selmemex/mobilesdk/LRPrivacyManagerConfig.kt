package com.selmemex.mobilesdk

import com.selmemex.mobilesdk.model.configuration.Configuration

/** The app's SDK settings: its app id and the configuration to use until one is fetched. */
class LRPrivacyManagerConfig(val appId: String?, val fallback: Configuration?)
