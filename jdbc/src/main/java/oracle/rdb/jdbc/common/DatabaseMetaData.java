/*
 * Answers JDBC metadata calls for one connection in three ways. Fixed facts come from ConstantsImp
 * constants and the arguments given at connect time. getTables and getColumns build a
 * parameterised query over INFORMATION_SCHEMA and run it through query() on a fresh system
 * Statement. The SHOW helpers turn the string arrays that RL hands back into local result sets.
 * For the catalogue calls, the bound values are pushed in the same order as the ? marks appear in
 * the finished SQL: name patterns first, then schema, then catalog, then any table types, with
 * ORDER BY appended last. Every method from allProceduresAreCallable to the end traces its call
 * and throws RdbException 17023 naming itself.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Database metadata of a connection.
 *
 * Made at every connect, control connections (ctx -1) included, so the constructor sends no
 * request. Catalogue queries (getTables, getColumns) run as system queries on a Statement of
 * the connection, against the INFORMATION_SCHEMA of the stand-in server's database; the values
 * they are given go as parameters. The server and client lists come from the control requests.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData, ConstantsImp
{
  /**
   * Set once by the constructor and never changed. Every trace check goes through it, the SHOW
   * helpers fetch their strings from it, and query() hands it to each Statement and ResultSet it
   * builds.
   */
  Rdb RL;
  /**
   * The connection that every catalogue Statement is created on in query(); getConnection returns
   * this same object.
   */
  private Connection dbmdConnection;
  /**
   * The URL given at connect time, returned unchanged by getURL and never parsed here.
   */
  private String dbmdURL;
  /**
   * Connect properties kept by reference; the only entry this class reads is "user", in
   * getUserName.
   */
  private Properties dbmdInfo;

  // getTables: the JDBC columns, with TABLE_TYPE named as JDBC names it; objects of the
  // INFORMATION_SCHEMA are the system tables and views.
  private static final String TABLES_SQL =
    "SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, TABLE_TYPE, REMARKS, " +
    "CAST(NULL AS VARCHAR(128)) AS TYPE_CAT, CAST(NULL AS VARCHAR(128)) AS TYPE_SCHEM, " +
    "CAST(NULL AS VARCHAR(128)) AS TYPE_NAME, " +
    "CAST(NULL AS VARCHAR(128)) AS SELF_REFERENCING_COL_NAME, " +
    "CAST(NULL AS VARCHAR(128)) AS REF_GENERATION " +
    "FROM (SELECT TABLE_CATALOG AS TABLE_CAT, TABLE_SCHEMA AS TABLE_SCHEM, TABLE_NAME, " +
    "CASE WHEN TABLE_SCHEMA = 'INFORMATION_SCHEMA' THEN " +
    "CASE WHEN TABLE_TYPE = 'VIEW' THEN 'SYSTEM VIEW' ELSE 'SYSTEM TABLE' END " +
    "WHEN TABLE_TYPE = 'BASE TABLE' THEN 'TABLE' ELSE TABLE_TYPE END AS TABLE_TYPE, " +
    "REMARKS FROM INFORMATION_SCHEMA.TABLES) T WHERE TABLE_NAME LIKE ?";

  /**
   * Appended after every filter, because ORDER BY has to follow the whole WHERE clause. Rows group
   * by the renamed type text rather than the server's, so under plain uppercase ordering 'SYSTEM
   * TABLE' comes before 'SYSTEM VIEW', which comes before 'TABLE' and 'VIEW'.
   */
  private static final String TABLES_ORDER =
    " ORDER BY TABLE_TYPE, TABLE_CAT, TABLE_SCHEM, TABLE_NAME";

  // getColumns: the first 18 JDBC columns. DATA_TYPE and TYPE_NAME are the type that a query of
  // the column reports (ResultSetMetaData), as the server describes it: BOOLEAN as TINYINT, a
  // NUMERIC as BIGINT without scale and as DECIMAL with one of up to 18, binary, UUID and large
  // objects as LIST OF BYTE VARYING, any other type as its text. A large object has no fixed size.
  private static final String COLUMNS_SQL =
    "SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, " + typeNames() +
    "COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, " +
    "SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, ORDINAL_POSITION, IS_NULLABLE " +
    "FROM (SELECT TABLE_CATALOG AS TABLE_CAT, TABLE_SCHEMA AS TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, " +
    "CASE WHEN DATA_TYPE = 'CHARACTER' THEN 1 " +
    "WHEN DATA_TYPE IN ('BOOLEAN', 'TINYINT') THEN -6 WHEN DATA_TYPE = 'SMALLINT' THEN 5 " +
    "WHEN DATA_TYPE = 'INTEGER' THEN 4 WHEN DATA_TYPE = 'BIGINT' THEN -5 " +
    "WHEN DATA_TYPE = 'NUMERIC' AND NUMERIC_SCALE = 0 THEN -5 " +
    "WHEN DATA_TYPE = 'NUMERIC' AND NUMERIC_SCALE BETWEEN 1 AND 18 THEN 3 " +
    "WHEN DATA_TYPE = 'REAL' THEN 7 WHEN DATA_TYPE = 'DOUBLE PRECISION' THEN 8 " +
    "WHEN DATA_TYPE = 'DATE' THEN 91 WHEN DATA_TYPE = 'TIME' THEN 92 WHEN DATA_TYPE = 'TIMESTAMP' THEN 93 " +
    "WHEN DATA_TYPE LIKE 'BINARY%' OR DATA_TYPE LIKE '%LARGE OBJECT' OR DATA_TYPE = 'UUID' THEN 2004 " +
    "ELSE 12 END AS DATA_TYPE, " +
    "CAST(CASE WHEN DATA_TYPE NOT LIKE '%LARGE OBJECT' THEN " +
    "COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, DATETIME_PRECISION) END AS INTEGER) AS COLUMN_SIZE, " +
    "CAST(NULL AS INTEGER) AS BUFFER_LENGTH, NUMERIC_SCALE AS DECIMAL_DIGITS, " +
    "NUMERIC_PRECISION_RADIX AS NUM_PREC_RADIX, " +
    "CASE IS_NULLABLE WHEN 'NO' THEN 0 ELSE 1 END AS NULLABLE, " +
    "REMARKS, COLUMN_DEFAULT AS COLUMN_DEF, " +
    "CAST(NULL AS INTEGER) AS SQL_DATA_TYPE, CAST(NULL AS INTEGER) AS SQL_DATETIME_SUB, " +
    "CAST(CASE WHEN DATA_TYPE NOT LIKE '%LARGE OBJECT' THEN CHARACTER_OCTET_LENGTH END AS INTEGER) " +
    "AS CHAR_OCTET_LENGTH, ORDINAL_POSITION, IS_NULLABLE " +
    "FROM INFORMATION_SCHEMA.COLUMNS) C WHERE TABLE_NAME LIKE ? AND COLUMN_NAME LIKE ?";

  /**
   * TYPE_NAME of getColumns: the name Convert.toXtypeName gives each DATA_TYPE that COLUMNS_SQL
   * yields.
   */
  private static String typeNames()
  {
    short[] types = { java.sql.Types.CHAR, java.sql.Types.TINYINT, java.sql.Types.SMALLINT,
                      java.sql.Types.INTEGER, java.sql.Types.BIGINT, java.sql.Types.DECIMAL,
                      java.sql.Types.REAL, java.sql.Types.DOUBLE, java.sql.Types.DATE,
                      java.sql.Types.TIME, java.sql.Types.TIMESTAMP, java.sql.Types.BLOB };
    // The CASE tests the numeric DATA_TYPE of the derived table C, not the server's type text, so
    // the name always follows the code the column was given; for example, BOOLEAN and TINYINT both
    // get the TINYINT name.
    StringBuffer sql = new StringBuffer("CASE DATA_TYPE");
    for (int i = 0; i < types.length; i++) {
      // Each short is concatenated as its decimal value; for example, INTEGER yields " WHEN 4 THEN
      // '" followed by the name Convert gives for INTEGER and a closing quote.
      sql.append(" WHEN " + types[i] + " THEN '" + Convert.toXtypeName(types[i]) + "'");
    }
    // Any other code takes the VARCHAR name; in COLUMNS_SQL that is the ELSE 12 branch. The
    // trailing comma and space let COLUMNS_SQL run straight on into COLUMN_SIZE, so removing them
    // would break the select list.
    return sql.append(" ELSE '" + Convert.toXtypeName((short) java.sql.Types.VARCHAR) + "' END AS TYPE_NAME, ").toString();
  }

  /**
   * Columns of one table come back in ORDINAL_POSITION order; tables sort by schema, then name,
   * and the catalog is not a sort key.
   */
  private static final String COLUMNS_ORDER =
    " ORDER BY TABLE_SCHEM, TABLE_NAME, ORDINAL_POSITION";

  /**
   * Table types getTables accepts; SHOW passes "SYSTEM" for the system tables.
   */
  private static final String[] TABLE_TYPES =
    { "TABLE", "VIEW", "SYSTEM TABLE", "SYSTEM VIEW", "GLOBAL TEMPORARY", "LOCAL TEMPORARY" };

  /**
   * Only stores its four arguments, so building one costs no round trip. This is why it can be
   * made for every connection without delaying connect.
   */
  DatabaseMetaData(Rdb rl, Connection conn, String url, Properties info)
    throws SQLException
  {
    // Checks the parameter rl, not the field, because RL is still null until the assignment below.
    // Only conn and url go to the trace; info is left out.
    if (rl.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { conn, url };
      Debug.method(this, args);
    }
    RL = rl;
    dbmdConnection = conn;
    dbmdURL = url;
    dbmdInfo = info;
  }

  /**
   * The server sends plain IEEE values, so no float or double is stored times 4.
   */
  boolean needsFloatKludge()
    throws SQLException
  {
    return false;
  }

  /**
   * SHOW CLIENTS: one row per connection of the server, from its four strings.
   */
  java.sql.ResultSet getClients()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // The array is read as flat groups of four strings, one group per connection, in the same
    // order as the headers on the next line.
    String[] conns = RL.getConnections();
    String[] headers = { "client id", "user", "database", "state" };
    // Uses integer division. With 8 strings n is 2; with 9 it is still 2 and the ninth string is
    // ignored. An empty array gives a result set with the four headers and no rows.
    int n = conns.length / 4;
    try {
      // The result set has no statement behind it and is sized for n rows of 4 columns. It is
      // flagged rsetLocal and rsetExecuted before any row is added.
      ResultSet rs = new ResultSet(RL, null, n, 4, true);
      rs.rsetLocal = true;
      rs.rsetExecuted = true;
      // The metadata is attached to rs, then filled with four columns, each declared as CHAR of
      // length 80 with 1-based positions 1 to 4.
      ResultSetMetaData rsmd = new ResultSetMetaData(RL, rs, 4);
      rs.rsetMetaData = rsmd;
      for (int i = 0; i < 4; i++) {
        rsmd.newColumn("", i + 1, headers[i], (short) java.sql.Types.CHAR, (short) 80);
      }
      for (int i = 0; i < n; i++) {
        // Row i takes elements 4i to 4i+3; for example, row 1 is conns[4], conns[5], conns[6] and
        // conns[7].
        Object[] row = { conns[4 * i], conns[4 * i + 1], conns[4 * i + 2], conns[4 * i + 3] };
        rs.addRow(row);
      }
      return rs;
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new RdbException(e);
    }
  }

  /**
   * SHOW SERVER: the server's status lines.
   */
  java.sql.ResultSet getServerStatus()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // The status strings from RL go to textRS with the single column header "server".
    return textRS("server", RL.getServerStatus());
  }

  /**
   * SHOW SERVERS: one line per server.
   */
  java.sql.ResultSet getServers()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Same path as getServerStatus, with the header "servers".
    return textRS("servers", RL.getServers());
  }

  /**
   * Shared by the two SHOW helpers. Util.getTextRS builds the result set, and failures are handled
   * the same way as in getClients: an SQLException is rethrown as is and anything else is wrapped
   * in RdbException.
   */
  private java.sql.ResultSet textRS(String header, String[] lines)
    throws SQLException
  {
    try {
      return Util.getTextRS(RL, header, lines);
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new RdbException(e);
    }
  }

  /**
   * The database software's version and instance as "VVVVV:YYYYMMDD". The thin server reports
   * none for the database itself, so it is the release this driver is built for.
   */
  String getDbInstance()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Joined from two ConstantsImp constants with a colon, so it makes no request and is the same
    // text for every connection.
    return RDB_VERSION + ":" + INSTANCE;
  }

  public String getUserName()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Returns whatever the "user" entry held when the connection was made; nothing is asked of the
    // server.
    return dbmdInfo.getProperty("user");
  }

  public String getURL()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return dbmdURL;
  }

  public java.sql.Connection getConnection()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Hands back the constructor's Connection, typed as java.sql.Connection.
    return dbmdConnection;
  }

  public String getDatabaseProductName()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Product and driver names and versions are all constants from ConstantsImp; none of them
    // depends on the connected server or database.
    return RDB_PRODUCT_NAME;
  }

  public String getDatabaseProductVersion()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Also a constant; getDbInstance builds its own string from RDB_VERSION and INSTANCE instead.
    return VERSION_PRETTY;
  }

  public String getDriverName()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return RDB_THIN_PRETTY_NAME;
  }

  public String getDriverVersion()
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return DRIVER_VERSION_PRETTY;
  }

  /**
   * As ConstantsImp states, the driver reports the version numbers of the release it is built
   * for (71, 210).
   */
  public int getDriverMajorVersion()
  {
    // No trace check and no SQLException: the java.sql.DatabaseMetaData interface declares these
    // two version getters without a throws clause.
    return DRIVER_VERSION_MAJOR;
  }

  public int getDriverMinorVersion()
  {
    return DRIVER_VERSION_MINOR;
  }

  /**
   * Builds TABLES_SQL plus optional AND clauses and runs it through query(). The ten result
   * columns are the JDBC getTables set, and five of them (TYPE_CAT through REF_GENERATION) are
   * always NULL.
   */
  public java.sql.ResultSet getTables(String catalog, String schemaPattern,
                                      String tableNamePattern, String[] types)
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, tableNamePattern, types };
      Debug.method(this, args);
    }
    // The order of elements must follow the order of ? in the finished SQL: the table name
    // pattern, then schema, catalog and types as they are appended.
    Vector params = new Vector();
    // A null pattern becomes %, which matches every name. The pattern goes to LIKE with no ESCAPE
    // clause, so _ and % inside it act as wildcards.
    params.addElement((tableNamePattern == null) ? "%" : tableNamePattern);
    StringBuffer sql = new StringBuffer(TABLES_SQL);
    // The aliases TABLE_CAT and TABLE_SCHEM exist only inside the derived table T. These
    // conditions join the outer WHERE, so they compare against the renamed columns.
    addCatalogSchema(sql, params, catalog, schemaPattern, "TABLE_CAT", "TABLE_SCHEM");
    // A null types array leaves every type in. Otherwise each entry becomes one ? in an IN list,
    // compared with the JDBC type names that TABLES_SQL derives.
    if (types != null) {
      sql.append(" AND TABLE_TYPE IN (");
      for (int i = 0; i < types.length; i++) {
        // Matching ignores case and surrounding blanks; for example, " view " becomes "VIEW" and
        // passes the check.
        String t = types[i].trim().toUpperCase();
        // The shorthand expands only to SYSTEM TABLE; INFORMATION_SCHEMA views are still selected
        // only by SYSTEM VIEW.
        if (t.equals("SYSTEM")) {
          t = "SYSTEM TABLE";
        }
        boolean known = false;
        // The |= keeps scanning after a hit, but the result is the same as stopping at the first
        // match.
        for (int j = 0; j < TABLE_TYPES.length; j++) {
          known |= TABLE_TYPES[j].equals(t);
        }
        if (!known) {
          // An unknown type stops the call before any SQL is prepared. The message carries the
          // caller's original text, not the trimmed uppercase form.
          throw new RdbException(99015, types[i]);
        }
        // The first entry gets "?" and each later one ", ?", so three types give IN (?, ?, ?).
        sql.append((i == 0) ? "?" : ", ?");
        // The normalised name is what gets bound. For example, "system" is bound as SYSTEM TABLE
        // and matches INFORMATION_SCHEMA tables, while "table" matches rows whose server type was
        // BASE TABLE.
        params.addElement(t);
      }
      sql.append(")");
    }
    // ORDER BY must come after every AND clause, so it is appended only once all filters are in
    // place.
    sql.append(TABLES_ORDER);
    // query() binds params in Vector order, so the list built above must already be in placeholder
    // order.
    return query(sql.toString(), params);
  }

  /**
   * Same scheme as getTables, with two leading name patterns. TYPE_NAME is not read from the
   * server; it is derived from the DATA_TYPE code by the CASE that typeNames built.
   */
  public java.sql.ResultSet getColumns(String catalog, String schemaPattern,
                                       String tableNamePattern, String columnNamePattern)
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, tableNamePattern, columnNamePattern };
      Debug.method(this, args);
    }
    // In COLUMNS_SQL, a NUMERIC with scale 0 is reported as BIGINT, and a NUMERIC(9,2) has scale
    // 2, so it gets code 3 with DECIMAL_DIGITS 2 and COLUMN_SIZE 9. A NUMERIC with scale above 18
    // or no scale falls to ELSE 12.
    Vector params = new Vector();
    // Table pattern first, then column pattern, matching the two ? of COLUMNS_SQL's WHERE in that
    // order; either one being null becomes %.
    params.addElement((tableNamePattern == null) ? "%" : tableNamePattern);
    params.addElement((columnNamePattern == null) ? "%" : columnNamePattern);
    // COLUMN_SIZE takes the first non-null of character length, numeric precision and datetime
    // precision, and is NULL for any large object, as is CHAR_OCTET_LENGTH. NULLABLE is 0 only
    // when IS_NULLABLE is 'NO'; 'YES' or NULL give 1.
    StringBuffer sql = new StringBuffer(COLUMNS_SQL);
    // The schema and catalog conditions are bound after the two name patterns; for example, with
    // both given, the order is table, column, schema, catalog.
    addCatalogSchema(sql, params, catalog, schemaPattern, "TABLE_CAT", "TABLE_SCHEM");
    // Appended last, after the optional schema and catalog conditions.
    sql.append(COLUMNS_ORDER);
    return query(sql.toString(), params);
  }

  /**
   * A null catalog or schema pattern does not narrow the search.
   */
  private static void addCatalogSchema(StringBuffer sql, Vector params, String catalog,
                                       String schemaPattern, String catCol, String schemCol)
  {
    // The schema argument is a LIKE pattern, while the catalog must match exactly, as the JDBC
    // signatures name a catalog and a schema pattern.
    if (schemaPattern != null) {
      sql.append(" AND " + schemCol + " LIKE ?");
      params.addElement(schemaPattern);
    }
    // The catalog block follows the schema block, so its value is bound after the schema pattern.
    // Swapping the two blocks would bind each value to the other's ?.
    if (catalog != null) {
      sql.append(" AND " + catCol + " = ?");
      params.addElement(catalog);
    }
  }

  /**
   * Runs a catalogue query as a system query of its own statement, released as soon as its rows
   * have been read (or when the result set is closed).
   */
  private java.sql.ResultSet query(String sql, Vector params)
    throws SQLException
  {
    // A new Statement is made on the metadata's connection for every catalogue call; none is kept
    // or reused between calls.
    Statement stmt = new Statement(RL, dbmdConnection);
    stmt.setSystemQuery(true);
    stmt.setReleaseOnEOS(true);
    // Prepared with params.size() as the count of input values. The other arguments are the same
    // for every catalogue query.
    stmt.prepareRdbStmt(sql, params.size(), null, false, false);
    // The ResultSet is created before execution because the input columns bound below are reached
    // through its metadata.
    ResultSet rs = new ResultSet(RL, stmt, true, 0);
    // The k-th element of params goes to input column k, that is, the k-th ? of the SQL. For
    // example, getTables with one type and a schema binds table pattern, schema pattern, type.
    for (int i = 0; i < params.size(); i++) {
      rs.rsetMetaData.getInColumn(i + 1).setString(Column.SELECT_VAL,
                                                   (String) params.elementAt(i));
    }
    // Every input value is set before doStatement is called, so the query runs with all
    // placeholders filled.
    rs.setColumnsInDb(true, true, false);
    rs.doStatement();
    // The statement is linked to its result set and flagged executed only after doStatement
    // returns. If execution throws, neither field is set and the exception reaches the caller.
    stmt.stmtResultSet = rs;
    stmt.stmtExecuted = true;
    return rs;
  }

  //----- Not supported by this driver (JDBC calls nothing in the project uses).

  public boolean allProceduresAreCallable() throws SQLException
  {
    // Traces the call, then throws RdbException 17023 whose text names this method in angle
    // brackets. These same two steps make up every method from here to the end of the class.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.allProceduresAreCallable()>");
  }

  public boolean allTablesAreSelectable() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.allTablesAreSelectable()>");
  }

  /**
   * Like the capability questions that follow, this never answers false; a caller asking gets the
   * exception instead.
   */
  public boolean isReadOnly() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.isReadOnly()>");
  }

  /**
   * None of the four NULL-ordering questions is answered, although TABLES_ORDER and COLUMNS_ORDER
   * sort on columns that can hold NULL.
   */
  public boolean nullsAreSortedHigh() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.nullsAreSortedHigh()>");
  }

  public boolean nullsAreSortedLow() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.nullsAreSortedLow()>");
  }

  public boolean nullsAreSortedAtStart() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.nullsAreSortedAtStart()>");
  }

  public boolean nullsAreSortedAtEnd() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.nullsAreSortedAtEnd()>");
  }

  public boolean usesLocalFiles() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.usesLocalFiles()>");
  }

  public boolean usesLocalFilePerTable() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.usesLocalFilePerTable()>");
  }

  /**
   * The identifier-case questions all throw, so callers cannot learn from here whether the name
   * patterns passed to getTables and getColumns need a particular case.
   */
  public boolean supportsMixedCaseIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsMixedCaseIdentifiers()>");
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.storesUpperCaseIdentifiers()>");
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.storesLowerCaseIdentifiers()>");
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.storesMixedCaseIdentifiers()>");
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsMixedCaseQuotedIdentifiers()>");
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.storesUpperCaseQuotedIdentifiers()>");
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.storesLowerCaseQuotedIdentifiers()>");
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.storesMixedCaseQuotedIdentifiers()>");
  }

  /**
   * No quote string is offered; code that builds SQL from this answer must handle the exception.
   */
  public String getIdentifierQuoteString() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getIdentifierQuoteString()>");
  }

  /**
   * The keyword and function-list getters that follow return no strings, not even empty ones; each
   * throws.
   */
  public String getSQLKeywords() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getSQLKeywords()>");
  }

  public String getNumericFunctions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getNumericFunctions()>");
  }

  public String getStringFunctions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getStringFunctions()>");
  }

  public String getSystemFunctions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getSystemFunctions()>");
  }

  public String getTimeDateFunctions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getTimeDateFunctions()>");
  }

  /**
   * No escape string is offered, and getTables and getColumns send their patterns to LIKE without
   * an ESCAPE clause.
   */
  public String getSearchStringEscape() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getSearchStringEscape()>");
  }

  public String getExtraNameCharacters() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getExtraNameCharacters()>");
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsAlterTableWithAddColumn()>");
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsAlterTableWithDropColumn()>");
  }

  public boolean supportsColumnAliasing() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsColumnAliasing()>");
  }

  public boolean nullPlusNonNullIsNull() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.nullPlusNonNullIsNull()>");
  }

  public boolean supportsConvert() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsConvert()>");
  }

  /**
   * The two int arguments are boxed into Integer only inside the trace branch, so an untraced call
   * allocates nothing before the throw.
   */
  public boolean supportsConvert(int fromType, int toType) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(fromType), new Integer(toType) };
      Debug.method(this, args);
    }
    // The message tells this overload apart from supportsConvert() by its parameter list.
    throw new RdbException(17023, "<DatabaseMetaData.supportsConvert(int, int)>");
  }

  public boolean supportsTableCorrelationNames() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsTableCorrelationNames()>");
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsDifferentTableCorrelationNames()>");
  }

  public boolean supportsExpressionsInOrderBy() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsExpressionsInOrderBy()>");
  }

  public boolean supportsOrderByUnrelated() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsOrderByUnrelated()>");
  }

  public boolean supportsGroupBy() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsGroupBy()>");
  }

  public boolean supportsGroupByUnrelated() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsGroupByUnrelated()>");
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsGroupByBeyondSelect()>");
  }

  public boolean supportsLikeEscapeClause() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsLikeEscapeClause()>");
  }

  public boolean supportsMultipleResultSets() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsMultipleResultSets()>");
  }

  public boolean supportsMultipleTransactions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsMultipleTransactions()>");
  }

  public boolean supportsNonNullableColumns() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsNonNullableColumns()>");
  }

  /**
   * The SQL grammar and ANSI-level questions are among the unanswered ones, so a caller cannot
   * test conformance through this object.
   */
  public boolean supportsMinimumSQLGrammar() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsMinimumSQLGrammar()>");
  }

  public boolean supportsCoreSQLGrammar() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCoreSQLGrammar()>");
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsExtendedSQLGrammar()>");
  }

  public boolean supportsANSI92EntryLevelSQL() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsANSI92EntryLevelSQL()>");
  }

  public boolean supportsANSI92IntermediateSQL() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsANSI92IntermediateSQL()>");
  }

  public boolean supportsANSI92FullSQL() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsANSI92FullSQL()>");
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsIntegrityEnhancementFacility()>");
  }

  public boolean supportsOuterJoins() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsOuterJoins()>");
  }

  public boolean supportsFullOuterJoins() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsFullOuterJoins()>");
  }

  public boolean supportsLimitedOuterJoins() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsLimitedOuterJoins()>");
  }

  public String getSchemaTerm() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getSchemaTerm()>");
  }

  public String getProcedureTerm() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getProcedureTerm()>");
  }

  public String getCatalogTerm() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getCatalogTerm()>");
  }

  public boolean isCatalogAtStart() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.isCatalogAtStart()>");
  }

  public String getCatalogSeparator() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getCatalogSeparator()>");
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSchemasInDataManipulation()>");
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSchemasInProcedureCalls()>");
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSchemasInTableDefinitions()>");
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSchemasInIndexDefinitions()>");
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSchemasInPrivilegeDefinitions()>");
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCatalogsInDataManipulation()>");
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCatalogsInProcedureCalls()>");
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCatalogsInTableDefinitions()>");
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCatalogsInIndexDefinitions()>");
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()>");
  }

  public boolean supportsPositionedDelete() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsPositionedDelete()>");
  }

  public boolean supportsPositionedUpdate() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsPositionedUpdate()>");
  }

  public boolean supportsSelectForUpdate() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSelectForUpdate()>");
  }

  public boolean supportsStoredProcedures() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsStoredProcedures()>");
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSubqueriesInComparisons()>");
  }

  public boolean supportsSubqueriesInExists() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSubqueriesInExists()>");
  }

  public boolean supportsSubqueriesInIns() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSubqueriesInIns()>");
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSubqueriesInQuantifieds()>");
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsCorrelatedSubqueries()>");
  }

  public boolean supportsUnion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsUnion()>");
  }

  public boolean supportsUnionAll() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsUnionAll()>");
  }

  /**
   * The questions about whether cursors and statements stay open across commit and rollback throw
   * as well.
   */
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsOpenCursorsAcrossCommit()>");
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsOpenCursorsAcrossRollback()>");
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsOpenStatementsAcrossCommit()>");
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsOpenStatementsAcrossRollback()>");
  }

  /**
   * The size limits that follow answer with the exception, never with 0, even though JDBC uses 0
   * to mean no known limit.
   */
  public int getMaxBinaryLiteralLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxBinaryLiteralLength()>");
  }

  public int getMaxCharLiteralLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxCharLiteralLength()>");
  }

  public int getMaxColumnNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxColumnNameLength()>");
  }

  public int getMaxColumnsInGroupBy() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxColumnsInGroupBy()>");
  }

  public int getMaxColumnsInIndex() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxColumnsInIndex()>");
  }

  public int getMaxColumnsInOrderBy() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxColumnsInOrderBy()>");
  }

  public int getMaxColumnsInSelect() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxColumnsInSelect()>");
  }

  public int getMaxColumnsInTable() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxColumnsInTable()>");
  }

  public int getMaxConnections() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxConnections()>");
  }

  public int getMaxCursorNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxCursorNameLength()>");
  }

  public int getMaxIndexLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxIndexLength()>");
  }

  public int getMaxSchemaNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxSchemaNameLength()>");
  }

  public int getMaxProcedureNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxProcedureNameLength()>");
  }

  public int getMaxCatalogNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxCatalogNameLength()>");
  }

  public int getMaxRowSize() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxRowSize()>");
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.doesMaxRowSizeIncludeBlobs()>");
  }

  public int getMaxStatementLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxStatementLength()>");
  }

  public int getMaxStatements() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxStatements()>");
  }

  public int getMaxTableNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxTableNameLength()>");
  }

  public int getMaxTablesInSelect() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxTablesInSelect()>");
  }

  public int getMaxUserNameLength() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getMaxUserNameLength()>");
  }

  /**
   * Neither a default isolation level nor any of the transaction questions below is answered.
   */
  public int getDefaultTransactionIsolation() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getDefaultTransactionIsolation()>");
  }

  public boolean supportsTransactions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsTransactions()>");
  }

  /**
   * The level is boxed only for the trace and is otherwise ignored before the throw.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(level) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.supportsTransactionIsolationLevel(int)>");
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions()>");
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsDataManipulationTransactionsOnly()>");
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.dataDefinitionCausesTransactionCommit()>");
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.dataDefinitionIgnoredInTransactions()>");
  }

  /**
   * Only getTables and getColumns query the catalogue. This and the other listing calls below send
   * nothing to the server and go straight to the exception.
   */
  public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, procedureNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getProcedures(String, String, String)>");
  }

  public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, procedureNamePattern, columnNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getProcedureColumns(String, String, String, String)>");
  }

  /**
   * The no-argument form carries its own message, distinct from getSchemas(String, String) further
   * down.
   */
  public java.sql.ResultSet getSchemas() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getSchemas()>");
  }

  public java.sql.ResultSet getCatalogs() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getCatalogs()>");
  }

  /**
   * getTables checks type names against TABLE_TYPES itself, but this call does not return that
   * list.
   */
  public java.sql.ResultSet getTableTypes() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getTableTypes()>");
  }

  public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table, columnNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getColumnPrivileges(String, String, String, String)>");
  }

  public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, tableNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getTablePrivileges(String, String, String)>");
  }

  /**
   * The int and boolean are boxed for the trace only; the table arguments are never used.
   */
  public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table, new Integer(scope), new Boolean(nullable) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getBestRowIdentifier(String, String, String, int, boolean)>");
  }

  public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getVersionColumns(String, String, String)>");
  }

  public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getPrimaryKeys(String, String, String)>");
  }

  public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getImportedKeys(String, String, String)>");
  }

  public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getExportedKeys(String, String, String)>");
  }

  public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getCrossReference(String, String, String, String, String, String)>");
  }

  /**
   * No type list is returned; the names getColumns reports come from Convert.toXtypeName through
   * typeNames.
   */
  public java.sql.ResultSet getTypeInfo() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getTypeInfo()>");
  }

  public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schema, table, new Boolean(unique), new Boolean(approximate) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getIndexInfo(String, String, String, boolean, boolean)>");
  }

  /**
   * The result-set type and visibility questions below each box their int arguments for the trace
   * and then throw.
   */
  public boolean supportsResultSetType(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.supportsResultSetType(int)>");
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type), new Integer(concurrency) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.supportsResultSetConcurrency(int, int)>");
  }

  public boolean ownUpdatesAreVisible(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.ownUpdatesAreVisible(int)>");
  }

  public boolean ownDeletesAreVisible(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.ownDeletesAreVisible(int)>");
  }

  public boolean ownInsertsAreVisible(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.ownInsertsAreVisible(int)>");
  }

  public boolean othersUpdatesAreVisible(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.othersUpdatesAreVisible(int)>");
  }

  public boolean othersDeletesAreVisible(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.othersDeletesAreVisible(int)>");
  }

  public boolean othersInsertsAreVisible(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.othersInsertsAreVisible(int)>");
  }

  public boolean updatesAreDetected(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.updatesAreDetected(int)>");
  }

  public boolean deletesAreDetected(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.deletesAreDetected(int)>");
  }

  public boolean insertsAreDetected(int type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(type) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.insertsAreDetected(int)>");
  }

  public boolean supportsBatchUpdates() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsBatchUpdates()>");
  }

  /**
   * The int[] goes into the trace as a single array element of args, not value by value.
   */
  public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, typeNamePattern, types };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getUDTs(String, String, String, int[])>");
  }

  public boolean supportsSavepoints() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsSavepoints()>");
  }

  public boolean supportsNamedParameters() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsNamedParameters()>");
  }

  public boolean supportsMultipleOpenResults() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsMultipleOpenResults()>");
  }

  public boolean supportsGetGeneratedKeys() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsGetGeneratedKeys()>");
  }

  public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, typeNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getSuperTypes(String, String, String)>");
  }

  public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, tableNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getSuperTables(String, String, String)>");
  }

  public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, typeNamePattern, attributeNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getAttributes(String, String, String, String)>");
  }

  public boolean supportsResultSetHoldability(int holdability) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(holdability) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.supportsResultSetHoldability(int)>");
  }

  public int getResultSetHoldability() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getResultSetHoldability()>");
  }

  /**
   * Unlike getDriverMajorVersion, the database version is not given as numbers; the only version
   * text for the database is getDbInstance's string.
   */
  public int getDatabaseMajorVersion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getDatabaseMajorVersion()>");
  }

  public int getDatabaseMinorVersion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getDatabaseMinorVersion()>");
  }

  public int getJDBCMajorVersion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getJDBCMajorVersion()>");
  }

  public int getJDBCMinorVersion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getJDBCMinorVersion()>");
  }

  public int getSQLStateType() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getSQLStateType()>");
  }

  public boolean locatorsUpdateCopy() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.locatorsUpdateCopy()>");
  }

  public boolean supportsStatementPooling() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsStatementPooling()>");
  }

  /**
   * Throws rather than returning a RowIdLifetime value.
   */
  public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getRowIdLifetime()>");
  }

  /**
   * Has its own message, so a trace shows which getSchemas overload was called.
   */
  public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getSchemas(String, String)>");
  }

  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()>");
  }

  public boolean autoCommitFailureClosesAllResultSets() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.autoCommitFailureClosesAllResultSets()>");
  }

  public java.sql.ResultSet getClientInfoProperties() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.getClientInfoProperties()>");
  }

  public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, functionNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getFunctions(String, String, String)>");
  }

  public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, functionNamePattern, columnNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getFunctionColumns(String, String, String, String)>");
  }

  public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { catalog, schemaPattern, tableNamePattern, columnNamePattern };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.getPseudoColumns(String, String, String, String)>");
  }

  public boolean generatedKeyAlwaysReturned() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<DatabaseMetaData.generatedKeyAlwaysReturned()>");
  }

  /**
   * Throws for every interface passed, including java.sql.DatabaseMetaData, which this class
   * implements.
   */
  public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.unwrap(Class)>");
  }

  /**
   * Throws instead of answering false, so callers that probe for wrappers must catch the
   * exception.
   */
  public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<DatabaseMetaData.isWrapperFor(Class)>");
  }
}
