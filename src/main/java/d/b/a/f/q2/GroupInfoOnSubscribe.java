/*
 * An rx emitter action whose call() runs the blocking GroupInfoLoader.load on the subscribing
 * thread, emits the data object and completes, or sends any Exception to onError instead.
 */
package d.b.a.f.q2;

import org.json.JSONObject;

import rx.Emitter;
import rx.functions.Action1;

/** Emits the group's settings once, or the error of the directory call. */
public class GroupInfoOnSubscribe implements Action1<Emitter<JSONObject>> {
    public GroupInfoLoader loader;
    public String forumId;

    public GroupInfoOnSubscribe(GroupInfoLoader loader, String forumId) {
        this.loader = loader;
        this.forumId = forumId;
    }

    @Override
    public void call(Emitter<JSONObject> emitter) {
        try {
            emitter.onNext(loader.load(forumId));
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
