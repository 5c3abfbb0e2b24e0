/*
 * Prepares the DELETE that clears every row of stack_purpose, which StackPurposeDao.deleteAll
 * reuses through acquire and release.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StackPurposeDeleteAll extends SharedSQLiteStatement {

    public StackPurposeDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stack_purpose";
    }
}
