/*
 * Reports each page the ViewPager switches to as a forum_members_viewed event tagged with the
 * page's title.
 */
package core.app.feature.forum.home.people;

import androidx.viewpager.widget.ViewPager;

import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;
import com.tapatalk.base.analytics.TapatalkTracker;

import java.util.Collections;

/** Records which member list (by its tab title) is viewed. */
public class MembersPageListener extends ViewPager.SimpleOnPageChangeListener {

    public MembersContainerActivity activity;

    public MembersPageListener(MembersContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Needs the activity's viewPager to have an adapter by now. A null page title is sent as
        // the text "null".
        TapatalkTracker.getInstance().trackWithAll("forum_members_viewed",
                Collections.singletonMap("tab", String.valueOf(activity.viewPager.getAdapter().getPageTitle(position))));
    }
}
