package app.database;

import androidx.room.RoomDatabase;

import app.consent.sdk.database.StackPurpose;

public class StackPurposeInsert extends f.y.d_2 {

    public StackPurposeInsert(RoomDatabase database) {
        super(database);
    }

    @Override
    public String c() {
        // A clashing pair replaces the existing row instead of failing the whole batch. Index 1 is
        // stackId and index 2 is purposeId.
        return "INSERT OR REPLACE INTO `stack_purpose` (`stackId`,`purposeId`) VALUES (?,?)";
    }

    @Override
    public void a(f.a0.a.f.f_2 statement, Object item) {
        StackPurpose entity = (StackPurpose) item;
        statement.a.bindLong(1, entity.stackId);
        statement.a.bindLong(2, entity.purposeId);
    }
}
