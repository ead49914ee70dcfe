package db;

import program.SqliteProgram;

/**
 * Stand-in for androidx.sqlite's SupportSQLiteQuery as app.sqlite uses it: its SQL, and binding
 * its arguments to a program.
 */
public interface SupportQuery {
    String getSql();

    void bindTo(SqliteProgram program);
}
