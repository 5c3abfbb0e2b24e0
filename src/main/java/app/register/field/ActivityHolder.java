package app.register.field;

import android.app.Activity;

/** Hands the register screen's Activity to the dialogs it opens. */
public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
