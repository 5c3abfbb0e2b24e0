package privacy.manager.home

import androidx.fragment.app.Fragment
import app.events.PrivacyManagerState
import app.privacy.manager.R
import app.privacy.sdk.ui.screen.PurposeDetailsNavigator
import com.selmemex.mobilesdk.ui.fragment.waitAndGoToPurposeDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Carries out the actions of a privacy manager tab on the screen that hosts it. */
class PrivacyManagerPresenter(private val fragment: Fragment) {

    /**
     * The purpose-details action opens the details on the host screen, with the number of purposes
     * that ask for consent, how many of them the publisher locks, and how many are left to choose.
     */
    fun handleAction(categoryTitle: Int, actionTitle: Int, position: Int) {
        val host = fragment.activity as? PurposeDetailsNavigator ?: return
        if (actionTitle != R.string.lr_pm_purpose_details) return
        val purposes = PrivacyManagerState.purposesAskingForConsent()
        val locked = PrivacyManagerState.configuration?.consentDataConfig?.publisher?.lockedPurposes.orEmpty()
        val required = purposes.count { it.id in locked }
        CoroutineScope(Dispatchers.Main).launch {
            waitAndGoToPurposeDetails(host, purposes.size, required, purposes.size - required)
        }
    }
}
