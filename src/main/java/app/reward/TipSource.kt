package app.reward

import com.tapatalk.base.model.UserBean

/** What a tip goes to: a post of a forum and its author, and how many Kin the tipper gives. */
class TipSource(val forumId: Int, val targetUser: UserBean, val postId: String) {
    var amount: Int = 10
}
