/*
 * A titled dialog that hosts the tip view for one post's author. When the tip button is clicked,
 * the dialog closes and then calls the optional callback.
 */
package app.ui.award

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import app.reward.KinTipClickListener
import app.reward.TipSource
import com.syledor.tapatalkpro.dialog.KinTipView
import com.tapatalk.base.forum.ForumStatus
import com.tapatalk.base.model.UserBean
import com.tapatalk.rugertalkcomforum.R

/** Offers a Kin tip to the author of a post; a tip closes it. */
class GiveAwardDialog(
    context: Context,
    val forumStatus: ForumStatus,
    val targetUser: UserBean,
    val topicId: String,
    val topicTitle: String,
    val postId: String,
    val postUrl: String,
    val onTipClickedListener: OnTipClickedListener?
) : AppCompatDialog(context, R.style.TitledDialog) {

    fun interface OnTipClickedListener {
        fun onClicked()
    }

    /**
     * Must be set before the dialog is first shown, because onCreate hands it to the view only
     * once.
     */
    var tipSource: TipSource? = null
    /**
     * Created in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var kinTipView: KinTipView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(context.getString(R.string.give_award_title, targetUser.forumUserDisplayNameOrUserName, topicTitle))
        kinTipView = KinTipView(context)
        kinTipView.tipSource = tipSource
        kinTipView.tipButton.setOnClickListener(KinTipClickListener(kinTipView, OnTipClickedListener {
            // The dialog is dismissed before the caller's callback runs.
            dismiss()
            onTipClickedListener?.onClicked()
        }))
        setContentView(kinTipView)
    }
}
