package app.database;

import androidx.room.RoomDatabase;

public class StackPurposeDeleteAll extends f.y.l_2 {

    public StackPurposeDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public String c() {
        // This clears all of stack_purpose at once and binds no arguments.
        return "DELETE FROM stack_purpose";
    }
}
