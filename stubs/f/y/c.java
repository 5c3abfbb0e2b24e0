/* Stand-in for Room's EntityDeletionOrUpdateAdapter under the obfuscated name the consent DAOs use. */
package f.y;

import androidx.room.RoomDatabase;

import f.a0.a.f.f_2;

public abstract class c<T> extends l_2 {
    public c(RoomDatabase database) {
        super(database);
    }

    /** bind: the entity's values into the statement. */
    public abstract void a(f_2 statement, T entity);
}
