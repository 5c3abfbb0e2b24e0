/* Stand-in server part (not part of the program): the forum calls of members, member search and conversation invites, and the directory's forum search and feature switches. */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MemberMethods {

    private MemberMethods() {
    }

    static void register() {
        // params: type (0 all, 1 pending, 2 recently joined), page (from 1), per page
        StandInServer.FORUM_METHODS.put("get_members", (forum, params) -> {
            int type = params.optInt(0);
            List<JSONObject> list = new ArrayList<>();
            JSONArray members = forum.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                if (member.optBoolean("pending") == (type == 1)) {
                    list.add(member);
                }
            }
            if (type == 2) {
                list.sort((a, b) -> b.optString("joined").compareTo(a.optString("joined")));
            }
            return page(list, params.optInt(1, 1), params.optInt(2, 20));
        });
        // params: keyword, page, per page; matches user names containing the keyword
        StandInServer.FORUM_METHODS.put("search_members", (forum, params) -> {
            String keyword = params.optString(0).toLowerCase(Locale.ROOT);
            List<JSONObject> list = new ArrayList<>();
            JSONArray members = forum.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                if (!member.optBoolean("pending") && member.optString("username").toLowerCase(Locale.ROOT).contains(keyword)) {
                    list.add(member);
                }
            }
            return page(list, params.optInt(1, 1), params.optInt(2, 20));
        });
        // params: conversation id, user names to add as participants
        StandInServer.FORUM_METHODS.put("invite_participant", (forum, params) -> {
            JSONArray conversations = forum.optJSONArray("conversations");
            for (int i = 0; conversations != null && i < conversations.length(); i++) {
                JSONObject conversation = conversations.getJSONObject(i);
                if (conversation.optString("id").equals(params.optString(0))) {
                    JSONArray names = params.getJSONArray(1);
                    for (int n = 0; n < names.length(); n++) {
                        conversation.getJSONArray("participants").put(names.getString(n));
                    }
                    return new JSONObject().put("result", true);
                }
            }
            return new JSONObject().put("result", false).put("result_text", "No such conversation");
        });
        // keyword, page, per_page: the directory's forums whose name or description holds the keyword
        StandInServer.DIRECTORY_CALLS.put("search_forum", request -> {
            String keyword = request.optString("keyword").toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            JSONArray forums = StandInServer.store.getJSONObject("directory").getJSONArray("forums");
            for (int i = 0; i < forums.length(); i++) {
                JSONObject forum = forums.getJSONObject(i);
                if (!keyword.isEmpty() && (forum.optString("name") + " " + forum.optString("description"))
                        .toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.put(new JSONObject(forum.toString()).put("url", StandInServer.forumUrl(forum.getInt("id"))));
                }
            }
            return new JSONObject().put("success", true).put("forums", found);
        });

        // the app's feature switches (FunctionConfig)
        StandInServer.DIRECTORY_CALLS.put("function_config", request ->
                StandInServer.store.getJSONObject("directory").getJSONObject("function_config"));
    }

    private static JSONObject page(List<JSONObject> list, int page, int perPage) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            JSONObject member = list.get(i);
            result.put(new JSONObject().put("user_id", member.optString("user_id")).put("username", member.optString("username"))
                    .put("display_name", member.optString("display_name")).put("joined", member.optString("joined")));
        }
        return new JSONObject().put("result", true).put("total", list.size()).put("list", result);
    }
}
