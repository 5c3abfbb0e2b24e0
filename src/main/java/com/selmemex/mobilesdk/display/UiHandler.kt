package com.selmemex.mobilesdk.display

/** Shows the SDK's UI on the app's behalf. */
interface UiHandler
