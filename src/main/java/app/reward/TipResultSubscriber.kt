/*
 * Shows a toast for the reward service's answer to a tip, whether success, refusal or failure.
 */
package app.reward

import app.repository.GiveAwardRepository
import com.syledor.tapatalkpro.dialog.KinTipView
import com.tapatalk.rugertalkcomforum.R
import d.c.b.z.ToastUtils
import org.json.JSONObject
import rx.Subscriber

/** Tells the tipper how the reward service answered the tip. */
class TipResultSubscriber(val tipView: KinTipView) : Subscriber<JSONObject>() {

    override fun onNext(result: JSONObject) {
        // With status true and balance 40, the toast shows kin_tip_sent filled with 40; a missing
        // balance shows 0. A false status shows the service's message.
        val message = if (result.optBoolean("status"))
            tipView.resources.getString(R.string.kin_tip_sent, result.optInt("balance"))
        else result.optString("message")
        ToastUtils.showToastMessage(tipView.context, message)
    }

    override fun onError(e: Throwable) {
        // A declined call shows its own message; any other failure shows the generic network
        // error.
        val message = if (e is GiveAwardRepository.RewardException) e.message
        else tipView.resources.getString(R.string.network_error)
        ToastUtils.showToastMessage(tipView.context, message)
    }

    override fun onCompleted() {
    }
}
