/* Stand-in server part (not part of the program): the forum calls of the forum foundation (configuration, login), and the account's forums for the local store. */
package standin;

import android.content.Context;

import com.tapatalk.base.model.TapatalkForum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.base.util.account.AccountForumManager;

public final class ForumMethods {

    private ForumMethods() {
    }

    static void register() {
        // no params: the forum's configuration flags
        StandInServer.FORUM_METHODS.put("get_config", (forum, params) ->
                new JSONObject(forum.getJSONObject("config").toString()).put("result", true));
        // params: user name, password; the forum remembers who logged in (session_user)
        StandInServer.FORUM_METHODS.put("login", (forum, params) -> {
            JSONObject member = member(forum, params.optString(0));
            if (member == null || member.optBoolean("pending")
                    || !member.optString("password").equals(params.optString(1))) {
                return new JSONObject().put("result", false).put("result_text", "Incorrect user name or password");
            }
            forum.put("session_user", member.getString("username"));
            return new JSONObject().put("result", true).put("user_id", member.getString("user_id"))
                    .put("username", member.getString("username"))
                    .put("display_name", member.optString("display_name"))
                    .put("can_approve", member.optBoolean("can_approve"));
        });
    }

    /** The forum's member with that user name, or null. */
    static JSONObject member(JSONObject forum, String userName) throws JSONException {
        JSONArray members = forum.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.getJSONObject(i).optString("username").equals(userName)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Stores the store's forums as the account's forums on the device, pointing at this server,
     * with the account's credentials there (none: guest). The start command and the tests call it.
     */
    public static void seedAccountForums(Context context) {
        StandInServer.start();
        try {
            JSONArray forums = StandInServer.store.getJSONArray("forums");
            for (int i = 0; i < forums.length(); i++) {
                AccountForumManager.instance.saveAccountForum(context, accountForum(forums.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's record of a forum of the store, pointing at this server. */
    public static TapatalkForum accountForum(JSONObject record) throws JSONException {
        TapatalkForum forum = new TapatalkForum();
        forum.setId(record.getInt("id"));
        forum.setName(record.optString("name"));
        forum.setUrl(StandInServer.forumUrl(record.getInt("id")));
        forum.setDescription(record.optString("description"));
        forum.setIconUrl(record.optString("icon_url"));
        forum.setHeaderImgUrl(record.optString("header_img_url"));
        forum.setColor(record.optString("color"));
        forum.setWelcomeMessage(record.optString("welcome_message"));
        JSONObject account = record.optJSONObject("account");
        if (account != null) {
            forum.setUserName(account.optString("username"));
            forum.setPassword(account.optString("password"));
            JSONObject member = member(record, account.optString("username"));
            forum.setDisplayName(member == null ? null : member.optString("display_name"));
        }
        return forum;
    }
}
