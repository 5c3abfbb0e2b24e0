package app.pro.main.directory.onboarding;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Remembers the open onboarding screens (weakly), so the flow can close them together. */
public class OnboardingActivityManager {

    private static final OnboardingActivityManager INSTANCE = new OnboardingActivityManager();

    public final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static OnboardingActivityManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
