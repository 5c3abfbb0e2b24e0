/*
 * Stands for the weak-handler library's executing handler (not served on Maven Central): a plain
 * Handler on the main looper that runs the posted LockedTask.wrapped runnables.
 */
package d.g.a.a.a;

import android.os.Handler;
import android.os.Looper;

public class TaskHandler extends Handler {

    public TaskHandler() {
        super(Looper.getMainLooper());
    }
}
