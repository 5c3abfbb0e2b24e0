/*
 * Passes the result of a consent request to an Rx emitter as one value followed by completion. On
 * success it also closes the dialog held by the owning init action, then asks the privacy helper
 * to show its UI with a dismiss callback.
 */
package app.reward

import app.events.LRException
import app.events.callback.ConsentCallback
import com.selmemex.mobilesdk.LRPrivacyManagerHelper
import common.util.DialogHolder
import common.util.LogUtils
import rx.Emitter

class ConsentUpdateCallback(private val owner: SelmeMexInitAction<*>
                            , private val emitter: Emitter<Boolean>)
    : ConsentCallback {

    override fun onResult(success: Boolean, error: LRException?) {
        LogUtils.log("LRPrivacyManager$success")
        LogUtils.log(error)
        // The value and completion are emitted before any UI work, so subscribers get the outcome
        // even if closing the dialog or showUi throws.
        emitter.onNext(success)
        emitter.onCompleted()
        if (success) {
            // The element is cast to a nullable DialogHolder, so an empty ref skips the dismiss
            // step.
            val dialog = owner.dialogRef.element as DialogHolder?
            if (dialog != null) {
                try {
                    dialog.dialog.dismiss()
                } catch (exception: Exception) {
                    // Ignored: the dialog may already be detached.
                }
            }
            LRPrivacyManagerHelper.showUi(ConsentDismissCallback())
        }
    }
}
