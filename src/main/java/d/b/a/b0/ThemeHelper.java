package d.b.a.b0;

import android.app.Activity;

import com.tapatalk.rugertalkcomforum.R;

import d.c.b.z.DeviceUtils;

/** Sets the app theme on a screen: the light one, or the dark one in night mode. Both have no action bar. */
public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        activity.setTheme(DeviceUtils.isDarkTheme(activity) ? R.style.AppTheme_Dark : R.style.AppTheme);
    }
}
