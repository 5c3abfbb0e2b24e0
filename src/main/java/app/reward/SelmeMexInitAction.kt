/*
 * Implements an Rx emitter action that configures and starts a consent SDK through the shared
 * LRPrivacyManagerHelper object. The emitter is signalled later, when ConsentUpdateCallback gets a
 * result. The action loads a bundled fallback configuration, redirects java.util.logging output
 * and installs a ConsentCallbackHolder as the event handler. It then assigns the helper's storage,
 * cache, network and consent fields in dependency order. Finally it launches coroutines for time
 * sync and SDK loading and re-registers the helper's state holder for activity lifecycle
 * callbacks. dialogRef is kept so that the completion callback can close its dialog on success.
 */
package app.reward

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import app.events.logging.LogHandler
import app.events.storage.ConsentStorage
import app.events.tcstring.TcStringDecoder
import app.events.tcstring.TcStringEncoder
import com.selmemex.mobilesdk.LRPrivacyManagerConfig
import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.model.configuration.Configuration
import app.logging.PrivacyLog
import com.selmemex.mobilesdk.ConfigFetcher
import com.selmemex.mobilesdk.Consent
import com.selmemex.mobilesdk.MobileSdk
import com.selmemex.mobilesdk.SdkConfig
import com.selmemex.mobilesdk.initTrueTimeCoroutine
import com.selmemex.mobilesdk.loadSdkOuterCoroutine
import com.selmemex.mobilesdk.acstring.ATPConsent
import com.selmemex.mobilesdk.acstring.AcStringGenerator
import com.selmemex.mobilesdk.cache.ConfigCache
import com.selmemex.mobilesdk.cache.SdkCache
import com.selmemex.mobilesdk.database.DatabaseManager
import com.selmemex.mobilesdk.network.IabRetrofitClient
import com.selmemex.mobilesdk.vendor.VendorListNetworkProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.logging.Level
import java.util.logging.LogManager
import kotlin.jvm.internal.Ref
import rx.Emitter
import rx.functions.Action1

/**
 * T is only the element type of dialogRef; ConsentUpdateCallback casts that element to a nullable
 * DialogHolder.
 */
class SelmeMexInitAction<T>(val context:Context, val dialogRef: Ref.ObjectRef<T>): Action1<Emitter<Boolean>> {

    override fun call(emitter: Emitter<Boolean>) {
        val applicationContext = context.applicationContext
        // Fallback TCF configuration shipped in the assets
        val bytes: ByteArray? = try {
            val stream = applicationContext.resources.assets.open("tcf_fallback_configuration.json")
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            buffer
        } catch (e: IOException) {
            null
        }
        val config = LRPrivacyManagerConfig("YOUR_SELMEMEX_APP_ID", Configuration(bytes))

        // The root logger has the empty name; handlers returns an array copy, so removing handlers
        // inside the loop is allowed, and afterwards LogHandler is the only root handler, at FINE.
        val rootLogger = LogManager.getLogManager().getLogger("")
        for (handler in rootLogger.handlers) {
            rootLogger.removeHandler(handler)
        }
        rootLogger.addHandler(LogHandler())
        rootLogger.level = Level.FINE
        // config must be set here because the wrapper client and SdkConfig below read config!!
        // from the helper.
        LRPrivacyManagerHelper.config = config
        LRPrivacyManagerHelper.dispatchEvent(LREvent.STUB)
        PrivacyLog.logInfo(LRPrivacyManagerHelper, "SelmeMex SDK configured successfully.")

        // The existing consent handlers get the new holder now; the ones rebuilt below receive it
        // through eventHandler.
        val updateHandler = ConsentCallbackHolder(this)
        LRPrivacyManagerHelper.eventHandler = updateHandler
        LRPrivacyManagerHelper.primaryConsentHandler?.consentListener = updateHandler
        LRPrivacyManagerHelper.secondaryConsentHandler?.consentListener = LRPrivacyManagerHelper.eventHandler

        // The emitter only completes when onResult is called on this callback.
        val completionCallback = ConsentUpdateCallback(this, emitter)
        PrivacyLog.logInfo(LRPrivacyManagerHelper, "SelmeMex SDK is initializing...")
        LRPrivacyManagerHelper.dispatchEvent(LREvent.LOADING)
        val sdkContext = context.applicationContext
        // Set before the appContext!! reads that follow.
        LRPrivacyManagerHelper.appContext = sdkContext
        // The emitter-owning callback is handed to the helper only through this field.
        LRPrivacyManagerHelper.resurfaceCallback = completionCallback
        // Consent storage wraps the app's default shared preferences, which is also where the
        // audit id below is read from.
        LRPrivacyManagerHelper.sharedPrefsStorage = ConsentStorage(PreferenceManager.getDefaultSharedPreferences(sdkContext))
        // Each field is assigned before the constructors that take it: database and sdkCache
        // before gvlProvider, and gvlProvider and configWrapper before the consent handlers.
        LRPrivacyManagerHelper.database = DatabaseManager(LRPrivacyManagerHelper.appContext!!)
        LRPrivacyManagerHelper.sdkCache = SdkCache(LRPrivacyManagerHelper.appContext!!)
        val gvlClient = IabRetrofitClient("https://vendors.privacymanager.io/")
        // configFetcher and the vendor list provider each get their own client for the same vendor
        // host.
        LRPrivacyManagerHelper.configFetcher = ConfigFetcher(gvlClient, LRPrivacyManagerHelper.sdkCache)
        val vendorClient = IabRetrofitClient("https://vendors.privacymanager.io/")
        LRPrivacyManagerHelper.gvlProvider = MobileSdk(VendorListNetworkProvider(vendorClient), LRPrivacyManagerHelper.database, LRPrivacyManagerHelper.sdkCache)
        // The base path of this client embeds config.appId, so it differs per configured app.
        val gdprClient = IabRetrofitClient("https://gdpr-wrapper.privacymanager.io/gdpr/" + LRPrivacyManagerHelper.config!!.appId + "/")
        val configCache = ConfigCache(LRPrivacyManagerHelper.appContext!!)
        val sdkConfig = SdkConfig(gdprClient, LRPrivacyManagerHelper.sharedPrefsStorage, configCache, LRPrivacyManagerHelper.config!!)
        LRPrivacyManagerHelper.configWrapper = sdkConfig
        // Both Consent objects get the same dependencies and differ only in the leading flag;
        // sdkConfig and configWrapper are the same object at this point.
        LRPrivacyManagerHelper.primaryConsentHandler = Consent(false, LRPrivacyManagerHelper.eventHandler, LRPrivacyManagerHelper.database, LRPrivacyManagerHelper.gvlProvider, LRPrivacyManagerHelper.sharedPrefsStorage, sdkConfig, TcStringEncoder(), TcStringDecoder())
        LRPrivacyManagerHelper.secondaryConsentHandler = Consent(true, LRPrivacyManagerHelper.eventHandler, LRPrivacyManagerHelper.database, LRPrivacyManagerHelper.gvlProvider, LRPrivacyManagerHelper.sharedPrefsStorage, LRPrivacyManagerHelper.configWrapper, TcStringEncoder(), TcStringDecoder())
        LRPrivacyManagerHelper.consentListener = ATPConsent(LRPrivacyManagerHelper.gvlProvider, LRPrivacyManagerHelper.sharedPrefsStorage, LRPrivacyManagerHelper.configWrapper, AcStringGenerator())
        // Time sync runs on Dispatchers.Default in a new scope not bound to any lifecycle,
        // concurrently with the remaining setup.
        CoroutineScope(Dispatchers.Default).launch { LRPrivacyManagerHelper.initTrueTimeCoroutine(this) }
        // The safe call yields null when storage is unset, which the check below treats as no
        // audit id.
        val auditId = LRPrivacyManagerHelper.sharedPrefsStorage?.auditId
        // Runs only when no audit id is stored yet.
        if (auditId.isNullOrEmpty()) {
            LRPrivacyManagerHelper.generateAuditId()
        }
        // SDK loading is dispatched to the main thread in its own scope; if call already runs
        // there, loading starts only after call returns.
        CoroutineScope(Dispatchers.Main).launch { LRPrivacyManagerHelper.loadSdkOuterCoroutine(this) }

        (LRPrivacyManagerHelper.appContext?.applicationContext as? Application)?.
                unregisterActivityLifecycleCallbacks(LRPrivacyManagerHelper.stateHolder)
        (LRPrivacyManagerHelper.appContext?.applicationContext as? Application)?.
                registerActivityLifecycleCallbacks(LRPrivacyManagerHelper.stateHolder)
    }
}
