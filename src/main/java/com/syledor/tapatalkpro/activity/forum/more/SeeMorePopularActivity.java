/*
 * Opens a list screen that hosts a SeeMorePopularFragment in the content frame, set up from the
 * launching intent's type and cms url extras. Types 0 and 1 pass the current forum's id, the type
 * and the url to the fragment. Any other type, such as the 2 that startTrending sends, passes only
 * the type. The action-bar title shows the articles string for type 1 and the trending string for
 * every other type.
 */
package com.syledor.tapatalkpro.activity.forum.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import shared.client.app.activity.forum.more.SeeMorePopularFragment;
import d.b.a.b0.ThemeHelper;
import d.b.b.BaseActivity2;

public class SeeMorePopularActivity extends BaseActivity2 {

    public TapatalkForum forum;
    public int type;
    public String cmsUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the window and
        // its views are created.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setToolbar(findViewById(R.id.toolbar));

        Intent intent = getIntent();
        // A missing type extra defaults to 0, which takes the forum-based branch below.
        type = intent.getIntExtra("type", 0);
        cmsUrl = intent.getStringExtra("cmsurl");
        // The forum comes from tapatalkForum, not from the intent extra. For type 0 or 1 it must be
        // non-null, because forum.getId() is read below.
        forum = tapatalkForum;
        setupActionBar();

        Fragment fragment;
        if (type == 0 || type == 1) {
            fragment = new SeeMorePopularFragment();
            Bundle args = new Bundle();
            args.putInt("tapatalk_forum_id", forum.getId());
            args.putInt("type", type);
            args.putString("cmsurl", cmsUrl);
            fragment.setArguments(args);
        } else {
            fragment = new SeeMorePopularFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A first creation adds the fragment. If one already occupies the frame, for example after
        // recreation, it is replaced so that only one remains; the tag is taken from the new
        // fragment's hashCode.
        if (fragmentManager.findFragmentById(R.id.content_frame) == null) {
            fragmentTransaction.add(R.id.content_frame, fragment,
                    String.valueOf(fragment.hashCode()));
        } else {
            fragmentTransaction.replace(R.id.content_frame, fragment, String.valueOf(fragment.hashCode()));
        }
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved, at the cost of the transaction being lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void setupActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (type == 1) {
                supportActionBar.setTitle(getString(R.string.see_more_articles));
            } else {
                supportActionBar.setTitle(getString(R.string.see_more_trending));
            }
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * The forum must be non-null because getId is called on it. The intent carries the forum id,
     * the type and the url.
     */
    public static void start(Activity activity, TapatalkForum forum, int type, String cmsurl) {
        Intent intent = new Intent(activity, SeeMorePopularActivity.class);
        intent.putExtra("tapatalk_forum_id", forum.getId());
        intent.putExtra("type", type);
        intent.putExtra("cmsurl", cmsurl);
        activity.startActivity(intent);
    }

    /**
     * Type 2 gets the trending title, and the fragment arguments carry no forum id or url.
     */
    public static void startTrending(Activity activity) {
        Intent intent = new Intent(activity, SeeMorePopularActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }
}
