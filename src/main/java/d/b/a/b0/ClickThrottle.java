package d.b.a.b0;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Guards actions against repeated taps, and gives started screens their opening transition.
 */
public class ClickThrottle {

    private static long lastClick;

    /** True when the previous accepted click lies less than ms ago; otherwise this click is accepted. */
    public static boolean isClickTooFast(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick > 0 && now - lastClick < ms) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
