package app.reward

import app.events.ConsentListener
import common.util.LogUtils

/** The app's listener for consent changes made during the SDK start's lifetime. */
class ConsentCallbackHolder(private val owner: SelmeMexInitAction<*>) : ConsentListener {

    override fun onConsentUpdated(tcString: String) {
        LogUtils.log("LRPrivacyManager consent updated: $tcString")
    }

    override fun onConsentRevoked(tcString: String) {
        LogUtils.log("LRPrivacyManager consent revoked: $tcString")
    }
}
