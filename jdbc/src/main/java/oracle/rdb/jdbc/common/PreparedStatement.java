/*
 * Implements the JDBC prepared-statement contract on top of the driver's Statement base class for
 * an Rdb connection. Construction counts the parameter markers and reuses a matching statement
 * from the connection's SQL cache when caching is on. Otherwise it prepares the SQL through
 * prepareRdbStmt, retrying once without the dbkey options when the server rejects them. The
 * supported setters resolve a 1-based parameter index to a Column of stmtResultSet's metadata
 * through getColumn and store the value there at row 0. execute then pushes those columns to the
 * database with setColumnsInDb and doStatement, and handles warnings, autocommit and the same
 * dbkey retry; once close sets stmtUserClosed, most public methods reject further calls with error
 * 17009.
 */
package oracle.rdb.jdbc.common;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Per-parameter state lives in the parallel arrays outParams and toIndex, both of length numParams
 * and indexed from 0. The bound values themselves live in the columns of stmtResultSet's metadata.
 */
public class PreparedStatement extends Statement
implements java.sql.PreparedStatement {

  boolean[] outParams;           // true for each OUT param
  short[] toIndex;               // User param index to ResultSetMetaData index
  /**
   * Number of parameter markers Convert.countParams finds in the SQL; it sizes toIndex and
   * outParams and bounds clearParameters and getParamCount.
   */
  int numParams;
  /**
   * Rebuilt by initPreparedStatement after each fresh prepare or cache hit, so it reflects the
   * statement as finally prepared.
   */
  Object pmd;                    // java.sql.ParameterMetaData type
  /**
   * Generated-key columns given by position or by name; the two array constructors each set
   * exactly one of these, and every other constructor leaves both null.
   */
  int[] whichIntKeys;
  String[] whichStrKeys;

  /**
   * Bare constructor used by cloneForCache; it runs no prepare and leaves numParams, toIndex and
   * outParams at their defaults (0 and null), and cloneForCache calls copyFrom on the result
   * straight away.
   */
  PreparedStatement() throws SQLException {
    
    super();
    whichIntKeys = null;
    whichStrKeys = null;
    // Parameter metadata is built only when the JDK version reported by RL is at least 1.4.
    // Otherwise pmd stays null and getParameterMetaData returns null.
    if (RL.getJDKVersion() >= JDK_VERSION_1_4) {
      pmd = new ParameterMetaData(RL, this);
    }
    else
      pmd = null;
  }

  /**
   * Prepares sql at once via initPreparedStatement, so a statement the server rejects fails here
   * in the constructor rather than at execute.
   */
  PreparedStatement(Rdb rl, Connection conn, String sql, 
      int ftype, int concur, int hold) throws SQLException {

    // Without an explicit autogenKeys argument, no generated keys are asked for.
    super(rl, conn, ftype, concur, hold, java.sql.Statement.NO_GENERATED_KEYS);
    whichIntKeys = null;
    whichStrKeys = null;
    initPreparedStatement(sql);
  }

  /**
   * Same as above, except that the caller's autogenKeys flag is passed through to the base
   * Statement unchanged.
   */
  PreparedStatement(Rdb rl, Connection conn, String sql, 
      int ftype, int concur, int hold, int autogenKeys) throws SQLException {

    super(rl, conn, ftype, concur, hold, autogenKeys);
    whichIntKeys = null;
    whichStrKeys = null;
    initPreparedStatement(sql);
  }

  PreparedStatement(Rdb rl, Connection conn, String sql, 
          int ftype, int concur, int hold, int[] keys) throws SQLException {

    super(rl, conn, ftype, concur, hold, java.sql.Statement.RETURN_GENERATED_KEYS);
    // At most one of whichIntKeys and whichStrKeys is non-null. The array variants both pass
    // RETURN_GENERATED_KEYS to the base constructor and keep the key list here.
    whichIntKeys = keys;
    whichStrKeys = null;
    initPreparedStatement(sql);
  }

  PreparedStatement(Rdb rl, Connection conn, String sql, 
          int ftype, int concur, int hold, String[] keys) throws SQLException {

    super(rl, conn, ftype, concur, hold, java.sql.Statement.RETURN_GENERATED_KEYS);
    whichIntKeys = null;
    whichStrKeys = keys;
    initPreparedStatement(sql);
  }

  //-------------------------------------------------------------------
  // Create and return a clone of the statement to be placed in the 
  // SQL cache.
  //-------------------------------------------------------------------
  PreparedStatement cloneForCache() throws Exception {

    // The clone comes from the bare constructor, so no prepare request is sent for it; all of its
    // state is taken from this statement by copyFrom.
    PreparedStatement ps = new PreparedStatement();

    ps.copyFrom(this);
    return ps;
  }


  // Prepare a PreparedStatement object via a PREPARE request
  void initPreparedStatement(String sql) throws SQLException {

    // repeat stays true until a prepare succeeds; a dbkey retry or a warning leaves it set, so the
    // loop prepares again.
    boolean repeat = true;

    numParams = Convert.countParams(sql);

    // Each parameter starts as IN and maps to metadata index i+1; with three markers, toIndex
    // becomes {1, 2, 3} and outParams {false, false, false}.
    toIndex = new short[numParams];
    outParams = new boolean[numParams];

    for (int i=0; i < numParams; i++) {
      outParams[i] = false;
      toIndex[i] = (short) (i+1);
    }

    //
    // Check for prepared statement in the SQL cache first
    //
    stmtKeepSQLCache = stmtConnection.keepingSQLCache();
    // A cache hit builds its parameter metadata and returns before the prepare, so none of the
    // other remaining steps in this method run for that statement.
    if (stmtKeepSQLCache) {
      // useCachedCopy is passed false here, and any non-null result is treated as a cache hit.
      ResultSet rs = useCachedCopy(sql, false);
      if (rs != null) {
        //
        // Found the statement in the SQL cache
        //
        if (RL.getJDKVersion() >= JDK_VERSION_1_4)
          pmd = new ParameterMetaData(RL, this);
        return;
      }
    }

    // Each fresh prepare first asks for dbkey support; the catch below clears this flag together
    // with stmtReturnDbkey and stmtInsUpdDbkey when the server rejects it, and because the flag is
    // tested there, at most one such retry happens per prepare.
    stmtTryToGetDbkey = true;
    RL.executeQueue();  // Execute any waiting requests
    while (repeat) {
      try {
        prepareRdbStmt(sql, numParams, null, true, false);

        // Now handle special cases that can be done locally
        switch (stmtType) {
        case STMT_TYPE_SET:
        case STMT_TYPE_CONNECT:
        case STMT_TYPE_DISCONNECT:
          // These statements may be handled without a server round trip. When handleSpecial
          // takes one, no result set is built for it.
          if (handleSpecial(stmtRdbSql))
            return;
          // A special statement that handleSpecial declines falls through to the normal result-set
          // path below.
          break;
        }

        // The result set is built only after a successful prepare that was not handled locally; it
        // carries the column metadata that getColumn and execute rely on.
        stmtResultSet = new ResultSet(RL, this, true, stmtMaxRows);
        repeat = false;
      }
      catch (SQLException e) {
        //-----------------------------------------------------------
        // See if the problem was with SQL_RETURN_DBK or SQL_INS_UPD_DBK.
        // If so, then retry the statement without them.
        //-----------------------------------------------------------
        boolean repeatWithoutDbk = false;
        // A retry needs stmtTryToGetDbkey still true, at least one dbkey option requested, and an
        // error carrying one of these codes or message substrings; any other failure goes on to
        // the warning check.
        if (stmtTryToGetDbkey && (stmtReturnDbkey || stmtInsUpdDbkey)) {
          String msg = e.getMessage();
          if (e.getErrorCode() == -811 ||
              msg.indexOf("RDB-E-MULTIPLE_MATCH", 0) != -1 ||
              msg.indexOf("RDMS-F-VIEWNORET", 0) != -1 ||
              msg.indexOf("SQL-F-NODBKDRVTBL", 0) != -1 ||
              msg.indexOf("SQL-F-SYNTAX_ERR", 0) != -1) {
            repeatWithoutDbk = true;
            stmtReturnDbkey = false;
            stmtInsUpdDbkey = false;
            stmtTryToGetDbkey = false;
            // A result set left from an earlier pass drops its statement info before the next pass
            // re-prepares and builds a new one.
            if (stmtResultSet != null)
              stmtResultSet.clearStmtInfo();
          }
        }
        if (repeatWithoutDbk)
          continue;

        // SQLState class 01 is a warning: it is appended to the stmtWarning chain with
        // setNextWarning instead of being thrown, and because repeat is still true the loop runs
        // the prepare again. Any other state is rethrown to the constructor's caller.
        if (e.getSQLState().startsWith("01")) {
          SQLWarning warn = new SQLWarning(e.getMessage(), e.getSQLState(),
                                           e.getErrorCode());
          if (stmtWarning != null)
            stmtWarning.setNextWarning(warn);
          else
            stmtWarning = warn;
        }
        else {
          throw e;
        }
      } catch (Exception e) {
        // Failures other than SQLException on the prepare path are wrapped as error 99019, with
        // the original exception passed along.
        throw new RdbException(99019,
                               "@PreparedStatement", e);
      }
    }

    //
    // Add this prepared statement to the SQL cache if requested
    //
    if (stmtKeepSQLCache) {
      // The cache receives a separate Statement copy, not this object, and stmtCached records that
      // this instance has been entered.
      Statement copy = new Statement(this);

      stmtConnection.addToSQLCache(copy);
      stmtCached = true;
    }

    // Reached only after a fresh prepare, so pmd is built once the cache step is done and the
    // final prepared state is known.
    if (RL.getJDKVersion() >= JDK_VERSION_1_4) {
      pmd = new ParameterMetaData(RL, this);
    }
    else
      pmd = null;
  }

  /**
   * Set stmtFetchType, stmtConcurrency.
   */
  void setStatementType(int ftype, int conc) {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(ftype),
                        new Integer(conc)
                      };
      Debug.method(this, args);
    }
    // Only stores the two values; it neither re-prepares nor touches stmtResultSet.
    stmtConcurrency = conc;
    stmtFetchType = ftype;
  }

  //------------------------
  // java.sql.PreparedStatement Interface Methods
  //------------------------
  public java.sql.ResultSet executeQuery() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this); 
    // Only SELECT statements may be run through executeQuery. executeUpdate rejects exactly
    // that type, so the two are complementary.
    if (stmtType != STMT_TYPE_SELECT)
      throw new RdbException(99005);
    // The type check runs before the closed check, so a non-SELECT on a closed statement reports
    // 99005 rather than 17009.
    if (stmtUserClosed)
      throw new RdbException(17009);
    // execute fills stmtResultSet, which is returned as is; execute's boolean result is not used
    // here.
    execute();
    return stmtResultSet;
  }

  public int executeUpdate() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    // Rejects exactly the SELECT type that executeQuery requires, before checking whether the
    // statement is closed.
    if (stmtType == STMT_TYPE_SELECT)
      throw new RdbException(99007);
    if (stmtUserClosed)
      throw new RdbException(17009);
    execute();
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this, "executeUpdate returned ",
		   new Object[] { new Integer(stmtUpdateCount)});
    // stmtUpdateCount is assigned by doStatement inside execute; if doStatement raised a warning
    // instead of returning, the count left from an earlier run is returned.
    return stmtUpdateCount;
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Integer(sqlType)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    // sqlType plays no part in the stored value; the parameter's column is just marked SQL NULL at
    // row 0.
    getColumn(parameterIndex).setSqlnull(0);
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Boolean(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Booleans are stored as the numeric byte 1 or 0 through setNumber, the same way setByte
    // stores its value.
    byte xb = x ? (byte) 1 : (byte) 0;
    getColumn(parameterIndex).setNumber(0, new Byte(xb));
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Byte(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    // The numeric setters box the value and hand it to setNumber at row 0; the boxed type is the
    // only type information passed along.
    getColumn(parameterIndex).setNumber(0, new Byte(x));
  }

  public void setShort(int parameterIndex, short x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Short(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    getColumn(parameterIndex).setNumber(0, new Short(x));
  }

  public void setInt(int parameterIndex, int x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Integer(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    getColumn(parameterIndex).setNumber(0, new Integer(x));
  }

  public void setLong(int parameterIndex, long x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Long(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    getColumn(parameterIndex).setNumber(0, new Long(x));
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Float(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    getColumn(parameterIndex).setNumber(0, new Float(x));
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        new Double(x)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);
    getColumn(parameterIndex).setNumber(0, new Double(x));
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x)
                               throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    Column col = getColumn(parameterIndex);
    // null becomes SQL NULL only when stmtAllowNulls is set; otherwise the null reference itself
    // is handed to the column setter. The object-taking setters below follow the same rule.
    if (x == null && stmtAllowNulls)
      col.setSqlnull(0);
    else
      col.setBigDecimal(0, x);
  }

  public void setString(int parameterIndex, String x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    Column col = getColumn(parameterIndex);
    if (x == null && stmtAllowNulls)
      col.setSqlnull(0);
    else
      col.setString(0, x);
  }

  public void setBytes(int parameterIndex, byte[] x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    Column col = getColumn(parameterIndex);
    if (x == null && stmtAllowNulls)
      col.setSqlnull(0);
    else
      col.setBytes(0, x);
  }

  public void setDate(int parameterIndex, Date x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Dates go over as a millisecond count at local midnight, because the default-zone calendar
    // zeroes hour, minute, second and millisecond; a Date holding 15:42:10.250 local time is
    // stored as the millis of 00:00:00.000 on that same local day.
    if (x == null && stmtAllowNulls)
      getColumn(parameterIndex).setSqlnull(0);
    else {

      Calendar cal = Calendar.getInstance();
      cal.setTime(x);
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      long msecs = cal.getTime().getTime();
      getColumn(parameterIndex).setNumber(0, new Long(msecs));
    }
  }

  public void setTime(int parameterIndex, Time x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls)
      getColumn(parameterIndex).setSqlnull(0);
    else {

      // Times keep their local time of day but are moved onto 1970-01-01 in the default zone, so
      // 14:30:00 on any day is stored as the millis of 14:30:00 local on that date.
      Calendar cal = Calendar.getInstance();
      cal.setTime(x);
      cal.set(Calendar.YEAR, 1970); // Base Java date is Jan 1st, 1970
      cal.set(Calendar.MONTH, 0);
      cal.set(Calendar.DATE, 1);
      long msecs = cal.getTime().getTime();
      getColumn(parameterIndex).setNumber(0, new Long(msecs));
    }
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls)
      getColumn(parameterIndex).setSqlnull(0);
    else {

      // getTime() already includes the milliseconds; keep whole seconds only
      long lval = x.getTime() - (x.getNanos() / 1000000);
      long msec = (x.getNanos() / 1000000);
      // Adding msec back gives the full value: for getTime() 1500 and getNanos() 500000000, lval
      // is 1000, msec is 500 and 1500 is stored, so nanos below one millisecond are dropped.
      getColumn(parameterIndex).setNumber(0, new Long(lval + msec));
    }
  }

  public void setAsciiStream(int parameterIndex, InputStream x,
                             int length) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        new Integer(length)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);

    } else {

      // The buffer is exactly length bytes; a negative length makes the allocation throw
      // NegativeArraySizeException.
      byte[] jb = new byte[length];

      try {

	//  Read in the stream until it is exhausted. 
	int i=0, br=0, remain = length;

 	// read may return fewer bytes than asked, so the loop keeps reading at offset i until length
 	// bytes arrive or EOF; if the stream ends early, the unread tail of jb stays zero and the
 	// whole array is still stored.
 	while (remain > 0) {
	  br = x.read(jb, i, remain);
 	  if (br < 0) break;     // Exit loop on EOF
	  i+= br;
	  remain -= br;
 	}

      } catch (Exception e) {
        // Any failure while reading is wrapped as error 17001.
        throw new RdbException(17001, e);
      }
      // The raw bytes are stored with false as the last argument, the flag every byte-array
      // parameter in this class uses; no character conversion is done here.
      getColumn(parameterIndex).setObject(0, jb, false);
    }
  }

  public void setUnicodeStream(int parameterIndex, InputStream x,
                               int length) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        new Integer(length)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);

    } else {

      // Handled byte for byte exactly like setAsciiStream: the bytes are stored with no decoding.
      byte[] jb = new byte[length];

      try {

	//  Read in the stream until it is exhausted. 
	int i=0, br=0, remain = length;

 	while (remain > 0) {
	  br = x.read(jb, i, remain);
 	  if (br < 0) break;     // Exit loop on EOF
	  i+= br;
	  remain -= br;
 	}

      } catch (Exception e) {
        throw new RdbException(17001, e);
      }
      getColumn(parameterIndex).setObject(0, jb, false);
    }
  }

  public void setBinaryStream(int parameterIndex, InputStream x,
                              int length) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        new Integer(length)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    // The column is fetched before any stream data is read, so an invalid index fails without
    // consuming the stream.
    Column col = getColumn(parameterIndex);

    if (x == null && stmtAllowNulls) {
      col.setSqlnull(0);

    } else {

      // A maxBuf of 0 means no limit, so every stream is buffered. Otherwise a length above it,
      // say 5000 against a limit of 4096, passes the InputStream object itself to the column
      // without reading it here.
      int maxBuf = (int) stmtConnection.getMaxMemBuf();

      if (maxBuf != 0 && length > maxBuf) {

        // Send the stream directly without filtering it through a byte array

        col.setObject(0, x, false);

      } else {

        byte[] jb = new byte[length];

        try {

          //  Read in the stream until it is exhausted. 
          int i=0, br=0, remain = length;

          while (remain > 0) {
            br = x.read(jb, i, remain);
            if (br < 0) break;     // Exit loop on EOF
            i+= br;
            remain -= br;
          }

        } catch (Exception e) {
          throw new RdbException(17001, e);
        }
        col.setObject(0, jb, false);
      }
    }
  }

  public void clearParameters() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this); 
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Indexes run from 1 to numParams because getColumn takes 1-based indexes; with no parameters
    // the loop does nothing, and OUT parameters are cleared too, since getColumn resolves them to
    // output columns.
    for (int i=1; i < numParams+1; i++) {
      getColumn(i).clear();
    }
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType,
                        int scale) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        new Integer(targetSqlType),
                        new Integer(scale)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls)
      getColumn(parameterIndex).setSqlnull(0);
    else {

      // targetSqlType is narrowed to short for the column's setObject, and scale passes through
      // unchanged.
      getColumn(parameterIndex).setObject(0, x, (short) targetSqlType,
                                          scale);
    }
  }

  public void setObject(int parameterIndex, Object x,
                        int targetSqlType) throws SQLException {

    // Delegates with scale 0; the four-argument form does the tracing and the closed check.
    setObject(parameterIndex, x, targetSqlType, 0);
  }

  public void setObject(int parameterIndex, Object x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls)
      getColumn(parameterIndex).setSqlnull(0);
    else
      getColumn(parameterIndex).setObject(0, x, true);
  }

  public boolean execute() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this); 
    if (stmtUserClosed)
      throw new RdbException(17009);

    boolean tryAgain = false;

    // When the statement has been run before, its open results are cleared first, and in
    // autocommit mode a transaction still open from that run is committed before the new run
    // starts.
    if (stmtOpen) {
      clearResultSets(false, false);
      if (stmtConnection.isAutoCommit() && stmtConnection.isInTrans()) {
        stmtConnection.forceCommit();
      }
    }
    // A statement needing a read-write transaction is refused with 99048 before anything is sent,
    // but only when the connection is read-only and hints are on.
    if (stmtNeedsRWTrans && stmtConnection.isReadOnly() && 
        stmtConnection.getUseHints()) {
      throw new RdbException(99048);
    }

    while (true) {
      try {

        if (tryAgain) {
          // Set only by the dbkey retry below. The old result set is kept across clearStmtInfo and
          // the re-prepare so that copyInVars can copy the input values already bound into the new
          // one, and the caller need not set them again.
          ResultSet savedRS = stmtResultSet; // save for input vars
          stmtResultSet.clearStmtInfo();
          prepareRdbStmt(stmtSql, numParams, null, true, false);
          stmtResultSet = new ResultSet(RL, this, true, stmtMaxRows);
           // Transfer any input parm data from the saved resultset
          stmtResultSet.copyInVars(savedRS); 
        }
  
        // serializeRow is always false here and is passed to setColumnsInDb as is.
        boolean serializeRow = false;

        // Now handle special cases that can be done locally
        switch (stmtType) {
        case STMT_TYPE_SET:
        case STMT_TYPE_CONNECT:
        case STMT_TYPE_DISCONNECT:
          // A SET, CONNECT or DISCONNECT handled locally returns false without touching
          // stmtUpdateCount or stmtExecuted.
          if (handleSpecial(stmtRdbSql))
            return false;
          break;
        }

        // The bound parameter columns are sent first; doStatement then runs the statement and
        // returns the update count, with -1 meaning a result set.
        stmtResultSet.setColumnsInDb(true, true, serializeRow);
        stmtUpdateCount = stmtResultSet.doStatement();
        stmtExecuted = true;
        // With autocommit off, a statement that needs a transaction marks the connection as in a
        // transaction, and also as read-write when it needs that.
        if (stmtConnection.isAutoCommit() == false && stmtNeedsTrans) {
          stmtConnection.setInTrans(true);
          if (stmtNeedsRWTrans)
            stmtConnection.setInRWTrans(true);
        }
      }
      catch (SQLException e) {  

        //-----------------------------------------------------------
        // See if the problem was with SQL_INS_UPD_DBK.  If so, then 
        // retry the statement without it (but only if this statement
        // does not need something from the dbkey).
        //-----------------------------------------------------------
        if (!stmtNeedsDbkey && stmtTryToGetDbkey && 
             (stmtReturnDbkey || stmtInsUpdDbkey)) {
          String msg = e.getMessage();
          // The codes and message substrings match those in initPreparedStatement. Clearing
          // stmtTryToGetDbkey means a failure on the retried run goes to the warning or error
          // handling instead of looping again.
          if (e.getErrorCode() == -811 ||
              msg.indexOf("RDB-E-MULTIPLE_MATCH", 0) != -1 ||
              msg.indexOf("RDMS-F-VIEWNORET", 0) != -1 ||
              msg.indexOf("SQL-F-NODBKDRVTBL", 0) != -1 ||
              msg.indexOf("SQL-F-SYNTAX_ERR", 0) != -1) {
            stmtReturnDbkey = false;
            stmtInsUpdDbkey = false;
            stmtTryToGetDbkey = false;
            tryAgain = true;
            if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL))
              Debug.message(TextLiterals.getTextLiteral(49));
            continue;
          }
        }

        tryAgain = false;       
        if (e.getSQLState().startsWith("01")) {
          SQLWarning warn = new SQLWarning(e.getMessage(), e.getSQLState(),
                                           e.getErrorCode());
          if (stmtWarning != null)
            stmtWarning.setNextWarning(warn);
          else
            stmtWarning = warn;
          // A warning still counts as success: in autocommit mode the work is committed, and
          // control falls through to the break.
          if (stmtConnection.isAutoCommit())
            stmtConnection.forceCommit();
        }
        else {
          // Any other error rolls back in autocommit mode before the exception reaches the caller.
          if (stmtConnection.isAutoCommit())
            stmtConnection.forceRollback();  // Important!
          throw e;
        }
      }
      // Leaves the loop after a successful run or a warning; only the dbkey retry uses continue.
      break;
    }

    if (stmtUpdateCount == -1)
      return true;    // It's a resultset
    else
      return false;   // It's an update count
  }

  public void addBatch() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
 
    // The batch queue is created on the first addBatch and reused after that. addBatch itself does
    // not check stmtUserClosed.
    if (stmtBatch == null)
      stmtBatch = new Queue(10, RL, false);

    // If there are any input vars, then save them as a separate queue
    if (stmtNumVars[INPUT_VARS] > 0)
      stmtResultSet.setColumnsInQueue(stmtBatch, true, true);

    // Now add this statement to the overall queue
    Object[] args = { new Integer(CTX), new Integer(TC.sHandle)};

    // The entry code depends on whether any OUT variables exist, with an INSERT getting its own
    // code in that case.
    if (anyOutVars()) {
      // Each entry carries CTX and TC.sHandle. An INSERT with OUT variables is queued under 99068,
      // any other statement type with them under 99008, and a statement with none under 99006.
      if (stmtType == STMT_TYPE_INSERT)
        stmtBatch.addEntry(99068, args);
      else
        stmtBatch.addEntry(99008, args);
    }
    else
      stmtBatch.addEntry(99006, args);
  }


  // -----------------------------------------------------------------
  // JDBC 2.0 Methods
  // -----------------------------------------------------------------
  public void setCharacterStream(int parameterIndex, Reader reader,
                                 int length) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        reader,
                        new Integer(length)
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (reader == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);

    } else {

      char[] jc = new char[length];

      try {

	//  Read in the reader until it is exhausted. 
	int i=0, br=0, remain = length;

 	while (remain > 0) {
	  br = reader.read(jc, i, remain);
 	  if (br < 0) break;     // Exit loop on EOF
	  i+= br;
	  remain -= br;
 	}

      } catch (Exception e) {
        throw new RdbException(17001, e);
      }
      String str = new String(jc);
      // String.getBytes uses the platform default charset, so the stored byte count can differ
      // from length for non-ASCII text.
      byte[] jb = str.getBytes();
      getColumn(parameterIndex).setObject(0, jb, false);
    }
  }

  public void setRef(int parameterIndex, Ref x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Always fails with 17023, but only after the closed check, so a closed statement reports
    // 17009 first; setArray works the same way.
    throw new RdbException(17023, 
                              "<PreparedStatement.setRef>");
  }

  public void setBlob(int parameterIndex, java.sql.Blob x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);
    }
    else {
      // The argument must be this package's Blob class, as the cast requires, and its whole
      // content is fetched with getBytes and stored as bytes.
      getColumn(parameterIndex).setBytes(0, 
                                          ((Blob) x).getBytes());
    }
  }

  public void setClob(int parameterIndex, java.sql.Clob x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    // A Clob is cast to this package's Clob class and stored as raw bytes through setBytes, the
    // same way as a Blob.
    if (x == null && stmtAllowNulls)
      getColumn(parameterIndex).setSqlnull(0);
    else
      getColumn(parameterIndex).setBytes(0, 
                                            ((Clob) x).getBytes());
  }

  public void setArray(int parameterIndex, Array x) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    throw new RdbException(17023, 
                              "<PreparedStatement.setArray>");
  }

  public java.sql.ResultSetMetaData getMetaData() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Reads stmtResultSet's metadata without running the statement.
    return stmtResultSet.getMetaData();
  }

  public void setDate(int parameterIndex, Date x, Calendar cal)
                         throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        cal
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);
      return;
    }

    long millis;
    // The calendar is used only through setTime and getTime, which gives back x's own instant, so
    // millis equals x.getTime() either way. Unlike setDate(int, Date), the time of day is not
    // zeroed, and the caller's calendar is left set to x.
    if (cal != null) {
      cal.setTime(x);
      millis = cal.getTime().getTime();
    }
    else
      millis = x.getTime();
    getColumn(parameterIndex).setNumber(0, new Long(millis));
  }

  public void setTime(int parameterIndex, Time x, Calendar cal)
                         throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        cal
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);
      return;
    }

    long millis;
    // As with the calendar form of setDate, the value is not moved onto 1970-01-01 the way
    // setTime(int, Time) moves it.
    if (cal != null) {
      cal.setTime(x);
      millis = cal.getTime().getTime();
    }
    else
      millis = x.getTime();
    getColumn(parameterIndex).setNumber(0, new Long(millis));
  }

  public void setTimestamp(int parameterIndex, java.sql.Timestamp x,
                           Calendar cal) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex),
                        x,
                        cal
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    if (x == null && stmtAllowNulls) {
      getColumn(parameterIndex).setSqlnull(0);
      return;
    }

    long millis;
    // With a calendar, the millis are x's instant read back from it; without one, the split and
    // rejoin below yields x.getTime() just as setTimestamp(int, Timestamp) does.
    if (cal != null) {
      cal.setTime(x);
      millis = cal.getTime().getTime();
    }
    else {
      // getTime() already includes the milliseconds; keep whole seconds only
      long lval = x.getTime() - (x.getNanos() / 1000000);
      long msec = x.getNanos() / 1000000;
      millis = lval + msec;
    }
    getColumn(parameterIndex).setNumber(0, new Long(millis));
  }

  public void setNull(int paramIndex, int sqlType,
                               String typeName) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(paramIndex),
                        new Integer(sqlType),
                        typeName
                      };
      Debug.method(this, args);
    }
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Unlike setNull(int, int), this form always throws 17023 once the statement is open.
    throw new RdbException(17023, 
                              "<PreparedStatement.setNull(int,int,String)>");
  }

  // ---------------------------------------------------------------
  // new methods for JDBC 3.0:
  // ---------------------------------------------------------------

  public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
	    
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) Debug.method(this); 

    if (stmtUserClosed)
      throw new RdbException(17009);

    // No metadata is built here; the object from the last prepare is returned.
    return (java.sql.ParameterMetaData) pmd;
  }
  
  public void setURL(int parameterIndex, URL x) throws SQLException {
	    
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)){
      Object[] args = { new Integer(parameterIndex),
                        x
                      };
      Debug.method(this, args);
    }

    if (stmtUserClosed)
      throw new RdbException(17009);

    // Not supported right now
    throw new RdbException(17023, 
                           "<PreparedStatement.setURL(int,URL)>");
  }
  
  // ---------------------------------------------------------------
  // Helper methods
  // ---------------------------------------------------------------

  //-----------------------------------------------------------------
  // Get the column descriptor for a (1-based) prepared parameter,
  // taken from the output columns for OUT params and from the input
  // columns otherwise.
  //-----------------------------------------------------------------
  protected Column getColumn(int parameterIndex) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL))
      Debug.method(this, new Object[] { new Integer(parameterIndex)
                                      });
    if (stmtUserClosed)
      throw new RdbException(17009);

    Column col;
    // Converts to a 0-based slot, so index 1 reads toIndex[0] and outParams[0]. An index below 1
    // or above numParams throws ArrayIndexOutOfBoundsException from the array access, not an
    // RdbException.
    parameterIndex--;
    int varIndex = toIndex[parameterIndex];

    // OUT parameters resolve to output columns and all others to input columns, each through the
    // 1-based metadata index held in toIndex.
    if (outParams[parameterIndex]) {   // If an output parm
      col = stmtResultSet.rsetMetaData.getColumn(varIndex);
    }
    else
      col = stmtResultSet.rsetMetaData.getInColumn(varIndex);
    return col;
  }

  // Get the mode of a particular parameter
  protected int getParamMode(int parameterIndex) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL))
      Debug.method(this, new Object[] { new Integer(parameterIndex)
                                      });

    if (stmtUserClosed)
      throw new RdbException(17009);

    parameterIndex--;

    // Only IN or OUT is reported, since outParams holds a single boolean per parameter.
    if (outParams[parameterIndex])
      return java.sql.ParameterMetaData.parameterModeOut;
    else
      return java.sql.ParameterMetaData.parameterModeIn;
  }

  //-----------------------------------------------------------------
  // Get the current value of an input parameter as an Object.
  //-----------------------------------------------------------------
  public Object getObject(int parameterIndex) throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    if (stmtUserClosed)
      throw new RdbException(17009);

    // Unlike getColumn, the user index goes straight to getInColumn with no toIndex mapping and no
    // OUT check, and the value is read from row 0.
    Column col = stmtResultSet.rsetMetaData.getInColumn(parameterIndex);
    return col.getObject(0);

  }

  //-----------------------------------------------------------------
  // Return the total number of parameters (including output parms)
  //-----------------------------------------------------------------
  protected int getParamCount() throws SQLException {

    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    if (stmtUserClosed)
      throw new RdbException(17009);

    // numParams counts every marker in the SQL, OUT ones included.
    return numParams;

  }

  //-----------------------------------------------------------------
  // Close this object and free up any resources
  //-----------------------------------------------------------------
  public void close() throws SQLException {

    // The flag is set before the base close, so it is already in place if super.close throws, and
    // later calls to the checking methods fail with 17009.
    stmtUserClosed = true;  // Flag this object as user-closed
    super.close(false);
  }

  // JDBC 4.x methods this driver does not support.

  public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException
  {
    // The JDBC 4 methods from here on trace their arguments and always throw 17023; none of them
    // checks stmtUserClosed, so a closed statement reports 17023 rather than 17009.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setRowId(int, RowId)>");
  }

  public void setNString(int parameterIndex, String value) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), value };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setNString(int, String)>");
  }

  public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), value, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setNCharacterStream(int, Reader, long)>");
  }

  public void setNClob(int parameterIndex, java.sql.NClob value) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), value };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setNClob(int, NClob)>");
  }

  public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setClob(int, Reader, long)>");
  }

  public void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), inputStream, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setBlob(int, InputStream, long)>");
  }

  public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setNClob(int, Reader, long)>");
  }

  public void setSQLXML(int parameterIndex, java.sql.SQLXML xmlObject) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), xmlObject };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setSQLXML(int, SQLXML)>");
  }

  public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setAsciiStream(int, InputStream, long)>");
  }

  public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setBinaryStream(int, InputStream, long)>");
  }

  public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setCharacterStream(int, Reader, long)>");
  }

  public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setAsciiStream(int, InputStream)>");
  }

  public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setBinaryStream(int, InputStream)>");
  }

  public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setCharacterStream(int, Reader)>");
  }

  public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), value };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setNCharacterStream(int, Reader)>");
  }

  public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setClob(int, Reader)>");
  }

  public void setBlob(int parameterIndex, java.io.InputStream inputStream) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), inputStream };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setBlob(int, InputStream)>");
  }

  public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<PreparedStatement.setNClob(int, Reader)>");
  }

}
