package com.selmemex.mobilesdk

/** CMP status and display status values (TCF CMP API cmpStatus/displayStatus). */
enum class SdkStatus(val value: String) {
    STUB("stub"),
    LOADING("loading"),
    LOADED("loaded"),
    ERROR("error"),
    VISIBLE("visible"),
    HIDDEN("hidden"),
    DISABLED("disabled")
}

/** TCF CMP API eventStatus values. */
enum class UiEvent(val value: String) {
    TC_LOADED("tcloaded"),
    CMP_UI_SHOWN("cmpuishown"),
    USER_ACTION_COMPLETE("useractioncomplete")
}
