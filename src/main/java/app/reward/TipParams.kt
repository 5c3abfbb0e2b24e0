package app.reward

import android.content.Context
import com.tapatalk.base.forum.ForumStatus
import com.tapatalk.base.model.UserBean

/** The post the tip popup offers an award for. */
class TipParams(
    val context: Context,
    val forumStatus: ForumStatus,
    val targetUser: UserBean,
    val topicId: String,
    val topicTitle: String,
    val postId: String,
    val postUrl: String,
    val tipSource: TipSource?
)
