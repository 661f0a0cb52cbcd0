/*
 * Implements the JDBC statement contract, sending all database work through RL with CTX and the
 * handle kept in TC.sHandle. Each execute method reads the connection's SQL-cache setting and may
 * serve the call from a cached master via useCachedCopy and copyFrom. Otherwise it runs
 * prepareRdbStmt, which resets per-statement state, applies escape processing, classifies the SQL
 * with determineStmtType, answers SET, SHOW, COMMIT, ROLLBACK and control strings inside the
 * driver, scans table names with getTableName and may rewrite the SQL to return a dbkey. The
 * prepared or immediate statement is then run and the connection's transaction flags are updated;
 * errors retry without the dbkey, join the warning chain or roll back. close releases the server
 * handle only when this statement owns it, and only after its result sets are closed.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Also implements ConstantsImp, which is where the unqualified DEFAULT_FETCH_SIZE and INSTANCE
 * used below come from.
 */
public class Statement implements java.sql.Statement, ConstantsImp {

  // Variable types
  static final int OUTPUT_VARS = 0;
  /**
   * Slots of the four-element stmtNumVars array, with slot 0 for output variables; the array is
   * passed to RL.PrepareStmt and read afterwards by getNumOutputVars, getNumParamMarks and the
   * any*Vars checks.
   */
  static final int INPUT_VARS = 1;
  static final int OUTPUT_BLOB_VARS = 2;
  static final int INPUT_BLOB_VARS = 3;

  // Statement Types
  public static final int STMT_TYPE_OTHER = 0;
  /**
   * Codes returned by determineStmtType and kept in stmtType; the execute paths, getResultSet and
   * getUpdateCount switch on them, and STMT_TYPE_OTHER (0) is both the reset value and the result
   * for an unknown first word.
   */
  public static final int STMT_TYPE_SELECT = 1;
  public static final int STMT_TYPE_CALL = 2;
  public static final int STMT_TYPE_INSERT = 3;
  public static final int STMT_TYPE_UPDATE = 4;
  public static final int STMT_TYPE_DELETE = 5;
  public static final int STMT_TYPE_SYSTEM_QUERY = 6;
  public static final int STMT_TYPE_COMMIT = 7;
  public static final int STMT_TYPE_ROLLBACK = 8;
  public static final int STMT_TYPE_SET = 9;
  public static final int STMT_TYPE_SET_RW = 10;
  public static final int STMT_TYPE_SET_RO = 11;
  public static final int STMT_TYPE_CREATE = 12;
  public static final int STMT_TYPE_DECLARE = 13;
  public static final int STMT_TYPE_DROP = 14;
  public static final int STMT_TYPE_SHOW = 15;
  public static final int STMT_TYPE_GRANT = 16;
  public static final int STMT_TYPE_STOP = 17;
  public static final int STMT_TYPE_COMMENT = 18;
  public static final int STMT_TYPE_CONNECT = 19;
  public static final int STMT_TYPE_DISCONNECT = 20;
  public static final int STMT_TYPE_SET_BU = 21;
  public static final int STMT_TYPE_REVOKE = 22;
  public static final int STMT_TYPE_ALTER = 23;
  public static final int STMT_TYPE_TRUNCATE = 24;

  // Transaction types
  public static final int STMT_TRANS_NONE = 0;
  public static final int STMT_TRANS_READ_ONLY = 1;
  public static final int STMT_TRANS_READ_WRITE = 2;
  public static final int STMT_TRANS_UNKNOWN = -1;

  // Statement flags
  public static final int STMT_FLAGS_NONE = 0;
  /**
   * Bit values OR-ed into the flags argument of RL.PrepareStmt; a prepared statement on a
   * connection that keeps the SQL cache is prepared with 1 | 2 = 3.
   */
  public static final int STMT_FLAGS_FOR_PREPARED = 1;
  public static final int STMT_FLAGS_CACHED = 2;
  public static final int STMT_FLAGS_RELEASE_ON_EOS = 4;
  
                                       
  // Delimiters for statements
  private static final String STMT_DELIMS = " \t\n\r\f()'/+-*=|,";
  /**
   * STMT_DELIMS also splits on operators, so "a=b" yields three tokens in determineStmtType and
   * getTableName; STMT_DELIMS2, used for SHOW and STOP arguments, keeps characters such as '-',
   * '*' and '=' inside a token.
   */
  private static final String STMT_DELIMS2 = " \t\n\r\f()',";

  protected  Rdb RL;
  /**
   * Taken from the connection's getRdbCtx at construction and copied by copyFrom; a statement
   * built without a connection gets 0.
   */
  protected  int CTX;                // Interface context


  protected  String stmtCursName;    // Cursor name ( if any)
  protected  String stmtNativeSql;   // Native SQL passed by escape processor
  protected  String stmtRdbSql;      // Actual SQL used in statement
  protected  String stmtSql;         // Orig SQL
  protected  String stmtTableName;   // Table name ( if any)
  protected  String stmtAliasName;   // alias name ( if any)
  protected  String stmtDialect;     // dialect ( if any)
  protected  Vector stmtTableVector;
  protected  Vector stmtAliasVector;
  protected  Connection stmtConnection;
  protected  int stmtConcurrency;    // JDBC
  protected  int stmtCursHandle;
  protected  int stmtFetchDirection;
  /**
   * A positive value from setFetchSize wins; otherwise the connection's fetch size or
   * DEFAULT_FETCH_SIZE is used. close passes it to TC.cache.clear.
   */
  protected  int stmtFetchSize;      // Actual fetch size
  protected  int stmtUserFetchSize;  // Fetch size set by user, default = 0
  protected  int stmtFetchType;
  protected  int stmtMaxFldSize;     // Bytes for text columns
  protected  int stmtMaxRows;
  protected  int stmtNumIntos;       // Number of INTO clauses
  /**
   * Allocated once in StatementInit and zeroed by StatementReset; copyFrom clones it, so master
   * and copy never share counts.
   */
  protected  int stmtNumVars[];      // Array holding number of input/output vars
  protected  int stmtQueryTimeout;   // Seconds
  protected  int stmtType;
  protected  int stmtUpdateCount;
  /**
   * Number of table names getTableName recorded; a value of at most 1 lets prepareRdbStmt add an
   * unqualified dbkey column.
   */
  protected  int stmtNumPrimJoin;
  /**
   * Index in stmtNativeSql where the FROM keyword starts, or -1 when getTableName found none;
   * prepareRdbStmt inserts the dbkey column just before it.
   */
  protected  int stmtFromOffset;
  protected  int stmtHoldability;    // Holdability cursor property
  protected  int stmtAutoGenKeys;    // Flag for getGeneratedKeys
  protected  boolean stmtOpen;       // true = has an open handle
  protected  boolean stmtExecuted;   // true ( ready to execute at least once),
                                     // false ( only prepared)
  protected  boolean stmtUserClosed; // true ( if user called stmt.close)
  protected  boolean stmtEscapeProc; // true = scan for escape syntax
  protected  boolean stmtSystemQuery; // true == show context. etc
  protected  boolean stmtSingleTableSelect; // true == single table select stmt
  protected  boolean stmtAggregate; // True == aggregate or DISTINCT query
  protected  boolean stmtGroupBy;   // True == GROUP BY query
  protected  boolean stmtReturnDbkey;// true ( if statement did DBKEY data
                                     //  type for SELECT DBKEY)
  protected  boolean stmtInsUpdDbkey; // true (if statement did
                                      // RETURNING DBKEY for INS/UPD)
  protected  boolean stmtTryToGetDbkey; // true (if try to do RETURNING DBKEY)
  /**
   * Set only when an UPDATE with blob variables is re-prepared with RETURNING DBKEY; while it is
   * true the execute paths rethrow errors instead of retrying without the dbkey.
   */
  protected  boolean stmtNeedsDbkey; // true ( need dbkey for updates)
  /**
   * Set by execute(String, ResultSet); StatementReset clears it, so execute(String) reads it
   * before calling prepareRdbStmt.
   */
  protected  boolean stmtReuseRS;
  protected  boolean stmtImmediate;  // true (if no data markers and marker-free
                                     // stmt is sent to EXECUTE IMMEDIATE)
  protected  boolean stmtIsPreparedStatement;
  protected  boolean stmtReleaseOnEOS;// Release statement at end of result set
  protected  boolean stmtReleased;
  protected  boolean stmtConvertBlobs;// Convert Blob handles to byte arrays
  protected  boolean stmtAllowNulls;
  protected  boolean stmtCached;      // True ( statement was originally cached)
  protected  boolean stmtKeepSQLCache;
  protected  boolean stmtSQLPrepared;
  /**
   * True on the copies handed to the connection's SQL cache; close releases the shared handle only
   * from a statement that is uncached or is such a master.
   */
  protected  boolean stmtCacheMaster;
  protected  boolean stmtMultipleSelect; // True ( multiple table statements, as
                                         // in, insert into ( select ...)
  protected  boolean stmtCurrentOf;
  /**
   * Set by handleSet and handleShow when the driver answered the statement itself, so close skips
   * the server release and the autocommit commit.
   */
  protected  boolean stmtLocal;         // True ( if processed locally)
  protected  boolean stmtNeedsTrans;
  /**
   * Both are set by determineStmtType from the first word; when autocommit is off, the execute
   * paths use them to mark the connection as in a transaction and in a read-write one.
   */
  protected  boolean stmtNeedsRWTrans;
  protected SQLWarning stmtWarning;
  protected ResultSet stmtResultSet;
  protected Vector stmtResultSets;
  /**
   * Created on the first addBatch with room for 10 entries, and emptied by clearBatch and by
   * close.
   */
  protected Queue stmtBatch;
  protected TableCursor TC;
  
 
  /**
   * Validates the four JDBC options before any state exists, each failing with its own
   * RdbException code, then lets StatementInit set defaults and overwrites four of them;
   * TYPE_SCROLL_INSENSITIVE with CONCUR_UPDATABLE passes, while a type of 0 throws at once.
   */
  Statement(Rdb rl, Connection conn, int ftype, int concur, int hold, int autogen) throws SQLException {
    if ( rl.tracing(Debug.TRACE_FLAG_JDBC_CLASSES)) {
      Object[] args = {conn};
      Debug.method(this, args);
    }
    if (ftype != java.sql.ResultSet.TYPE_FORWARD_ONLY && ftype != java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE &&
      ftype != java.sql.ResultSet.TYPE_SCROLL_SENSITIVE)
      throw new RdbException( 99043);
    if (concur != java.sql.ResultSet.CONCUR_READ_ONLY && concur != java.sql.ResultSet.CONCUR_UPDATABLE)
      throw new RdbException( 99044);
    if (hold != java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT &&
      hold != java.sql.ResultSet.HOLD_CURSORS_OVER_COMMIT)
      throw new RdbException( 99042);
    if (autogen != java.sql.Statement.NO_GENERATED_KEYS && autogen != java.sql.Statement.RETURN_GENERATED_KEYS)
      throw new RdbException( 99045);
    // Must run before the four assignments below, because it sets these same fields to the
    // forward-only, read-only, close-at-commit defaults.
    StatementInit(rl, conn);
    stmtConcurrency = concur;
    stmtFetchType = ftype;
    stmtHoldability = hold;
    stmtAutoGenKeys = autogen;
  }


  /**
   * Keeps the StatementInit defaults: forward only, read only, cursors closed at commit and no
   * generated keys.
   */
  Statement(Rdb rl, Connection conn) {
    if ( rl.tracing(Debug.TRACE_FLAG_JDBC_CLASSES)) {
      Object[] args = {conn};
      Debug.method(this, args);
    }
    StatementInit(rl, conn);
  }


  /**
   * With no Rdb and no connection, CTX is 0, the fetch size is DEFAULT_FETCH_SIZE and the dialect
   * is null.
   */
  Statement() {
    StatementInit();
  }
  
  
  /**
   * Builds the SQL-cache master. StatementInit does not run, so any field that copyFrom does not
   * set keeps its Java default, including stmtOpen as false.
   */
  Statement( Statement s) throws SQLException {
    copyFrom(s);
  }
  
  
  /**
   * Order matters here. stmtNumVars is allocated before StatementReset, which writes its four
   * slots, and RL and CTX are set before it, because the reset builds a new TableCursor from them.
   */
  private void StatementInit(Rdb rl, Connection conn) {
    RL = rl;
    stmtConnection = conn;
    if ( stmtConnection != null) {
      CTX = stmtConnection.getRdbCtx();
      stmtFetchSize = stmtConnection.getFetchSize();
    } else {
      CTX = 0; // No parent connection, so no context
      stmtFetchSize = DEFAULT_FETCH_SIZE;
    }
    stmtUserFetchSize = 0;
    stmtConcurrency = java.sql.ResultSet.CONCUR_READ_ONLY;
    stmtFetchType = java.sql.ResultSet.TYPE_FORWARD_ONLY;
    stmtFetchDirection = java.sql.ResultSet.FETCH_FORWARD;
    stmtHoldability = java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT;
    stmtAutoGenKeys = java.sql.Statement.NO_GENERATED_KEYS;
    stmtMaxRows = 0;
    stmtMaxFldSize = 0; // No limit
    stmtQueryTimeout = 0; // No limit
    // -1 means no FROM keyword has been found.
    stmtFromOffset = -1;
    stmtNumVars = new int[4];
    stmtResultSets = new Vector();
    stmtSystemQuery = false;
    stmtConvertBlobs = false;
    stmtCached = false;
    stmtAllowNulls = true;
    stmtKeepSQLCache = false;
    stmtCacheMaster = false;
    stmtEscapeProc = true;
    stmtLocal = false;
    stmtNeedsRWTrans = false;
    stmtNeedsTrans = false;
    stmtTryToGetDbkey = false;
    stmtDialect = stmtConnection != null ? stmtConnection.getDialect() : null;
    // On a new object stmtOpen is false, so the reset skips close, which is its only throwing
    // call.
    try {
      StatementReset();
    } catch (SQLException e) {
    }
  }
  

  private void StatementInit() {
    StatementInit( null, null);
  }
    
  
  /**
   * Runs at the start of every prepareRdbStmt. An open statement is closed first, so its handle
   * and result sets are dealt with before the per-SQL fields are cleared. Settings chosen by the
   * user or the connection, such as fetch size, concurrency, escape processing, stmtSystemQuery
   * and stmtTryToGetDbkey, are left as they are.
   */
  private void StatementReset() throws SQLException {
    if ( stmtOpen) {
      close( false);
    }
    stmtUpdateCount = -1;
    stmtCursName = null;
    stmtNativeSql = null;
    stmtRdbSql = null;
    stmtResultSet = null;
    stmtSql = null;
    stmtTableName = null;
    stmtAliasName = null;    
    stmtTableVector = null; 
    stmtAliasVector = null;
    stmtWarning = null;
    stmtNumIntos = 0;
    stmtNumVars[OUTPUT_VARS] = 0;
    stmtNumVars[INPUT_VARS] = 0;
    stmtNumVars[OUTPUT_BLOB_VARS] = 0;
    stmtNumVars[INPUT_BLOB_VARS] = 0;
    stmtType = STMT_TYPE_OTHER;
    stmtNumPrimJoin = 0;
    stmtAggregate = false;
    stmtGroupBy =  false;
    stmtImmediate = false;
    stmtOpen = false;
    stmtExecuted = false;
    stmtSQLPrepared = false;
    stmtIsPreparedStatement = false;
    stmtReleaseOnEOS = false;
    stmtReturnDbkey = false;
    stmtInsUpdDbkey = false;
    stmtNeedsDbkey = false;
    stmtReuseRS = false;
    stmtSingleTableSelect = false;
    stmtUserClosed = false;
    stmtReleased = false;
    stmtLocal = false;
    stmtMultipleSelect = false;
    stmtCurrentOf= false;
    // A fresh TableCursor replaces the old one, so the handle, table name and blob types start
    // anew for the next SQL.
    TC = new TableCursor( RL, CTX, this);

  }
  
  
  /**
   * Makes this statement a copy of a cached master. TC.sHandle is shared, not duplicated; the
   * stmtNumVars counts, strings and vectors get their own copies, so a later prepare of either
   * statement leaves the other's counts alone.
   */
  void copyFrom( Statement s) throws SQLException {
    RL = s.RL;
    CTX = s.CTX;                          // Interface context
    stmtKeepSQLCache = s.stmtKeepSQLCache;
    TC = new TableCursor( RL, CTX, this);
    // The handle is shared with the master, which is why close releases it only when stmtCached is
    // false or stmtCacheMaster is true.
    TC.sHandle = s.TC.sHandle;
    stmtConnection = s.stmtConnection;
    stmtFetchType = s.stmtFetchType;
    stmtMaxFldSize = s.stmtMaxFldSize;
    stmtNumIntos = s.stmtNumIntos;
    stmtNumVars = s.stmtNumVars.clone();
    stmtType = s.stmtType;
    stmtNumPrimJoin = s.stmtNumPrimJoin;
    stmtFromOffset = s.stmtFromOffset;
    if ( s.stmtResultSet != null) {
      // The master's result set is cloned with this statement passed as its owner.
      stmtResultSet = s.stmtResultSet.cloneForCache( this);
    }
    if ( s.stmtNativeSql != null) {
      stmtNativeSql = new String( s.stmtNativeSql);
    }
    if ( s.stmtRdbSql != null) {
      stmtRdbSql = new String( s.stmtRdbSql);
    }
    if ( s.stmtSql != null) {
      stmtSql = new String( s.stmtSql);
    }
    if ( s.stmtTableName != null) {
      stmtTableName = new String( s.stmtTableName);
      // Quoted names keep their case and quotes, and others are uppercased, so emp becomes EMP
      // while "Emp" stays "Emp".
      if( stmtTableName.startsWith("\"") ) {
        TC.tableName = stmtTableName;
      } else {
        TC.tableName = stmtTableName.toUpperCase();
      }
    }
    if ( s.stmtAliasName != null) {
      stmtAliasName = new String( s.stmtAliasName);
    }
    if ( s.stmtDialect != null) {
      stmtDialect = new String( s.stmtDialect);
    }
    if ( s.stmtTableVector != null) {
      stmtTableVector =  ( Vector) s.stmtTableVector.clone();
    } 
    if ( s.stmtAliasVector != null) {
      stmtAliasVector =  ( Vector) s.stmtAliasVector.clone();
    }
    // stmtOpen, stmtCached, stmtLocal and stmtSQLPrepared are not copied; useCachedCopy sets them
    // after calling this.
    stmtSystemQuery = s.stmtSystemQuery;
    stmtSingleTableSelect = s.stmtSingleTableSelect;
    stmtAggregate = s.stmtAggregate;
    stmtGroupBy =  s.stmtGroupBy;
    stmtReturnDbkey = s.stmtReturnDbkey;
    stmtInsUpdDbkey = s.stmtInsUpdDbkey;
    stmtNeedsDbkey = s.stmtNeedsDbkey;
    stmtTryToGetDbkey = s.stmtTryToGetDbkey;
    stmtImmediate = s.stmtImmediate;
    stmtIsPreparedStatement = s.stmtIsPreparedStatement;
    stmtConvertBlobs = s.stmtConvertBlobs; 
  }


  /**
   * Uses close(true), which queues the handle with RL.addEntry rather than calling RL.ReleaseStmt.
   */
  protected void finalize() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_CLASSES | Debug.TRACE_FLAG_GARBAGE_COLLECTION)) {
      Debug.method(this);
    }
    if ( stmtOpen) {
      close( true);
    }
  }


  /**
   * Passes null blob types, so a prepared query gets a null TC.blobTypes.
   */
  public java.sql.ResultSet executeQuery(String sql) throws SQLException {
    return executeQuery( sql, null);
  }


  /**
   * Returns the statement's result set, or null when prepareRdbStmt left nothing to run, as for
   * COMMIT, ROLLBACK, a SET the driver handled or a control string. The loop repeats in two cases:
   * a failure caused by the automatic dbkey column retries without it, and a warning is chained to
   * stmtWarning before the statement is prepared and run again.
   */
  public java.sql.ResultSet executeQuery(String sql, byte[] bt)
    throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
      Object[] args = {sql, bt};
      Debug.method(this, args);
    }
    // The open-connection test comes first, so a closed statement on a closed connection reports
    // the connection error.
    if ( !stmtConnection.connOpen) {
      throw new RdbException(17008);
    }
    if (stmtUserClosed) {
      throw new RdbException(17009);
    }
    // Called before new work on every execute path; close(true) and finalize leave releases with
    // RL.addEntry instead of releasing at once.
    RL.executeQueue();
    // Read from the connection on each call, so switching the cache on or off takes effect at the
    // next execute; a hit returns the copied result set after doStatement and skips preparing.
    stmtKeepSQLCache = stmtConnection.keepingSQLCache();
    if ( stmtKeepSQLCache) {
      ResultSet rs = useCachedCopy( sql, true);
      if ( rs != null){
        return rs;
      }
    }
    // Lets prepareRdbStmt try the dbkey rewrite; the catch block clears it before retrying, so
    // that cause can add at most one extra pass.
    stmtTryToGetDbkey=true;
    while (true) {
      try {
        boolean queryHandled = false;
        if (prepareRdbStmt(sql, 0, bt, false, false) == false)
          return null;
        stmtResultSet = null;
        // A statement needing read-write access on a read-only connection with hints enabled fails
        // here, before the server runs it.
        if (stmtNeedsRWTrans && stmtConnection.isReadOnly() &&
          stmtConnection.getUseHints()) {
            throw new RdbException(99048);
        }
        // SHOW is answered by handleShow, and stmtImmediate marks it as not server-prepared;
        // CONNECT and DISCONNECT go to handleSpecial, which throws for them.
        switch (stmtType) {
          case STMT_TYPE_SELECT:
            break;
          case STMT_TYPE_SET:
            queryHandled = handleSet(stmtRdbSql);
            break;
          case STMT_TYPE_SHOW:
            stmtImmediate = true;
            stmtResultSet = handleShow(stmtRdbSql);
            if ( stmtResultSet != null){
              queryHandled = true;
            }
            break;
          case STMT_TYPE_CONNECT:
          case STMT_TYPE_DISCONNECT:
            queryHandled = handleSpecial(stmtRdbSql);
            break;
          default: // Ignore others
            break;
        }

        // Every statement not handled above, SELECT included, gets a ResultSet built over the
        // prepared statement and limited to stmtMaxRows.
        if (queryHandled == false) {
          stmtResultSet = new ResultSet(RL, this, false, stmtMaxRows);
          // The cache copy is taken after stmtResultSet exists, because copyFrom clones that
          // result set into the master.
          if ( stmtKeepSQLCache) {
            Statement s = new Statement( this);
            s.stmtCacheMaster = true;
            stmtConnection.addToSQLCache(s);
            stmtCached = true;
          }
          stmtExecuted = true;
        }
        // Applies only in manual-commit mode; SET TRANSACTION leaves stmtNeedsTrans false and so
        // marks nothing.
        if (!stmtConnection.isAutoCommit() && stmtNeedsTrans) {
          stmtConnection.setInTrans(true);
          if ( stmtNeedsRWTrans) {
            stmtConnection.setInRWTrans(true);
          }
        }
        break;
      } catch (SQLException e) {
        // The retry applies only when the dbkey was added automatically, not when a blob update
        // forced it. Example: a select from a view fails with -811 or one of the listed message
        // codes; all three dbkey flags are cleared, RL.executeQueue is called, and the next pass
        // prepares the SQL without the dbkey column.
        if ( !stmtNeedsDbkey && stmtTryToGetDbkey && (stmtReturnDbkey || stmtInsUpdDbkey)) {
          String msg = e.getMessage();
          if (e.getErrorCode()==-811 ||
            msg.indexOf("RDB-E-MULTIPLE_MATCH",0) != -1 ||
            msg.indexOf("RDMS-F-VIEWNORET",0) != -1 ||
            msg.indexOf("SQL-F-NODBKDRVTBL",0) != -1 ||
            msg.indexOf("SQL-F-SYNTAX_ERR",0) != -1) {
              stmtReturnDbkey=false;
              stmtInsUpdDbkey=false;
              stmtTryToGetDbkey=false;
              RL.executeQueue();
              if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
                Debug.message(TextLiterals.getTextLiteral(49));
              }
              continue;
          }
        }
        // Only SQLState class 01 counts as a warning; it is appended to the chain and the whole
        // prepare and run repeats, while any other SQLException propagates.
        if ( e.getSQLState().startsWith("01")) {
          SQLWarning warn = new SQLWarning( e.getMessage(), e.getSQLState(),
              e.getErrorCode());
          if ( stmtWarning != null) {
            stmtWarning.setNextWarning( warn);
          } else {
            stmtWarning = warn;
          }
          continue;
        } else {
          throw e;
        }
      } catch (Exception e) {
        // Any non-SQL exception is wrapped in RdbException 99019 together with the method name.
        throw new RdbException( 99019, "@Statement.executeQuery", e);
      }
    }
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.message( "executeQuery " + TextLiterals.getTextLiteral(17), stmtResultSet.toString());
    }
    return stmtResultSet;
  }


  /**
   * Returns the update count from RL, or 0 when prepareRdbStmt left nothing to run. It follows the
   * retry rules of executeQuery, but a non-warning error first rolls back in autocommit mode
   * unless the connection is a control connection.
   */
  public int executeUpdate(String sql) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    if ( !stmtConnection.connOpen) {
      throw new RdbException( 17008);
    }
    if (stmtUserClosed) {
      throw new RdbException( 17009);
    }
    RL.executeQueue();
    stmtKeepSQLCache = stmtConnection.keepingSQLCache();
    if ( stmtKeepSQLCache) {
      // -1 is a sentinel that only a cached statement run as DML changes; a miss, or a cached
      // SELECT whose count stays -1, falls through to the normal path.
      stmtUpdateCount = -1;
      useCachedCopy( sql, true);
      if ( stmtUpdateCount != -1) {
        return stmtUpdateCount;
      }
    }
    stmtTryToGetDbkey = true;
    while (true) {
      try {
        // When nothing was left to execute, 0 is returned. The connection is rolled back only in
        // autocommit mode, so an open manual-commit transaction keeps the caller's work.
        if (prepareRdbStmt(sql, 0, null, false, false) == false) {
          if (stmtConnection.isAutoCommit()) {
            stmtConnection.forceRollback();
          }
          return 0;
        }
        if (stmtNeedsRWTrans && stmtConnection.isReadOnly() &&
          stmtConnection.getUseHints()) {
            throw new RdbException(99048);
        }
        // handleSpecial throws for CONNECT, DISCONNECT and SET with connect as its second word;
        // for any other SET it returns false, and the SQL runs below.
        switch (stmtType) {
          case STMT_TYPE_SET:
          case STMT_TYPE_CONNECT:
          case STMT_TYPE_DISCONNECT:
            if (handleSpecial(stmtRdbSql) == true)
              return 0;
            break;
          default:
            break;
        }

        // An immediate statement has no server handle, so stmtReleased is set and close skips
        // RL.ReleaseStmt.
        if (stmtImmediate) {
          stmtUpdateCount = RL.ExecuteImmed(CTX, stmtType, stmtRdbSql);
          stmtReleased = true;

        } else {
          // The dbkey form may have one output variable, the RETURNING marker, and runs through
          // ExecuteInsert; other statements must have none. With OUTPUT_VARS 1 and stmtInsUpdDbkey
          // set the statement runs, while OUTPUT_VARS 1 without it throws 99002.
          if (( stmtType == STMT_TYPE_INSERT || stmtType == STMT_TYPE_UPDATE) &&
            stmtInsUpdDbkey) {
              if (stmtNumVars[Statement.OUTPUT_VARS] > 1) {
                throw new RdbException( 99002);
              }
              stmtUpdateCount = RL.ExecuteInsert(TC);
          } else {
            if (stmtNumVars[Statement.OUTPUT_VARS] > 0) {
              throw new RdbException( 99002);
            }
            stmtUpdateCount = RL.ExecuteStmt(TC);
          }
          if ( stmtKeepSQLCache) {
            Statement s = new Statement( this);
            s.stmtCacheMaster = true;
            stmtConnection.addToSQLCache(s);
            stmtCached = true;
          }

        }
        // In autocommit mode, or for a statement that needs no transaction such as SET
        // TRANSACTION, the connection is marked as not in a transaction.
        if (!stmtConnection.isAutoCommit() && stmtNeedsTrans) {
          stmtConnection.setInTrans( true);
          if ( stmtNeedsRWTrans) {
            stmtConnection.setInRWTrans( true);
          }
        } else {
          stmtConnection.setInTrans( false);
        }
      } catch (SQLException e) {
        if ( !stmtNeedsDbkey && stmtTryToGetDbkey && (stmtReturnDbkey || stmtInsUpdDbkey)) {
          String msg = e.getMessage();
          if (e.getErrorCode()==-811 ||
            msg.indexOf("RDB-E-MULTIPLE_MATCH",0) != -1 ||
            msg.indexOf("RDMS-F-VIEWNORET",0) != -1 ||
            msg.indexOf("SQL-F-NODBKDRVTBL",0) != -1 ||
            msg.indexOf("SQL-F-SYNTAX_ERR",0) != -1) {
              stmtReturnDbkey=false;
              stmtInsUpdDbkey=false;
              stmtTryToGetDbkey=false;
              RL.executeQueue();
              if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
                Debug.message(TextLiterals.getTextLiteral(49));
              }
              continue;
          }
        }
        if ( e.getSQLState().startsWith("01")) {
          SQLWarning warn = new SQLWarning( e.getMessage(), e.getSQLState(),
              e.getErrorCode());
          if ( stmtWarning != null) {
            stmtWarning.setNextWarning( warn);
          } else {
            stmtWarning = warn;
          }
          continue;
        } else {
          // Rolls back only in autocommit mode; in manual-commit mode the transaction stays for
          // the caller to end.
          if (!stmtConnection.connIsControl && stmtConnection.isAutoCommit()) {
            stmtConnection.forceRollback();
          }
          throw e;
        }
      } catch (Exception e) {
        throw new RdbException( 99019, "@Statement.executeUpdate", e);
      }
      if ( RL.traceLevel() > 0) {
        Object[] args ={new Integer( stmtUpdateCount)};
        Debug.method(this, "executeUpdate " + TextLiterals.getTextLiteral(17), args);
      }
      // Set only after a successful run; StatementReset cleared it, so a failed update leaves the
      // statement marked as not executed.
      stmtExecuted = true;
      break;
    }

    return stmtUpdateCount;
  }


  /**
   * Returns true when getResultSet will give a result set, and false for an update count or when
   * nothing ran. SELECT and system queries return from inside the loop, DML with RETURNING DBKEY
   * has its own branch, and the rest share the immediate-or-prepared tail used by executeUpdate.
   */
  public boolean execute(String sql) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    if ( !stmtConnection.connOpen) {
      throw new RdbException( 17008);
    }
    if (stmtUserClosed) {
      throw new RdbException( 17009);
    }
    RL.executeQueue();
    stmtKeepSQLCache = stmtConnection.keepingSQLCache();
    if ( stmtKeepSQLCache) {
      // A non-null copy means a cached query ran, and a count other than -1 means cached DML ran;
      // otherwise the normal path follows.
      stmtUpdateCount = -1;
      ResultSet rs = useCachedCopy( sql, true);
      if ( rs != null) {
        return true;
      }
      if ( stmtUpdateCount != -1) {
        return false;
      }
    }
    stmtTryToGetDbkey = true;
    // A result set handed to execute(sql, rs) is taken before prepareRdbStmt resets the statement.
    ResultSet reuseRS = stmtReuseRS ? stmtResultSet : null;
    while (true) {
      try {
        if (prepareRdbStmt(sql, 0, null, false, false) == false) {
          return false;
        }
        if (stmtNeedsRWTrans && stmtConnection.isReadOnly() &&
          stmtConnection.getUseHints()) {
            throw new RdbException(99048);
        }
        switch (stmtType) {
          case STMT_TYPE_SYSTEM_QUERY:
          case STMT_TYPE_SELECT:

            // The caller's ResultSet object is reused by calling refresh with the same arguments
            // the constructor would get.
            if (reuseRS == null) {
              stmtResultSet = new ResultSet(RL, this, false, stmtMaxRows);
            } else {
              stmtResultSet = reuseRS;
              stmtResultSet.refresh(RL, this, false, stmtMaxRows);
            }
            stmtUpdateCount = -1;
            if ( stmtKeepSQLCache) {
              Statement s = new Statement( this);
              s.stmtCacheMaster  = true;
              stmtConnection.addToSQLCache(s);
              stmtCached = true;
            }
            stmtExecuted = true;
            // In manual-commit mode any SELECT marks the connection as in a transaction, but never
            // as in a read-write one.
            if (!stmtConnection.isAutoCommit()) {
              stmtConnection.setInTrans( true);
            } else {
              stmtConnection.setInTrans( false);
            }
            return true;
          case STMT_TYPE_INSERT:
          case STMT_TYPE_UPDATE:
            // Without the dbkey rewrite, INSERT and UPDATE fall through to the shared tail; with
            // it they run through ExecuteInsert and, in manual-commit mode, always mark a
            // read-write transaction.
            if (stmtInsUpdDbkey) {
              stmtUpdateCount = RL.ExecuteInsert(TC);
              stmtExecuted = true;
              if ( stmtKeepSQLCache) {
                Statement s = new Statement( this);
                s.stmtCacheMaster  = true;
                stmtConnection.addToSQLCache(s);
                stmtCached = true;
              }
              if (!stmtConnection.isAutoCommit()) {
                stmtConnection.setInTrans( true);
                stmtConnection.setInRWTrans( true);
              } else {
                stmtConnection.setInTrans( false);
              }
              return false;
            }
            break;
          // When handleShow yields no result set, the statement falls through and is executed like
          // any other.
          case STMT_TYPE_SHOW:
            stmtImmediate = true;
            stmtResultSet = handleShow(stmtRdbSql);
            if ( stmtResultSet != null){
              return true;
            }
            break;
          case STMT_TYPE_SET:
          case STMT_TYPE_CONNECT:
          case STMT_TYPE_DISCONNECT:
            // Its return value is ignored; the call matters only for the RdbException it throws on
            // connection-changing SQL.
            handleSpecial(stmtRdbSql);
            break;
          default:
            break;
        }

        if (stmtImmediate) {
          stmtUpdateCount = RL.ExecuteImmed(CTX, stmtType, stmtRdbSql);
          stmtReleased = true;
        } else {
          stmtUpdateCount = RL.ExecuteStmt(TC);
          if ( stmtKeepSQLCache) {
            Statement s = new Statement( this);
            s.stmtCacheMaster  = true;
            stmtConnection.addToSQLCache(s);
            stmtCached = true;
          }
        }
        stmtExecuted = true;
        if (!stmtConnection.isAutoCommit() && stmtNeedsTrans) {
          stmtConnection.setInTrans( true);
          if ( stmtNeedsRWTrans) {
            stmtConnection.setInRWTrans( true);
          }
        } else {
          stmtConnection.setInTrans( false);
        }
        break;
      } catch (SQLException e) {
        if ( !stmtNeedsDbkey && stmtTryToGetDbkey && (stmtReturnDbkey || stmtInsUpdDbkey)) {
          String msg = e.getMessage();
          if (e.getErrorCode()==-811 ||
            msg.indexOf("RDB-E-MULTIPLE_MATCH",0) != -1 ||
            msg.indexOf("RDMS-F-VIEWNORET",0) != -1 ||
            msg.indexOf("SQL-F-NODBKDRVTBL",0) != -1 ||
            msg.indexOf("SQL-F-SYNTAX_ERR",0) != -1) {
              stmtReturnDbkey=false;
              stmtInsUpdDbkey=false;
              stmtTryToGetDbkey=false;
              RL.executeQueue();
              if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
                Debug.message(TextLiterals.getTextLiteral(49));
              }
              continue;
          }
        }
        if ( e.getSQLState().startsWith("01")) {
          SQLWarning warn = new SQLWarning( e.getMessage(), e.getSQLState(),
              e.getErrorCode());
          if ( stmtWarning != null) {
            stmtWarning.setNextWarning( warn);
          } else {
            stmtWarning = warn;
          }
          // Unlike executeUpdate, a warning in autocommit mode commits before the retry, unless on
          // a control connection.
          if (!stmtConnection.connIsControl && stmtConnection.isAutoCommit()) {
            stmtConnection.forceCommit();
          }
          continue;
        } else {
          if (!stmtConnection.connIsControl && stmtConnection.isAutoCommit()) {
            stmtConnection.forceRollback();
          }
          throw e;
        }
      } catch (Exception e) {
        throw new RdbException( 99019, "@Statement.execute", e);
      }
    }
    // Reached after the break, for statements that produce an update count.
    return false;
  }


  /**
   * Stores the ResultSet to reuse; prepareRdbStmt resets both fields, so execute(String) captures
   * them before preparing.
   */
  public boolean execute(String sql, ResultSet rs) throws SQLException {
    stmtResultSet = rs;
    stmtReuseRS = true;
    return execute(sql);
  }


  /**
   * Marks the statement closed for the user, so the execute methods, getResultSet, getUpdateCount
   * and getMoreResults throw afterwards; the release then happens at once.
   */
  public void close() throws SQLException {
    stmtUserClosed = true;
    close(false);
  }




  /**
   * batchIt true hands the handle release to RL.addEntry and skips running RL's queue, the
   * autocommit commit and the cache clearing; false releases at once. In both cases result sets
   * are closed first, while stmtExecuted is still set.
   */
  public void close( boolean batchIt) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args= new Object[] {new Boolean( batchIt) };
      Debug.method(this, args);
    }
    boolean connOpen = false;
    if ( stmtConnection != null) {
      connOpen = stmtConnection.isOpen();
    }
    if ( !batchIt && connOpen) {
      RL.executeQueue();
    }
    if (stmtExecuted) { // Must close resultsets before releasing statement
      clearResultSets( batchIt, true);
    }
    // Statements answered by handleShow or handleSet hold no server handle, so they skip the batch
    // clearing and the release.
    if ( !stmtLocal && stmtOpen) {
      clearBatch();
      // A non-master cached copy shares TC.sHandle with its master, so releasing it here would
      // free the master's handle.
      if ( !stmtCached || stmtCacheMaster) {
        if ( !stmtReleased && connOpen) {
          if (TC.sHandle != 0) {
            // Queues the release under code 99019 with CTX and the handle, then clears the open
            // state and returns early; zeroing the handle keeps a second close from queuing it
            // again.
            if ( batchIt) {
              RL.addEntry(99019, CTX, TC.sHandle);
              stmtOpen=false;
              stmtExecuted=false;
              TC.sHandle=0;
              stmtReleased = true;
              return;
            } else {
              RL.ReleaseStmt( TC);
              TC.sHandle=0;
            }
          }
          stmtReleased = true;
        }
      }
      // In autocommit mode a transaction still open is committed when the statement closes.
      if (!batchIt && stmtConnection != null && connOpen && stmtConnection.isAutoCommit() && stmtConnection.isInTrans()) {
        stmtConnection.forceCommit();
      }
    }
    // TC.cache is cleared with the current fetch size whether or not a handle was released.
    if ( TC != null && TC.cache != null){
      TC.cache.clear( stmtFetchSize);
    }
    stmtOpen = false;
    stmtExecuted = false;
  }


  public int getMaxFieldSize() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtMaxFldSize;
  }


  /**
   * Negative sizes throw 99020 with the value; 0 means no limit, as StatementInit sets it.
   */
  public void setMaxFieldSize(int max) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {new Integer( max)};
      Debug.method(this, args);
    }
    if ( max < 0)
      throw new RdbException( 99020, "" + max);
    stmtMaxFldSize = max;
  }


  public int getMaxRows() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtMaxRows;
  }


  /**
   * Also passed to the current result set, if any, and given to each ResultSet built later by the
   * execute paths.
   */
  public void setMaxRows(int max) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {new Integer( max)};
      Debug.method(this, args);
    }
    if ( max < 0)
      throw new RdbException( 99020, "" + max);
    stmtMaxRows = max;
    if ( stmtResultSet != null) {
      stmtResultSet.setMaxRows(max);
    }
  }


  public void setEscapeProcessing(boolean enable) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = new Object[] {new Boolean( enable) };
      Debug.method(this, args);
    }
    stmtEscapeProc = enable;
  }


  public int getQueryTimeout() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtQueryTimeout;
  }


  /**
   * Only 0 is accepted. The value is stored before the check, so after a rejected call
   * getQueryTimeout returns the rejected number.
   */
  public void setQueryTimeout(int seconds) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {new Integer( seconds)};
      Debug.method(this, args);
    }
    stmtQueryTimeout = seconds;
    if ( stmtQueryTimeout != 0) {
      throw new RdbException(17023, "<Statement.setQueryTimeout>");
    }
  }


  public void cancel() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    throw new RdbException(17023, "<Statement.cancel>");
  }


  public SQLWarning getWarnings() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtWarning;
  }


  public void clearWarnings() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    stmtWarning = null;
  }


  public void setCursorName(String name) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {name};
      Debug.method(this, args);
    }
    stmtCursName = name;
  }


  /**
   * Only SELECT, SHOW and system-query statements expose stmtResultSet; every other type returns
   * null even when the field is set.
   */
  public java.sql.ResultSet getResultSet() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    if (stmtUserClosed) {
      throw new RdbException( 17009);
    }
    if (stmtType == STMT_TYPE_SELECT ||
      stmtType == STMT_TYPE_SHOW ||
      stmtType == STMT_TYPE_SYSTEM_QUERY) {
        return stmtResultSet;
    } else {
      return null;
    }
  }


  /**
   * The mirror of getResultSet: -1 for the query types, otherwise the last count, which
   * prepareRdbStmt leaves at -1 until a run sets it.
   */
  public int getUpdateCount() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    if (stmtUserClosed) {
      throw new RdbException( 17009);
    }
    if (stmtType == STMT_TYPE_SELECT ||
      stmtType == STMT_TYPE_SHOW ||
      stmtType == STMT_TYPE_SYSTEM_QUERY) {
        return -1;
    } else {
      return stmtUpdateCount;
    }
  }


  /**
   * Closes the current result set, then moves to the oldest entry in stmtResultSets and removes it
   * from the vector. When none are left it sets the update count to -1 and returns false, leaving
   * stmtResultSet on the closed set.
   */
  public boolean getMoreResults() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    if (stmtUserClosed) {
      throw new RdbException( 17009);
    }
    if (stmtResultSet != null) {
      stmtResultSet.close();
    }
    if (stmtResultSets != null && !stmtResultSets.isEmpty()) {
      stmtResultSet = ( ResultSet) stmtResultSets.firstElement();
      stmtResultSets.removeElement( stmtResultSet);
      return true;
    } else {
      stmtUpdateCount = -1;
      return false;
    }
  }


  /**
   * Accepts only the three JDBC fetch-direction constants; any other value throws 99003.
   */
  public void setFetchDirection(int direction) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {new Integer( direction)};
      Debug.method(this, args);
    }
    if (direction != java.sql.ResultSet.FETCH_FORWARD && direction != java.sql.ResultSet.FETCH_REVERSE &&
      direction != java.sql.ResultSet.FETCH_UNKNOWN) {
        throw new RdbException(99003);
    }
    stmtFetchDirection = direction;
  }


  public int getFetchDirection() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtFetchDirection;
  }


  /**
   * Rejects negative sizes and, when a row limit is set, sizes above it: with maxRows 100, a size
   * of 200 throws 17020, while 50 becomes the fetch size. A size of 0 restores the connection's
   * default, though getFetchSize then reports 0.
   */
  public void setFetchSize(int rows) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {new Integer( rows)};
      Debug.method(this, args);
    }
    if (rows < 0 || (stmtMaxRows > 0 && rows > stmtMaxRows)) {
      throw new RdbException(17020);
    }
    stmtUserFetchSize = rows;
    if (rows > 0) {
      stmtFetchSize = rows;
    } else {
      if ( stmtConnection != null) { // Internal statements may not have connection
        stmtFetchSize = stmtConnection.getFetchSize();
      } else {
        stmtFetchSize = DEFAULT_FETCH_SIZE;
      }
    }
  }


  /**
   * Returns the size the user asked for, or 0 if none; getActualFetchSize returns the size in
   * effect.
   */
  public int getFetchSize() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtUserFetchSize;
  }


  public int getActualFetchSize() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtFetchSize;
  }


  public int getResultSetConcurrency() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtConcurrency;
  }


  public int getResultSetType() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtFetchType;
  }


  /**
   * Each SQL is parsed by a throwaway Statement with forBatch true, which classifies it and
   * returns before any server prepare. stmtTryToGetDbkey is false on a new statement, so the
   * queued text is the escape-processed SQL without a dbkey rewrite. The entry, under code 99007,
   * holds CTX, the type and that text.
   */
  public void addBatch(String sql) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    if ( stmtBatch == null) {
      stmtBatch = new Queue( 10, RL, false);
    }
    Statement batchStmt = new Statement( RL, stmtConnection);
    batchStmt.prepareRdbStmt(sql, 0, null, false, true);
    Object[] args = new Object[]{new Integer( CTX), new Integer( batchStmt.stmtType),
                              new String( batchStmt.stmtRdbSql)};
    stmtBatch.addEntry(99007, args);
  }


  public void clearBatch() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    if ( stmtBatch != null) {
      stmtBatch.clear();
    }
  }


  /**
   * A missing or empty batch gives an empty array without calling RL; otherwise the whole queue
   * goes to RL.ExecuteBatch.
   */
  public int[] executeBatch() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    if ( stmtBatch == null) {
      return new int[0];
    }
    if ( stmtBatch.isEmpty()) {
      return new int[0];
    }
    return RL.ExecuteBatch( stmtBatch);
  }


  public java.sql.Connection getConnection() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtConnection;
  }


  public boolean getMoreResults(int current) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {new Integer( current)};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.getMoreResults(int)>");
  }

  /**
   * Ignores stmtAutoGenKeys and returns a ResultSet from the no-argument constructor; any failure
   * there is wrapped in RdbException.
   */
  public java.sql.ResultSet getGeneratedKeys() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    ResultSet rs = null;
    try{
        rs = new ResultSet();
    }catch ( Exception e) {
        throw new RdbException( e);
    }
     return rs;
  }

  /**
   * This method and the five execute and executeUpdate variants below that take key or column
   * arguments all throw 17023 after tracing.
   */
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql, new Integer( autoGeneratedKeys)};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.executeUpdate(String, int)>");
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.executeUpdate(String, int[])>");
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.executeUpdate(String, String[])>");
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql, new Integer( autoGeneratedKeys)};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.execute(String, int)>");
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.execute(String, int[])>");
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = {sql};
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.execute(String, String[])>");
  }

  public int getResultSetHoldability() throws SQLException {
    if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtHoldability;
  }
  int getNumOutputVars() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtNumVars[OUTPUT_VARS];
  }


  int getNumParamMarks() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtNumVars[INPUT_VARS];
  }


  boolean getSystemQuery() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtSystemQuery;
  }


  boolean getSingleTableSelect() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtSingleTableSelect;
  }

  public boolean getReleaseOnEOS() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtReleaseOnEOS;
  }


  /**
   * True when prepareRdbStmt added a dbkey, either as the select-list column placed just before
   * FROM or as the RETURNING DBKEY marker appended at the end.
   */
  boolean getReturnsDbkeyLast() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return (stmtInsUpdDbkey || stmtReturnDbkey);
  }


  public void setReleaseOnEOS(boolean boolVal) {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Object[] args = {new Boolean( boolVal)};
      Debug.method(this, args);
    }
    stmtReleaseOnEOS = boolVal;
  }


  /**
   * A system query also converts blobs, and while this flag is set determineStmtType returns
   * STMT_TYPE_SYSTEM_QUERY for any SQL; StatementReset does not clear it.
   */
  void setSystemQuery(boolean boolVal) {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Object[] args = {new Boolean( boolVal)};
      Debug.method(this, args);
    }
    stmtSystemQuery = boolVal;
    stmtConvertBlobs = boolVal;
  }


  void setConvertBlobs(boolean boolVal) {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Object[] args = {new Boolean( boolVal)};
      Debug.method(this, args);
    }
    stmtConvertBlobs = boolVal;

  }


  int getStmtType() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return stmtType;
  }


  /**
   * Replaces the handle without releasing the previous one.
   */
  void setStmtHandle(int han) {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Object[] args = {new Integer( han)};
      Debug.method(this, args);
    }
    TC.sHandle = han;
  }


  int getStmtHandle() {
    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    return TC.sHandle;
  }
  
  
  /**
   * Returns true when the statement is ready to run: prepared on the server, marked immediate, or
   * a SHOW left for handleShow. Returns false when nothing remains to execute, as for a control
   * string, COMMIT or ROLLBACK, a handled SET or STOP, or a batch parse. A numMarkers value above
   * 0 or forPS forces a server prepare, and bt becomes TC.blobTypes on that path.
   */
  protected boolean prepareRdbStmt(String sqlIn, int numMarkers, byte[] bt,
    boolean forPS, boolean forBatch) throws SQLException {

    if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this);
    }
    Escape esc = Escape.getInstance();
    // Closes any statement still open from earlier SQL and clears the per-SQL state before
    // parsing.
    StatementReset();
    stmtSql = sqlIn.trim();

    // SQL starting with the control literal never reaches the server; the text after its first six
    // characters goes to controlStmt, and any failure there is only written to the debug log.
    if (stmtSql.startsWith(TextLiterals.getTextLiteral(18))) {
      try {
        controlStmt(stmtSql.substring(6));
      } catch (Exception e) {
        Debug.message( this, TextLiterals.getTextLiteral(13) + sqlIn);
      }
      return false;
    }
    // With escape processing off, the trimmed SQL is used as it is.
    if (stmtEscapeProc) {
      stmtNativeSql = esc.makeNative(RL, stmtSql, stmtDialect);
      if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
        Object[] args = {"NativeSQL", stmtNativeSql};
        Debug.method(this, args);
      }

    } else {
      stmtNativeSql = stmtSql;
    }
    // stmtRdbSql starts as the native SQL and may get a dbkey clause below, while stmtNativeSql
    // keeps the text without it.
    stmtRdbSql = stmtNativeSql;
    stmtIsPreparedStatement = forPS;
    if ( forPS) {
      stmtReleaseOnEOS = false;
    }

    // determineStmtType reads the stmtNativeSql field, which is why that field is assigned first.
    stmtType = determineStmtType(stmtNativeSql);

    // Outside batches and prepared statements, a control connection accepts only SHOW, a SET that
    // handleSet handles, and STOP; anything else, including an unhandled SET, throws 99028 with
    // the SQL.
    if (stmtConnection.connIsControl && !forBatch && !forPS) {
      switch (stmtType) {
        case STMT_TYPE_SHOW:
          return true;
        case STMT_TYPE_SET:
          if (handleSet(stmtRdbSql) == true) {
            stmtResultSet = null;
            stmtUpdateCount = 1;
            return false;
          } else {
            break;
          }
        case STMT_TYPE_STOP:
          handleStop(stmtRdbSql);
          stmtResultSet = null;
          stmtUpdateCount = 1;
          return false;
        default:
          break;

      }
      throw new RdbException( 99028, stmtRdbSql + " '");
    }

    // COMMIT and ROLLBACK are carried out through the connection and rejected with 99001 in
    // autocommit mode; SHOW returns before the table scan because handleShow answers it.
    if (!forBatch && !forPS) {
      switch (stmtType) {
        case STMT_TYPE_COMMIT:
          if (stmtConnection.isAutoCommit()) {
            throw new RdbException( 99001);
          } else {
            stmtConnection.forceCommit();
            return false;
          }
        case STMT_TYPE_ROLLBACK:
          if (stmtConnection.isAutoCommit()) {
            throw new RdbException( 99001);
          } else {
            stmtConnection.forceRollback();
            return false;
          }
        case STMT_TYPE_SHOW:
          return true;
        case STMT_TYPE_SET:
          if (handleSet(stmtRdbSql) == true) {
            stmtResultSet = null;
            stmtUpdateCount = 1;
            return false;
          }
          break;
        default:
          break;
      }
    }

    // stmtMultipleSelect is set before the scan, and getTableName clears it only after an INSERT
    // keyword or a DBKEY in an UPDATE's WHERE clause, so other statements are kept from the
    // RETURNING DBKEY rewrite below.
    countIntos(stmtNativeSql);
    stmtMultipleSelect = true;
    getTableName(stmtNativeSql);

    if ( stmtTryToGetDbkey) {
      // Only a SELECT that is not a system query, has a recorded table and has no aggregate,
      // DISTINCT or GROUP BY gets the dbkey column.
      if (!stmtSystemQuery && stmtType == STMT_TYPE_SELECT &&
        stmtTableName != null &&
        !stmtAggregate && !stmtGroupBy) {
          stmtReturnDbkey = true;
      }
      // Example: for "select a from emp" the FROM offset is 9, which gives "select a , dbkey as
      // RDB$JDBC_ROW_ID from emp".
      if (stmtReturnDbkey == true && stmtFromOffset != -1) {
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.append( stmtNativeSql.substring(0, stmtFromOffset));
        // With several tables the dbkey is qualified, by the first alias when one was written and
        // by the first table name when the alias is empty or null. For "select e.a from emp e,
        // dept d" the inserted text is ", e.dbkey as RDB$JDBC_ROW_ID ".
        if (stmtNumPrimJoin <= 1) {
          stmtSingleTableSelect = true;
          sqlBuf.append(", dbkey as RDB$JDBC_ROW_ID ");
        } else {
          sqlBuf.append( ", ");
          if ( stmtAliasName != null) {
            if ( !stmtAliasName.equals( "")) {
              sqlBuf.append( stmtAliasName);
            } else {
              sqlBuf.append( stmtTableName);
            }
            sqlBuf.append( ".dbkey as RDB$JDBC_ROW_ID ");
          } else {
            sqlBuf.append( stmtTableName);
            sqlBuf.append( ".dbkey as RDB$JDBC_ROW_ID ");
          }
        }
        sqlBuf.append(stmtNativeSql.substring(stmtFromOffset));
        stmtRdbSql = sqlBuf.toString();
        if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
          Object[] args = {"RdbSQL", stmtRdbSql};
          Debug.method(this, args);
        }
      } else {
        // Applies only when the scan found at most one table and cleared stmtMultipleSelect;
        // "insert into t (a) values (1)" becomes "insert into t (a) values (1) returning DBKEY
        // into ?".
        if ( ( stmtType == STMT_TYPE_INSERT || stmtType == STMT_TYPE_UPDATE) &&
          stmtTableVector.size() <= 1 && !stmtMultipleSelect) {
            stmtInsUpdDbkey = true;
            stmtRdbSql = stmtRdbSql + " returning DBKEY into ?";
            if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
              Object[] args = {"RdbSQL", stmtRdbSql};
              Debug.method(this, args);
            }
        }
      }
    }

    // A batch entry needs only the type and SQL text, so no server prepare happens and the
    // statement is not marked open.
    if (forBatch) {
      return false;
    }
    if ( stmtResultSet != null) {
      boolean inTrans = true;
      if ( stmtConnection.isAutoCommit()) {
        inTrans = stmtConnection.isInTrans();
      }
      stmtResultSet.close();
      stmtResultSet = null;
      if ( !inTrans) {
        stmtConnection.setInROTrans();
      }
    }
    stmtUpdateCount = -1;
    // Plain SQL with no markers and no dbkey return that is neither a SELECT nor a system query
    // skips the server prepare; "delete from emp" from a plain Statement is later run with
    // RL.ExecuteImmed.
    if (!forPS && (numMarkers <= 0) && (stmtInsUpdDbkey==false) &&
      stmtType != STMT_TYPE_SELECT &&
      stmtType != STMT_TYPE_SYSTEM_QUERY) {
        stmtImmediate = true;
    } else {
      boolean tryAgain = true;
      boolean altTried = false;
      int stmtFlags = 0;
      if ( stmtIsPreparedStatement ) {
        stmtFlags |= Statement.STMT_FLAGS_FOR_PREPARED;
      }
      if ( stmtKeepSQLCache) {
        stmtFlags |= Statement.STMT_FLAGS_CACHED;
      }
      stmtImmediate = false;
      while (tryAgain) {
        try {
          // Ok, now send prepare
          TC.sHandle = RL.PrepareStmt(CTX, stmtType, stmtFlags, stmtRdbSql,
              stmtTableName, stmtNumVars);
        } catch (SQLException e) {
          throw e;

        }
        // A returned handle of 0 or less counts as failure, while an SQLException from the prepare
        // reaches the caller unchanged.
        if (TC.sHandle <= 0) {
          throw new RdbException( 17089,"<Statement.prepareRdbStmt>");
        }
        // An UPDATE on at most one table that has blob variables is prepared a second time with
        // RETURNING DBKEY. stmtNeedsDbkey keeps the execute paths from dropping that dbkey on
        // error. The suffix is added to stmtNativeSql, not stmtRdbSql, so it is never doubled, and
        // altTried limits this to one extra prepare. The first handle is released before it.
        if ( stmtTryToGetDbkey && !altTried && stmtType ==  STMT_TYPE_UPDATE &&
          stmtTableVector.size() <= 1 && anyBlobVars()) {
            RL.ReleaseStmt( TC);
            stmtInsUpdDbkey = true;
            stmtNeedsDbkey = true;
            stmtRdbSql = stmtNativeSql  + " returning DBKEY into ?";
            if ( RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS | Debug.TRACE_FLAG_SQL)) {
              Object[] args = {"RdbSQL", stmtRdbSql};
            Debug.method(this, args);
        }
        altTried = true;
      } else {
        tryAgain = false;
      }
    }
    // Blob types are stored only on the prepared path; an immediate statement leaves TC.blobTypes
    // untouched.
    TC.blobTypes = bt;
  }
  // Prepared and immediate statements are both marked open, which lets close and StatementReset
  // act on them later.
  stmtOpen = true;
  return true;
}






/**
 * Scans the SQL token by token to record table names, their aliases, the FROM offset, and whether
 * the query aggregates, groups, uses CURRENT or mixes tables. Quoted literals are skipped,
 * parentheses track subquery depth, and only depth-0 words are considered, except a SELECT
 * directly inside INSERT INTO's parentheses. Many keywords end the scan at once, such as GROUP, a
 * FROM outside a SELECT, or WHERE after INSERT INTO.
 */
private void getTableName(String sqlStr) {
  if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  boolean inSelectList = false,
  inSelect = false,
  inInsert = false,
  inUpdate = false,
  insertInto = false,
  updateSet = false,
  fromFound = false,
  selectFrom = false,
  selectJoin = false,
  lookingForAlias = false,
  nonWhiteSpaceFound = false,
  lookingForGroupBy = false,
  lookingForDBkey = false,
  inLiteral = false;
  int selectCount = 0,
  subqueryCount = 0,
  offset = -1;

  // Reset before the null check, so a null SQL leaves the offset at -1 and the other outputs as
  // StatementReset left them.
  stmtFromOffset = offset;
  if (sqlStr == null) {
    return;
  }
  // The leading "=" is a delimiter that takes the first pass at offset -1, so each later token's
  // offset equals its index in sqlStr; in "select a from emp", FROM is at 9.
  StringTokenizer st = new StringTokenizer("=" + sqlStr, STMT_DELIMS, true);
  String name = null;

  stmtTableVector = new Vector();
  stmtAliasVector = new Vector();
  stmtTableName = null;
  stmtAliasName = null;
  stmtAggregate = false;
  stmtGroupBy = false;
  String nt = "";
  while (st.hasMoreTokens()) {
    // The offset grows by the previous token's length before the next token is read, because
    // StringTokenizer reports no positions.
    offset += nt.length();
    nt = st.nextToken();

    // Delimiters come back as tokens because returnDelims is true; an apostrophe toggles literal
    // mode, and every delimiter inside a literal is skipped.
    if (STMT_DELIMS.indexOf(nt) != -1) {
      String delim = nt;
      // Check for delims that matter
      if (delim.equals("'")) {
        if (inLiteral) {
          inLiteral = false;
        } else {
        inLiteral = true;
      }
      continue;
    } else if (inLiteral) { // Delims inside literals are skipped
      continue;
    } else {
      if (delim.equals("(")) {
        subqueryCount++;
      } else {
        if (delim.equals(")")) {
          subqueryCount--;
        } else {
          // A comma at depth 0 after FROM means another table follows, as in "from emp, dept", so
          // the next word is read as a table.
          if (delim.equals(",")) {
            if (subqueryCount == 0) {
              if (inSelect && !inSelectList) {
                selectFrom = true;
              }
            }
          } else {
            if (delim.equals("'") && inLiteral == true) {
              inLiteral = false;
            }
          }
        }
      }
      // Set "nonWhite" to true if finding anything except spaces.
      if (!delim.equals(" ") && !delim.equals("\t") ) {
        if (!delim.equals("\n")) {
          nonWhiteSpaceFound = true;
        }
      }
      continue;
    }
  }
  // After a table name, any delimiter other than space, tab or newline, such as a comma, sets
  // nonWhiteSpaceFound, meaning no alias was written, and the next word then records an empty
  // alias. In "from emp, dept", emp gets the alias "" when dept is reached.
  if (lookingForAlias == true && nonWhiteSpaceFound == true) {
    stmtAliasVector.add("");
    lookingForAlias = false;
    if (stmtAliasName == null) {
      stmtAliasName = "";
    }
  }
  nonWhiteSpaceFound = false;

  // Words inside a literal are ignored.
  if (inLiteral) {
    continue;
  }
  // Inside parentheses only a SELECT directly within INSERT INTO's parentheses matters; it marks
  // the statement as multi-table and ends the scan.
  if (subqueryCount > 0) {
    if (insertInto == true && subqueryCount == 1) {
      String uc = nt.toUpperCase();
      if (uc.equals("SELECT")) {
        stmtMultipleSelect = true;
        return;
      }
    } else {
      continue;
    }
  } else {
    String uc = nt.toUpperCase(); // Spin thru this list
    // GROUP at depth 0 ends the scan with stmtGroupBy set, which keeps prepareRdbStmt from adding
    // the dbkey column.
    if (uc.equals("GROUP")) { //   of things that end
      stmtGroupBy = true;
      return;
    }
    // After WHERE or a clause keyword, only GROUP still matters.
    if (lookingForGroupBy) {
      continue;
    }
    if (uc.equals("INSERT")) {
      inInsert = true;
      stmtMultipleSelect = false;
      continue;
    } else if (uc.equals("UPDATE")) {
      inUpdate = true;
      continue;
    } else if (uc.equals("INTO")) {
      if (inInsert == true) {
        insertInto = true;
      }
      continue;
    } else if (uc.equals("SET")) {
      if (inUpdate == true) {
        updateSet = true;
      }
      continue;
    } else if (uc.equals("DBKEY")) {
      if (lookingForDBkey == true) {
        if (updateSet == true) {
          stmtMultipleSelect = false;
        }
        return;
      }
      continue;
    } else if (uc.equals("SELECT")) {
      inSelect = true;
      inSelectList = true;
      selectCount++;
      if (insertInto == true) {
        stmtMultipleSelect = true;
      }
      continue;
    } else if (uc.equals("FROM")) {
      inSelectList = false;
      if (inSelect == true) {
        selectFrom = true;
        stmtFromOffset = offset;
        continue;
      } else {
        return;
      }
    } else if (uc.equals("JOIN")) {
      if (inSelect == true) {
        selectJoin = true;
        continue;
      } else {
        return;
      }
    }

    // Only words in the select list, before FROM, mark the query as aggregate or DISTINCT.
    if (inSelectList && (uc.equals("DISTINCT") || uc.equals("COUNT") ||
    uc.equals("SUM") || uc.equals("AVG") ||
    uc.equals("MAX") || uc.equals("MIN"))) {
      stmtAggregate = true;
    }
    // WHERE ends the scan of an INSERT INTO; in an UPDATE with SET it starts looking for DBKEY,
    // and otherwise only GROUP is looked for afterwards.
    if (uc.equals("WHERE")) {
        // If we found 'where' and were doing an insert,
        // we really don't know much about the query.
        if (insertInto) {
          return;
        }
        if (updateSet) {
          lookingForDBkey = true;
          continue;
        } else {
          lookingForGroupBy = true;
          continue;
        }
      }

      // Flags stmtCurrentOf when CURRENT is reached; in INSERT INTO or UPDATE ... SET it also ends
      // the scan.
      if (uc.equals("CURRENT")) {
        stmtCurrentOf = true;
        if (insertInto || updateSet) {
          return;
        }
      } else if (uc.equals("UNION") || uc.equals("HAVING") ||
      uc.equals("ORDER") || uc.equals("LIMIT") ||
      uc.equals("FOR") || uc.equals("OPTIMIZE") ||
      uc.equals("ON") || uc.equals("USING") ||
      uc.equals("VALUES")) {
        // For these clause keywords, INSERT INTO or UPDATE ... SET ends the scan, and otherwise
        // only GROUP is looked for afterwards.
        if (insertInto || updateSet) {
          // At this point, must be multi-table query/update.
          return;
        } else {
        lookingForGroupBy = true;
      }
    } else {
      // Join words are neither names nor aliases, so "from emp left join dept" records emp and
      // dept without taking LEFT as emp's alias.
      if (uc.equals("CROSS") || uc.equals("NATURAL") ||
        uc.equals("INNER") || uc.equals("LEFT") ||
        uc.equals("RIGHT") || uc.equals("FULL")) {
          if (insertInto || updateSet) {
            return;
          }
          lookingForAlias = false;
        } else {
          // A word is taken as a name right after INSERT INTO, UPDATE, FROM, a FROM-list comma or
          // JOIN, or as the alias of the table just recorded.
          if (insertInto || inUpdate || selectFrom || selectJoin ||
            lookingForAlias) {
              name = nt;
              if (lookingForAlias) {
                lookingForAlias = false;
                stmtAliasVector.add( new String( name));
                if (stmtAliasName == null) {
                  stmtAliasName = new String(name);
                }
              } else {
              // Once SET has been seen, UPDATE's column words are not recorded as tables.
              if (updateSet == false) {

                stmtNumPrimJoin++;
                stmtTableVector.add( new String( name));
                // The first top-level table becomes stmtTableName, while the vector keeps all of
                // them in order.
                if (stmtTableName == null && subqueryCount == 0) {
                  stmtTableName = new String(name);
                }
                lookingForAlias = true;
              }
            }
            // Cleared so that only the one word right after FROM, a comma or JOIN is read as a
            // table.
            selectFrom = false;
            selectJoin = false;
            continue;
          }
        } // end else
    }
  } // end else
}

// Use the uppercased table name for non-quoted names; quoted names are
//  kept as they are.

if (stmtTableName != null && stmtNumPrimJoin == 1) {
    // TC.tableName is set only when exactly one table was found, with the same quoting rule as
    // copyFrom.
    if( stmtTableName.startsWith("\"") ) {
        TC.tableName = stmtTableName;
    } else {
        TC.tableName = stmtTableName.toUpperCase();
    }
}


}


/**
 * Counts INTO words split only by spaces and commas, anywhere in the SQL, literals and subqueries
 * included; "select a into :x from t" gives 1, while an INTO joined to a parenthesis is not
 * counted. anyOutVars treats any count above 0 as output.
 */
private int countIntos(String sqlStr) {
  if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  stmtNumIntos = 0;
  if (sqlStr == null) {
    return 0;
  }
  StringTokenizer st =
    new StringTokenizer(sqlStr, " ,", true);
  while (st.hasMoreTokens()) {
    String nt = st.nextToken();
    if (nt.equalsIgnoreCase("INTO")) {
      stmtNumIntos++;
    }
  }
  return stmtNumIntos;
}


/**
 * Handles the text after the control prefix. "tracelevel N words" sets the trace level through
 * Integer.decode, so 0x10 equals 16, or to -1 when N is missing, and passes the remaining words
 * joined by ':' to Debug.trace, so "tracelevel 3 sql jdbc" gives "sql:jdbc". On a control
 * connection "stop id" stops that client and a bare "stop" throws 99028. Other words are skipped.
 */
private void controlStmt(String cstr) throws Exception {
  if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  Object[] args = new Object[]{cstr};
  // Traces the command whatever the trace flags, unlike the guarded call above.
  Debug.method(this, args);
  StringTokenizer st = new StringTokenizer(cstr);
  while (st.hasMoreTokens()) {
    String ctoken = st.nextToken();
    if (ctoken.equalsIgnoreCase("tracelevel")) {
      int ival = -1;
      if (st.hasMoreTokens()) {
        String sval = st.nextToken();
        ival = Integer.decode(sval).intValue();
      }
      RL.setTraceLevel( ival);
      if ( st.hasMoreTokens()) {
        String traceList = st.nextToken();
        while (st.hasMoreTokens()) {
          traceList = traceList + ":" + st.nextToken();
        }
        Debug.trace( traceList);
      }
      return;
    } else if (ctoken.equalsIgnoreCase("stop") && stmtConnection.isControl()) {
      if (st.hasMoreTokens()) {
        String sval = st.nextToken();
        stmtConnection.stopClient(sval);
        return;
      } else {
        throw new RdbException( 99028, cstr + " '");
      }
    }
  }
}


/**
 * These four checks read stmtNumVars as it stands after preparing; anyOutVars also counts the INTO
 * clauses found by countIntos.
 */
boolean anyVars() {
  if (stmtNumVars[OUTPUT_VARS] > 0 || stmtNumVars[INPUT_VARS] > 0) {
    return true;
  } else {
    return false;
  }
}


boolean anyBlobVars() {
  if (stmtNumVars[OUTPUT_BLOB_VARS] > 0 || stmtNumVars[INPUT_BLOB_VARS] > 0) {
    return true;
  } else {
    return false;
  }
}


boolean anyInVars() {
  if( stmtNumVars[INPUT_VARS] > 0) {
    return true;
  } else {
    return false;
  }
}


boolean anyOutVars() {
  if (stmtNumVars[OUTPUT_VARS] > 0 || stmtNumIntos > 0) {
    return true;
  } else {
    return false;
  }
}


String getTableName() {
  return stmtTableName;
}


/**
 * Classifies by the first word of stmtNativeSql, case-insensitively, and ignores its sql argument.
 * It also sets stmtNeedsTrans, true except for SET TRANSACTION, and stmtNeedsRWTrans, true for the
 * DML and DDL words and false for SELECT, SHOW, SET, transaction and connection words and unknown
 * words. A system query returns first and leaves both flags unchanged.
 */
int determineStmtType( String sql) {
  if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  if (stmtSystemQuery) {
    return STMT_TYPE_SYSTEM_QUERY;
  }
  StringTokenizer st = new StringTokenizer(stmtNativeSql, STMT_DELIMS);
  stmtNeedsRWTrans = false;
  stmtNeedsTrans = true;  // Until we see otherwise

  if (st.hasMoreTokens()) {
    String firstToken = st.nextToken().toLowerCase();
    if (firstToken.equals("rollback")) {
      return STMT_TYPE_ROLLBACK;
    } else if (firstToken.equals("commit")) {
      return STMT_TYPE_COMMIT;
    } else if (firstToken.equals("connect")) {
      return STMT_TYPE_CONNECT;
    } else if (firstToken.equals("attach")) {
      return STMT_TYPE_CONNECT;
    } else if (firstToken.equals("disconnect")) {
      return STMT_TYPE_DISCONNECT;
    } else if (firstToken.equals("declare")) {
      return STMT_TYPE_DECLARE;
    } else if (firstToken.equals("stop")) {
      return STMT_TYPE_STOP;
    } else if (firstToken.equals("set")) {
      // Up to three words after SET decide the transaction kind: "set transaction read only" gives
      // SET_RO, "read write" gives SET_RW, "batch update" gives SET_BU, and any other form, such
      // as "set transaction wait", gives SET_RW. Missing words stay "", so a bare "set
      // transaction" also gives SET_RW.
      String[] tokens = {"", "", ""}; // Up to 3 tokens 
      int i = 0;
      while (st.hasMoreTokens() && i < 3) {
        tokens[i] = st.nextToken().toLowerCase();
        i++;
      }
      if (tokens[0].equals("transaction")) {
        stmtNeedsTrans = false;
        if (tokens[1].equals("read")) {
          if (tokens[2].equals("write")) {
            return STMT_TYPE_SET_RW;
          } else {
            return STMT_TYPE_SET_RO;
          }
        } else if (tokens[1].equals("batch")) {
            return STMT_TYPE_SET_BU;
        } else {
          return STMT_TYPE_SET_RW; // Default to r/w
        }
      } else {
        return STMT_TYPE_SET;
      }
    } else {
      if (firstToken.equals("select")) {
        return STMT_TYPE_SELECT;
      } else {
        if (firstToken.equals("show")) {
          return STMT_TYPE_SHOW;
        } else {
          // A "read only" transaction can have any select
          stmtNeedsRWTrans = true;
          if (firstToken.equals("delete")) {
            return STMT_TYPE_DELETE;
          } else {
            if (firstToken.equals("update")) {
              return STMT_TYPE_UPDATE;
            } else {
              if (firstToken.equals("insert")) {
                return STMT_TYPE_INSERT;
              } else {
                if (firstToken.equals("create")) {
                  return STMT_TYPE_CREATE;
                } else {
                  if (firstToken.equals("drop")) {
                    return STMT_TYPE_DROP;
                  } else {
                    if (firstToken.equals("grant")) {
                      return STMT_TYPE_GRANT;
                    } else {
                      if (firstToken.equals("revoke")) {
                        return STMT_TYPE_REVOKE;
                      } else {
                        if (firstToken.equals("alter")) {
                          return STMT_TYPE_ALTER;
                        } else {
                          if (firstToken.equals("truncate")) {
                            return STMT_TYPE_TRUNCATE;
                          } else {
                            if (firstToken.equals("comment")) {
                              return STMT_TYPE_COMMENT;
                            } else {
                              if (firstToken.equals("call")) {
                                return STMT_TYPE_CALL;
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  // An empty statement or an unknown first word gives OTHER and needs no read-write transaction,
  // though stmtNeedsTrans stays true.
  stmtNeedsRWTrans = false;
  return STMT_TYPE_OTHER;
}


/**
 * Builds the result set for a SHOW from up to three words after the first. On a control connection
 * only clients or connections, server and servers are known. Elsewhere an optional SYSTEM or ALL
 * comes first; database, user, version, connection, autocommit, fetchsize, tracelevel and sqlcache
 * give text results built in the driver and set stmtLocal, while table and view forms query the
 * metadata. Unknown forms throw 99028 with the SQL.
 */
ResultSet handleShow(String sql) throws SQLException {
  if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }

  StringTokenizer st =
    new StringTokenizer(sql, STMT_DELIMS2);
  String showType;
  String[] tokens = {"", "", ""};
  String[] tabTypes = null;
  int i = 0;

  boolean systemFound = false,
  clientsFound = false,
  serverFound = false,
  allFound = false,
  showTables = false;

  ResultSet rs = null;

  if (st.hasMoreTokens()) {
    st.nextToken(); // Skip first token
  } else {
    throw new RdbException( 99028, sql + " '");
  }

  while (st.hasMoreTokens() && i < 3) { // Up to 3 tokens
    tokens[i] = st.nextToken();
    i++;
  }
  i = 0;

  // i counts the words used so far, so the qualifier and the name that follow are read from the
  // next slots, and missing words read as "".
  showType = tokens[i++].toLowerCase();

  if (stmtConnection.connIsControl) {
    try {
      if (showType.equals("clients") || showType.equals("connections")) {
        DatabaseMetaData dbmd = (DatabaseMetaData)
          stmtConnection.getMetaData();
        rs = ( ResultSet) dbmd.getClients();
        return rs;
      } else if (showType.equalsIgnoreCase("server")) {
          DatabaseMetaData dbmd = (DatabaseMetaData)
            stmtConnection.getMetaData();
          rs = (ResultSet) dbmd.getServerStatus();
          return rs;
      } else if (showType.equalsIgnoreCase("servers")) {
          DatabaseMetaData dbmd = (DatabaseMetaData)
            stmtConnection.getMetaData();
          rs = ( ResultSet) dbmd.getServers();
          return rs;
      } else {
          throw new RdbException( 99028, sql + " '");
      }
    } catch ( SQLException se) {
      throw se;
    } catch ( Exception e) {
      throw new RdbException( e);
    }
  } else {
    if (showType.equalsIgnoreCase("system")) {
      systemFound = true;
      showType = tokens[i++].toLowerCase();
    } else if (showType.equalsIgnoreCase("all")) {
        allFound = true;
        showType = tokens[i++].toLowerCase();
    }
    if (showType.equals("database") || showType.equals("db")) {
      String[] strs = new String[1];
      strs[0] = stmtConnection.getDbspec();
      try {
        rs = ( ResultSet) Util.getTextRS(RL, "database", strs);
      } catch ( SQLException se) {
        throw se;
      } catch ( Exception e) {
        throw new RdbException( e);
      }
      stmtLocal = true;
      return rs;
    } else {
      if (showType.equals("user")) {
        DatabaseMetaData dbmd = (DatabaseMetaData)stmtConnection.getMetaData();
        String[] strs = new String[1];
        strs[0] = dbmd.getUserName();
        try {
          rs = ( ResultSet) Util.getTextRS(RL, "user", strs);
        } catch ( SQLException se) {
          throw se;
        } catch ( Exception e) {
          throw new RdbException( e);
        }
        stmtLocal = true;
        return rs;
      } else {
        if ( showType.startsWith("version")) {
          DatabaseMetaData dbmd = (DatabaseMetaData)stmtConnection.getMetaData();
          boolean isThin = ! RL.inNative();
          // When RL.inNative() is false, a fourth line is added from RL.getServerInstance; each
          // instance string loses its first six characters for the inst part.
          int numCols = isThin ? 4 : 3;
          String pi = Util.toPCSIVersion( String.valueOf( INSTANCE));
          String[] strs = new String[numCols];
          String dbInst = dbmd.getDbInstance();
          strs[0] = dbmd.getDatabaseProductName() + " " +
                    dbmd.getDatabaseProductVersion();
          strs[1] = dbmd.getDriverName() + " " +
                  dbmd.getDriverVersion() + " " + INSTANCE +" "+ pi;
          String inst = dbInst.substring(6);
          String v = Util.prettyVersion(dbInst) + " " + inst + " " +
                    Util.toPCSIVersion(inst);
          strs[2] = "Oracle Rdb Native JDBC Share " + v;
          if ( isThin) {
            String si = RL.getServerInstance();
            inst = si.substring(6);
            v = Util.prettyVersion(si) + " " + inst + " " +
                Util.toPCSIVersion(inst);
            strs[3] = "Oracle Rdb Native Thin JDBC Server " + v;
          }
          try {
            rs = ( ResultSet) Util.getTextRS(RL, "version information", strs);
          } catch ( SQLException se) {
            throw se;
          } catch ( Exception e) {
            throw new RdbException( e);
          }
          stmtLocal = true;
          return rs;
        }
        if ( showType.startsWith("connection")) {
          DatabaseMetaData dbmd = (DatabaseMetaData)stmtConnection.getMetaData();
          String[] strs = new String[2];
          strs[0] = stmtConnection.getDbURL();
          strs[1] =
              " As " + dbmd.getUserName() + "  (" + RL.getServerClientId() + ")";
          try {
            rs = ( ResultSet) Util.getTextRS(RL, "connection", strs);
          } catch ( SQLException se) {
            throw se;
          } catch ( Exception e) {
            throw new RdbException( e);
          }
          stmtLocal = true;
          return rs;
        }
        if ( showType.startsWith("autocommit")) {
          String[] strs = new String[1];
          strs[0] = stmtConnection.getAutoCommit() + "";
          try {
            rs = ( ResultSet) Util.getTextRS(RL, "autocommit", strs);
          } catch ( SQLException se) {
            throw se;
          } catch ( Exception e) {
            throw new RdbException( e);
          }
          stmtLocal = true;
          return rs;
        }
        if ( showType.startsWith("fetchsize")) {
          String[] strs = new String[1];
          strs[0] = stmtConnection.getFetchSize() + "";
          try {
            rs = ( ResultSet) Util.getTextRS(RL, "fetchsize", strs);
          } catch ( SQLException se) {
            throw se;
          } catch ( Exception e) {
            throw new RdbException( e);
          }
          stmtLocal = true;
          return rs;
        }
        if ( showType.startsWith("tracelevel")) {
          String[] strs = new String[1];
          int tl = RL.traceLevel();
          strs[0] = String.valueOf( tl) + " ( " +Debug.hexDump( tl) + " ) ";
          try {
            rs = ( ResultSet) Util.getTextRS(RL, "tracelevel", strs);
          } catch ( SQLException se) {
            throw se;
          } catch ( Exception e) {
            throw new RdbException( e);
          }
          stmtLocal = true;
          return rs;
        }
        if ( showType.startsWith("sqlcache")) {
          String qual = tokens[i].toLowerCase();
          int cmax = stmtConnection.getSQLCacheMax();
          int csiz = stmtConnection.getSQLCacheSize();
          String[] strs;
          // A qualifier starting with "stat" adds a hit-ratio line with an integer percentage: 30
          // hits and 10 misses give 30/40=75%, and with no lookups yet it shows 0/0=100%.
          if ( qual.startsWith("stat")) {
            strs = new String[2];
            long chit = stmtConnection.getSQLCacheHits();
            long cmis= stmtConnection.getSQLCacheMisses();
            long ctot = chit + cmis;
            if (ctot == 0) {
              strs[1] = TextLiterals.getTextLiteral(45) + "0/0=100%";
            } else {
              long crat = (chit * 100) / ctot;
              strs[1] = TextLiterals.getTextLiteral(45) + chit + "/" + ctot + "=" + crat + "%";
            }
          } else {
            strs = new String[1];
          }
          strs[0] = TextLiterals.getTextLiteral(43) + csiz + ":" + cmax;
          try {
            rs = ( ResultSet) Util.getTextRS(RL, "sqlcache", strs);
          } catch ( SQLException se) {
            throw se;
          } catch ( Exception e) {
            throw new RdbException( e);
          }
          stmtLocal = true;
          return rs;
        }

        // Table types are plain and temporary tables by default, SYSTEM with SYSTEM, and null,
        // which is no type filter, with ALL; view types are VIEW, SYSTEM VIEW, or both with ALL.
        if (showType.equals("table") || showType.equals("tables")) {
          if (allFound == false) {
            if (systemFound) {
              String[] types={"SYSTEM"};
              tabTypes=types;
            } else {
              String[] types={"TABLE", "GLOBAL TEMPORARY", "LOCAL TEMPORARY"};
              tabTypes = types;
            }
          }
        } else if (showType.equals("view") || showType.equals("views")) {
            if (allFound == false) {
              if (systemFound) {
                String[] types={"SYSTEM VIEW"};
                tabTypes=types;
              } else {
                String[] types={"VIEW"};
                tabTypes = types;
              }
            } else {String[] types={"SYSTEM VIEW", "VIEW"};
              tabTypes = types;
            }
        } else {
          throw new RdbException( 99028, sql + " '");
        }

        DatabaseMetaData dbmd = (DatabaseMetaData)stmtConnection.getMetaData();
        String tabnam;
        // A missing name becomes "%"; a quoted name loses its quotes and keeps its case, and
        // others are uppercased. A name containing % lists the matching tables, otherwise the
        // columns of that one table are listed, so "show tables" lists all tables and "show table
        // emp" gives the columns of EMP.
        if (tokens[i].equals("")) {
          tabnam = new String("%");
        } else {
          tabnam = tokens[i];
        }
        if( tabnam.startsWith("\"") ) {
          tabnam = tabnam.substring( 1, tabnam.length() - 1);
        } else {
          tabnam = tabnam.toUpperCase();
        }
        if (tabnam.indexOf("%") != -1) {
          rs = ( ResultSet) dbmd.getTables(null, null, tabnam, tabTypes);
        } else {
          rs = ( ResultSet) dbmd.getColumns(null, null, tabnam, "%");
        }
        return rs;
      }
    }
  }
}


/**
 * Scans the SET words for the first one the driver handles itself, applies it, marks the statement
 * local and returns true. fetchsize or fs sets both statement and connection; autocommit is turned
 * off only by off, false or 0, and a missing value turns it on; sqlcache takes -1 or more;
 * tracelevel or tl works as in controlStmt. Any other SET, such as "set dialect 'sql99'", returns
 * false and goes to the server.
 */
boolean handleSet(String sql) throws SQLException {
  if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  String sval, ctoken;
  boolean handled = false;
  StringTokenizer st = new StringTokenizer(sql);
  while (st.hasMoreTokens()) {
    ctoken = st.nextToken().toLowerCase();
    if (ctoken.equals("fetchsize") || ctoken.equals("fs")) {
      if (st.hasMoreTokens()) {
        sval = st.nextToken();
        int ival = Integer.decode(sval).intValue();
        setFetchSize(ival);
        stmtConnection.setFetchSize(ival);
      } else {
        throw new RdbException( 99028, sql + " '");
      }
      handled = true;
      stmtLocal = true;
      break;
    } else if (ctoken.equals("autocommit")) {
      boolean autoc = true;
      if (st.hasMoreTokens()) {
        sval = st.nextToken().toLowerCase();
        if (sval.equals("off") || sval.equals("false") || sval.equals("0")) {
          autoc = false;
        }
      }
      stmtConnection.setAutoCommit(autoc);
      handled = true;
      stmtLocal = true;
      break;
    } else if (ctoken.equals("sqlcache")) {
      if (st.hasMoreTokens()) {
        sval = st.nextToken();
        int ival = Integer.decode(sval).intValue();
        if ( ival < -1)  {
          throw new RdbException( 99028, sql + " '");
        }
        stmtConnection.setSQLCacheMax( ival);
      } else {
        throw new RdbException( 99028, sql + " '");
      }
      handled = true;
      stmtLocal = true;
      break;
    } else if (ctoken.equals("tracelevel") || ctoken.equals("tl")) {
      int ival = -1;
      if (st.hasMoreTokens()) {
        sval = st.nextToken();
        ival = Integer.decode(sval).intValue();
      }
      RL.setTraceLevel( ival);
      if ( st.hasMoreTokens()) {
        String traceList = st.nextToken();
        while ( st.hasMoreTokens()) {
          traceList = traceList + ":" + st.nextToken();
        }
        Debug.trace( traceList);
      }
      handled = true;
      stmtLocal = true;
      break;
    } else if (ctoken.equals("connect")){
       // handleSpecial throws when connect is the second word; otherwise the scan continues.
       handleSpecial(sql);
    }
  }
  return handled;
}



/**
 * Rejects connection changes with 99046: any CONNECT or ATTACH, any DISCONNECT, and a SET whose
 * second word is connect. In every other case it returns false.
 */
boolean handleSpecial(String sql) throws SQLException {
  if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  boolean handled = false;
  int maxI = 3;
  String[] ctoken = new String[maxI];
  StringTokenizer st = new StringTokenizer(sql);
  for (int i = 0; st.hasMoreTokens() && i < maxI; i++) {
    ctoken[i] = st.nextToken().toLowerCase();
  }

  switch (stmtType) {
    case STMT_TYPE_CONNECT:
      throw new RdbException( 99046);

    case STMT_TYPE_SET:
      if (ctoken[1].equals("connect")) {
        throw new RdbException( 99046);

      }
      break;
    case STMT_TYPE_DISCONNECT:
       String connName = RL.getServerClientId().toUpperCase();
      throw new RdbException( 99046);
  }

  return handled;
}


/**
 * Accepts "stop client id" and "stop server" only on a control connection; any other form, or any
 * STOP elsewhere, throws 99028 with the SQL. The first word is skipped without a check because
 * prepareRdbStmt calls this only for SQL classified as STOP.
 */
void handleStop(String sql) throws SQLException {
  if ( RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
    Debug.method(this);
  }
  StringTokenizer st = new StringTokenizer(sql, STMT_DELIMS2);
  boolean serverFound = false,
  clientFound = false;
  st.nextToken(); // Skip first token

  String token;
  if (st.hasMoreTokens()) {
    token = st.nextToken();
  } else {
    throw new RdbException( 99028, sql + " '");
  }

  if ( stmtConnection.isControl()) {
    if (token.equalsIgnoreCase("client")) {
      clientFound = true;
      String sval = st.nextToken();
      stmtConnection.stopClient(sval);
      return;
    } else if (token.equalsIgnoreCase("server")) {
        stmtConnection.stopServer();
        return;
    }
  }
  throw new RdbException( 99028, sql + " '");
}


  /**
   * Both writers pass CTX and the current TC.sHandle along with the arguments; after a release
   * that handle is 0.
   */
  public int WriteBlob( String tableName, String colName, String dbkey,
    byte[] bb) throws SQLException {
    return RL.WriteBlob( CTX, TC.sHandle, tableName, colName, dbkey, bb);
  }
  

  public int WriteClob( String tableName, String colName, String dbkey,
    String str) throws SQLException {
    return RL.WriteClob( CTX, TC.sHandle, tableName, colName, dbkey, str);
  }


  /**
   * Marks the handle as released, so close skips both RL.ReleaseStmt and the queued release.
   */
  void hasBeenReleased( ) {
    stmtReleased = true;
    return;
  }
  
  
  int getRdbCtx () {
    return CTX;
  }


  public String getSql() {
    return stmtSql;
  }


  boolean getConvertBlobs () {
    return stmtConvertBlobs;
  }


  boolean getAllowNulls() {
    return stmtAllowNulls;
  }


  /**
   * Every extra result set is closed with release requested and then dropped. The current one is
   * closed with releaseStmt as given and dropped only once the statement is released.
   */
  void clearResultSets( boolean batchIt, boolean releaseStmt) throws SQLException {
    if (stmtExecuted) { // Must close resultsets before releasing statement
      if ( !stmtResultSets.isEmpty()) {
        int s = stmtResultSets.size();
        for (int i = 0; i < s; i++) {
          ResultSet rs = ( ResultSet) stmtResultSets.elementAt( i);
          rs.close( batchIt, true);
        }
        stmtResultSets.clear();
      }
      if ( stmtResultSet != null) {
        stmtResultSet.close( batchIt, releaseStmt);
        if ( stmtReleased){
          stmtResultSet = null;
        }
      }
    }
  }


  /**
   * Looks up the SQL as passed in the connection's cache. On a hit it closes any open work, copies
   * the master and marks itself open, prepared and cached. With doIt it then runs the copy:
   * queries re-run their cloned result set, INSERT or UPDATE with a dbkey runs through
   * ExecuteInsert and returns null, and anything else runs ExecuteStmt. A miss returns null after
   * the trace.
   */
  ResultSet useCachedCopy( String sql, boolean doIt) throws SQLException {
    if ( stmtKeepSQLCache) {
      // Only the first four characters are tested, lowercased, so "SHOW tables" and "set fs 10"
      // both skip the cache.
      String prefix = sql.substring( 0, 4).toLowerCase();
      if ( prefix.startsWith( "set") || prefix.startsWith( "show")) {
        return null; // Can't cache set/show
      }
      Statement s = stmtConnection.getFromSQLCache( sql);
      if (  s != null) {
        if ( stmtOpen) {
          close( false);
        }
        copyFrom( s);
        stmtOpen = true;
        stmtLocal = false;
        stmtSQLPrepared = true;
        stmtCached = true;
        if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
          Debug.message( TextLiterals.getTextLiteral(40) + sql);
        }
        if ( doIt) {
          switch ( stmtType) {
            case STMT_TYPE_SYSTEM_QUERY:
            case STMT_TYPE_SELECT:
              stmtResultSet.doStatement();
              stmtExecuted = true;
              stmtUpdateCount =  -1;
              return stmtResultSet;
            case STMT_TYPE_INSERT:
            case STMT_TYPE_UPDATE:
              if ( stmtInsUpdDbkey){
                stmtUpdateCount = RL.ExecuteInsert( TC);
                stmtExecuted = true;
                return null;
              }
          }
          stmtUpdateCount = RL.ExecuteStmt( TC);
        }
        // Returns the copied result set, which is null when the master had none, so callers tell
        // DML hits apart by stmtUpdateCount.
        return stmtResultSet;
      }
    }
    if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
      Debug.message( TextLiterals.getTextLiteral(46) + sql);
    }
    return null;
  }


  boolean isCached() {
    return stmtCached;
  }


  void setBlobTypes( byte[] bt) {
    TC.blobTypes = bt;
  }
  
  byte[] getBlobTypes(){
    return TC.blobTypes;
  }
  
  TableCursor getTableCursor() {
    return TC;
  }

  // JDBC 4.x methods this driver does not support.

  public boolean isClosed() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Statement.isClosed()>");
  }

  public void setPoolable(boolean poolable) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Boolean(poolable) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.setPoolable(boolean)>");
  }

  public boolean isPoolable() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Statement.isPoolable()>");
  }

  public void closeOnCompletion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Statement.closeOnCompletion()>");
  }

  public boolean isCloseOnCompletion() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Statement.isCloseOnCompletion()>");
  }

  public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.unwrap(Class)>");
  }

  public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Statement.isWrapperFor(Class)>");
  }

}
