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
        // tipView must be non-null; the !! throws before listener.onClicked() can run.
        val tipSource = tipView!!.tipSource
        // With no tip source nothing is tracked or sent, but listener.onClicked() still runs
        // below.
        if (tipSource != null) {
            val map: MutableMap<String,Any> = hashMapOf()
            val changeRewardAmountView: TKChangeRewardAmountView = tipView.findViewById(R.id.changeRewardAmountView)
            // Num is the amount set in the change-amount view at the moment of the click.
            map.put("Num", changeRewardAmountView.amount)
            map.put("Type", "Manual")
            map.put("Kind", "Kin")
            TapatalkTracker.getInstance().trackProtected("Discussion_Discussion: Tip",map)
            ToastUtils.showToastMessage(tipView.context, tipView.resources.
                    getString(R.string.common_kin_tip_dialog_tip, tipSource.targetUser.forumUserDisplayNameOrUserName))

            val map2: MutableMap<String,String> = hashMapOf()
            map2["Kind"] = "Kin"
            TapatalkTracker.getInstance().trackProtected("Discussion_Discussion: Award Click",map2)
            // Each token that getJwtToken emits is buffered until flatMap passes it to
            // tipGivenGoldCoin.
            Observable.create<String>({
                e->GiveAwardRepository.getJwtToken(tipSource, e)
            }, Emitter.BackpressureMode.BUFFER)
                    .flatMap {
                        jwtToken -> GiveAwardRepository.tipGivenGoldCoin(tipSource, jwtToken)
                    }.
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(TipResultSubscriber(tipView))
        }
        
        // Runs on every click at once, without waiting for the tip request to finish.
        listener.onClicked()

    }
}
