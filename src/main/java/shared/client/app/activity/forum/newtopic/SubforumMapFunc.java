package shared.client.app.activity.forum.newtopic;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.tapatalk.base.cache.dao.entity.Subforum;

import rx.functions.Func1;

/** Applies the subforum's prefix rule: where a prefix is required, the chosen one cannot be cleared. */
public class SubforumMapFunc implements Func1<Subforum, Subforum> {

    public final EditTitlePrefixActivity activity;

    public SubforumMapFunc(EditTitlePrefixActivity activity) {
        this.activity = activity;
    }

    @Override
    public Subforum call(Subforum subforum) {
        activity.singleSelect = subforum.isPrefixRequired();
        return subforum;
    }
}
