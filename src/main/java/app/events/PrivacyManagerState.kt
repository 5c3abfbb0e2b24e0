package app.events

import app.privacy.manager.R
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.model.ConsentNotice
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.repository.LangLocalization
import com.selmemex.mobilesdk.repository.TopicRepository

/**
 * What the privacy manager screens show, read from what the SDK loaded: its configuration, the
 * vendor list and the language.
 */
object PrivacyManagerState {

    val configuration: Configuration?
        get() = LRPrivacyManagerHelper.configWrapper?.configuration

    val vendorList: VendorList?
        get() = LRPrivacyManagerHelper.gvlProvider?.vendorList

    val uiConfig
        get() = configuration?.uiConfig?.globalUiConfig

    val langLocalization: LangLocalization?
        get() = TopicRepository.getLocalization(getLanguage(), configuration)

    /** The language the user chose, else the configuration's default locale. */
    fun getLanguage(): String =
        LRPrivacyManagerHelper.sharedPrefsStorage?.savedLanguage()?.takeIf { it.isNotEmpty() }
            ?: LRPrivacyManagerHelper.getDefaultLocale()

    /**
     * A purpose is enabled when one of the vendors (the SDK keeps those the configuration names)
     * or the publisher processes data for it.
     */
    fun isPurposeEnabled(id: Int): Boolean {
        val publisher = configuration?.consentDataConfig?.publisher?.takeIf { it.enabled != false }
        return vendorList?.vendorsList.orEmpty().any { vendor ->
            listOf(vendor.purposes, vendor.legIntPurposes, vendor.flexiblePurposes).any { it?.contains(id) == true }
        } || publisher?.purposes?.contains(id) == true || publisher?.legIntPurposes?.contains(id) == true
    }

    /** Purpose 1 is not disclosed when the publisher uses the purpose one treatment. */
    fun isPurposeVisible(purpose: Purpose): Boolean =
        !(purpose.id == 1 && configuration?.purposeOneTreatment == true)

    fun isFeatureEnabled(id: Int): Boolean = vendorList?.vendorsList.orEmpty().any { it.specialFeatures?.contains(id) == true }

    /** The purposes the user is asked to consent to: those enabled and disclosed. */
    fun purposesAskingForConsent(): List<Purpose> = vendorList?.purposesList.orEmpty()
        .filter { isPurposeEnabled(it.id) && isPurposeVisible(it) }

    /** The purposes and the special features the user is asked about, each under its heading. */
    fun getConsentNotices(): List<ConsentNotice> {
        val language = getLanguage()
        val purposes = purposesAskingForConsent().mapNotNull { it.getTranslated(language).name }
        val features = vendorList?.specialFeaturesList.orEmpty()
            .filter { isFeatureEnabled(it.id) }
            .mapNotNull { it.getTranslated(language).name }
        return listOf(
            ConsentNotice(R.string.lr_pm_purposes, R.string.lr_pm_purpose_details, purposes),
            ConsentNotice(R.string.lr_pm_special_features, R.string.lr_pm_purpose_details, features),
        ).filter { it.names.isNotEmpty() }
    }
}
