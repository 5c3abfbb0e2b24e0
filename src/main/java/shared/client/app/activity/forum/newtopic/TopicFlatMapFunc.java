/*
 * Chains the topic fetch after the subforum step; the incoming subforum is not read and only
 * triggers the fetch. The blocking call is deferred in fromCallable, so it runs at subscription,
 * on that thread.
 */
package shared.client.app.activity.forum.newtopic;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.postlib.model.Topic;

import java.util.ArrayList;

import d.c.a.j.PollLoader;
import rx.Observable;
import rx.functions.Func1;
import shared.client.app.action.forum.SubforumAction;

/** Fetches the topic ("get_topic") for its current prefix and the prefixes its subforum offers. */
public class TopicFlatMapFunc implements Func1<Subforum, Observable<Topic>> {

    public final EditTitlePrefixActivity activity;
    public final String topicId;

    public TopicFlatMapFunc(EditTitlePrefixActivity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public Observable<Topic> call(Subforum subforum) {
        return Observable.fromCallable(() -> {
            ArrayList<Object> params = new ArrayList<>();
            params.add(topicId);
            params.add(0);
            // A refused reply throws from request and becomes the observable's error before
            // parseTopic runs.
            return PollLoader.parseTopic(SubforumAction.request(activity, activity.forumStatus, "get_topic", params));
        });
    }
}
