package program;

import android.database.sqlite.SQLiteProgram;

/**
 * Stand-in for androidx.sqlite's FrameworkSQLiteProgram as app.sqlite uses it: it wraps a
 * framework program.
 */
public class SqliteProgram {
    public final SQLiteProgram program;

    public SqliteProgram(SQLiteProgram program) {
        this.program = program;
    }
}
