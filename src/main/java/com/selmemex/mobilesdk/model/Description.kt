package com.selmemex.mobilesdk.model

/** A paragraph of an entry (HTML text) and an optional link shown after it. */
data class Description(val text: String?, val url: String?)
