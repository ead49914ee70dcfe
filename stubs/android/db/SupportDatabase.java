package db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stand-in for androidx.sqlite's SupportSQLiteDatabase as app.sqlite implements it.
 */
public interface SupportDatabase {
    String getPath();

    boolean inTransaction();

    boolean isWriteAheadLoggingEnabled();

    void setTransactionSuccessful();

    void close();

    boolean isOpen();

    Cursor query(SupportSQLiteQuery query);

    /**
     * SupportSQLiteDatabase names these overloads query and execSQL; here each carries its own
     * name.
     */
    Cursor querySql(String sql);

    Cursor queryWithSignal(SupportSQLiteQuery query, CancellationSignal signal);

    void execSql(String sql);

    void execSqlWithArgs(String sql, Object[] bindArgs);

    SupportStatement compileStatement(String sql);

    void beginTransaction();

    void beginTransactionNonExclusive();

    void endTransaction();
}
