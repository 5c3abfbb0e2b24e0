/*
 * load stores the listener and sends get_topic with the topic id and start index through a new
 * TapatalkEngine that calls back into this object, and callBack then reports either a parsed Topic
 * or an error. The listener field is shared state: a second load before the first reply replaces
 * it, so both replies reach the latest listener. parseTopic is static, works on the raw reply Map,
 * and reads the poll only when the reply has one.
 */
package d.c.a.j;

import android.app.Activity;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.base.network.engine.TapatalkEngine;
import com.tapatalk.postlib.model.Poll;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.postlib.model.VoteOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shared.common.lib.util.TypeConverter;

/**
 * Loads a topic with its poll from the forum ("get_topic") and hands it to the listener on the
 * main thread.
 */
public class PollLoader implements TapatalkEngine.CallBack {

    public interface PollLoadListener {
        void onSuccess(Topic topic, String hasMore);

        void onError(boolean show, String errId, String errMsg);
    }

    public final ForumStatus forumStatus;
    public final Activity activity;
    /**
     * Set by load and read by callBack, so load must run before any reply arrives.
     */
    private PollLoadListener listener;

    public PollLoader(ForumStatus forumStatus, Activity activity) {
        this.forumStatus = forumStatus;
        this.activity = activity;
    }

    public void load(String topicId, int start, PollLoadListener listener) {
        this.listener = listener;
        ArrayList<Object> params = new ArrayList<>();
        params.add(topicId);
        params.add(start);
        new TapatalkEngine(this, forumStatus, activity, null).call("get_topic", params);
    }

    @Override
    public void callBack(EngineResponse response) {
        Object reply = response.getResponse();
        // A reply counts only when the call succeeded, the reply is a Map, and its result is
        // Boolean TRUE.
        if (response.isSuccess() && reply instanceof Map && Boolean.TRUE.equals(((Map) reply).get("result"))) {
            // Only the topic and its poll are fetched, so there is never more to load.
            listener.onSuccess(parseTopic((Map) reply), "false");
        } else {
            // show is always true and errId always null; the text is the forum's result_text when
            // a Map came back, which may itself be null, else the engine's error message.
            listener.onError(true, null, reply instanceof Map ? (String) ((Map) reply).get("result_text")
                    : response.getErrorMessage());
        }
    }

    /** A topic from a forum reply (topic_id, forum_id, topic_title, prefix, prefixes, create_timestamp, poll). */
    public static Topic parseTopic(Map map) {
        Topic topic = new Topic();
        // Missing topic fields are given null as their default, while the poll title and option
        // text get an empty string.
        topic.setId(TypeConverter.toStringOrDefault(map.get("topic_id"), null));
        topic.setForumId(TypeConverter.toStringOrDefault(map.get("forum_id"), null));
        topic.setTitle(TypeConverter.toStringOrDefault(map.get("topic_title"), null));
        topic.setPrefix(TypeConverter.toStringOrDefault(map.get("prefix"), null));
        // The reply's prefixes list is stored as it is, cast without checking its element types.
        topic.setPrefixes((ArrayList<HashMap<String, Object>>) map.get("prefixes"));
        topic.setCreateTimestamp(TypeConverter.toStringOrDefault(map.get("create_timestamp"), null));
        Map pollMap = (Map) map.get("poll");
        // A reply without a poll key sets no Poll on the topic.
        if (pollMap != null) {
            Poll poll = new Poll();
            poll.setTitle(TypeConverter.toStringOrDefault(pollMap.get("title"), ""));
            // length, max_choices and each vote_count must be present numbers: a missing value
            // throws NullPointerException and a non-number ClassCastException, and both escape
            // parseTopic.
            poll.setLength(((Number) pollMap.get("length")).longValue());
            // Only Boolean TRUE allows revoting; a missing or non-boolean value means no.
            poll.setCanRevoting(Boolean.TRUE.equals(pollMap.get("can_revoting")));
            poll.setMaxChoices(((Number) pollMap.get("max_choices")).intValue());
            poll.setMyVotesList((List<String>) pollMap.get("my_votes"));
            List<VoteOption> options = new ArrayList<>();
            // options must be present: iterating a missing list throws NullPointerException.
            for (Object item : (List) pollMap.get("options")) {
                Map optionMap = (Map) item;
                VoteOption option = new VoteOption();
                option.setId(TypeConverter.toStringOrDefault(optionMap.get("id"), null));
                option.setText(TypeConverter.toStringOrDefault(optionMap.get("text"), ""));
                option.setVoteCount(((Number) optionMap.get("vote_count")).intValue());
                options.add(option);
            }
            poll.setOptions(options);
            topic.setPoll(poll);
        }
        return topic;
    }
}
