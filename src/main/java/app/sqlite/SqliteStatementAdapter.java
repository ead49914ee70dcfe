package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import program.SqliteProgram;

import db.SupportStatement;

/**
 * A SupportStatement implementation which delegates all calls to an instance of SQLiteStatement.
 */
public class SqliteStatementAdapter extends SqliteProgram implements SupportStatement {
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
