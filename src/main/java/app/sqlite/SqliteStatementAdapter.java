/*
 * Wraps an SQLiteStatement and also hands it to the FrameworkSQLiteProgram superclass, so the
 * inherited bind methods and the two execute methods work on the same statement. executeInsert
 * returns the new row id or -1, and executeUpdateDelete returns the number of rows affected.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import db.SupportStatement;

/**
 * A SupportStatement implementation which delegates all calls to an instance of SQLiteStatement.
 */
public class SqliteStatementAdapter extends FrameworkSQLiteProgram implements SupportStatement {
    public final SQLiteStatement statement;

    public SqliteStatementAdapter(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
