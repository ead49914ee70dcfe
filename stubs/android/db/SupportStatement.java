package db;

/**
 * Stand-in for androidx.sqlite's SupportSQLiteStatement as app.sqlite implements it.
 */
public interface SupportStatement {
    int executeUpdateDelete();

    long executeInsert();
}
