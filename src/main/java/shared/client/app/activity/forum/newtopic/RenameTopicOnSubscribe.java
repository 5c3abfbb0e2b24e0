/*
 * Performs the rename as a blocking forum call on the subscribing thread and emits the forum's
 * reply once before completing. The topic id, title and prefix id are fixed at construction and
 * sent in that order.
 */
package shared.client.app.activity.forum.newtopic;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;
import shared.client.app.action.forum.SubforumAction;

/** Renames the topic on the forum ("m_rename_topic": topic id, title, prefix id or ""). */
public class RenameTopicOnSubscribe implements Action1<Emitter<HashMap<String, Object>>> {

    public final EditTitlePrefixActivity activity;
    public final String topicId;
    public final String title;
    public final Object prefixId;

    public RenameTopicOnSubscribe(EditTitlePrefixActivity activity, String topicId, String title, Object prefixId) {
        this.activity = activity;
        this.topicId = topicId;
        this.title = title;
        this.prefixId = prefixId;
    }

    @Override
    public void call(Emitter<HashMap<String, Object>> emitter) {
        // A refused rename, whose reply result is not true, arrives as onError with the forum's
        // text or the network-error string.
        try {
            ArrayList<Object> params = new ArrayList<>();
            params.add(topicId);
            params.add(title);
            // Sent as given, so it may be any type the caller chose.
            params.add(prefixId);
            emitter.onNext(SubforumAction.request(activity, activity.forumStatus, "m_rename_topic", params));
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
