/*
 * Stateless static helpers, apart from one process-wide event bus: post() pushes into a serialized
 * PublishSubject and events() hands out that same subject, so a subscriber sees only the events
 * posted after it subscribes.
 */
package d.c.b.s;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tapatalk.base.forum.ForumStatus;

import java.util.Collection;
import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** Small helpers: collections, sizes, the soft keyboard, and the app's event bus. */
public class CollectionUtils {

    /**
     * SerializedSubject lets post() be called from several threads at once without breaking the
     * ordering rules of onNext.
     */
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 1
        // dp at density 2.75 gives 3.25, cast to 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Posts an event (e.g. an AnalyticsEvent) to everyone watching events(). */
    public static void post(Object event) {
        BUS.onNext(event);
    }

    public static Observable<Object> events() {
        return BUS;
    }

    public static void showKeyboard(Context context, View view) {
        // A null view is ignored; focus is requested first because the input method opens for the
        // focused view.
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the focused view before the screen finishes. */
    public static void beforeFinish(Activity activity) {
        // getCurrentFocus may return null, and hideSoftKeyboard then does nothing.
        hideSoftKeyboard(activity, activity.getCurrentFocus());
    }

    /** "512 B", "1.2 KB", "3.4 MB", "1.0 GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until below 1024 or at TB, e.g. 1,572,864 bytes is 1536.0 KB and then
        // 1.5 MB; larger sizes stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** The avatar of a member of the forum. */
    public static String buildAvatarUrl(ForumStatus forumStatus, String userId) {
        // The user id is appended as it is, without URL encoding.
        return forumStatus.getUrl() + "/mobiquo/avatar?user_id=" + userId;
    }
}
