/*
 * Receives the group's settings as JSON, copies six fields into the activity's forum model (and
 * into forumStatus's model when that is a different object), records can_delete, then has the menu
 * and option rows redrawn.
 */
package d.b.a.a.j;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import d.c.b.z.ToastUtils;

import org.json.JSONObject;

import rx.Subscriber;

/** Puts the loaded group settings into the screen's forum, then fills the option rows. */
public class GroupInfoSubscriber extends Subscriber<JSONObject> {
    public ManageGroupActivity activity;

    public GroupInfoSubscriber(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // On failure only the spinner is hidden and a toast shown; the rows keep whatever values
        // they had.
        activity.loadingView.setVisibility(android.view.View.GONE);
        ToastUtils.showToast(activity, activity.getString(R.string.network_error));
    }

    @Override
    public void onNext(JSONObject info) {
        apply(activity.tapatalkForum, info);
        // A reference comparison: when both fields point at one object, a single apply is enough.
        if (activity.forumStatus.tapatalkForum != activity.tapatalkForum) {
            apply(activity.forumStatus.tapatalkForum, info);
        }
        activity.canDelete = info.optBoolean("can_delete");
        activity.invalidateOptionsMenu();
        ManageGroupActivity.refreshOptions(activity);
    }

    /**
     * optString returns an empty string for a missing key, so an absent field overwrites the
     * existing value with an empty one.
     */
    private static void apply(TapatalkForum forum, JSONObject info) {
        forum.setName(info.optString("name"));
        forum.setDescription(info.optString("description"));
        forum.setWelcomeMessage(info.optString("welcome_message"));
        forum.setIconUrl(info.optString("icon_url"));
        forum.setHeaderImgUrl(info.optString("header_img_url"));
        forum.setColor(info.optString("color"));
    }
}
