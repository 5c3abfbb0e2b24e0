/*
 * Binds one StackPurpose per row into an INSERT OR REPLACE on stack_purpose. A pair that clashes
 * with an existing key replaces that row rather than failing the batch.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.consent.sdk.database.StackPurpose;

public class StackPurposeInsert extends EntityInsertionAdapter {

    public StackPurposeInsert(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `stack_purpose` (`stackId`,`purposeId`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object item) {
        StackPurpose entity = (StackPurpose) item;
        // Placeholder 1 is stackId and placeholder 2 is purposeId, matching the column order in
        // createQuery().
        statement.bindLong(1, entity.stackId);
        statement.bindLong(2, entity.purposeId);
    }
}
