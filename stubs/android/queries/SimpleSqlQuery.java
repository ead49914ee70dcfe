package queries;

import db.SupportQuery;
import program.SqliteProgram;

/**
 * Stand-in for androidx.sqlite's SimpleSQLiteQuery as app.sqlite uses it: plain SQL without
 * arguments, so binding has nothing to do.
 */
public class SimpleSqlQuery implements SupportQuery {
    private final String sql;

    public SimpleSqlQuery(String sql) {
        this.sql = sql;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqliteProgram program) {
    }
}
