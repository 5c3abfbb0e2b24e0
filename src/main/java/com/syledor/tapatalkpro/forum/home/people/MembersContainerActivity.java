/*
 * Shows a forum's member list as a tabbed pager once the forum's status has been loaded. onCreate
 * resolves the forum id from the launch intent to a TapatalkForum and then to a ForumStatus on an
 * IO thread. When a non-null status arrives on the main thread, setupViewsAndTabs builds one
 * MembersFragment per visible tab; an error or a null status closes the screen. The fragment list
 * and the title list are filled in step, so index i in both always describes the same tab, and
 * MembersPagerAdapter reads those same lists. The toolbar also carries a search action that opens
 * forum search for the same forum.
 */
package com.syledor.tapatalkpro.forum.home.people;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import d.b.b.BaseActivity2;
import core.app.feature.forum.home.people.MembersFragment;
import core.app.feature.forum.home.people.MembersPageListener;
import core.app.feature.forum.home.people.MembersTabListener;
import app.common.base.fragment.BaseFragment;
import core.common.shared.util.ForumHelper;
import core.common.shared.util.ListUtils;
import d.c.b.z.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MembersContainerActivity extends BaseActivity2 {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<BaseFragment> fragments;

    public static void startMembersContainer(Activity activity, Integer forumId) {
        Intent intent = new Intent(activity, MembersContainerActivity.class);
        // The id travels under "tapatalk_forum_id"; onCreate reads it back through the inherited
        // tapatalkForumId field when it maps the forum.
        intent.putExtra("tapatalk_forum_id", forumId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_members_container);
        setToolbar(findViewById(R.id.toolbar));
        // The chain loads the forum, then its status, off the main thread and delivers the result
        // on the main thread. bindToLifecycle ties the subscription to the activity's lifecycle,
        // so a result is not delivered after the activity goes away.
        mapToTapatalkForum(this.tapatalkForumId).flatMap(new Func1<TapatalkForum, Observable<ForumStatus>>() {
            @Override
            public Observable<ForumStatus> call(TapatalkForum tapatalkForum) {
                return ForumHelper.Holder.INSTANCE.getForumStatus(MembersContainerActivity.this, tapatalkForum);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle()).subscribe(new Subscriber<ForumStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Without a forum status no tab can be decided, so any failure in either lookup
                // closes the screen rather than leaving it empty.
                finish();
            }

            @Override
            public void onNext(ForumStatus forumStatus) {
                if (forumStatus == null) {
                    finish();
                } else {
                    // setupViewsAndTabs reads the inherited forumStatus field, not the value
                    // passed to onNext.
                    MembersContainerActivity.setupViewsAndTabs(MembersContainerActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 7008 is the id matched in onOptionsItemSelected; the item is always shown in the toolbar
        // with a theme-tinted icon.
        MenuItem searchItem = menu.add(0, 7008, 0, getString(R.string.forumnavigateactivity_menu_search));
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setIcon(ThemeUtils.Holder.INSTANCE.getThemedDrawable(this.context, R.drawable.ic_menu_search_dark));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 7008:
                ForumSearchActivity.startSearch(MembersContainerActivity.this, this.tapatalkForum);
                break;
        }
        // The search case does not return early, so the superclass still sees every item,
        // including home/up.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tab adds its title and its fragment at the same time, in the order All, Recently
     * joined, Pending. For example, a moderator on a forum without member-list support gets two
     * tabs: All (type 0) and Pending (type 1). The canApprove flag is passed to every fragment,
     * whatever its tab.
     */
    public static void setupViewsAndTabs(MembersContainerActivity activity) {
        activity.viewPager = activity.findViewById(R.id.container);
        activity.tabLayout = activity.findViewById(R.id.tab_layout);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.members));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        boolean canApprove = activity.forumStatus.isCanApprove();
        activity.fragments = new ArrayList();
        List<String> titles = new ArrayList();
        titles.add(activity.getString(R.string.all));
        activity.fragments.add(MembersFragment.newInstance(0, canApprove));
        // The recently-joined tab needs both server support and a logged-in user.
        if (activity.forumStatus.isSupportGetMemberList() && activity.forumStatus.isLogin()) {
            titles.add(activity.getString(R.string.recently_join_title));
            activity.fragments.add(MembersFragment.newInstance(2, canApprove));
        }
        if (canApprove) {
            titles.add(activity.getString(R.string.pending_title));
            activity.fragments.add(MembersFragment.newInstance(1, canApprove));
        }
        // A single "All" tab needs no tab strip, so it is hidden and only the pager remains.
        if (titles.size() == 1) {
            activity.tabLayout.setVisibility(View.GONE);
        }
        MembersPagerAdapter membersPagerAdapter = activity.new MembersPagerAdapter(activity.getSupportFragmentManager(), activity.fragments, titles);
        activity.viewPager.setAdapter(membersPagerAdapter);
        // An off-screen limit equal to the page count keeps every tab's fragment alive, so
        // switching tabs does not rebuild their lists.
        activity.viewPager.setOffscreenPageLimit(activity.fragments.size());
        activity.viewPager.setBackgroundColor(ListUtils.getColorByTheme(activity, R.color.background_gray_l, R.color.dark_bg_color));
        activity.viewPager.setCurrentItem(0);
        activity.viewPager.addOnPageChangeListener(new MembersPageListener(activity));
        activity.tabLayout.setBackgroundColor(ThemeUtils.Holder.INSTANCE.getTabBackgroundColor(activity));
        ThemeUtils.Holder.INSTANCE.styleTabLayout(activity, activity.tabLayout);
        activity.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Listeners from an earlier setup are removed first, so repeated calls don't stack them.
        // setupWithViewPager then links the strip to the pager before MembersTabListener is added.
        activity.tabLayout.clearOnTabSelectedListeners();
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the custom tab views
        // are set in the loop below and not before this call.
        activity.tabLayout.setupWithViewPager(activity.viewPager);
        activity.tabLayout.addOnTabSelectedListener(new MembersTabListener(activity));
        // Tab count comes from the adapter, which is fragments.size(), so titles.get(i) stays in
        // range.
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            if (tab != null) {
                String title = titles.get(i);
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(title);
                textView.setPadding(10, 0, 0, 10);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                // getDimension already returns pixels, so no second scaling is applied.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.member_search_tab_text_size));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // Tab 0 takes the selected color because the pager was just set to item 0. Later
                // color changes are left to the page and tab listeners.
                if (i == 0) {
                    textView.setTextColor(ThemeUtils.Holder.INSTANCE.getSelectedTabTextColor(activity));
                } else {
                    textView.setTextColor(ThemeUtils.Holder.INSTANCE.getTabTextColor(activity));
                }
                textView.setVisibility(View.VISIBLE);
                tab.setCustomView(textView);
            }
        }
    }

    /**
     * The adapter shares the activity's fragment and title lists. Both must have the same length
     * and order, or a title would be fetched for the wrong page or past the end.
     */
    public class MembersPagerAdapter extends FragmentPagerAdapter {
        public List<BaseFragment> fragments;
        public List<String> titles;

        public MembersPagerAdapter(FragmentManager supportFragmentManager, List<BaseFragment> fragments, List<String> titles) {
            super(supportFragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // The prebuilt fragment instance is returned. FragmentPagerAdapter calls getItem only
            // when the FragmentManager has no fragment for that position yet.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
