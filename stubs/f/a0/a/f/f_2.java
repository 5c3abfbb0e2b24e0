/*
 * Stand-in for androidx.sqlite's FrameworkSQLiteStatement under the obfuscated name the consent
 * DAOs use: field a is the statement, a() runs an insert, b() an update or delete.
 */
package f.a0.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class f_2 {
    public final SupportSQLiteStatement a;

    public f_2(SupportSQLiteStatement statement) {
        this.a = statement;
    }

    /** executeInsert: the new row id. */
    public long a() {
        return a.executeInsert();
    }

    /** executeUpdateDelete: the number of rows changed. */
    public int b() {
        return a.executeUpdateDelete();
    }
}
