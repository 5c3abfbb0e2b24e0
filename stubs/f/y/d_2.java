/* Stand-in for Room's EntityInsertionAdapter under the obfuscated name the consent DAOs use. */
package f.y;

import androidx.room.RoomDatabase;

import f.a0.a.f.f_2;

public abstract class d_2<T> extends l_2 {
    public d_2(RoomDatabase database) {
        super(database);
    }

    /** bind: the entity's values into the statement. */
    public abstract void a(f_2 statement, T entity);

    /** insert: every entity, with one shared statement. */
    public final void a(Iterable<? extends T> entities) {
        f_2 statement = a();
        try {
            for (T entity : entities) {
                a(statement, entity);
                statement.a();
            }
        } finally {
            a(statement);
        }
    }
}
