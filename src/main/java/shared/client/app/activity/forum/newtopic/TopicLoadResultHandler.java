package shared.client.app.activity.forum.newtopic;

import android.view.View;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.rugertalkcomforum.R;

import rx.Subscriber;

/**
 * Shows the loaded topic's prefixes with its current one chosen; the tip and the title name the
 * prefix only when there are prefixes. A failed load keeps the prefixes from the intent.
 */
public class TopicLoadResultHandler extends Subscriber<Topic> {

    public final EditTitlePrefixActivity activity;

    public TopicLoadResultHandler(EditTitlePrefixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        EditTitlePrefixActivity.hideProgress(activity);
    }

    @Override
    public void onNext(Topic topic) {
        EditTitlePrefixActivity.hideProgress(activity);
        boolean hasPrefixes = activity.setPrefixList(topic.getPrefixes());
        activity.selectPrefix(topic.getPrefix());
        activity.prefixTip.setVisibility(hasPrefixes ? View.VISIBLE : View.GONE);
        if (activity.actionBar != null) {
            activity.actionBar.setTitle(hasPrefixes ? activity.getString(R.string.rename_topic) + "/"
                    + activity.getString(R.string.prefixs_word) : activity.getString(R.string.rename_topic));
        }
    }
}
