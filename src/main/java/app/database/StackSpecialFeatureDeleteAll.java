/*
 * Prepares the DELETE that clears every row of stack_special_feature, which
 * StackSpecialFeatureDao.deleteAll reuses through acquire and release.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class StackSpecialFeatureDeleteAll extends SharedSQLiteStatement {

    public StackSpecialFeatureDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM stack_special_feature";
    }
}
