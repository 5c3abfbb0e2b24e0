package d.b.a.f.s2;

import android.app.Activity;
import android.content.Context;

import com.tapatalk.base.forum.ForumStatus;

/**
 * The forum and the screen a vote is sent from.
 */
public class VoteContext {

    /** Gets the text to show after a vote; null or empty shows nothing. */
    public interface VoteListener {
        void onResult(String msg);
    }

    public ForumStatus forumStatus;
    public Context context;

    public VoteContext(ForumStatus forumStatus, Activity activity) {
        this.forumStatus = forumStatus;
        this.context = activity;
    }
}
