/*
 * Applies edits to the account's forum list through one shared instance; removing a forum also
 * clears its loaded status.
 */
package d.c.b.s;

import android.content.Context;

import com.syledor.tapatalkpro.ForumApp;
import com.tapatalk.base.model.TapatalkForum;

import app.common.base.util.account.AccountForumManager;
import d.c.b.z.ForumStatusLoader;

/** Changes to the account's forums: the stored record and the loaded status follow. */
public class ForumManager {

    public static class Holder {
        public static final ForumManager INSTANCE = new ForumManager();
    }

    public void updateForum(TapatalkForum forum) {
        AccountForumManager.instance.saveAccountForum(ForumApp.getContext(), forum);
    }

    public void removeForum(Context context, TapatalkForum forum) {
        AccountForumManager.instance.removeAccountForum(context, forum.getId());
        // Dropped under the same id, so no status stays cached for a forum the account no longer
        // holds.
        ForumStatusLoader.Holder.INSTANCE.remove(forum.getId());
    }
}
