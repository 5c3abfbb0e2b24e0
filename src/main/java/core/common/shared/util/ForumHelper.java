/*
 * Both entry points return cold Observables: loadForumData reuses a status cached under the forum
 * id, while getForumStatus always runs fetch, whose engine calls block on whichever thread
 * subscribes, so callers choose the scheduler. Whichever path yields a status, keep stores it in
 * the shared cache and on the calling activity before it is emitted, so a later loadForumData for
 * the same forum skips the network.
 */
package core.common.shared.util;

import android.content.Context;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.base.network.engine.TapatalkEngine;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;
import java.util.HashMap;

import d.b.b.BaseActivity2;
import d.c.b.z.ForumStatusLoader;
import d.c.b.z.StringUtils;
import rx.Observable;

/**
 * Makes a forum ready for use: loads its configuration ("get_config"), logs in with the account's
 * credentials ("login", skipped for a guest), and keeps the status in ForumStatusLoader and, for a
 * BaseActivity2, on the activity. Failures end in a TkRxException with a message for the user.
 */
public class ForumHelper {

    /**
     * Holds the single shared instance; the nested class is initialised, and the instance built,
     * when Holder is first used.
     */
    public static class Holder {
        public static final ForumHelper INSTANCE = new ForumHelper();
    }

    /** Loads the status from the forum. */
    public Observable<ForumStatus> getForumStatus(final Context context, final TapatalkForum forum) {
        return Observable.fromCallable(() -> keep(context, fetch(context, forum)));
    }

    /** The status already loaded for the forum, else loads it. */
    public Observable<ForumStatus> loadForumData(final Context context, final TapatalkForum forum) {
        // defer postpones the cache lookup until subscription, so each subscriber sees the cache
        // as it is then, not as it was when the Observable was built.
        return Observable.defer(() -> {
            ForumStatus cached = ForumStatusLoader.Holder.INSTANCE.get(forum.getId());
            return cached != null ? Observable.just(keep(context, cached)) : getForumStatus(context, forum);
        });
    }

    private ForumStatus fetch(Context context, TapatalkForum forum) {
        TapatalkEngine engine = new TapatalkEngine(null, null, context, forum);
        ForumStatus status = new ForumStatus(forum);
        // A failed or non-map config response throws from map, ending the stream with that error
        // before any login is tried.
        status.config = map(context, engine.callSync("get_config", new ArrayList()));
        // An empty user name means a guest: no login call is made and loginInfo stays unset.
        if (StringUtils.isNotEmpty(forum.getUserName())) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(forum.getUserName());
            // A null password is sent as an empty string so the login call always gets two
            // parameters.
            params.add(forum.getPassword() == null ? "" : forum.getPassword());
            HashMap<String, Object> login = map(context, engine.callSync("login", params));
            // Only a Boolean true counts as success; a missing or false result throws with the
            // server's result_text when it is non-empty, else with the generic refusal message.
            if (!Boolean.TRUE.equals(login.get("result"))) {
                String text = (String) login.get("result_text");
                throw new TkRxException(StringUtils.isNotEmpty(text) ? text : context.getString(R.string.forum_login_refused));
            }
            status.loginInfo = login;
        }
        return status;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> map(Context context, EngineResponse response) {
        // A transport failure and a successful call whose body is not a map are both errors, and
        // the response's own message is preferred over the generic network error.
        if (!response.isSuccess() || !(response.getResponse() instanceof HashMap)) {
            throw new TkRxException(StringUtils.isNotEmpty(response.getErrorMessage())
                    ? response.getErrorMessage() : context.getString(R.string.network_error));
        }
        return (HashMap<String, Object>) response.getResponse();
    }

    private static ForumStatus keep(Context context, ForumStatus status) {
        ForumStatusLoader.Holder.INSTANCE.put(status);
        // Other contexts only update the cache; for an activity, themeSource is pointed at the
        // same forum model as tapatalkForum.
        if (context instanceof BaseActivity2) {
            BaseActivity2 activity = (BaseActivity2) context;
            activity.forumStatus = status;
            activity.tapatalkForum = status.tapatalkForum;
            activity.themeSource = status.tapatalkForum;
        }
        return status;
    }
}
