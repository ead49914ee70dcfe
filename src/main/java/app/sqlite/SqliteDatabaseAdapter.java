/*
 * Adapts a framework SQLiteDatabase to the SupportDatabase interface, mostly by forwarding each
 * call. Queries pass an empty selection-args array and use a cursor factory that binds the
 * SupportSQLiteQuery's own arguments into the compiled SQLiteQuery as the cursor is created.
 * compileStatement wraps each compiled statement in SqliteStatementAdapter. The transaction
 * methods follow framework rules: pair begin with end, and call setTransactionSuccessful before
 * endTransaction for the changes to commit.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import db.SupportDatabase;
import db.SupportStatement;

import java.util.List;

/**
 * A SupportDatabase implementation which delegates all calls to an instance of SQLiteDatabase.
 */
public class SqliteDatabaseAdapter implements SupportDatabase {

    /**
     * Shared empty array, so the framework binds no arguments itself and all binding is left to
     * the cursor factories.
     */
    public static final String[] EMPTY_ARGS = new String[0];
    public final SQLiteDatabase database;

    public SqliteDatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Gets the database path.
     *
     * @return the database path.
     */
    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query) {
        // Passes a null edit table, so the framework picks the table.
        return database.rawQueryWithFactory(
                new SQLiteDatabase.CursorFactory() {
                    @Override
                    public Cursor newCursor(SQLiteDatabase db,
                                            SQLiteCursorDriver masterQuery, String editTable,
                                            SQLiteQuery queryObj) {
                        // FrameworkSQLiteProgram wraps the compiled query, so the query's
                        // index-based bind calls reach it before the cursor reads rows.
                        query.bindTo(new FrameworkSQLiteProgram(queryObj));
                        return new SQLiteCursor(masterQuery, editTable, queryObj);
                    }
                }, query.getSql(), EMPTY_ARGS, null);
    }

    @Override
    public Cursor querySql(String sql) {
        // A query with no bind arguments, so bindTo binds nothing and the SQL runs as written.
        final SupportSQLiteQuery simpleQuery = new SimpleSQLiteQuery(sql);
        return query(simpleQuery);
    }

    @Override
    public Cursor queryWithSignal(final SupportSQLiteQuery supportQuery,
                                  CancellationSignal signal) {
        // Same binding as query, plus the CancellationSignal, so cancelling it aborts the running
        // query.
        return database.rawQueryWithFactory(
                new SQLiteDatabase.CursorFactory() {
                    @Override
                    public Cursor newCursor(SQLiteDatabase db,
                                            SQLiteCursorDriver masterQuery, String editTable,
                                            SQLiteQuery query) {
                        supportQuery.bindTo(new FrameworkSQLiteProgram(query));
                        return new SQLiteCursor(masterQuery, editTable, query);
                    }
                }, supportQuery.getSql(), EMPTY_ARGS, null, signal);
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSqlWithArgs(String sql, Object[] bindArgs) {
        // bindArgs fill the SQL's placeholders by position.
        database.execSQL(sql, bindArgs);
    }

    @Override
    public SupportStatement compileStatement(String sql) {
        // Each call compiles a new statement and wraps it, so no statements are shared between
        // callers.
        return new SqliteStatementAdapter(database.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    @Override
    public void endTransaction() {
        // Commits if setTransactionSuccessful was called since the matching begin; otherwise rolls
        // back.
        database.endTransaction();
    }
}
