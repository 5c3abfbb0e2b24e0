/*
 * Turns MemberDataLoader.loadGroups into an Rx emitter callback that emits one list of groups and
 * then completes. A RuntimeException thrown while loading becomes onError instead of escaping the
 * subscription.
 */
package app.common.core.member;

import app.common.base.model.ForumMemberGroup;

import java.util.List;

import rx.Emitter;
import rx.functions.Action1;

/** Emits the member groups of the account forums once, then completes. */
public class MemberDataOnSubscribe implements Action1<Emitter<List<ForumMemberGroup>>> {

    public MemberDataLoader loader;

    public MemberDataOnSubscribe(MemberDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(Emitter<List<ForumMemberGroup>> emitter) {
        try {
            emitter.onNext(loader.loadGroups());
            emitter.onCompleted();
        } catch (RuntimeException e) {
            emitter.onError(e);
        }
    }
}
