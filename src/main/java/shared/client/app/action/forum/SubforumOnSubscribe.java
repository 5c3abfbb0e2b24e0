/*
 * Adapts the blocking subforum fetch to an RxJava emitter. The fetch runs on the subscribing
 * thread and yields one subforum, then completion.
 */
package shared.client.app.action.forum;

import com.tapatalk.base.cache.dao.entity.Subforum;

import rx.Emitter;
import rx.functions.Action1;

/** Emits the subforum that the action fetches. */
public class SubforumOnSubscribe implements Action1<Emitter<Subforum>> {

    public final SubforumAction action;
    public final String subforumId;

    public SubforumOnSubscribe(SubforumAction action, String subforumId) {
        this.action = action;
        this.subforumId = subforumId;
    }

    @Override
    public void call(Emitter<Subforum> emitter) {
        // Any failure, including the refusal thrown by the forum request, goes to onError instead
        // of escaping.
        try {
            emitter.onNext(action.getSubforum(subforumId));
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
