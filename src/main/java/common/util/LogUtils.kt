/*
 * Writes debug-level log lines under one tag.
 */
package common.util

import android.util.Log

/** The app's debug log. */
object LogUtils {
    private const val TAG = "ForumApp"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(throwable: Throwable?) {
        // A null throwable logs nothing.
        if (throwable != null) Log.d(TAG, throwable.toString(), throwable)
    }
}
