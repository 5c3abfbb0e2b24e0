/*
 * Listens for key presses in the search box of a GroupSelectMemberToMessageActivity and passes the
 * box's current text to that activity's member fragment.
 */
package d.b.a.a.q;

import android.view.KeyEvent;
import android.view.View;

import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;

import d.c.b.s.CollectionUtils;

/** Enter or search on the keyboard: hides the keyboard and searches at once. */
public class SearchKeyListener implements View.OnKeyListener {

    public GroupSelectMemberToMessageActivity activity;

    public SearchKeyListener(GroupSelectMemberToMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one press searches once and not again on key up; other keys
        // return false and keep their normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
            CollectionUtils.hideSoftKeyboard(activity, activity.searchEdit);
            activity.memberFragment.search(activity.searchEdit.getText().toString());
            return true;
        }
        return false;
    }
}
