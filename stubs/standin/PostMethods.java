/* Stand-in server part (not part of the program): the forum calls of topics, prefixes, subforum login and polls, and the directory's trending topics. */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PostMethods {

    private PostMethods() {
    }

    static void register() {
        // no params: the forum's topics, most viewed first
        StandInServer.FORUM_METHODS.put("get_popular_topics", (forum, params) ->
                topics(byViews(list(forum.optJSONArray("topics")), forum, false)));
        // params: cmsurl; the articles of that CMS section
        StandInServer.FORUM_METHODS.put("get_articles", (forum, params) -> {
            List<JSONObject> articles = new ArrayList<>();
            for (JSONObject article : list(forum.optJSONArray("articles"))) {
                if (article.optString("cmsurl").equals(params.optString(0))) {
                    articles.add(article);
                }
            }
            return topics(articles);
        });
        // params: subforum id; its name and rules (never its password)
        StandInServer.FORUM_METHODS.put("get_subforum", (forum, params) -> {
            JSONObject sub = find(forum.optJSONArray("subforums"), "forum_id", params.optString(0));
            return sub == null ? refusal("No such subforum") : new JSONObject().put("result", true)
                    .put("forum_id", sub.getString("forum_id")).put("forum_name", sub.optString("forum_name"))
                    .put("is_protected", sub.has("password")).put("prefix_required", sub.optBoolean("prefix_required"));
        });
        // params: subforum id, password
        StandInServer.FORUM_METHODS.put("login_forum", (forum, params) -> {
            JSONObject sub = find(forum.optJSONArray("subforums"), "forum_id", params.optString(0));
            return new JSONObject().put("result", sub != null && sub.optString("password").equals(params.optString(1)));
        });
        // params: topic id, start; the topic with its subforum's prefixes and its poll as the session user sees it
        StandInServer.FORUM_METHODS.put("get_topic", (forum, params) -> {
            JSONObject topic = find(forum.optJSONArray("topics"), "topic_id", params.optString(0));
            if (topic == null) {
                return refusal("No such topic");
            }
            JSONObject sub = find(forum.optJSONArray("subforums"), "forum_id", topic.optString("forum_id"));
            JSONArray prefixes = sub == null ? new JSONArray() : sub.optJSONArray("prefixes");
            JSONObject prefix = find(prefixes, "prefix_id", topic.optString("prefix_id"));
            JSONObject reply = new JSONObject().put("result", true).put("topic_id", topic.getString("topic_id"))
                    .put("forum_id", topic.optString("forum_id")).put("topic_title", topic.optString("topic_title"))
                    .put("create_timestamp", topic.optString("create_timestamp"))
                    .put("prefixes", prefixes == null ? new JSONArray() : prefixes)
                    .put("prefix", prefix == null ? JSONObject.NULL : prefix.getString("prefix_display_name"));
            JSONObject poll = topic.optJSONObject("poll");
            if (poll != null) {
                JSONObject shown = new JSONObject(poll.toString());
                shown.remove("voters");
                JSONArray mine = poll.getJSONObject("voters").optJSONArray(forum.optString("session_user"));
                reply.put("poll", shown.put("my_votes", mine == null ? JSONObject.NULL : mine));
            }
            return reply;
        });
        // params: topic id, title, prefix id ("" for none)
        StandInServer.FORUM_METHODS.put("m_rename_topic", (forum, params) -> {
            JSONObject topic = find(forum.optJSONArray("topics"), "topic_id", params.optString(0));
            if (topic == null) {
                return refusal("No such topic");
            }
            topic.put("topic_title", params.getString(1)).put("prefix_id", params.optString(2));
            return new JSONObject().put("result", true);
        });
        // params: topic id, option ids; counts the logged-in user's vote (a revote replaces the earlier one)
        StandInServer.FORUM_METHODS.put("vote", (forum, params) -> {
            JSONObject topic = find(forum.optJSONArray("topics"), "topic_id", params.optString(0));
            JSONObject poll = topic == null ? null : topic.optJSONObject("poll");
            String user = forum.optString("session_user");
            if (poll == null || user.isEmpty()) {
                return refusal(poll == null ? "No such poll" : "Please log in to vote");
            }
            JSONObject voters = poll.getJSONObject("voters");
            JSONArray earlier = voters.optJSONArray(user);
            if (earlier != null && !poll.optBoolean("can_revoting")) {
                return refusal("You have already voted");
            }
            count(poll, earlier, -1);
            voters.put(user, params.getJSONArray(1));
            count(poll, params.getJSONArray(1), 1);
            return new JSONObject().put("result", true);
        });
        // the most viewed topics of all forums, each with its forum's name
        StandInServer.DIRECTORY_CALLS.put("trending_topics", request -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject forum : list(StandInServer.store.getJSONArray("forums"))) {
                all.addAll(byViews(list(forum.optJSONArray("topics")), forum, true));
            }
            return topics(byViews(all, null, false)).put("status", true);
        });
    }

    private static void count(JSONObject poll, JSONArray ids, int delta) throws JSONException {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject option = find(poll.getJSONArray("options"), "id", ids.getString(i));
            if (option != null) {
                option.put("vote_count", option.optInt("vote_count") + delta);
            }
        }
    }

    private static List<JSONObject> byViews(List<JSONObject> topics, JSONObject forum, boolean named) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>();
        for (JSONObject topic : topics) {
            sorted.add(named ? new JSONObject(topic.toString()).put("forum_name", forum.optString("name")) : topic);
        }
        sorted.sort((a, b) -> b.optInt("view_number") - a.optInt("view_number"));
        return sorted;
    }

    private static JSONObject topics(List<JSONObject> topics) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject topic : topics) {
            JSONObject row = new JSONObject(topic.toString());
            row.remove("poll");
            list.put(row);
        }
        return new JSONObject().put("result", true).put("topics", list);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject item : list(array)) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject refusal(String text) throws JSONException {
        return new JSONObject().put("result", false).put("result_text", text);
    }
}
