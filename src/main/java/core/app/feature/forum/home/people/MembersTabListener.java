/*
 * Recolours the custom view of each tab as the selection moves, taking both colours from
 * ThemeUtils for the activity's theme.
 */
package core.app.feature.forum.home.people;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;

import d.c.b.z.ThemeUtils;

/** Gives the selected tab's title the selected colour and the others the plain tab colour. */
public class MembersTabListener implements TabLayout.OnTabSelectedListener {

    public MembersContainerActivity activity;

    public MembersTabListener(MembersContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs with no custom view, or one that is not a TextView, are left unchanged.
        if (tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setTextColor(ThemeUtils.Holder.INSTANCE.getSelectedTabTextColor(activity));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setTextColor(ThemeUtils.Holder.INSTANCE.getTabTextColor(activity));
        }
    }

    /**
     * Reselecting a tab leaves its colour as it is.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
