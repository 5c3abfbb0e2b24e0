package core.app.feature.forum.poll;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored poll draft: one per app, in the "poll_draft" preferences that CreatePollActivity
 * writes (forumId, submit, subject, item_size, item_0.., time_length). The getters read the stored
 * draft whatever forum wrote it, because a draft of another forum may be taken over on request.
 */
public class PollDraft {

    public Context context;
    public int forumId;

    public PollDraft(Context context, int forumId) {
        this.context = context;
        this.forumId = forumId;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("poll_draft", Context.MODE_PRIVATE);
    }

    /** A draft is stored and belongs to this forum. */
    public boolean hasForumDraft() {
        return prefs().contains("submit") && prefs().getInt("forumId", 0) == forumId;
    }

    public String getSubject(int forumId) {
        return prefs().getString("subject", "");
    }

    public List<String> getOptions(int forumId) {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < prefs().getInt("item_size", 0); i++) {
            options.add(prefs().getString("item_" + i, ""));
        }
        return options;
    }

    /** The stored length in days, 0 for no limit, -1 when none was chosen. */
    public int getTimeLength(int forumId) {
        return prefs().getInt("time_length", -1);
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
