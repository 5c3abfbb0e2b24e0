/*
 * Starts onboarding as a full-screen activity that hosts a single ObEntryFragment in its fragment
 * frame. onCreate sets the theme and full-screen flag before the window is built, hides the action
 * bar and registers the activity with OnboardingActivityManager. It then adds the fragment, or
 * replaces one that is already present, and refreshes the function config. Activity results are
 * forwarded to that fragment, which is remembered in contentFragment.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tapatalk.base.config.FunctionConfig;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.fragment.BaseFragment;
import app.pro.base.BaseActivity;
import app.pro.main.directory.onboarding.OnboardingActivityManager;
import app.pro.main.directory.onboarding.entry.ObEntryFragment;

public class ObEntryActivity extends BaseActivity {

    public BaseFragment contentFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and full-screen flags must be set before super.onCreate and setContentView to
        // affect the window being created.
        setTheme(R.style.TkOnboardingGreyStyle);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_onboardingentry);
        setFeatureEnabled(false);
        setToolbar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        OnboardingActivityManager.getInstance().add(this);
        ObEntryFragment fragment = new ObEntryFragment();
        fragment.setArguments(new Bundle());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // If the frame already holds a fragment, for example one restored after recreation, it is
        // replaced rather than stacked. Otherwise the new fragment is added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentframe) != null) {
            // The tag is built from the fragment's hash code, so each instance gets its own tag.
            fragmentTransaction.replace(R.id.fragmentframe, fragment, String.valueOf(fragment.hashCode()));
        } else {
            fragmentTransaction.add(R.id.fragmentframe, fragment, String.valueOf(fragment.hashCode()));
        }
        contentFragment = fragment;
        fragmentTransaction.commitAllowingStateLoss();
        invalidateOptionsMenu();
        FunctionConfig.refreshFunctionConfig(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
