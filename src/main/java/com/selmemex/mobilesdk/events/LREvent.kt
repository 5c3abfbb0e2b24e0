package com.selmemex.mobilesdk.events

/** SDK events; the first seven keep this order (EventSwitchMap indexes them). */
enum class LREvent {
    TC_LOADED,
    CMP_UI_SHOWN,
    USER_ACTION_COMPLETE,
    STUB,
    LOADING,
    LOADED,
    DISABLED,
    NOT_SUBJECT_TO_GDPR,
    SHOULD_PRESENT_CONSENT_WALL,
    AUDIT_ID_CHANGED,
    USERINTERFACE_ALREADY_PRESENTED
}
