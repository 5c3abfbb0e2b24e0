/*
 * An IOException carrying either a plain message or one formatted, in the default locale, from a
 * property name and two floats.
 */
package com.selmemex.mobilesdk.exception

import java.io.IOException
import java.util.Locale

class MobileSdkException : IOException {
    constructor(detailMessage: String) : super(detailMessage)
    constructor(message: String, property: String, firstValue: Float, secondValue: Float) : super(String.format(Locale.getDefault(), message, property, firstValue, secondValue))
}
