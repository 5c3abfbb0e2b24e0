/*
 * Clears LRPrivacyManagerHelper.uiPresented when the privacy manager activity is destroyed for
 * good, so the SDK may present it again. It does this only once the callback is registered with
 * the Application, and every other callback does nothing.
 */
package app.events

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen

/** Watches the app's activities: once the privacy manager screen is gone, it may be shown again. */
class StateHolder : Application.ActivityLifecycleCallbacks {

    override fun onActivityDestroyed(activity: Activity) {
        // A rotation destroys the activity with isChangingConfigurations true. Skipping that case
        // keeps the flag set while the screen is still showing.
        if (activity is ParentHomeScreen && !activity.isChangingConfigurations) {
            LRPrivacyManagerHelper.uiPresented = false
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
