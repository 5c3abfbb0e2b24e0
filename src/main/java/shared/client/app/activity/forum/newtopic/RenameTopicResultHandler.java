package shared.client.app.activity.forum.newtopic;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;

import java.util.HashMap;

import d.c.b.z.ToastUtils;
import rx.Subscriber;

/**
 * After the rename: RESULT_OK to the caller with the topic id, the new title and the chosen prefix
 * name (or none); a refusal shows the forum's text and keeps the screen open.
 */
public class RenameTopicResultHandler extends Subscriber<HashMap<String, Object>> {

    public final EditTitlePrefixActivity activity;
    public final String topicId;
    public final String title;

    public RenameTopicResultHandler(EditTitlePrefixActivity activity, String topicId, String title) {
        this.activity = activity;
        this.topicId = topicId;
        this.title = title;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        EditTitlePrefixActivity.hideProgress(activity);
        ToastUtils.showToast(activity, e.getMessage());
    }

    @Override
    public void onNext(HashMap<String, Object> reply) {
        EditTitlePrefixActivity.hideProgress(activity);
        int index = activity.prefixAdapter.selectedPosition;
        Intent data = new Intent();
        data.putExtra("thread_id", topicId);
        data.putExtra("origin_title", title);
        data.putExtra("prefix", index >= 0 && index < activity.prefixNames.size() ? activity.prefixNames.get(index) : null);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
