/*
 * Sends the subforum login asynchronously through an engine that is given this object as its
 * callback. callBack then forwards every engine response, success or not, to the caller's Callback
 * unchanged.
 */
package shared.client.app.activity.forum.login.action;

import android.content.Context;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.base.network.engine.TapatalkEngine;

import java.util.ArrayList;

/**
 * Enters a password-protected subforum: the forum call "login_forum" (subforum id, password).
 * The reply reaches the callback on the main thread.
 */
public class ForumLoginAction implements TapatalkEngine.CallBack {

    public interface Callback {
        void onLoginForumResponse(EngineResponse response);
    }

    public final Context context;
    public final ForumStatus forumStatus;
    public final Callback callback;

    /**
     * Holds no request state, so loginForum can be called again; each call builds its own engine.
     */
    public ForumLoginAction(Context context, ForumStatus forumStatus, Callback callback) {
        this.context = context;
        this.forumStatus = forumStatus;
        this.callback = callback;
    }

    public void loginForum(String subforumId, String password) {
        ArrayList<Object> params = new ArrayList<>();
        params.add(subforumId);
        // The order is part of the call: subforum id first, then password.
        params.add(password);
        new TapatalkEngine(this, forumStatus, context, null).call("login_forum", params);
    }

    @Override
    public void callBack(EngineResponse response) {
        callback.onLoginForumResponse(response);
    }
}
