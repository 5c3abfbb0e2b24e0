package app.reward

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import app.events.logging.LogHandler
import app.events.storage.ConsentStorage
import app.events.tracking.EventLogger
import app.events.tracking.EventSink
import com.selmemex.mobilesdk.LRPrivacyManagerConfig
import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.f_2
import com.selmemex.mobilesdk.model.configuration.Configuration
import common.util.ListUtils
import logging.ViewStyler
import java.io.IOException
import java.util.logging.Level
import java.util.logging.LogManager
import kotlin.jvm.internal.Ref
import rx.Emitter
import rx.functions.Action1

class SelmeMexInitAction<T>(val context:Context, val dialogRef: Ref.ObjectRef<T>): Action1<Emitter<Boolean>> {

    override fun call(t: Emitter<Boolean>) {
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

        // Every existing root handler is replaced by one LogHandler at FINE, so all
        // java.util.logging output in the process goes through it.
        val rootLogger = LogManager.getLogManager().getLogger("")
        for (handler in rootLogger.handlers) {
            rootLogger.removeHandler(handler)
        }
        rootLogger.addHandler(LogHandler())
        rootLogger.level = Level.FINE
        // Must be set before the appId reads below, which use !!.
        f_2.e = config
        f_2.v.a(LREvent.STUB)
        ViewStyler.log(f_2.v, "SelmeMex SDK configured successfully.")

        // Existing n and o get the new holder now; the ones rebuilt below receive it through
        // f_2.g.
        val updateHandler = ConsentCallbackHolder(this)
        f_2.g = updateHandler
        f_2.n?.d_4 = updateHandler
        f_2.o?.d_4 = f_2.g

        // The emitter t only completes when onResult is called on this callback.
        val completionCallback = ConsentUpdateCallback(this, t)
        ViewStyler.log(f_2.v, "SelmeMex SDK is initializing...")
        f_2.v.a(LREvent.LOADING)
        val sdkContext = context.applicationContext
        // Set before the b_3!! reads that follow.
        f_2.b_3 = sdkContext
        f_2.f_4 = completionCallback
        f_2.l_3 = ConsentStorage(PreferenceManager.getDefaultSharedPreferences(sdkContext))
        // Each field is assigned before the constructors that take it: k_3 and m before i, and i
        // and j before n, o and p.
        f_2.k_3 = com.selmemex.mobilesdk.database.b(f_2.b_3!!)
        f_2.m = com.selmemex.mobilesdk.q.c(f_2.b_3!!)
        val gvlClient = com.selmemex.mobilesdk.n.e("https://vendors.privacymanager.io/")
        f_2.h = com.selmemex.mobilesdk.s.b(gvlClient, f_2.m)
        val vendorClient = com.selmemex.mobilesdk.n.e("https://vendors.privacymanager.io/")
        f_2.i = com.selmemex.mobilesdk.c(com.selmemex.mobilesdk.v.a(vendorClient), f_2.k_3, f_2.m)
        val gdprClient = com.selmemex.mobilesdk.n.e("https://gdpr-wrapper.privacymanager.io/gdpr/" + f_2.e!!.appId + "/")
        val contextStorage = com.selmemex.mobilesdk.q.a(f_2.b_3!!)
        val sdkApi = com.selmemex.mobilesdk.a(gdprClient, f_2.l_3, contextStorage, f_2.e!!)
        f_2.j = sdkApi
        // The two instances differ only in the first flag, false here and true below.
        f_2.n = com.selmemex.mobilesdk.b(false, f_2.g, f_2.k_3, f_2.i, f_2.l_3, sdkApi, EventLogger(), EventSink())
        f_2.o = com.selmemex.mobilesdk.b(true, f_2.g, f_2.k_3, f_2.i, f_2.l_3, f_2.j, EventLogger(), EventSink())
        f_2.p = com.selmemex.mobilesdk.l.b(f_2.i, f_2.l_3, f_2.j, com.selmemex.mobilesdk.l.a())
        ListUtils.launch(ListUtils.scopeOf(l.a.n0.a_4), null, null, com.selmemex.mobilesdk.`f$l`(null), 3, null)
        val s = f_2.l_3?.input
        // Runs only when the stored input is null or empty.
        if (s.isNullOrEmpty()) {
            f_2.v.b()
        }
        ListUtils.launch(ListUtils.scopeOf(l.a.k2.m_2.b), null, null, com.selmemex.mobilesdk.`f$m`(null), 3, null)

        (f_2.b_3?.applicationContext as? Application)?.
                unregisterActivityLifecycleCallbacks(f_2.a_4)
        (f_2.b_3?.applicationContext as? Application)?.
                registerActivityLifecycleCallbacks(f_2.a_4)
    }
}
