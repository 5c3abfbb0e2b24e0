package app.database;

import androidx.room.RoomDatabase;

import app.consent.sdk.database.StackSpecialFeature;

public class StackSpecialFeatureInsert extends f.y.d_2 {

    public StackSpecialFeatureInsert(RoomDatabase database) {
        super(database);
    }

    @Override
    public String c() {
        // A clashing pair replaces the existing row instead of failing the batch. Index 1 is
        // stackId and index 2 is specialFeatureId.
        return "INSERT OR REPLACE INTO `stack_special_feature` (`stackId`,`specialFeatureId`) VALUES (?,?)";
    }

    @Override
    public void a(f.a0.a.f.f_2 statement, Object item) {
        StackSpecialFeature entity = (StackSpecialFeature) item;
        statement.a.bindLong(1, entity.stackId);
        statement.a.bindLong(2, entity.specialFeatureId);
    }
}
