package app.privacy.sdk.provider

/** Base of the SDK's providers that fetch data for it (the vendor list). */
open class BaseEventProvider
