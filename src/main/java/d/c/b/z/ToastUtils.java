/*
 * Shows short toasts from a text or a string resource. showToastMessage does the same as
 * showToast, and the form with only a message uses the application context, so it needs no screen.
 */
package d.c.b.z;

import android.content.Context;
import android.widget.Toast;

import com.syledor.tapatalkpro.ForumApp;

/** Short toasts; the forms without a context use the application context. */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int msgRes) {
        Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToast(String msg) {
        showToast(ForumApp.getContext(), msg);
    }
}
