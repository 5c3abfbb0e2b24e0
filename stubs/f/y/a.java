/* Stand-in for room-ktx's CoroutinesRoom under the obfuscated name the consent DAOs use; hands on to it. */
package f.y;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class a {
    private a() {
    }

    /** execute: runs the callable on the database's executor, in a transaction when asked. */
    public static <R> Object a(RoomDatabase database, boolean inTransaction, Callable<R> callable,
            Continuation<? super R> continuation) {
        return CoroutinesRoom.execute(database, inTransaction, callable, continuation);
    }
}
