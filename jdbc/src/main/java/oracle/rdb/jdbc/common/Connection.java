/*
 * Implements java.sql.Connection over one attach to an Rdb database, with every database call
 * going through the native interface RL. The attaching constructor reads the connection properties
 * (user, dialect, fetch size, BLOB buffer, transaction type and others), calls RL.Connect and
 * keeps the returned context CTX, which every later native call on this connection receives. Four
 * flags, connAutoCommit, connReadOnly, connInTrans and connInRWTrans, track the transaction state.
 * setAutoCommit, setReadOnly and setTransactionIsolation push new default-transaction settings
 * through RL.SetDefTrans, while startTrans, forceCommit and forceRollback begin and end
 * transactions and update the flags. Statements created here carry both this connection and RL,
 * and a cache of Statements keyed by their trimmed SQL text can be sized with setSQLCacheMax.
 * Savepoints and most JDBC 4 methods throw error 17023.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Enumeration;
import java.util.Map;

/**
 * This is the main connection class.
 */

public class Connection implements java.sql.Connection, ConstantsImp {
   /**
    * Transaction type codes passed to RL.Connect, RL.SetDefTrans and RL.StartTrans. RO is
    * read-only. RW_C, RW_R and RW_S are the read/write types that setTransactionIsolation picks
    * for read committed, repeatable read and serializable. AUTO marks connDefTrans when no
    * "transaction" property chose a type. Their order matters to startTrans, which negates a type
    * to ask for a commit first; RO is 0, so negating it changes nothing.
    */
   public static final int CONN_TRANS_RO = 0;
   public static final int CONN_TRANS_RW_C = 1;
   public static final int CONN_TRANS_RW_R = 2;
   public static final int CONN_TRANS_RW_S = 3;
   public static final int CONN_TRANS_NOTHING = 4;
   public static final int CONN_TRANS_AUTO = 5;

   // Minimum size of memory buffer for BLOB's and CLOB's (in bytes)
   public static final int CONN_MIN_MEM_BUF = 512;

   // Maximum size of memory buffer for BLOB's and CLOB's (in bytes)
   public static final int CONN_MAX_MEM_BUF = 64000;

   // Context of all the interesting stuff the rdb native methods to access
   // static context information like transaction flags, database and
   // statements.
   public int CTX;

   private Rdb RL; // API to the Rdb native interface
   // Connection parameters set at creation time
   private String connCatalog;
   /**
    * The connection's own Properties, built from the caller's at attach time; the constructor
    * reads every option from it, and it is handed on to DatabaseMetaData.
    */
   private Properties connDbInfo;
   private String connDbSpec;
   private String connDbPassword;
   private String connDbUrl;
   private String connDbUser;
   private String connDebugFlags;
   private String connSecurity;
   private String connDialect = null;
   /**
    * Comes from the "fetchsize" property when one is given. Otherwise the native default is read
    * after Connect, and before that the DEFAULT_FETCH_SIZE set by ConnectionInit applies.
    */
   private int connFetchSize;
   /**
    * Stays 0 unless a "blobbuffer" property is given. A positive value up to CONN_MIN_MEM_BUF is
    * raised to it: 100 becomes 512, while 4096 is kept and 0 stays 0.
    */
   private long connMaxMemBuf;
   /**
    * JDBC isolation constant last accepted by setTransactionIsolation. It starts at SERIALIZABLE
    * to match the initial connDefRWTrans of CONN_TRANS_RW_S.
    */
   private int connIsoLevel;

   /**
    * Created on the first getMetaData call and reused after that; the constructor needs it to read
    * needsFloatKludge.
    */
   private DatabaseMetaData connMd; // database md associated with this
   // connection
   private Statement connSysStatement;
   /**
    * Raw "tracelevel" property string, decoded with Integer.decode before Connect so the native
    * trace level is set in time for the attach.
    */
   private String connTrace;
   /**
    * Stored and returned unchanged by setTypeMap and getTypeMap.
    */
   private Map connTypeMap;

   // This is the currently active warning if any.
   private SQLWarning connWarning;
   /**
    * True from ConnectionInit. While it is true, commit and rollback throw 99001.
    */
   private boolean connAutoCommit;
   /**
    * Changes only through setReadOnly, and only when connUseHints is set.
    */
   private boolean connReadOnly;
   /**
    * Set by startTrans, setInTrans, setInROTrans and setInRWTrans, and cleared by a successful
    * forceCommit or forceRollback, by cleanup and by close. While it is set, setReadOnly and
    * setTransactionIsolation refuse to change settings.
    */
   private boolean connInTrans;
   private boolean connInRWTrans;
   private boolean connMultiSchema;
   private Encode connEncoding;
   /**
    * Read/write transaction type used whenever a read/write transaction or default is requested;
    * setTransactionIsolation maps the JDBC level onto it.
    */
   private int connDefRWTrans;
   /**
    * Chosen once at attach time as AUTO, RO or the read/write type. Later code only checks whether
    * it equals AUTO, and passes that to SetDefTrans as the txAuto flag.
    */
   private int connDefTrans;
   private int connHoldability;
   /**
    * -1 from ConnectionInit and passed to Connect as is. setLockWait changes only the value that
    * later SetDefTrans calls send.
    */
   private int connLockWait;
   /**
    * 0 means no cache. setSQLCacheMax stores Integer.MAX_VALUE when given -1, so a positive value
    * means the cache is in use.
    */
   private int connSQLCacheMax;
   /**
    * Becomes true only after RL.Connect returns. Nearly every statement factory and getMetaData
    * throw 17008 while it is false.
    */
   boolean connOpen;
   /**
    * True when Connect returned the control context. Such a connection skips commit and rollback
    * and is the only kind on which stopServer and stopClient act.
    */
   boolean connIsControl;
   /**
    * Copied from the metadata object right after attaching.
    */
   boolean connNeedsFloatKludge;
   /**
    * Defaults to true and is read from the "usehints" property. When it is false, setReadOnly does
    * nothing and SetDefTrans is not forced to change the default transaction type.
    */
   boolean connUseHints;
   Cache connSQLCache;

   // Construct a Connection
   public Connection() throws SQLException {
      // Only resets the fields; RL stays unset, no database is attached and connOpen stays false.
      ConnectionInit();
   }

   /**
    * Creates a connection that is only bound to the given Rdb interface.
    */
   public Connection(Rdb rl) {
      // Skips ConnectionInit, so every field keeps its Java default: connSQLCache and connMd are
      // null, CTX is 0 and connOpen is false.
      RL = rl;
   }

   /**
    * Attaches to the database named by dbSpec. Any SQLException raised during the attach or while
    * fetching metadata closes the connection and is rethrown, so the caller never gets a half-open
    * object.
    */
   public Connection(Rdb rl, String dbSpec, String dbUrl,
                     Properties dbInfo) throws SQLException {
      boolean didTrace = false; // avoid tracing the call twice
      RL = rl;
      // First trace, made at the level in force before the "tracelevel" property is applied;
      // didTrace stops a second trace of the same call later on.
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_CLASSES)) {
         Object[] args = {dbSpec,
                          dbUrl};
         Debug.method(this, args);
         didTrace = true;
      }
      if (RL.tracing(Debug.TRACE_FLAG_MEMORY)) {
         System.gc();
         Debug.message("Java memory in use = "
                       + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      }
      // Must run before the properties are parsed, because parsing overwrites its defaults, and
      // the read/write type it sets is read as txType further down.
      ConnectionInit();
      connDbSpec = new String(dbSpec);
      connDbUrl = new String(dbUrl);

      // Get all the connections strings and flags. Flags are saved so that
      // these are only checked and parsed once.
      connDbInfo = new Properties(dbInfo);
      // user, password and flags stay null when absent and are passed to Connect as they are.
      connDbUser = connDbInfo.getProperty("user");
      connDbPassword = connDbInfo.getProperty("password");
      connDebugFlags = connDbInfo.getProperty("flags");
      connTrace = connDbInfo.getProperty("tracelevel");
      connEncoding = Encode.getEncoding(connDbInfo.getProperty("encoding"));
      // A security level other than 0 makes RL.Connect log in through Security's key exchange.
      connSecurity = connDbInfo.getProperty("security");
      if (connSecurity != null && !connSecurity.equals("")) {
         // Integer.decode accepts decimal, 0x or # hex, and octal with a leading 0, so "0x1" and
         // "1" both give 1. A non-numeric value throws NumberFormatException before any attach.
         RL.setSecurity(Integer.decode(connSecurity).intValue());
      }
      // Setup defaults for use of hints, ie use hints.
      {
         String tmp = connDbInfo.getProperty("usehints");
         // Hints stay on unless a non-blank "usehints" value is given. Boolean parsing turns only
         // "true", in any case, into true, so "no" or "1" turn hints off.
         connUseHints = true;
         if (tmp != null && !tmp.trim().equals("")) {
            connUseHints = (new Boolean(tmp)).booleanValue();
         }
      }
      // Setup the SQL dialect, default is jdbc14.
      {
         connDialect = connDbInfo.getProperty("sqldialect");
         if (connDialect != null) {
            // Matching ignores case, so "SQL92" becomes "sql92", and any unknown value such as
            // "ansi" falls back to "jdbc14". The result is what nativeSQL hands to Escape.
            connDialect = connDialect.toLowerCase();
            if (!connDialect.equals("rdb") && !connDialect.equals("sql92")
                && !connDialect.equals("jdbc14")) {
               connDialect = "jdbc14";
            }
         }
         else {
            connDialect = "jdbc14";
         }
      }
      {
         String tmp = connDbInfo.getProperty("fetchsize");
         if (tmp != null && !tmp.equals("")) {
            // Decoded like the other numeric properties; a value given here also stops the native
            // default from replacing it after the attach.
            connFetchSize = Integer.decode(tmp).intValue();
         }
      }
      {
         String tmp = connDbInfo.getProperty("blobbuffer");
         if (tmp != null && !tmp.equals("")) {
            // A value such as "0x1000" decodes to 4096 and is kept, while "100" decodes to 100 and
            // is raised to the 512-byte minimum below.
            connMaxMemBuf = Integer.decode(tmp).intValue();
            if (connMaxMemBuf > 0 && connMaxMemBuf <= CONN_MIN_MEM_BUF) {
               connMaxMemBuf = CONN_MIN_MEM_BUF;
            }
         }
      }
      // Parse transaction type and set LRP transaction flags.
      connDefTrans = CONN_TRANS_AUTO;
      {
         String tmp = connDbInfo.getProperty("transaction");
         // txType is the transaction type handed to Connect. It defaults to the read/write type
         // from ConnectionInit (CONN_TRANS_RW_S) and becomes CONN_TRANS_RO only for "readonly".
         int txType = connDefRWTrans;
         if (tmp != null) {
            // Matching is done after trimming and lowercasing, so " ReadOnly " counts as
            // read-only; any other text leaves connDefTrans at AUTO.
            tmp = tmp.trim().toLowerCase();
            if (tmp.equals("readwrite")) {
               connDefTrans = connDefRWTrans;
            }
            else if (tmp.equals("readonly")) {
               connDefTrans = CONN_TRANS_RO;
               txType = CONN_TRANS_RO;
            }
         }
         if (connTrace != null && !connTrace.equals("")) {
            // Sets the level before Connect so that RL.traceLevel() passes it to the native side.
            // If the first trace was skipped because the level was lower, the constructor is
            // traced now with the properties included.
            RL.setTraceLevel(Integer.decode(connTrace).intValue());
            if (!didTrace && RL.tracing(Debug.TRACE_FLAG_JDBC_CLASSES)) {
               Object[] args = {dbSpec,
                                dbUrl,
                                dbInfo};
               Debug.method(this, args);
               didTrace = true;
            }
         }
         try {
            if (RL.tracing(Debug.TRACE_FLAG_MEMORY)) {
               System.gc();
               Debug.message("before connect Java memory in use = "
                             + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
            }
            // Returns the context every later native call uses. Its arguments are the handle and
            // client id from RL, the attach strings, the lock wait (-1 at this point), the
            // transaction type, and 1 when the transaction type is automatic.
            CTX = RL.Connect(RL.getRdbHandle(), connDbSpec, connDbUser,
                             connDbPassword, connDebugFlags,
                             RL.getServerClientId(), RL.traceLevel(),
                             connLockWait, txType,
                             (connDefTrans == CONN_TRANS_AUTO) ? 1 : 0);
            // CTXID_CONTROL marks the control context; the control flag makes forceCommit and
            // forceRollback return without a native call.
            if (CTX == CTXID_CONTROL) {
               connIsControl = true;
            }
            // The default reported by the native layer is taken only when no "fetchsize" property
            // gave one.
            if (connDbInfo.getProperty("fetchsize", "").equals("")) {
               connFetchSize = RL.getDefaultFetchSize();
            }
            connOpen = true;
            // A fresh attach is in autocommit mode with no transaction of the caller's open, so
            // setReadOnly and setTransactionIsolation are taken until a statement starts one.
            connInTrans = false;
            // In the "readwrite" case the flag is not touched here and keeps the false that
            // ConnectionInit set.
            if (connDefTrans == CONN_TRANS_AUTO
                || connDefTrans == CONN_TRANS_RO) {
               connInRWTrans = false;
            }
            if (RL.tracing(Debug.TRACE_FLAG_MEMORY)) {
               System.gc();
               Debug.message(" after connect Java memory in use = "
                             + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
            }
            // Must come after connOpen is set, because getMetaData throws 17008 on a closed
            // connection. It also fills connMd, which the next line reads.
            getMetaData();
            connNeedsFloatKludge = connMd.needsFloatKludge();
         }
         catch (SQLException e) {
            // close calls Disconnect only if connOpen was already set, so a failure inside Connect
            // skips the native disconnect.
            close();
            throw e; // re-throw it.
         }
      }
   }

   // Initialize the values in the Connection.
   void ConnectionInit() {
      // Shared by both constructors that call it. It sets autocommit on, serializable isolation,
      // no lock wait value (-1), cursors closed at commit, no SQL cache limit and a fresh Cache.
      CTX = 0;
      connMd = null;
      connDbSpec = null;
      connCatalog = null;
      connTypeMap = null;
      connFetchSize = DEFAULT_FETCH_SIZE;
      connMaxMemBuf = 0;
      connAutoCommit = true;
      connOpen = false;
      connInTrans = false;
      connInRWTrans = false;
      connReadOnly = false;
      connMultiSchema = false;
      connIsoLevel = java.sql.Connection.TRANSACTION_SERIALIZABLE;
      connDefRWTrans = CONN_TRANS_RW_S;
      connDbUser = null;
      connDbPassword = null;
      connDebugFlags = null;
      connTrace = null;
      connEncoding = null;
      connSecurity = null;
      connIsControl = false;
      connNeedsFloatKludge = false;
      connLockWait = -1;
      connSQLCacheMax = 0;
      connSQLCache = new Cache();
      connHoldability = java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT;
   }

   /**
    * Close the connection if it is still open.
    */
   protected void finalize() throws SQLException {
      // Runs when the object is collected; close is called only if the connection is still open,
      // so a connection already closed is not disconnected twice.
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_CLASSES | Debug.TRACE_FLAG_GARBAGE_COLLECTION)) {
         Debug.method(this);
      }
      if (connOpen) {
         close();
      }
   }

   //
   // Java.sql.Statement interface methods
   //
   /**
    * Create a statement with the default settings.
    *
    */

   public java.sql.Statement createStatement() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      // Every factory method that checks connOpen throws the same 17008 error when the connection
      // is closed.
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Forward-only, read-only statement that uses the connection's current holdability and
      // returns no generated keys.
      Statement stmt = new Statement(RL, this,
                                     java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                     java.sql.ResultSet.CONCUR_READ_ONLY,
                                     connHoldability,
                                     java.sql.Statement.NO_GENERATED_KEYS);
      return stmt;
   }

   /**
    * Prepare a SQL query statement for the database.
    *
    */
   public java.sql.PreparedStatement prepareStatement(
           String sql) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Uses the same forward-only, read-only defaults as createStatement, with the connection's
      // holdability applied at creation time.
      PreparedStatement ps = new PreparedStatement(RL, this, sql,
                                                   java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                                   java.sql.ResultSet.CONCUR_READ_ONLY,
                                                   connHoldability);
      return ps;
   }

   /**
    * Prepare a SQL callable statement for the database.
    *
    */
   public java.sql.CallableStatement prepareCall(
           String sql) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Callable statements get the same defaults as prepared statements.
      CallableStatement cs = new CallableStatement(RL, this, sql,
                                                   java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                                   java.sql.ResultSet.CONCUR_READ_ONLY,
                                                   connHoldability);
      return cs;
   }

   /**
    * Convert the SQL string to the native SQL used by underlying DBMS.
    *
    */
   public String nativeSQL(String sql) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql};
         Debug.method(args);
      }
      // Does not need an open connection; the rewrite depends on the dialect chosen at attach
      // time, e.g. "jdbc14" unless the "sqldialect" property named another.
      Escape esc = Escape.getInstance();
      return (esc.makeNative(RL, sql, connDialect));
   }

   //
   // Transaction handling methods
   // ============================
   //
   public void setAutoCommit(boolean val) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {new Boolean(val)};
         Debug.method(this, args);
      }
      // Native settings change only when the mode actually changes, so repeating the current mode
      // makes no native call.
      if (connAutoCommit != val) {
         int defTrans = connDefRWTrans;
         int forceTT = 0;
         int txAuto = 0;
         // With hints on and read-only mode set, the default becomes read-only; otherwise it is
         // the read/write type from the isolation level.
         if (connUseHints) {
            if (connReadOnly) {
               defTrans = CONN_TRANS_RO;
            }
         }
         // The type is forced when hints are on or autocommit is being turned off. For example,
         // hints off and turning autocommit back on sends SetDefTrans(CTX, 1, connDefRWTrans,
         // connLockWait, 0, txAuto).
         if (connUseHints || !val) {
            forceTT = 1;
         }
         if (connDefTrans == CONN_TRANS_AUTO) {
            txAuto = 1;
         }
         RL.SetDefTrans(CTX, (val ? 1 : 0), defTrans, connLockWait, forceTT,
                        txAuto);
      }
      connAutoCommit = val; // Save current mode of transactions.
   }

   /**
    * This returns the current setting of autocommit.
    *
    */
   public boolean getAutoCommit() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      return connAutoCommit;
   }

   /**
    * Commit the current transaction.
    *
    */
   public void commit() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // In autocommit mode an explicit commit is rejected with 99001 instead of being ignored;
      // rollback below does the same.
      if (connAutoCommit) {
         throw new RdbException(99001);
      }
      // forceCommit does the native commit and, on a control connection, returns without
      // committing.
      forceCommit();
   }

   /**
    * Rollback the current transaction to the beginning of the transaction.
    *
    */
   public void rollback() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      if (connAutoCommit) {
         throw new RdbException(99001);
      }
      // Rolls back the whole transaction through forceRollback; savepoint rollback is not
      // supported.
      forceRollback();
   }

   //
   // The other methods
   // =================
   //
   public void close() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      if (RL.tracing(Debug.TRACE_FLAG_MEMORY)) {
         System.gc();
         Debug.message("before disconnect Java memory in use = "
                       + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      }
      // Disconnect and cleanupConn run only while open, so calling close again does no native work
      // but still resets the flags and runs the collector.
      if (connOpen) {
         RL.Disconnect(CTX, false);
         RL.cleanupConn(this);
      }
      if (RL.tracing(Debug.TRACE_FLAG_MEMORY)) {
         System.gc();
         Debug.message("after discon Java memory in use = "
                       + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      }
      connOpen = false;
      connInTrans = false;
      Runtime.getRuntime().gc();
      if (RL.tracing(Debug.TRACE_FLAG_MEMORY)) {
         Debug.message("after B+GC Java memory in use = "
                       + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      }
   }

   /**
    * Clean up the native state of the connection.
    */
   public void cleanup() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      try {
         // Any exception from the native cleanup, checked or not, is wrapped in RdbException 17001
         // with the original as its cause. connInTrans is cleared only when cleanup succeeds.
         RL.Cleanup(CTX);
      }
      catch (Exception te) {
         throw new RdbException(17001, "<"
                                       + "Connection.cleanup" + ">", te);
      }
      connInTrans = false;
   }

   // Return whether the connection is closed.

   public boolean isClosed() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      return (!connOpen);
   }

   // Return some information about the connection to the database.

   public java.sql.DatabaseMetaData getMetaData() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Built once and kept for the life of the connection; later calls return the same object.
      if (connMd == null) {
         connMd = new oracle.rdb.jdbc.common.DatabaseMetaData(RL, this,
                                                              connDbUrl,
                                                              connDbInfo);
      }
      return connMd;
   }

   // Set to read only transaction.

   public void setReadOnly(boolean val) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {new Boolean(val)};
         Debug.method(this, args);
      }
      // Changing read-only mode inside a transaction throws 99047, even when the value would not
      // change.
      if (connInTrans) {
         throw new RdbException(99047, "<"
                                       + "Connection.setReadOnly" + ">");
      }
      // Without hints the request is ignored and isReadOnly keeps returning the old value.
      if (!connUseHints) {
         return;
      }
      // The native default changes only on a real change of mode; read-only becomes CONN_TRANS_RO
      // and read/write becomes the isolation-level type, always with the force flag set to 1.
      if (connReadOnly != val) {
         int txAuto = 0;
         connReadOnly = val;
         int defTrans;
         if (connReadOnly) {
            defTrans = CONN_TRANS_RO;
         }
         else {
            defTrans = connDefRWTrans;
         }
         if (connDefTrans == CONN_TRANS_AUTO) {
            txAuto = 1;
         }
         RL.SetDefTrans(CTX, (connAutoCommit ? 1 : 0), defTrans, connLockWait, 1,
                        txAuto);
      }
   }

   // Return whether whether we are in read only mode.

   public boolean isReadOnly() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      return connReadOnly;
   }

   // Set the catalog name for the connection.

   public void setCatalog(String val) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {val};
         Debug.method(this, args);
      }
      // Stored and returned only; no native call is made.
      connCatalog = val;
   }

   // Return the catalog name associated with the connection.

   public String getCatalog() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      return connCatalog;
   }

   // If the value is legal, set the transaction isolation level for the
   // connection.

   public void setTransactionIsolation(int level) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {new Integer(level)};
         Debug.method(this, args);
      }
      // Returns early when the level is unchanged, even inside a transaction.
      if (level == connIsoLevel) {
         return;
      }
      // Only the three levels Rdb supports are mapped, e.g. READ_COMMITTED becomes
      // CONN_TRANS_RW_C. Any other level, such as READ_UNCOMMITTED or NONE, throws 17030 with
      // SQLState S1000.
      switch (level) {
         case java.sql.Connection.TRANSACTION_READ_COMMITTED :
            connDefRWTrans = CONN_TRANS_RW_C;
            break;
         case java.sql.Connection.TRANSACTION_REPEATABLE_READ :
            connDefRWTrans = CONN_TRANS_RW_R;
            break;
         case java.sql.Connection.TRANSACTION_SERIALIZABLE :
            connDefRWTrans = CONN_TRANS_RW_S;
            break;
         default :
            throw new SQLException(
                    "REPEATABLE_READ," + TextLiterals.getOraMsg(30),
                    "S1000", 17030);
      }
      // Inside a transaction the level cannot change; 99006 is thrown before the new level is
      // recorded.
      if (connInTrans) {
         throw new RdbException(
                 99006, "<"
                        + "Connection.setTransactionIsolation" + ">"

         );
      }
      int txAuto = 0;
      connIsoLevel = level;
      if (connDefTrans == CONN_TRANS_AUTO) {
         txAuto = 1;
      }
      // Sends the new read/write type as the default. The force flag is 1 only when hints are on,
      // and the autocommit flag follows the current mode.
      RL.SetDefTrans(CTX, (connAutoCommit ? 1 : 0), connDefRWTrans, connLockWait,
                     (connUseHints ? 1 : 0), txAuto);
   }

   // Get the current level of isolation for the connection.
   public int getTransactionIsolation() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      return connIsoLevel;
   }

   // Return any warnings associated with the connection.
   public SQLWarning getWarnings() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      // Returns the stored warning as it stands; clearWarnings sets it back to null.
      return connWarning;
   }

   // Clear any warnings associated with the connection.
   public void clearWarnings() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      connWarning = null;
   }

   //
   // java.sql.Connection overloads
   //
   // These methods create a statement with the specified result set type.
   //
   public java.sql.Statement createStatement(int resultSetType,
                                             int resultSetConcurrency) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {new Integer(resultSetType),
                          new Integer(resultSetConcurrency)};
         Debug.method(this, args);
      }
      // Uses the connection's current holdability and returns no generated keys; only the type and
      // concurrency come from the caller.
      Statement stmt = new Statement(RL, this, resultSetType,
                                     resultSetConcurrency, connHoldability,
                                     java.sql.Statement.NO_GENERATED_KEYS);
      return stmt;
   }

   /**
    * These methods prepare a statement with the specified result set type.
    */
   public java.sql.PreparedStatement prepareStatement(String sql,
                                                      int resultSetType,
                                                      int resultSetConcurrency) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql, new Integer(resultSetType),
                          new Integer(resultSetConcurrency)};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Holdability still comes from the connection; only the type and concurrency are taken from
      // the caller.
      PreparedStatement ps = new PreparedStatement(RL, this, sql,
                                                   resultSetType,
                                                   resultSetConcurrency,
                                                   connHoldability);
      return ps;
   }

   public java.sql.CallableStatement prepareCall(String sql, int resultSetType,
                                                 int resultSetConcurrency) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql, new Integer(resultSetType),
                          new Integer(resultSetConcurrency)};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Same defaults as the prepared statement overload, with the connection's holdability.
      CallableStatement cs = new CallableStatement(RL, this, sql,
                                                   resultSetType,
                                                   resultSetConcurrency,
                                                   connHoldability);
      return cs;
   }

   public Map getTypeMap() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      return (connTypeMap);
   }

   public void setTypeMap(Map map) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {map};
         Debug.method(this, args);
      }
      connTypeMap = map;
   }

   /**
    * Set the resultset holdability.
    */
   public void setHoldability(int holdability) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {new Integer(holdability)};
         Debug.method(this, args);
      }
      // Only the two ResultSet holdability constants are accepted; anything else throws 99042. The
      // value applies to statements created afterwards that do not pass their own.
      if (holdability != java.sql.ResultSet.HOLD_CURSORS_OVER_COMMIT
          && holdability != java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT) {
         throw new RdbException(99042);
      }
      connHoldability = holdability;
   }

   /**
    * Get hold ability for cursor on the connection
    */
   public int getHoldability() throws SQLException {
      return connHoldability;
   }

   public java.sql.Savepoint setSavepoint() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Debug.method(this);
      }
      // Savepoints are not supported: both setSavepoint overloads, rollback(Savepoint) and
      // releaseSavepoint throw 17023 with the method name attached.
      throw new RdbException(17023, "<"
                                    + "Connection.setSavepoint" + ">");
   }

   /**
    * Set a savepoint with the given name.
    */
   public java.sql.Savepoint setSavepoint(String name) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {name};
         Debug.method(this, args);
      }
      throw new RdbException(17023, "<"
                                    + "Connection.setSavepoint" + ">");
   }

   /**
    * Rollback the transaction to a savepoint
    */
   public void rollback(java.sql.Savepoint savepoint) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {savepoint};
         Debug.method(this, args);
      }
      throw new RdbException(17023, "<"
                                    + "Connection.rollback(savepoint)" + ">");
   }

   /**
    * Release savepoint by removing it
    */
   public void releaseSavepoint(java.sql.Savepoint savepoint)
           throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {savepoint};
         Debug.method(this, args);
      }
      throw new RdbException(17023, "<"
                                    + "Connection.releaseSavepoint" + ">");
   }

   public java.sql.Statement createStatement(int resultSetType,
                                             int resultSetConcurrency,
                                             int resultSetHoldability) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {new Integer(resultSetType),
                          new Integer(resultSetConcurrency),
                          new Integer(resultSetHoldability)};
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // An explicit holdability here overrides the connection's value for this statement only.
      Statement stmt = new Statement(RL, this, resultSetType,
                                     resultSetConcurrency,
                                     resultSetHoldability,
                                     java.sql.Statement.NO_GENERATED_KEYS);
      return stmt;
   }

   public java.sql.PreparedStatement prepareStatement(String sql,
                                                      int resultSetType,
                                                      int resultSetConcurrency,
                                                      int resultSetHoldability) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql, new Integer(resultSetType),
                          new Integer(resultSetConcurrency),
                          new Integer(resultSetHoldability)};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Type, concurrency and holdability all come from the caller, so the connection's
      // holdability setting does not apply.
      PreparedStatement ps = new PreparedStatement(RL, this, sql,
                                                   resultSetType,
                                                   resultSetConcurrency,
                                                   resultSetHoldability);
      return ps;
   }

   public java.sql.CallableStatement prepareCall(String sql, int resultSetType,
                                                 int resultSetConcurrency,
                                                 int resultSetHoldability) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql, new Integer(resultSetType),
                          new Integer(resultSetConcurrency),
                          new Integer(resultSetHoldability)};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // Like the prepared statement overload, the caller's holdability overrides the connection's.
      CallableStatement cs = new CallableStatement(RL, this, sql,
                                                   resultSetType,
                                                   resultSetConcurrency,
                                                   resultSetHoldability);
      return cs;
   }

   public java.sql.PreparedStatement prepareStatement(
           String sql, int autoGeneratedKeys) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql, new Integer(autoGeneratedKeys)};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // The generated-keys flag is passed through to the statement, which decides how to use it.
      PreparedStatement ps = new PreparedStatement(RL, this, sql,
                                                   java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                                   java.sql.ResultSet.CONCUR_READ_ONLY,
                                                   connHoldability,
                                                   autoGeneratedKeys);
      return ps;
   }

   public java.sql.PreparedStatement prepareStatement(String sql,
                                                      int[] columnIndexes) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         // Only the array's type name is traced, not its contents.
         Object[] args = {sql, "int[]"};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // The column indexes go to the statement unchanged, with the same defaults as other prepared
      // statements.
      PreparedStatement ps = new PreparedStatement(RL, this, sql,
                                                   java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                                   java.sql.ResultSet.CONCUR_READ_ONLY,
                                                   connHoldability,
                                                   columnIndexes);
      return ps;
   }

   public java.sql.PreparedStatement prepareStatement(String sql,
                                                      String[] columnNames) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
         Object[] args = {sql, "String[]"};
         Debug.method(this, args);
      }
      if (!connOpen) {
         throw new RdbException(17008);
      }
      // The column names go to the statement unchanged; the trace records only the type name.
      PreparedStatement ps = new PreparedStatement(RL, this, sql,
                                                   java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                                   java.sql.ResultSet.CONCUR_READ_ONLY,
                                                   connHoldability,
                                                   columnNames);
      return ps;
   }

   /**
    * Start a read-only transaction on the current connection.
    * Equivalent to <CODE>setTransactionReadOnly(false)</CODE>.
    */
   public void setTransaction() throws SQLException {
      // Starts a native read-only transaction at once, without committing one already under way.
      setTransactionReadOnly(false);
   }

   /**
    * Set the default transaction for the current connection to read-only.
    * Equivalent to <CODE>setTransactionReadOnly(false)</CODE>.
    */
   public void setTransactionReadOnly() throws SQLException {
      setTransactionReadOnly(false);
   }

   /**
    * Set the default transaction for the current connection to read-only.<p>
    *
    * @param commitOld
    *          Determines whether or not to commit an already-started
    *          transaction.
    */
   public void setTransactionReadOnly(boolean commitOld) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {new Boolean(commitOld)};
         Debug.method(this, args);
      }
      // Starts the native transaction at once. With commitOld true, the open transaction is
      // committed first; see startTrans.
      startTrans(false, true, commitOld);
   }

   /**
    * Set the default transaction for the current connection to read/write.<p>
    */
   public void setTransactionReadWrite() throws SQLException {
      setTransactionReadWrite(false);
   }

   /**
    * Set the default transaction for the current connection to read/write.<p>
    *
    * @param commitOld
    *          determines whether or not to commit an already-started
    *          transaction
    */
   public void setTransactionReadWrite(boolean commitOld) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {new Boolean(commitOld)};
         Debug.method(this, args);
      }
      // Uses the read/write type from the current isolation level, e.g. CONN_TRANS_RW_S under
      // SERIALIZABLE.
      startTrans(true, true, commitOld);
   }

   // Access methods
   // ==============
   //
   // Just for convenience get the database specification associated with the
   // connection.
   String getDbspec() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connDbSpec;
   }

   // Just for convenience get the database URL associated with the
   // connection.
   public String getDbURL() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connDbUrl;
   }

   // Start a read write or read only transaction on the current connection.
   // The transaction is only started in Rdb if executeRdb is set; a negative
   // transaction type asks Rdb to commit the old transaction first.
   int startTrans(boolean readWrite, boolean executeRdb,
                  boolean commitFlag) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {new Boolean(readWrite)};
         Debug.method(this, args);
      }
      // Returns the type before negation. For example, with readWrite false and commitFlag true,
      // it commits through forceCommit, then calls StartTrans(CTX, 0) and returns 0. With
      // readWrite true under REPEATABLE_READ, it returns 2.
      int ttype = CONN_TRANS_RO;
      if (readWrite) {
         ttype = connDefRWTrans;
         connInRWTrans = true;
      }
      else {
         connInRWTrans = false;
      }
      // When executeRdb is false, only the flags change and the native side is not asked to start
      // anything.
      if (executeRdb) {
         // A negative type asks Rdb to commit the old transaction first, e.g. CONN_TRANS_RW_C (1)
         // is passed as -1. The read-only type is 0, which negating leaves 0, so the old
         // transaction is committed here instead.
         int tt = ttype;
         if (commitFlag) {
            if (tt == CONN_TRANS_RO) {
               forceCommit();
            }
            tt = -tt;
         }
         RL.StartTrans(CTX, tt);
      }
      connInTrans = true; // Set in a transaction even if execute = false.
      return (ttype);
   }

   // Get the LRP RDB context for the current connection
   public int getRdbCtx() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return CTX;
   }

   // Set the connection to be a multi-schema attach or single schema attach.
   void setMultiSchema(boolean multiSchema) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {new Boolean(multiSchema)};
         Debug.method(this, args);
      }
      this.connMultiSchema = multiSchema;
   }

   // Return whether the connection is a multi-schema attach.
   boolean getMultiSchema() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return this.connMultiSchema;
   }

   // Set the encoding for any streams to name.
   void setEncoding(String name) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {name};
         Debug.method(this, args);
      }
      Encode enc = Encode.getEncoding(name);
      // An encoding that getEncoding cannot resolve leaves the current encoding in place.
      if (enc == null) {
         return;
      }
      connEncoding = enc;
   }

   // Return the name of the encoding used for any streams.
   String getEncodingName() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return (connEncoding.name());
   }

   Encode getEncoding() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return (connEncoding);
   }

   int getFetchSize() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connFetchSize;
   }

   void setFetchSize(int fetchSize) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {new Integer(fetchSize)};
         Debug.method(this, args);
      }
      // A non-positive size, such as 0 or -5, resets to DEFAULT_FETCH_SIZE instead of being
      // stored.
      if (fetchSize > 0) {
         connFetchSize = fetchSize;
      }
      else {
         connFetchSize = DEFAULT_FETCH_SIZE;
      }
   }

   int getLockWait() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connLockWait;
   }

   void setLockWait(int lockWait) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Object[] args = {new Integer(lockWait)};
         Debug.method(this, args);
      }
      // Stored only. It reaches the native side on the next setAutoCommit, setReadOnly or
      // setTransactionIsolation call that sends SetDefTrans.
      connLockWait = lockWait;
   }

   long getMaxMemBuf() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // 0 when no "blobbuffer" property was given; otherwise at least CONN_MIN_MEM_BUF for
      // positive values.
      return connMaxMemBuf;
   }

   boolean isInTrans() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connInTrans;
   }

   boolean isControl() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return (connIsControl);
   }

   void setControl(boolean value) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      connIsControl = value;
   }

   boolean isInRWTrans() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connInRWTrans;
   }

   void setInTrans(boolean val) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // The only setter here that can clear the in-transaction flag without a native commit or
      // rollback.
      connInTrans = val;
   }

   void setInROTrans() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // Marks a read-only transaction as under way without any native call.
      connInTrans = true;
      connInRWTrans = false;
   }

   void setInRWTrans(boolean val) {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // Always marks a transaction as under way; val only chooses between read/write and
      // read-only.
      connInTrans = true;
      connInRWTrans = val;
   }

   boolean isAutoCommit() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connAutoCommit;
   }

   boolean isOpen() {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      return connOpen;
   }

   // Do I really want this to be public?
   public void forceCommit() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // A control connection returns without committing and leaves connInTrans unchanged.
      if (connIsControl) {
         return;
      }
      int status = RL.CommitTrans(CTX);
      // A negative native status throws 17001 and leaves connInTrans set.
      if (status < 0) {
         throw new RdbException(17001, "<"
                                       + "Connection.ForceCommit" + ">");
      }
      connInTrans = false;
   }

   // Do I really want this to be public?
   public void forceRollback() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // Same rules as forceCommit: a control connection is skipped, and a negative status throws
      // 17001 with the flag kept.
      if (connIsControl) {
         return;
      }
      int status = RL.RollTrans(CTX);
      if (status < 0) {
         throw new RdbException(17001, "<"
                                       + "Connection.forceRollback" + ">");
      }
      connInTrans = false;
   }

   public void stopServer() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // On a connection that is not a control connection, the request returns silently instead of
      // throwing.
      if (!connIsControl) {
         return;
      }
      RL.stopServer();
   }

   public void stopClient(int clientId) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // Like stopServer, this acts only on a control connection; the numeric id goes to RL as is.
      if (!connIsControl) {
         return;
      }
      RL.stopClient(clientId);
   }

   public void stopClient(String clid) throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
         Debug.method(this);
      }
      // String form of the client id; a connection that is not a control connection is again
      // ignored silently.
      if (!connIsControl) {
         return;
      }
      RL.stopClient(clid);
   }

   public boolean needsFloatKludge() {
      // Value copied from the metadata when the connection attached.
      return (connNeedsFloatKludge);
   }

   // Can be rdb, sql92 or jdbc14, default is jdbc14.
   public String getDialect() {
      // Always one of "rdb", "sql92" or "jdbc14" after the attaching constructor; the other
      // constructors leave it null.
      return (connDialect);
   }

   //
   // Methods for SQL cache support
   //
   // set the size of SQL cache. 0 = not used, -1 = no limit.
   //
   void setSQLCacheMax(int max) throws SQLException {
      // -1 is stored as Integer.MAX_VALUE so the cache never trims by count. Other values are
      // stored as given.
      if (max == -1) {
         connSQLCacheMax = Integer.MAX_VALUE;
      }
      else {
         connSQLCacheMax = max;
      }
      connSQLCache.setMaxEntries(connSQLCacheMax); // set cache max in case
      // does grow.
      if (max == 0) {
         clearSQLCache();
      }
      else {
         if (this.connSQLCache.size() > connSQLCacheMax) {
            trimSQLCache();
         }
      }
   }

   // get the max number of entries in SQL cache.
   //
   int getSQLCacheMax() {
      return connSQLCacheMax;
   }

   // get the current number of entries in SQL cache.
   //
   int getSQLCacheSize() {
      return connSQLCache.size();
   }

   // get the current number of cache misses.
   //
   long getSQLCacheMisses() {
      return connSQLCache.getMisses();
   }

   // get the current number of cache hits.
   //
   long getSQLCacheHits() {
      return connSQLCache.getHits();
   }

   void createSQLCache(int ents) {
      // Replaces the cache object without closing the statements held by the old one.
      connSQLCache = new Cache(ents);
   }

   /**
    * returns the Statement with the given SQL, or null if not found in cache.
    */
   public Statement getFromSQLCache(String sqlIn) {
      // Returns null whenever the cache is disabled, without consulting it.
      if (!keepingSQLCache()) {
         return null;
      }
      // The key is trimmed, so "select 1 " and " select 1" find the same entry.
      String sql = sqlIn.trim();
      return ((Statement) (connSQLCache.get(sql)));
   }

   /**
    * add the Statement to the SQL cache. Replace matching entry if found.
    */
   public void addToSQLCache(Statement s) throws SQLException {
      // Adds the statement even when the cache is disabled. The key is the statement's trimmed
      // SQL, matching the lookup in getFromSQLCache.
      String sql = s.getSql().trim();
      if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
         Debug.message(TextLiterals.getTextLiteral(41) + sql);
      }
      Statement oldStatement = (Statement) (connSQLCache.put(sql, s));
      if (oldStatement != null) {
         if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
            Debug.message(TextLiterals.getTextLiteral(42)
                          + oldStatement.getSql());
         }
         // A statement displaced by the same SQL text is closed here with plain close(), whereas
         // trimming and clearing use close(true).
         oldStatement.close();
      }
   }

   /**
    * remove extra entries from SQL query cache, based on LRU
    */
   public void trimSQLCache() throws SQLException {
      // Cache.trim hands back one evicted statement per call, and null once the cache is within
      // its limit; each evicted statement is closed before the next is asked for.
      Statement oldStatement = (Statement) (connSQLCache.trim());
      while (oldStatement != null) {
         if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
            Debug.message(TextLiterals.getTextLiteral(42)
                          + oldStatement.getSql());
         }
         oldStatement.close(true);
         oldStatement = (Statement) (connSQLCache.trim());
      }
   }

   /**
    * remove all entries from SQL cache.
    */
   public void clearSQLCache() throws SQLException {
      if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
         Debug.message(TextLiterals.getTextLiteral(44));
      }
      // Closes every cached statement before emptying the cache, so none stays open after the
      // cache lets go of it.
      Enumeration sqlIter = connSQLCache.keys();
      while (sqlIter.hasMoreElements()) {
         String currSql = (String) (sqlIter.nextElement());
         Statement st = (Statement) (connSQLCache.get(currSql));
         st.close(true);
      }
      connSQLCache.clear(true);
   }

   /**
    * remove the Statement from the SQL cache
    */
   public void removeFromSQLCache(String sqlIn) {
      String sql = sqlIn.trim();
      if (RL.tracing(Debug.TRACE_FLAG_SQL_CACHE)) {
         Debug.message(TextLiterals.getTextLiteral(42) + sql);
      }
      // The entry is dropped without closing its statement; the caller is left holding it.
      connSQLCache.remove(sql);
   }

   /**
    * Are we maintaining a SQL cache?
    */
   public boolean keepingSQLCache() {
      // Since setSQLCacheMax stores -1 as Integer.MAX_VALUE, the positive test covers the
      // unlimited case as well.
      return (connSQLCacheMax == -1 || (connSQLCacheMax > 0));
   }

   public Rdb getRL() {
      return RL;
   }

   public boolean getUseHints() {
      return this.connUseHints;
   }

  // JDBC 4.x methods this driver does not support.

  public java.sql.Clob createClob() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    // Each JDBC 4 method from here on throws 17023 with its own signature in the message.
    throw new RdbException(17023, "<Connection.createClob()>");
  }

  public java.sql.Blob createBlob() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Connection.createBlob()>");
  }

  public java.sql.NClob createNClob() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Connection.createNClob()>");
  }

  public java.sql.SQLXML createSQLXML() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Connection.createSQLXML()>");
  }

  public boolean isValid(int timeout) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(timeout) };
      Debug.method(this, args);
    }
    // Throws even on an open connection, so callers cannot use it as a liveness check.
    throw new RdbException(17023, "<Connection.isValid(int)>");
  }

  public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { name, value };
      Debug.method(this, args);
    }
    // The interface allows only SQLClientInfoException here. It is built from the message and
    // error code for 17023 with the SQL_ERROR state, and no map of failed properties.
    throw new java.sql.SQLClientInfoException(RdbException.getMsg(17023) + " <Connection.setClientInfo(String, String)>", RdbException.SQL_ERROR, RdbException.getErr(17023), null);
  }

  public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { properties };
      Debug.method(this, args);
    }
    // Same exception as the two-argument form; none of the given properties is applied.
    throw new java.sql.SQLClientInfoException(RdbException.getMsg(17023) + " <Connection.setClientInfo(Properties)>", RdbException.SQL_ERROR, RdbException.getErr(17023), null);
  }

  public String getClientInfo(String name) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { name };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Connection.getClientInfo(String)>");
  }

  public java.util.Properties getClientInfo() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Connection.getClientInfo()>");
  }

  public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { typeName, elements };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Connection.createArrayOf(String, Object[])>");
  }

  public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { typeName, attributes };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Connection.createStruct(String, Object[])>");
  }

  public void setSchema(String schema) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { schema };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Connection.setSchema(String)>");
  }

  public String getSchema() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Connection.getSchema()>");
  }

  public void abort(java.util.concurrent.Executor executor) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { executor };
      Debug.method(this, args);
    }
    // There is no abort; close is the only way to end the attach.
    throw new RdbException(17023, "<Connection.abort(Executor)>");
  }

  public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { executor, new Integer(milliseconds) };
      Debug.method(this, args);
    }
    // No network timeout can be set or read; getNetworkTimeout also throws.
    throw new RdbException(17023, "<Connection.setNetworkTimeout(Executor, int)>");
  }

  public int getNetworkTimeout() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Connection.getNetworkTimeout()>");
  }

  public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    // Unwrapping is not offered, and isWrapperFor throws too instead of returning false.
    throw new RdbException(17023, "<Connection.unwrap(Class)>");
  }

  public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Connection.isWrapperFor(Class)>");
  }

}
