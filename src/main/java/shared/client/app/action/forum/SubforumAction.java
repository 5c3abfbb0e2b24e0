package shared.client.app.action.forum;

import android.app.Activity;
import android.content.Context;

import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.base.network.engine.TapatalkEngine;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import d.c.b.z.StringUtils;

/**
 * Fetches a subforum of the forum ("get_subforum"): its name, whether it is protected and whether
 * its topics need a prefix. Runs off the main thread.
 */
public class SubforumAction {

    public final Activity activity;
    public final ForumStatus forumStatus;

    public SubforumAction(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    public Subforum getSubforum(String subforumId) {
        ArrayList<Object> params = new ArrayList<>();
        params.add(subforumId);
        Map reply = request(activity, forumStatus, "get_subforum", params);
        Subforum subforum = new Subforum();
        subforum.setSubforumId(String.valueOf(reply.get("forum_id")));
        subforum.setName((String) reply.get("forum_name"));
        subforum.setProtected(Boolean.TRUE.equals(reply.get("is_protected")));
        subforum.setPrefixRequired(Boolean.TRUE.equals(reply.get("prefix_required")));
        return subforum;
    }

    /** A forum call made on this thread: the reply when its "result" is true, else a TkRxException with the forum's text. */
    public static HashMap<String, Object> request(Context context, ForumStatus forumStatus, String method, List params) {
        EngineResponse response = new TapatalkEngine(null, forumStatus, context, null).callSync(method, params);
        Object reply = response.getResponse();
        if (response.isSuccess() && reply instanceof HashMap && Boolean.TRUE.equals(((HashMap) reply).get("result"))) {
            return (HashMap<String, Object>) reply;
        }
        String text = reply instanceof HashMap ? (String) ((HashMap) reply).get("result_text") : null;
        throw new TkRxException(StringUtils.isEmpty(text) ? context.getString(R.string.network_error) : text);
    }
}
