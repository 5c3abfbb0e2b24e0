package app.common.core.member;

import android.content.Context;

import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.base.network.engine.TapatalkEngine;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.model.ForumMemberGroup;
import app.common.base.util.account.AccountForumManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Loads forum members: the first page of members of each account forum (one group per forum),
 * and the member calls of one forum ("get_members" by type, "search_members" by keyword).
 */
public class MemberDataLoader {

    public static final int PAGE_SIZE = 20;

    public Context context;

    public MemberDataLoader(Context context) {
        this.context = context;
    }

    /** One group per account forum; a forum that cannot be reached gives an empty group. */
    public List<ForumMemberGroup> loadGroups() {
        List<ForumMemberGroup> groups = new ArrayList<>();
        for (TapatalkForum forum : AccountForumManager.instance.getAccountForums(context)) {
            List<UserBean> users;
            try {
                users = callSync(forum, "get_members", 0, 1, PAGE_SIZE);
            } catch (TkRxException e) {
                users = new ArrayList<>();
            }
            groups.add(new ForumMemberGroup(forum, users));
        }
        return groups;
    }

    /** A member call of the forum, run on subscription: the members it answers with; fails with a TkRxException. */
    public Observable<ArrayList<UserBean>> call(final TapatalkForum forum, final String method, final Object... params) {
        return Observable.fromCallable(() -> callSync(forum, method, params));
    }

    @SuppressWarnings("unchecked")
    public ArrayList<UserBean> callSync(TapatalkForum forum, String method, Object... params) {
        EngineResponse response = new TapatalkEngine(null, null, context, forum)
                .callSync(method, new ArrayList<>(Arrays.asList(params)));
        if (!response.isSuccess() || !(response.getResponse() instanceof HashMap)) {
            throw new TkRxException(response.getErrorMessage() != null
                    ? response.getErrorMessage() : context.getString(R.string.network_error));
        }
        HashMap<String, Object> reply = (HashMap<String, Object>) response.getResponse();
        if (Boolean.FALSE.equals(reply.get("result"))) {
            throw new TkRxException(String.valueOf(reply.get("result_text")));
        }
        ArrayList<UserBean> users = new ArrayList<>();
        Object list = reply.get("list");
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                HashMap<String, Object> map = (HashMap<String, Object>) item;
                UserBean user = new UserBean();
                user.setUserId(String.valueOf(map.get("user_id")));
                user.setUserName((String) map.get("username"));
                user.setDisplayName((String) map.get("display_name"));
                users.add(user);
            }
        }
        return users;
    }
}
