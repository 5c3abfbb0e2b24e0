/*
 * A process-wide singleton that holds the SDK's shared state and drives its consent flow. It
 * decides whether the consent UI should appear again, fetches the configuration and vendor list,
 * and works out whether GDPR applies from the configuration and geolocation. It also forwards
 * consent to the handlers and records status through events. sdkReady, which resurfaceUiIfNeeded
 * sets, gates showUi and the checked giveConsent, and uiPresented stops a second presentation.
 * sharedPrefsStorage must be assigned before resurfaceUiIfNeeded, and config must hold an appId
 * before fetchConfiguration, or those calls throw.
 */
package com.selmemex.mobilesdk

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.events.DefaultConsentCallback
import app.events.EventHandler
import app.events.LRException
import app.events.StateHolder
import app.events.StorageResetter
import app.events.callback.ConsentCallback
import app.events.storage.ConsentStorage
import app.events.tcstring.TcStringDecoder
import app.events.sdk.time.NtpClock
import app.logging.PrivacyLog
import com.selmemex.mobilesdk.acstring.ATPConsent
import com.selmemex.mobilesdk.cache.SdkCache
import com.selmemex.mobilesdk.dau.DauLogSender
import com.selmemex.mobilesdk.database.DatabaseManager
import com.selmemex.mobilesdk.display.UiHandler
import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.geolocation.GeolocationClient
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.EventOrigin
import com.selmemex.mobilesdk.model.tcfcommands.EventStatusListenerCommandHandler
import com.selmemex.mobilesdk.network.ServiceEndpoint
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen
import com.selmemex.mobilesdk.util.IconResolver
import com.selmemex.mobilesdk.util.preferences.IabTcfKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger

object LRPrivacyManagerHelper {

    var appContext: Context? = null
    var config: LRPrivacyManagerConfig? = null
    var uiHandler: UiHandler? = null
    var configWrapper: SdkConfig? = null
    var database: DatabaseManager? = null
    var eventHandler: EventHandler? = null
    var resurfaceCallback: ConsentCallback? = null
    /**
     * Starts as the STUB value; dispatchEvent moves it to LOADING or LOADED, and dispatchError
     * sets it to ERROR.
     */
    var status = SdkStatus.STUB.value
    /**
     * Set to VISIBLE on CMP_UI_SHOWN, HIDDEN on USER_ACTION_COMPLETE and DISABLED on DISABLED.
     */
    var uiState: String? = null
    var eventName: String? = null
    var sdkCache: SdkCache? = null
    /**
     * Set true only by resurfaceUiIfNeeded; until then showUi and the sdkReady-checked giveConsent
     * report failure to their callback.
     */
    var sdkReady: Boolean = false
    var primaryConsentHandler: ConsentHandler? = null
    var secondaryConsentHandler: ConsentHandler? = null
    var consentListener: ATPConsent? = null
    var configFetcher: ConfigFetcher? = null
    /**
     * Set by showUi; while it is true, further showUi calls only dispatch
     * USERINTERFACE_ALREADY_PRESENTED.
     */
    var uiPresented: Boolean = false
    var gvlProvider: MobileSdk? = null
    /**
     * Stays null when the configuration has no allCountries value, and checkIfGDPRApplies then
     * stores nothing.
     */
    var gdprApplies: Boolean? = null
    var sharedPrefsStorage: ConsentStorage? = null
    var coroutineJob: Job? = null
    val stateHolder = StateHolder()

    /**
     * Marks the SDK ready, then decides whether to resurface. If GDPR is stored as not applying,
     * the answer is no. If no TC string is saved, the answer is yes. Otherwise the UI is due once
     * the base time plus the smallest applicable delay has passed.
     */
    internal fun resurfaceUiIfNeeded(lrPrivacyManagerHelper: LRPrivacyManagerHelper = this) {
        sdkReady = true
        val cfg = configWrapper?.configuration
        // Throws if the storage has not been assigned yet.
        val storage = sharedPrefsStorage!!

        // A stored 0 dispatches NOT_SUBJECT_TO_GDPR here, and the false result then also
        // dispatches DISABLED below.
        val result = if (storage.getGdprApplies() == 0) {
            dispatchEvent(LREvent.NOT_SUBJECT_TO_GDPR)
            false
        } else {

            val savedTcString = storage.getTcString() ?: ""

            if (savedTcString.isEmpty()) {
                true
            } else {

                // "Last updated" timestamp stored in the TC string
                val tcStringData = TcStringDecoder().decode(savedTcString)
                var retVal = tcStringData.core.bits.getInstantFromEpoch(42, 36).epochMillis

                // Only an explicit false replaces the TC string time; a null configuration or a
                // true flag keeps it. A missing stored interaction time reads as "0", which makes
                // retVal 0 and forces resurfacing.
                if (cfg?.suppressUserInterface == false) {
                    val lastUserInteractionDate =
                        storage.getString(
                            storage.preferences,
                            IconResolver.StorageKey.LAST_USER_INTERACTION_TIME.value
                        ) ?: "0"
                    retVal = lastUserInteractionDate.toLong()
                }
                if (cfg != null) {
                    val nextResurfaceTime =
                        (storage.getString(storage.preferences, IconResolver.StorageKey.NEXT_RESURFACE_TIME.value)
                            ?: "0").toLong()
                    // Each stored flag adds its redisplayAfter delay, converted from seconds to
                    // milliseconds; the matching redisplayAfter field must be non-null once its
                    // flag is true.
                    val conditions = arrayListOf<Long>()
                    if (storage.getString(storage.preferences, IconResolver.StorageKey.GVL_UPDATED.value)
                            ?.toBoolean() ?: false
                    ) {
                        conditions.add(cfg.redisplayAfter?.vendorChange!! * 1000)
                    }
                    if (storage.getString(storage.preferences, IconResolver.StorageKey.CONFIGURATION_UPDATED.value)
                            ?.toBoolean() ?: false
                    ) {
                        conditions.add(cfg.redisplayAfter?.configChange!! * 1000)
                    }
                    if (storage.getString(storage.preferences, IconResolver.StorageKey.CONSENT_ACCEPT.value)
                            ?.toBoolean() ?: false
                    ) {
                        conditions.add(cfg.redisplayAfter?.accept!! * 1000)
                    }
                    if (storage.getString(storage.preferences, IconResolver.StorageKey.CONSENT_DENY.value)
                            ?.toBoolean() ?: false
                    ) {
                        conditions.add(cfg.redisplayAfter?.reject!! * 1000)
                    }
                    // Upper bound of 390 days
                    conditions.add(390L * 1000 * 60 * 60 * 24)
                    // Never empty because the cap is always added. Example: accept of 86,400 s
                    // gives 86,400,000 ms, which is below the cap of 33,696,000,000 ms and becomes
                    // minDelay.
                    val minDelay = conditions.minOrNull() ?: 0L
                    // A configured delay of 0 makes minDelay 0, so the UI resurfaces at once.
                    if (retVal != 0L && minDelay != 0L) {
                        val currentTime = NtpClock.now().time
                        // The stored next time is only ever moved earlier. Example: retVal 1,000
                        // and minDelay 500 with a stored 2,000 stores 1,500 and compares now
                        // against 1,500; a stored 1,200 is kept and used.
                        if (nextResurfaceTime != 0L) {
                            if (retVal + minDelay < nextResurfaceTime) {
                                storage.setNextResurfaceTime(retVal + minDelay)
                                currentTime >= retVal + minDelay
                            } else {
                                currentTime >= nextResurfaceTime
                            }
                        } else {
                            storage.setNextResurfaceTime(retVal + minDelay)
                            currentTime >= retVal + minDelay
                        }

                    } else
                        true
                } else
                    true
            }
        }

        PrivacyLog.logDebug(lrPrivacyManagerHelper, "UI should be resurfaced value: $result")
        // A true result sends the consent-wall event when the UI is suppressed or displayNotice is
        // false; otherwise it opens the UI with a default callback.
        if (result) {
            if (configWrapper?.configuration?.suppressUserInterface == true) {
                dispatchEvent(LREvent.SHOULD_PRESENT_CONSENT_WALL)
            } else {
                if (configWrapper?.configuration?.displayNotice != false) {
                    showUi(DefaultConsentCallback())
                } else {
                    dispatchEvent(LREvent.SHOULD_PRESENT_CONSENT_WALL)
                }
            }
        } else {
            dispatchEvent(LREvent.DISABLED)
        }
        // Reports success whether or not the UI was due.
        resurfaceCallback?.onResult(true, null)
    }

    /**
     * Counts a daily active user when no day has been recorded (-1) or the recorded day of the
     * year differs from today's.
     */
    internal fun shouldCountDau(lrPrivacyManagerHelper: LRPrivacyManagerHelper = this): Boolean {
        val dayOfYear: Int =
            Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

        if (sharedPrefsStorage?.preferences?.getInt("LR_daily_active_users", -1) == -1) {
            return true
        }
        if (sharedPrefsStorage?.preferences?.getInt("LR_daily_active_users", -1) == dayOfYear) {
            return false
        }

        return true
    }

    /**
     * Clears the vendor-change flag before fetching; returns null when no gvlProvider is set.
     */
    suspend fun fetchGVL(): Boolean? {
        PrivacyLog.logDebug(this, "Fetching global vendor list...")
        sharedPrefsStorage?.apply {
            putString(preferences, IconResolver.StorageKey.GVL_UPDATED.value, false.toString())
        }
        return gvlProvider?.fetchVendorList()
    }

    /**
     * Builds the sender from the current storage, configuration and vendor list, then posts to the
     * stream endpoint.
     */
    suspend fun sendDauLog() {

        val dauLogSender =
            DauLogSender(
                sharedPrefsStorage,
                configWrapper,
                gvlProvider?.vendorList
            )
        dauLogSender.send(
            ServiceEndpoint("https://dau-stream.example/kinesis/streams/"),
            sharedPrefsStorage
        )
    }

    /**
     * Writes a new random UUID through the app's default shared preferences, not through
     * sharedPrefsStorage. AUDIT_ID_CHANGED falls into dispatchEvent's empty else branch.
     */
    fun generateAuditId() {
        if (appContext == null) {
            throw RuntimeException("Context is null")
        }
        val uuid = UUID.randomUUID().toString()
        val preference =
            PreferenceManager.getDefaultSharedPreferences(appContext!!.applicationContext)
        ConsentStorage(preference).apply {
            putString(
                preferences,
                IconResolver.StorageKey.LIVE_RAMP_AUDIT_ID_KEY.value,
                uuid
            )
        }
        dispatchEvent(LREvent.AUDIT_ID_CHANGED)
        PrivacyLog.logDebug(this, "Audit id generated.")
    }

    /**
     * Clears the configuration-updated flag, requires an appId and fetches on the Default
     * dispatcher. A failed fetch is tolerated if the last success was within 7 days. The root log
     * level is then set, and the current time is stored. This happens after a tolerated failure
     * too, which restarts the 7-day window.
     */
    suspend fun fetchConfiguration() {
        sharedPrefsStorage?.apply {
            putString(
                preferences,
                IconResolver.StorageKey.CONFIGURATION_UPDATED.value,
                false.toString()
            )
        }
        // A null appId counts as empty; dispatchError sets status to ERROR before the throw.
        if ((config?.appId ?: "").isEmpty()) {
            val error = LRException("No appId provided!")
            dispatchError(error)
            throw IllegalArgumentException("No appId provided!")
        }
        PrivacyLog.logDebug(this, "Fetching configuration...")
        // A null configWrapper counts as a failed fetch.
        val success = configWrapper?.run {
            PrivacyLog.logInfo(this, "Fetching configuration list...")
            GlobalScope.async(Dispatchers.Default) {
                fetchConfigurationList()
            }.await()
        } ?: false

        if (!success) {
            val storage = sharedPrefsStorage!!
            val appIdTime = storage.getString(storage.preferences, IconResolver.StorageKey.APP_ID_TIME.value)
            // The window is 1000·60·60·24·7 = 604,800,000 ms; a missing or empty timestamp always
            // fails.
            if (appIdTime.isNullOrEmpty() || ((NtpClock.now().time - appIdTime.toLong()) > (1000 * 60 * 60 * 24 * 7))
            ) {
                val error = LRException("Failed to validate. Provide valid appId!")
                dispatchError(error)
                throw IllegalArgumentException("Failed to validate. Provide valid appId!")
            }
        }

        val logging = configWrapper?.configuration?.logging ?: false
        // The empty name selects the java.util.logging root logger, so the level applies to every
        // logger that inherits from it.
        val logger = Logger.getLogger("")
        if (logging) {
            logger.level = Level.FINE
        } else {
            logger.level = Level.WARNING
        }
        PrivacyLog.logDebug(this, "Fetching configuration successfully finished")
        sharedPrefsStorage?.apply {
            putString(
                preferences,
                IconResolver.StorageKey.APP_ID_TIME.value,
                NtpClock.now().time.toString()
            )
        }
    }

    fun getDefaultLocale(): String {
        // Falls back to "en" when no configuration or default locale is set.
        return configWrapper?.configuration?.defaultLocale ?: "en"
    }

    /** The TC string's consent language: the saved language, else the default locale, as two capitals. */
    fun consentLanguage(): String =
        (sharedPrefsStorage?.savedLanguage()?.takeIf { it.isNotEmpty() } ?: getDefaultLocale()).take(2).uppercase()

    /**
     * Presents the consent activity at most once and reports to the callback; before the SDK is
     * ready it reports an error instead.
     */
    fun showUi(callback: ConsentCallback) {
        if (sdkReady) {
            if (!uiPresented) {
                uiPresented = true
                val intent = Intent(appContext, ParentHomeScreen::class.java).apply {
                    // Required because the activity is started from a non-Activity context;
                    // appContext must be non-null below.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                appContext!!.startActivity(intent)
                dispatchEvent(LREvent.CMP_UI_SHOWN)
                callback.onResult(true, null)
            } else {
                PrivacyLog.logInfo(this, "UI already presented.")
                dispatchEvent(LREvent.USERINTERFACE_ALREADY_PRESENTED)
            }
        } else {
            callback.onResult(false, LRException("Not able to present UI, until SDK is ready."))
        }
    }

    /**
     * Runs the two handlers and the listener in order on the IO dispatcher. The first exception
     * skips the rest and is reported as a failure on a Default dispatcher thread.
     */
    fun giveConsent(
        callback: ConsentCallback,
        consentData: ConsentData?,
        eventOrigin: EventOrigin
    ) {
        if (sdkReady) {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    withContext(Dispatchers.IO) {
                        primaryConsentHandler?.giveConsent(consentData, eventOrigin)
                        secondaryConsentHandler?.giveConsent(consentData, eventOrigin)
                        consentListener?.giveConsent(consentData)
                    }
                    callback.onResult(true, null)
                } catch (e: Exception) {
                    callback.onResult(
                        false,
                        LRException("Not able to give consent, error occurred ${e.localizedMessage}.")
                    )
                }
            }
        } else {
            callback.onResult(false, LRException("Not able to give consent, until SDK is ready."))
        }
    }

    /** Gives consent to what [consentData] allows; the result goes to [callback]. */
    fun giveConsent(consentData: ConsentData, callback: ConsentCallback) {
        // Unlike the EventOrigin overload, this one does no sdkReady check here and hands the
        // launched coroutine's scope to giveConsentCoroutine.
        CoroutineScope(Dispatchers.Default).launch { giveConsentCoroutine(this, consentData, callback) }
    }

    /** Revokes all consent; the result goes to [callback]. */
    fun revokeAll(callback: ConsentCallback) {
        CoroutineScope(Dispatchers.Default).launch { revokeAllCoroutine(this, callback) }
    }

    /** Revokes all consent for a change that came from [origin]; the result goes to [callback]. */
    fun revokeAll(origin: EventOrigin, callback: ConsentCallback) {
        CoroutineScope(Dispatchers.Default).launch { revokeAllWithOriginCoroutine(this, origin, callback) }
    }

    /** Refreshes the vendor list and the configuration in the background, without showing anything. */
    fun updateData() {
        CoroutineScope(Dispatchers.Default).launch { updateDataCoroutine(this) }
    }

    /**
     * A true allCountries stores "applies" without a lookup, and a false one triggers a
     * geolocation lookup. A failed lookup stores "applies". Otherwise includeSelection true means
     * GDPR applies to listed countries and false to unlisted ones. Example: include false,
     * countries [DE], country US stores true. If the list or includeSelection is null, nothing is
     * stored.
     */
    suspend fun checkIfGDPRApplies() {
        gdprApplies = configWrapper?.configuration?.geoTargeting?.allCountries
        PrivacyLog.logDebug(this, "GDPR applies from configuration(allCountries): $gdprApplies")
        if (gdprApplies == null) {
            return
        }
        if (gdprApplies == true) {
            setGdprApplies(true)
            return
        }
        val client = GeolocationClient(
            serviceEndpoint = ServiceEndpoint("https://geo.example")
        )
        val fetchedGeolocation = client.fetchGeolocation()

        if (fetchedGeolocation != null) {
            PrivacyLog.logDebug(this, "Your country and region is: $fetchedGeolocation")
            val listOfCountriesFromConfig =
                configWrapper?.configuration?.geoTargeting?.countries
            val includeFromList =
                configWrapper?.configuration?.geoTargeting?.includeSelection

            if (listOfCountriesFromConfig != null && includeFromList != null) {
                if (includeFromList) {
                    setGdprApplies(listOfCountriesFromConfig.contains(fetchedGeolocation.country))
                } else {
                    setGdprApplies(!listOfCountriesFromConfig.contains(fetchedGeolocation.country))
                }
            }
        } else {
            setGdprApplies(true)
        }
    }

    /**
     * Stores the value under the IAB TCF gdprApplies key as 1 or 0.
     */
    fun setGdprApplies(value: Boolean) {
        PrivacyLog.logDebug(this, "GDPR applies is $value")
        sharedPrefsStorage?.apply {
            putInt(
                preferences,
                IabTcfKeys.IABTCF_GDPR_APPLIES_KEY.value,
                if (value) 1 else 0
            )
        }

    }

    fun dispatchEvent(selmeMexEvent: LREvent) {
        CoroutineScope(Dispatchers.Default).launch {
        }
        // UI events update eventName and notify the status listeners on the Main dispatcher;
        // lifecycle events update only status or uiState.
        when (selmeMexEvent) {
            LREvent.TC_LOADED -> {
                eventName = UiEvent.TC_LOADED.value
                CoroutineScope(Dispatchers.Main).launch {
                    EventStatusListenerCommandHandler.notify(true, database, sharedPrefsStorage)
                }
            }

            LREvent.CMP_UI_SHOWN -> {
                uiState = SdkStatus.VISIBLE.value
                eventName = UiEvent.CMP_UI_SHOWN.value
                CoroutineScope(Dispatchers.Main).launch {
                    EventStatusListenerCommandHandler.notify(true, database, sharedPrefsStorage)
                }
            }

            LREvent.USER_ACTION_COMPLETE -> {
                // Resets the stored state before marking the UI hidden; this requires
                // sharedPrefsStorage to be assigned.
                StorageResetter.reset(sharedPrefsStorage!!)
                uiState = SdkStatus.HIDDEN.value
                eventName = UiEvent.USER_ACTION_COMPLETE.value
                CoroutineScope(Dispatchers.Main).launch {
                    EventStatusListenerCommandHandler.notify(true, database, sharedPrefsStorage)
                }
            }
            LREvent.STUB -> {
                status = SdkStatus.STUB.value
            }
            LREvent.LOADING -> {
                status = SdkStatus.LOADING.value
            }
            LREvent.LOADED -> {
                status = SdkStatus.LOADED.value
            }
            LREvent.DISABLED -> {
                uiState = SdkStatus.DISABLED.value
            }
            else -> {
            }
        }
    }

    /**
     * Only sets the status to ERROR; fetchConfiguration calls it just before throwing.
     */
    fun dispatchError(error: LRException?) {
        CoroutineScope(Dispatchers.Default).launch {
        }
        status = SdkStatus.ERROR.value
    }

}
