/*
 * Prepares the single DELETE that empties the stacks table, which StackDao acquires and releases
 * around each deleteAll call.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StackDeleteAll extends SharedSQLiteStatement {
    public StackDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stacks";
    }
}
