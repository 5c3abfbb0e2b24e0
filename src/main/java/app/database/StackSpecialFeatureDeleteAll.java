package app.database;

import androidx.room.RoomDatabase;

public class StackSpecialFeatureDeleteAll extends f.y.l_2 {

    public StackSpecialFeatureDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public String c() {
        // This clears all of stack_special_feature at once and binds no arguments.
        return "DELETE FROM stack_special_feature";
    }
}
