package d.b.b;

import android.content.Context;
import android.os.Bundle;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.util.account.AccountForumManager;
import app.pro.base.BaseActivity;
import core.common.shared.util.ForumHelper;
import d.c.b.z.ForumStatusLoader;
import rx.Observable;

/**
 * The base of a forum screen, started with the forum id in the extra "tapatalk_forum_id". Once
 * super.onCreate has run, tapatalkForum holds the account's record of that forum and forumStatus
 * its status when it is already loaded (else null: load it with loadForumStatus/prepareForum).
 */
public class BaseActivity2 extends BaseActivity {

    public int tapatalkForumId;
    public TapatalkForum tapatalkForum;
    public ForumStatus forumStatus;
    /** The forum whose colours the screen uses (the same record as tapatalkForum). */
    public TapatalkForum themeSource;
    public Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tapatalkForumId = getIntent().getIntExtra("tapatalk_forum_id", 0);
        forumStatus = ForumStatusLoader.Holder.INSTANCE.get(tapatalkForumId);
        tapatalkForum = forumStatus != null ? forumStatus.tapatalkForum
                : AccountForumManager.instance.getAccountForum(this, tapatalkForumId);
        themeSource = tapatalkForum;
    }

    /** The account's forum with this id (also set as tapatalkForum); a TkRxException when there is none. */
    public Observable<TapatalkForum> mapToTapatalkForum(final Integer forumId) {
        return Observable.fromCallable(() -> {
            TapatalkForum forum = AccountForumManager.instance.getAccountForum(this, forumId);
            if (forum == null) {
                throw new TkRxException(getString(R.string.forum_not_in_account));
            }
            tapatalkForum = forum;
            themeSource = forum;
            return forum;
        });
    }

    /** Loads the forum's status from the forum (configuration, login); it is kept in the cache and in forumStatus. */
    public Observable<ForumStatus> loadForumStatus(TapatalkForum forum) {
        return ForumHelper.Holder.INSTANCE.getForumStatus(this, forum);
    }

    /** The status already loaded for the forum, else loads it; kept in the cache and in forumStatus. */
    public Observable<ForumStatus> prepareForum(TapatalkForum forum) {
        return ForumHelper.Holder.INSTANCE.loadForumData(this, forum);
    }
}
