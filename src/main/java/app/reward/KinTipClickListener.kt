/*
 * Handles a tap on a tip view. When the view carries a tip source, it records two analytics events
 * and shows a toast naming the recipient. It then starts an Rx chain that fetches a JWT, sends the
 * tip with it, and delivers the result to a TipResultSubscriber on the main thread. The supplied
 * listener is called afterwards in every case.
 */
package app.reward

import android.view.View
import app.repository.GiveAwardRepository
import app.ui.award.GiveAwardDialog
import com.syledor.tapatalkpro.dialog.KinTipView
import com.syledor.tapatalkpro.view.TKChangeRewardAmountView
import com.tapatalk.base.analytics.TapatalkTracker
import com.tapatalk.rugertalkcomforum.R
import d.c.b.z.ToastUtils
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class KinTipClickListener(val tipView: KinTipView?, val listener: GiveAwardDialog.OnTipClickedListener): View.OnClickListener {

    override fun onClick(v: View?) {
        val tipSource = tipView!!.tipSource
        // With no tip source, nothing is tracked, shown or sent; only the listener call below
        // runs.
        if (tipSource != null) {
            val tipEventParams: MutableMap<String,Any> = hashMapOf()
            val changeRewardAmountView: TKChangeRewardAmountView = tipView.findViewById(R.id.changeRewardAmountView)
            // The amount is read from the amount picker at click time, so the tracked number is
            // whatever the user last chose.
            tipEventParams.put("Num", changeRewardAmountView.amount)
            tipEventParams.put("Type", "Manual")
            tipEventParams.put("Kind", "Kin")
            TapatalkTracker.getInstance().trackProtected("Discussion_Discussion: Tip",tipEventParams)
            ToastUtils.showToastMessage(tipView.context, tipView.resources.
                    getString(R.string.common_kin_tip_dialog_tip, tipSource.targetUser.forumUserDisplayNameOrUserName))

            val awardClickParams: MutableMap<String,String> = hashMapOf()
            awardClickParams["Kind"] = "Kin"
            TapatalkTracker.getInstance().trackProtected("Discussion_Discussion: Award Click",awardClickParams)
            // getJwtToken drives the emitter, and BUFFER mode keeps tokens emitted before flatMap
            // takes them; flatMap makes one tipGivenGoldCoin call per token.
            Observable.create<String>({
                emitter->GiveAwardRepository.getJwtToken(tipSource, emitter)
            }, Emitter.BackpressureMode.BUFFER)
                    .flatMap {
                        jwtToken -> GiveAwardRepository.tipGivenGoldCoin(tipSource, jwtToken)
                    }.
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(TipResultSubscriber(tipView))
        }
        
        listener.onClicked()

    }
}
