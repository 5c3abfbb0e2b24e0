/*
 * Handles the button press on a tip prompt dialog. It closes the prompt and records an analytics
 * event. If the user still needs a profile or has none, it shows a dialog offering to create one;
 * otherwise it opens a GiveAwardDialog for the post described by TipParams and stores the current
 * time in tip preferences.
 */
package app.reward

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.prefs.TipPrefsProvider
import app.ui.award.GiveAwardDialog
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity
import com.tapatalk.base.analytics.TapatalkTracker
import com.tapatalk.rugertalkcomforum.R
import common.account.TapatalkId

class TipPopupClickListener(val tipParams: TipParams): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Tracked on every click, whether or not the profile check below matches.
        TapatalkTracker.getInstance().trackProtected("Discussion_Discussion: Tip Popup","Type","Guide")
        // The early return keeps the award dialog from opening and skips the timestamp write for
        // users without a complete profile.
        if (TapatalkId.getInstance().needsProfile() || !TapatalkId.getInstance().hasProfile()) {
            val builder = AlertDialog.Builder(tipParams.context)
            builder.setTitle(R.string.profileMissing)
            builder.setMessage(R.string.requireProfileToGiftUser)
            builder.setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The context is cast to Activity, so this button needs an Activity context; the
                // join screen gets a source tag and no extra data.
                ObJoinActivity.launch(tipParams.context as Activity, "data_from_purchase_activity", null)
            };
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.show()
            return
        }

        val awardDialog: GiveAwardDialog = GiveAwardDialog(tipParams.context
                , tipParams.forumStatus
                , tipParams.targetUser
                , tipParams.topicId
                , tipParams.topicTitle
                , tipParams.postId
                    , tipParams.postUrl
                    , null)
        // The tip source is set after construction but before show, so the dialog has it when it
        // is displayed.
        awardDialog.tipSource = tipParams.tipSource
        // apply writes the millisecond timestamp asynchronously, so the click does not wait on
        // storage.
        TipPrefsProvider.getInstance(tipParams.context).getPreferences().edit()
                .putLong("last_display_give_award_dialog_time_mills", System.currentTimeMillis()).apply()
        awardDialog.show()
    }
}
