/*
 * Binds one StackSpecialFeature per row into an INSERT OR REPLACE on stack_special_feature. A pair
 * that clashes with an existing key replaces that row rather than failing the whole batch.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.consent.sdk.database.StackSpecialFeature;

public class StackSpecialFeatureInsert extends EntityInsertionAdapter {

    public StackSpecialFeatureInsert(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `stack_special_feature` (`stackId`,`specialFeatureId`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object item) {
        StackSpecialFeature entity = (StackSpecialFeature) item;
        // Placeholder 1 is stackId and placeholder 2 is specialFeatureId, matching the column
        // order in createQuery().
        statement.bindLong(1, entity.stackId);
        statement.bindLong(2, entity.specialFeatureId);
    }
}
