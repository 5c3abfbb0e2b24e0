package app.database;

import androidx.room.RoomDatabase;

public class StackDeleteAll extends f.y.l_2 {
    public StackDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public String c() {
        return "DELETE FROM stacks";
    }
}
