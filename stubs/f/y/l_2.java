/*
 * Stand-in for Room's SharedSQLiteStatement under the obfuscated name the consent DAOs use, with
 * the fields they read: a is the lock of the shared statement c, b the database. Statements are
 * compiled by the real RoomDatabase.
 */
package f.y;

import androidx.room.RoomDatabase;

import f.a0.a.f.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class l_2 {
    public final AtomicBoolean a = new AtomicBoolean(false);
    public final RoomDatabase b;
    public volatile f_2 c;

    public l_2(RoomDatabase database) {
        this.b = database;
    }

    /** createQuery: the SQL of this statement. */
    public abstract String c();

    /** acquire: the shared statement when it is free, else a new one. */
    public f_2 a() {
        b.assertNotMainThread();
        if (!a.compareAndSet(false, true)) {
            return new f_2(b.compileStatement(c()));
        }
        if (c == null) {
            c = new f_2(b.compileStatement(c()));
        }
        return c;
    }

    /** release: frees the shared statement. */
    public void a(f_2 statement) {
        if (statement == c) {
            a.set(false);
        }
    }
}
