package app.events

import app.events.storage.ConsentStorage
import app.events.sdk.time.NtpClock
import com.selmemex.mobilesdk.util.IconResolver.StorageKey
import com.selmemex.mobilesdk.util.preferences.IabTcfKeys

/**
 * Records a user's consent decision after the TC strings are stored: the interaction time, whether
 * any purpose was accepted or all were denied (which redisplay delay applies), and a fresh start for
 * the next resurface time.
 */
object StorageCommitter {
    fun commit(storage: ConsentStorage) {
        val prefs = storage.preferences
        val accepted = storage.getString(prefs, IabTcfKeys.IABTCF_PURPOSE_CONSENTS_KEY.value)?.contains('1') == true
        storage.putString(prefs, StorageKey.LAST_USER_INTERACTION_TIME.value, NtpClock.now().time.toString())
        storage.putString(prefs, StorageKey.CONSENT_ACCEPT.value, accepted.toString())
        storage.putString(prefs, StorageKey.CONSENT_DENY.value, (!accepted).toString())
        prefs.edit().remove(StorageKey.NEXT_RESURFACE_TIME.value).apply()
    }
}

/** After the user closed the privacy manager, the vendor-list and configuration changes count as seen. */
object StorageResetter {
    fun reset(storage: ConsentStorage) {
        storage.putString(storage.preferences, StorageKey.GVL_UPDATED.value, false.toString())
        storage.putString(storage.preferences, StorageKey.CONFIGURATION_UPDATED.value, false.toString())
    }
}
