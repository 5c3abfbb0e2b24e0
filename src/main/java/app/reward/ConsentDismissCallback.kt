package app.reward

import app.events.LRException
import app.events.callback.ConsentCallback
import common.util.LogUtils

/** The result of showing the privacy manager after the SDK start: only logged. */
class ConsentDismissCallback : ConsentCallback {
    override fun onResult(success: Boolean, error: LRException?) {
        LogUtils.log("LRPrivacyManager UI $success")
        LogUtils.log(error)
    }
}
