/*
 * Stands for the weak-handler library's chained runnable reference (not served on Maven Central),
 * whose internals the screens inline when they post a delayed task: a node of a lock-guarded chain
 * of tasks. wrapped is what gets posted; it unlinks the node, then runs the task.
 */
package d.g.a.a.a;

import java.util.concurrent.locks.Lock;

public class LockedTask {

    public final Lock lock;
    public final Runnable runnable;
    public final Runnable wrapped;
    public LockedTask next;
    public LockedTask prev;

    public LockedTask(Lock lock, Runnable runnable) {
        this.lock = lock;
        this.runnable = runnable;
        this.wrapped = () -> {
            remove();
            if (runnable != null) {
                runnable.run();
            }
        };
    }

    public void remove() {
        lock.lock();
        try {
            if (prev != null) {
                prev.next = next;
            }
            if (next != null) {
                next.prev = prev;
            }
            prev = null;
            next = null;
        } finally {
            lock.unlock();
        }
    }
}
