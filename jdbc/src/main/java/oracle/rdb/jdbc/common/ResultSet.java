/*
 * Implements java.sql.ResultSet over two kinds of row source: a server cursor, whose rows arrive
 * through the Rdb object RL into the RowCache of the statement's TableCursor, and an in-memory
 * Vector of Object[] rows. For a server result set, init describes the statement into
 * ResultSetMetaData, sets the blob conversion bytes and builds the row cache. Unless the result
 * set is made for a PreparedStatement, init then runs doStatement at once; the prepared path sends
 * its parameters with setColumnsInDb and calls doStatement itself. Every move keeps rsetRowNum,
 * rsetOnRow and rsetAfterLast in step and clears the Columns' local values, so each getter reads
 * the new row from the slot named by rsetRowType. Row changes collect values in each Column's
 * UPDATE or INSERT slot and send them together with the row's dbkey.
 */
package oracle.rdb.jdbc.common;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * Result of a query, or the value holder of a prepared statement.
 *
 * A statement's result set is described by ResultSetMetaData: its Columns are bound to the
 * statement's TableCursor, whose RowCache receives the rows the server sends. Moving to a row
 * decodes that row into the cache (Client.readRow) and empties the Columns' value slots, so each
 * getter reads the new row through Column.getObject. A local result set (SHOW output) keeps its
 * rows in memory and puts each value into the Column's SELECT slot when positioned.
 *
 * Request sequences:
 *  - a query opens its cursor with 99046 Select(ctx, cursorName or "", table, sHandle,
 *    autoc false, numRows 0, blobTypes); rows come with 99051 FetchMoreRows on next();
 *  - a prepared statement sends every parameter with bat = true, then the execute (99046, 99068
 *    for a dbkey-returning insert/update, 99008 for a statement with output values such as CALL,
 *    99006 otherwise);
 *  - closing sends 99050 CloseCurs with release = true (a new execution opens a new cursor);
 *  - updates send the changed values (dirIn = false, varNum = select-list index, bat = true) and
 *    then 99053 UpdateRow / 99054 InsertRow with the row's dbkey; 99013 DeleteRow and 99055
 *    RefreshRow carry the dbkey only.
 */
public class ResultSet implements java.sql.ResultSet, ConstantsImp
{
  /**
   * The channel for every server request. It stays null for a result set built only by the
   * no-argument constructor, which is why tracing checks it before use.
   */
  public Rdb RL;
  /**
   * Supplies the character encoding for byte and string conversions, and close checks that it is
   * open before sending anything. It is null for a local result set, so charset then falls back to
   * the platform default.
   */
  Connection rsetConnection;
  /**
   * Holds the Columns of the select list and of the parameters. A local result set gets it from
   * its caller, so readColumn and leaveRow allow it to be null.
   */
  ResultSetMetaData rsetMetaData;
  boolean rsetLocal;            // rows are held in memory, no server cursor
  boolean rsetExecuted;         // the statement has been executed
  /**
   * moveToInsertRow switches it to INSERT_VAL, and moveToCurrentRow and leaveRow switch it back to
   * SELECT_VAL, so the same getters read either the insert row or the fetched row.
   */
  int rsetRowType;              // Column value slot of the row the cursor is on

  private Statement rsetStatement;
  private TableCursor TC;       // the statement's cursor; its cache holds the rows
  /**
   * Context number of the statement, sent with the queued close (99050) and release (99019)
   * entries in close.
   */
  private int rsetCTX;
  /**
   * 0 means no limit. next, lastRow, moveTo and isLast all stop at this many rows even when the
   * cache holds more.
   */
  private int rsetMaxRows;
  /**
   * TYPE_FORWARD_ONLY makes checkScrollable throw. It also keeps deleted rows in the cache in
   * deleteRow.
   */
  private int rsetType;
  /**
   * init forces this to CONCUR_READ_ONLY when the statement returns no trailing dbkey, so
   * checkUpdatable then refuses every change.
   */
  private int rsetConcurrency;
  private int rsetFetchDirection;
  private int rsetFetchSize;    // rows per fetch, fixed when the row cache is made
  /**
   * Only what setFetchSize stored. getFetchSize reports it when it is positive, but no fetch in
   * this class reads it.
   */
  private int rsetUserFetchSize;
  /**
   * Stored by init and copied by cloneForCache. init itself decides whether to execute from its
   * forPS parameter, not from this field.
   */
  private boolean rsetForPS;
  private boolean rsetOpen;     // a server cursor is open
  /**
   * Set only by close when releaseStmt is true. checkClosed throws 17010 while it is set, and
   * doStatement clears it for a new execution.
   */
  private boolean rsetClosed;
  /**
   * Set by getValue and by both getBigDecimal variants from the last value read. wasNull returns
   * it.
   */
  private boolean rsetWasNull;
  /**
   * True while positioned on a real row. readColumn also accepts the insert row, so getters work
   * in either state.
   */
  private boolean rsetOnRow;
  private boolean rsetOnInsertRow;
  private boolean rsetRowUpdated; // the current row was changed by updateRow
  /**
   * True once a move has run past the last row. next then returns false at once, without fetching
   * again.
   */
  private boolean rsetAfterLast;
  private int rsetRowNum;       // current row, from 1; 0 before the first row
  private Vector rsetLocalRows; // Object[] per row of a local result set
  private SQLWarning rsetWarning;

  //----- Constructors ---------------------------------------------------//

  /**
   * An empty result set, without columns or rows.
   */
  ResultSet()
  {
    // A local result set has no server cursor, so it counts as already executed. With the empty
    // Vector, the first next() reaches moveTo(1), finds lastRow() 0 and goes after last.
    rsetLocal = true;
    rsetExecuted = true;
    rsetLocalRows = new Vector();
    rsetType = TYPE_FORWARD_ONLY;
    rsetConcurrency = CONCUR_READ_ONLY;
    rsetFetchDirection = FETCH_FORWARD;
    // Getters read the SELECT slot until moveToInsertRow changes it.
    rsetRowType = Column.SELECT_VAL;
  }

  /**
   * The result set of a prepared statement: describes it and, unless it is for a
   * PreparedStatement (which executes later through setColumnsInDb and doStatement), executes it.
   */
  ResultSet(Rdb rl, Statement stmt, boolean forPS, int maxRows)
    throws SQLException
  {
    // Calls rl.tracing directly, because RL is not assigned until init runs.
    if (rl.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { stmt, new Boolean(forPS), new Integer(maxRows) };
      Debug.method(this, args);
    }
    // The work lives in init so that refresh can rebuild this same object for a new prepare.
    init(rl, stmt, forPS, maxRows);
  }

  /**
   * A local result set with room for numRows rows of numCols columns; the caller sets its
   * metadata and adds the rows. With scrollable set the result set can scroll (every local result
   * set is kept whole in memory anyway).
   */
  ResultSet(Rdb rl, Statement stmt, int numRows, int numCols, boolean scrollable)
  {
    // this() sets the local defaults first: local, executed, forward-only, read-only.
    this();
    if (rl.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(numRows), new Integer(numCols), new Boolean(scrollable) };
      Debug.method(this, args);
    }
    RL = rl;
    rsetStatement = stmt;
    // Replaces the default Vector with one whose capacity is numRows; the rows themselves come
    // later through addRow.
    rsetLocalRows = new Vector(numRows);
    // Only the type changes. checkScrollable then lets previous, absolute and the other moves work
    // over the in-memory rows.
    rsetType = scrollable ? TYPE_SCROLL_INSENSITIVE : TYPE_FORWARD_ONLY;
  }

  private void init(Rdb rl, Statement stmt, boolean forPS, int maxRows)
    throws SQLException
  {
    RL = rl;
    rsetStatement = stmt;
    // Connection, context, fetch type, concurrency and direction are all copied from the statement
    // at this moment; later changes to the statement do not reach this object.
    rsetConnection = stmt.stmtConnection;
    rsetCTX = stmt.getRdbCtx();
    rsetForPS = forPS;
    rsetMaxRows = maxRows;
    rsetType = stmt.stmtFetchType;
    rsetConcurrency = stmt.stmtConcurrency;
    rsetFetchDirection = stmt.stmtFetchDirection;
    // A server result set starts with no open cursor and unexecuted; doStatement sets both.
    rsetLocal = false;
    rsetExecuted = false;
    rsetClosed = false;
    rsetOpen = false;
    rsetRowType = Column.SELECT_VAL;
    // Puts the position before the first row with rsetRowNum 0, ready for next().
    resetPosition();

    TC = stmt.getTableCursor();
    // A statement sent whole to ExecuteImmed (no markers, not a query) has nothing to describe.
    if (TC.sHandle == 0) {
      // A statement handle of 0 has nothing for the server to describe, so construction stops here
      // with 99005.
      throw new RdbException(99005);
    }
    // The cursor keeps a reference back to this result set; cloneForCache sets the same link for
    // its copy.
    TC.rset = this;
    try {
      // Describing the statement builds the Columns; a non-SQL exception from it is wrapped in
      // RdbException, so callers only ever see SQLException.
      rsetMetaData = new ResultSetMetaData(RL, this);
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new RdbException(e);
    }
    // Must follow the metadata, since it reads the Columns just described.
    setBlobTypes();
    // Rows can be changed only through the dbkey of each row.
    if (!stmt.getReturnsDbkeyLast()) {
      // Without a trailing dbkey, updateRow, deleteRow and refreshRow would have no key to address
      // the row, so the result set becomes read-only.
      rsetConcurrency = CONCUR_READ_ONLY;
    }
    // createRowCache reads the select count, rsetType and the fetch size, so it must come after
    // all three are known; it also fixes rsetFetchSize.
    TC.cache = createRowCache();

    // A plain Statement runs right away. A PreparedStatement waits until its parameters are sent.
    if (!forPS) {
      doStatement();
    }
  }

  /**
   * The blobTypes sent with the open and fetch requests carry one byte per select item; a
   * negative byte asks the server to send that blob converted to a string. A converted
   * column with no blob subtype of its own is marked as text (subtype 1) so its byte is negative.
   */
  private void setBlobTypes()
    throws SQLException
  {
    // The select count includes every select item, the dbkey column too, matching the one byte per
    // item that getBlobTypes produces.
    int n = rsetMetaData.getSelectCount();
    boolean anyConverted = false;
    for (int i = 1; i <= n; i++) {
      Column c = rsetMetaData.getColumn(i);
      if (c.getValConvertBlob()) {
        anyConverted = true;
        // Example: a converted column with blob type 0 becomes 1, while one with type 2 keeps 2;
        // the existing subtype is never overwritten.
        if (c.getValBlobType() == 0) {
          c.setValBlobType((byte) 1);
        }
      }
    }
    // When no column is converted, TC.blobTypes keeps whatever it held before, so the open request
    // carries no conversion bytes from this call.
    if (anyConverted) {
      TC.blobTypes = rsetMetaData.getBlobTypes();
    }
  }

  private boolean tracing(int lev)
  {
    // Null-safe, so local and empty result sets can trace without an Rdb.
    return (RL != null) && RL.tracing(lev);
  }

  //----- Driver methods used by the other classes -------------------------//

  void refresh(Rdb rl, Statement stmt, boolean forPS, int maxRows)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { stmt, new Boolean(forPS), new Integer(maxRows) };
      Debug.method(this, args);
    }
    // Closes any open cursor without releasing the statement or setting rsetClosed; init then
    // rebinds to stmt's cursor and, unless forPS, executes again.
    close(false, false);
    init(rl, stmt, forPS, maxRows);
  }

  /**
   * A result set for a copy of a cached statement: the same description, bound to the copy's
   * cursor, with no cursor or rows of its own. This object is not changed.
   */
  ResultSet cloneForCache(Statement newStmt)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { newStmt };
      Debug.method(this, args);
    }
    // Starts from the no-argument defaults, then overrides the fields that make the copy a server
    // result set.
    ResultSet rs = new ResultSet();
    rs.RL = RL;
    rs.rsetLocal = false;
    rs.rsetExecuted = false;
    rs.rsetStatement = newStmt;
    rs.rsetConnection = rsetConnection;
    rs.rsetCTX = rsetCTX;
    rs.rsetForPS = rsetForPS;
    rs.rsetType = rsetType;
    rs.rsetConcurrency = rsetConcurrency;
    rs.rsetFetchDirection = rsetFetchDirection;
    // A server result set has no local rows; lastRow and moveTo only read rsetLocalRows when
    // rsetLocal is true.
    rs.rsetLocalRows = null;
    rs.TC = newStmt.getTableCursor();
    rs.TC.rset = rs;
    // The copy's cursor gets the same blobTypes array reference, so both cursors send the same
    // conversion bytes.
    rs.TC.blobTypes = TC.blobTypes;
    try {
      // The metadata is cloned bound to rs, so the copy's Columns belong to it and not to this
      // object.
      rs.rsetMetaData = rsetMetaData.cloneForCache(rs);
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new RdbException(e);
    }
    // rsetConnection is assigned above, so createRowCache can fall back to the connection's fetch
    // size when newStmt gives none.
    rs.TC.cache = rs.createRowCache();
    return rs;
  }

  void setMaxRows(int max)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(max) };
      Debug.method(this, args);
    }
    // Takes effect at the next move: lastRow, moveTo and next clamp to the new value, even for
    // rows already in the cache.
    rsetMaxRows = max;
  }

  /**
   * Closes the server cursor (always released: a new execution opens a new one). With batchIt the
   * close is queued instead of sent. The statement itself is released here only when it asked
   * for that (releaseOnEOS) and releaseStmt is set; releaseStmt also ends this result set for
   * good, while without it the result set can be executed again (PreparedStatement).
   */
  void close(boolean batchIt, boolean releaseStmt)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Boolean(batchIt), new Boolean(releaseStmt) };
      Debug.method(this, args);
    }
    // Computed once: with the connection gone, the handles are only zeroed here and no request is
    // queued or sent.
    boolean connOpen = (rsetConnection != null) && rsetConnection.isOpen();
    // Cleared before any request, so a failing close still leaves the result set marked as having
    // no cursor.
    if (rsetOpen) {
      rsetOpen = false;
      if (connOpen && TC.cHandle != 0) {
        if (batchIt) {
          RL.addEntry(99050, rsetCTX, TC.cHandle, true);
        } else {
          RL.CloseCurs(TC, true);
        }
        // The cursor handle is removed from RL's statement ids whether the close was sent at once
        // or only queued.
        RL.removeStatementId(TC.cHandle);
      }
      // Zeroed even when nothing was sent, so getRsetCursHandle reports 0 and a later close does
      // not try again.
      TC.cHandle = 0;
    }
    // The statement handle is released only for a server result set whose statement asked for
    // release at end of stream and still holds a handle.
    if (releaseStmt && rsetStatement != null && !rsetLocal &&
        rsetStatement.getReleaseOnEOS() && TC != null && TC.sHandle != 0) {
      if (connOpen) {
        if (batchIt) {
          RL.addEntry(99019, rsetCTX, TC.sHandle);
        } else {
          RL.ReleaseStmt(TC);
        }
      }
      // With sHandle 0, a later doStatement throws 99040 instead of using a released handle.
      TC.sHandle = 0;
      rsetStatement.hasBeenReleased();
    }
    // Without releaseStmt the object stays open: doStatement may run it again, as a
    // PreparedStatement does.
    if (releaseStmt) {
      rsetClosed = true;
    }
    // Both row flags drop, so getters throw until the next execution positions the result set
    // again.
    rsetOnRow = false;
    rsetOnInsertRow = false;
  }

  /**
   * Executes the statement this object describes, with the parameter values already sent.
   * Returns -1 for a query (its cursor is now open) and the update count otherwise.
   */
  int doStatement()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // A statement that was released, or never described, cannot be executed.
    if (TC == null || TC.sHandle == 0) {
      throw new RdbException(99040);
    }
    // An earlier execution's cursor is closed first, so this object holds at most one open cursor.
    if (rsetOpen) {
      close(false, false);
    }
    // Each execution starts fresh: not closed, before the first row, empty cache, and no Column
    // values left from the last run.
    rsetClosed = false;
    rsetRowType = Column.SELECT_VAL;
    resetPosition();
    TC.cache.clear();
    rsetMetaData.clearLocalFlags();

    int res;
    int type = rsetStatement.getStmtType();
    if (type == Statement.STMT_TYPE_SELECT ||
        type == Statement.STMT_TYPE_SYSTEM_QUERY) {
      // No prefetch, the rows come with FetchMoreRows.
      String cursName = rsetStatement.stmtCursName;
      // A null cursor name is sent as an empty string.
      RL.Select(TC, (cursName == null) ? "" : cursName, TC.tableName, false, 0);
      rsetOpen = true;
      // -1 tells the caller that a result set is open rather than giving an update count.
      res = -1;
    } else if (rsetStatement.stmtInsUpdDbkey) {
      // Inserts or updates that return a dbkey use ExecuteInsert, so the dbkey can come back.
      res = RL.ExecuteInsert(TC);
    } else if (rsetStatement.getNumOutputVars() > 0) {
      // CALL or singleton select: one row of output values, readable without next().
      res = RL.ExecuteInto(TC);
      // A positive result means a row of output values came back. Positioning on row 1 lets
      // getters read it at once, and lastRow counts it as the only row.
      if (res > 0) {
        rsetOnRow = true;
        rsetRowNum = 1;
      }
    } else {
      res = RL.ExecuteStmt(TC);
    }
    // Set only after the request succeeds, so a thrown error leaves rsetExecuted as it was.
    rsetExecuted = true;
    return res;
  }

  /**
   * Forgets the prepare this object was made for, before the statement is prepared again: the
   * cursor is closed and no handle of it is used again. The input values stay, for copyInVars.
   */
  void clearStmtInfo()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // close(false, false) closes any cursor but keeps rsetClosed unset and the statement
    // unreleased.
    close(false, false);
    rsetExecuted = false;
    // The cursor object is replaced, not reset, so none of the old handles can be reused; this
    // object's Columns and their input values stay.
    TC = new TableCursor(RL, rsetCTX, 0);
  }

  /**
   * Copies the parameter values bound in old into this object's parameters.
   */
  void copyInVars(ResultSet old)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { old };
      Debug.method(this, args);
    }
    // Only the first n parameters are copied, n being the smaller count. Example: 3 old and 5 new
    // parameters copy 1 to 3 and leave 4 and 5 as they were.
    int n = Math.min(rsetMetaData.getParamCount(), old.rsetMetaData.getParamCount());
    for (int i = 1; i <= n; i++) {
      Column from = old.rsetMetaData.getInColumn(i);
      Column to = rsetMetaData.getInColumn(i);
      // standardizeObj gives the stored value as the wire form: a code and the value.
      Object[] v = from.standardizeObj(Column.SELECT_VAL);
      int code = ((Integer) v[0]).intValue();
      switch (code) {
        // A value with code JAVA_TYPE_MISSING leaves the target parameter untouched.
        case JAVA_TYPE_MISSING:
          break;
        case JAVA_TYPE_NULL:
          to.setSqlnull(Column.SELECT_VAL);
          break;
        case JAVA_TYPE_STRING:
          to.setString(Column.SELECT_VAL, (String) v[1]);
          break;
        case JAVA_TYPE_BINARY:
          to.setBytes(Column.SELECT_VAL, (byte[]) v[1]);
          break;
        // A date travels as a Long number, converted with Convert.rdbDateToGMT according to the
        // source column's xtype.
        case JAVA_TYPE_DATE_LONG:
          to.setNumber(Column.SELECT_VAL, new Long(
              Convert.rdbDateToGMT(((Long) v[1]).longValue(), from.getValXtype())));
          break;
        case JAVA_TYPE_FLOAT:
        case JAVA_TYPE_DOUBLE:
          to.setNumber(Column.SELECT_VAL, (Number) v[1]);
          break;
        // Other codes go through setObject with the target column's xtype and a scale of 0.
        default:
          // Exact numerics are already in stored units.
          to.setObject(Column.SELECT_VAL, v[1], to.getValXtype(), 0);
          break;
      }
    }
  }

  /**
   * Sends the parameter values. With batched set, the requests wait in the buffer and leave with
   * the execute. Rows are never sent whole, so serializeRow is not used. The dbkey marker
   * of "returning DBKEY into ?" (an output parameter) is not sent.
   */
  void setColumnsInDb(boolean inInput, boolean batched, boolean serializeRow)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Boolean(inInput), new Boolean(batched), new Boolean(serializeRow) };
      Debug.method(this, args);
    }
    // Walks parameters 1 to getParamCount; each Column sends its own SELECT_VAL value.
    int n = rsetMetaData.getParamCount();
    for (int i = 1; i <= n; i++) {
      Column c = rsetMetaData.getInColumn(i);
      // Output parameters have no value to send, so they are skipped.
      if (!c.getSqlparam_out()) {
        c.setColumnInDb(Column.SELECT_VAL, inInput, batched);
      }
    }
  }

  void setColumnsInQueue(Queue q, boolean inInput, boolean batched)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { q, new Boolean(inInput), new Boolean(batched) };
      Debug.method(this, args);
    }
    // Same walk as setColumnsInDb, but each value goes into the given Queue instead of straight
    // into the request buffer.
    int n = rsetMetaData.getParamCount();
    for (int i = 1; i <= n; i++) {
      Column c = rsetMetaData.getInColumn(i);
      if (!c.getSqlparam_out()) {
        c.setColumnInQueue(q, Column.SELECT_VAL, inInput, batched);
      }
    }
  }

  void addRow(Object[] row)
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
      Debug.method(this, row);
    }
    // The array is copied shallowly, so the caller may reuse its Object[] for the next row; the
    // value objects themselves are shared.
    rsetLocalRows.addElement(row.clone());
  }

  Statement getStatementInternal()
    throws SQLException
  {
    return rsetStatement;
  }

  Statement getRdbStatement()
  {
    return rsetStatement;
  }

  /**
   * The row cache holds every value the server sends per row, the dbkey column included.
   */
  RowCache createRowCache()
    throws SQLException
  {
    // The statement's actual fetch size comes first; zero or less falls back to the connection's.
    // Example: statement 0 and connection 10 gives 10 rows per fetch.
    rsetFetchSize = rsetStatement.getActualFetchSize();
    if (rsetFetchSize <= 0) {
      rsetFetchSize = rsetConnection.getFetchSize();
    }
    // The cache is sized by the select count and fetch size and follows the result set type.
    return new RowCache(rsetMetaData.getSelectCount(), rsetFetchSize, rsetType, 0);
  }

  int getCTX()
  {
    return rsetCTX;
  }

  int getRdbCtx()
    throws SQLException
  {
    return rsetCTX;
  }

  int getRsetCursHandle()
  {
    // 0 when there is no cursor object; getBlob and getClob pass this value on.
    return (TC == null) ? 0 : TC.cHandle;
  }

  String getTableName()
    throws SQLException
  {
    // The cursor's table name is preferred; the statement's is the fallback.
    if (TC != null && TC.tableName != null) {
      return TC.tableName;
    }
    return (rsetStatement == null) ? null : rsetStatement.getTableName();
  }

  int getActualFetchSize()
    throws SQLException
  {
    return rsetFetchSize;
  }

  TableCursor getTC()
  {
    return TC;
  }

  //----- Positioning ------------------------------------------------------//

  private void resetPosition()
  {
    // Puts the position before the first row; the cache index is left as it is.
    rsetOnRow = false;
    rsetOnInsertRow = false;
    rsetAfterLast = false;
    rsetRowNum = 0;
  }

  private void checkClosed()
    throws SQLException
  {
    if (rsetClosed) {
      // Every public method that calls this fails with 17010 once close(…, true) has run.
      throw new RdbException(17010);
    }
  }

  private void checkScrollable()
    throws SQLException
  {
    checkClosed();
    // The closed check comes first, so a closed forward-only result set reports 17010 rather than
    // 17075.
    if (rsetType == TYPE_FORWARD_ONLY) {
      throw new RdbException(17075);
    }
  }

  /**
   * Leaves the insert row and empties the value slots before the cursor moves.
   */
  private void leaveRow()
    throws SQLException
  {
    // Leaving the row also forgets rowUpdated, so rowUpdated is true only until the next move.
    rsetOnInsertRow = false;
    rsetRowUpdated = false;
    rsetRowType = Column.SELECT_VAL;
    // Null for a local result set whose caller has not yet set the metadata.
    if (rsetMetaData != null) {
      rsetMetaData.clearLocalFlags();
    }
  }

  private void setAfterLast(int lastRow)
    throws SQLException
  {
    rsetOnRow = false;
    rsetAfterLast = true;
    // rsetRowNum becomes one past the last row, which isAfterLast and previous depend on.
    rsetRowNum = lastRow + 1;
    // A statement that asked for it is released as soon as its rows are read.
    if (!rsetLocal && rsetStatement != null && rsetStatement.getReleaseOnEOS()) {
      // A statement that asked for release at end of stream is released here; the flag
      // close(false, true) sets is then cleared, so the application can still call isAfterLast,
      // getRow and close without 17010.
      close(false, true);
      rsetClosed = false;
    }
  }

  /**
   * Makes sure the cache of a scrollable result set holds rows up to row (all rows for -1), or
   * that the end of the rows has been reached. RL.IsLast fetches the next block of rows.
   */
  private void fetchTo(int row)
    throws SQLException
  {
    // Example: asking for row 25 with 12 rows cached calls IsLast until the cache holds 25 or more
    // rows or reaches EOS. -1 fetches to EOS, and the loop stops at once when no cursor is open.
    while (rsetOpen && !TC.cache.EOS() &&
           (row < 0 || TC.cache.getRowCount() < row)) {
      RL.IsLast(TC, rsetFetchSize);
    }
  }

  /**
   * Number of rows of a scrollable or local result set, within the maximum row count.
   */
  private int lastRow()
    throws SQLException
  {
    int n;
    if (rsetLocal) {
      n = rsetLocalRows.size();
    } else if (rsetOpen || TC.cache.EOS()) {
      fetchTo((rsetMaxRows > 0) ? rsetMaxRows : -1);
      n = TC.cache.getRowCount();
    } else {
      // With no cursor, as after ExecuteInto, the single output row counts only while positioned
      // on it.
      n = rsetOnRow ? 1 : 0;
    }
    // Example: 50 cached rows with a maximum of 20 gives 20.
    if (rsetMaxRows > 0 && n > rsetMaxRows) {
      n = rsetMaxRows;
    }
    return n;
  }

  /**
   * Moves a scrollable or local result set to the given row; 0 or less is before the first row
   * and past the last row is after it.
   */
  private boolean moveTo(int row)
    throws SQLException
  {
    leaveRow();
    rsetAfterLast = false;
    // Any row of 0 or less, such as previous() from row 1, lands before the first row and returns
    // false.
    if (row <= 0) {
      rsetOnRow = false;
      rsetRowNum = 0;
      if (!rsetLocal) {
        // The cache index goes back to its start, so the next FetchRowS or FetchRow starts from
        // the first row.
        TC.cache.setRowIndex(0);
      }
      return false;
    }
    if (rsetLocal) {
      // lastRow gives the local row count, clamped to the maximum.
      int n = lastRow();
      if (row > n) {
        setAfterLast(n);
        return false;
      }
      // Rows are numbered from 1, so row 3 is element 2 of the Vector.
      Object[] vals = (Object[]) rsetLocalRows.elementAt(row - 1);
      for (int i = 0; i < vals.length; i++) {
        // A local row has no cache behind it, so each move pushes its values into the Columns'
        // SELECT slots, column i+1 taking vals[i].
        rsetMetaData.getColumn(i + 1).setObject(Column.SELECT_VAL, vals[i], false);
      }
    } else {
      // Rows up to the target are fetched first, so a jump far ahead costs several fetch round
      // trips.
      fetchTo(row);
      int n = TC.cache.getRowCount();
      if (rsetMaxRows > 0 && n > rsetMaxRows) {
        n = rsetMaxRows;
      }
      // With no open cursor no row can be read, even when the cache still counts some.
      if (row > n || !rsetOpen) {
        // The cache index goes past its end, matching the after-last state set next.
        TC.cache.setRowIndex(n + 1);
        setAfterLast(n);
        return false;
      }
      // Reads the target row out of the cache so the Columns decode it.
      RL.FetchRowS(TC, true, row, false, rsetFetchSize);
    }
    rsetOnRow = true;
    rsetRowNum = row;
    return true;
  }

  public boolean next()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // A local result set reuses moveTo with the next row number, so both kinds share the
    // after-last handling.
    if (rsetLocal) {
      if (rsetAfterLast) {
        return false;
      }
      return moveTo(rsetRowNum + 1);
    }
    leaveRow();
    // Once after last, next keeps returning false without fetching.
    if (rsetAfterLast) {
      return false;
    }
    // Three conditions: an open cursor, maximum not reached, and FetchRow reporting a row.
    // Example: with a maximum of 5 and rsetRowNum 5, next goes after last without a fetch.
    if (rsetOpen && (rsetMaxRows == 0 || rsetRowNum < rsetMaxRows) &&
        RL.FetchRow(TC, rsetFetchSize, 0) > 0) {
      rsetOnRow = true;
      rsetRowNum++;
      return true;
    }
    // The row count so far becomes the last row, so rsetRowNum ends one past it.
    setAfterLast(rsetRowNum);
    return false;
  }

  public boolean previous()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkScrollable();
    // From after last (rsetRowNum n+1) this reaches row n; from row 1 it goes before the first row
    // and returns false.
    return moveTo(rsetRowNum - 1);
  }

  public boolean absolute(int row)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(row) };
      Debug.method(this, args);
    }
    checkScrollable();
    if (row < 0) {
      // Negative rows count back from the end after fetching every row. With 10 rows, -1 gives 10,
      // -10 gives 1, and -11 gives 0, which goes before first.
      row = lastRow() + row + 1;
      if (row <= 0) {
        moveTo(0);
        return false;
      }
    }
    return moveTo(row);
  }

  public boolean relative(int rows)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(rows) };
      Debug.method(this, args);
    }
    checkScrollable();
    // moveTo handles any result: 0 or less is before first, and past the end is after last.
    return moveTo(rsetRowNum + rows);
  }

  public boolean first()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkScrollable();
    return moveTo(1);
  }

  public boolean last()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkScrollable();
    // With no rows lastRow is 0, so moveTo(0) leaves the cursor before first and returns false.
    return moveTo(lastRow());
  }

  public void beforeFirst()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkScrollable();
    moveTo(0);
  }

  public void afterLast()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkScrollable();
    // One past the last row makes moveTo take its after-last path.
    moveTo(lastRow() + 1);
  }

  public boolean isBeforeFirst()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // Only rsetRowNum 0 outside the after-last state can be before first.
    if (rsetRowNum != 0 || rsetAfterLast) {
      return false;
    }
    if (rsetLocal) {
      // A local result set with no rows is never before first.
      return !rsetLocalRows.isEmpty();
    }
    // The cache may look empty only because nothing has been fetched yet; IsLast fetches ahead so
    // the unread count shows whether any row exists.
    if (rsetOpen && TC.cache.getUnreadCount() <= 0 && !TC.cache.EOS()) {
      RL.IsLast(TC, rsetFetchSize);
    }
    return rsetOpen && TC.cache.getUnreadCount() > 0;
  }

  public boolean isAfterLast()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // After 3 rows, rsetRowNum is 4 and this is true; an empty result gets rsetRowNum 1 and so
    // returns false.
    return rsetAfterLast && rsetRowNum > 1;
  }

  public boolean isFirst()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetOnRow && rsetRowNum == 1;
  }

  public boolean isLast()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    if (!rsetOnRow) {
      return false;
    }
    if (rsetLocal) {
      // Compares with the clamped local row count.
      return rsetRowNum == lastRow();
    }
    // Without a cursor the one row present is the last; with the maximum reached, no later row can
    // be read.
    if (!rsetOpen || (rsetMaxRows > 0 && rsetRowNum >= rsetMaxRows)) {
      return true;
    }
    // An unread row in the cache proves a later row exists without any request.
    if (TC.cache.getUnreadCount() > 0) {
      return false;
    }
    // The cache is read to its end: fetch ahead to learn whether more rows follow.
    if (!TC.cache.EOS()) {
      RL.IsLast(TC, rsetFetchSize);
    }
    return TC.cache.getUnreadCount() <= 0;
  }

  public int getRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // 0 when not on a row, such as before first or after last.
    return rsetOnRow ? rsetRowNum : 0;
  }

  public void close()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // A second close does nothing, so the statement is released at most once from here.
    if (rsetClosed) {
      return;
    }
    close(false, true);
  }

  public boolean isClosed()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    return rsetClosed;
  }

  public boolean wasNull()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // Reports the state of the last getter call, even after the cursor has moved.
    return rsetWasNull;
  }

  public SQLWarning getWarnings()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetWarning;
  }

  public void clearWarnings()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    rsetWarning = null;
  }

  public String getCursorName()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // A local result set may have no statement, and then has no cursor name.
    return (rsetStatement == null) ? null : rsetStatement.stmtCursName;
  }

  public java.sql.ResultSetMetaData getMetaData()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetMetaData;
  }

  /**
   * Finds a select-list column by its name, or else a parameter of the statement by its name
   * (CallableStatement's named parameters).
   */
  public int findColumn(String columnLabel)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    checkClosed();
    // Names match ignoring case, and the first match wins, so duplicate names resolve to the
    // lowest index.
    if (rsetMetaData != null && columnLabel != null) {
      int n = rsetMetaData.getColumnCount();
      for (int i = 1; i <= n; i++) {
        if (columnLabel.equalsIgnoreCase(rsetMetaData.getColumn(i).getSqlname())) {
          return i;
        }
      }
      // A server result set then searches parameter names, returning the parameter's number, which
      // getters then use as a column index.
      if (!rsetLocal) {
        n = rsetMetaData.getParamCount();
        for (int i = 1; i <= n; i++) {
          if (columnLabel.equalsIgnoreCase(rsetMetaData.getInColumn(i).getSqlname())) {
            return i;
          }
        }
      }
    }
    // A null or unknown label throws 17006 with the label text ("null" for null).
    throw new RdbException(17006, String.valueOf(columnLabel));
  }

  public int getFetchDirection()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetFetchDirection;
  }

  public void setFetchDirection(int direction)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(direction) };
      Debug.method(this, args);
    }
    checkClosed();
    // Only the three JDBC direction constants are accepted; anything else throws 99003.
    if (direction != FETCH_FORWARD && direction != FETCH_REVERSE &&
        direction != FETCH_UNKNOWN) {
      throw new RdbException(99003);
    }
    // A forward-only result set accepts only FETCH_FORWARD.
    if (direction != FETCH_FORWARD && rsetType == TYPE_FORWARD_ONLY) {
      throw new RdbException(17075);
    }
    // Stored and reported only; no move in this class reads it.
    rsetFetchDirection = direction;
  }

  /**
   * Only a hint: the rows per fetch are fixed when the row cache is made.
   */
  public void setFetchSize(int rows)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(rows) };
      Debug.method(this, args);
    }
    checkClosed();
    // 0 is allowed. With a maximum set, a larger size throws: a maximum of 100 rejects 200 and
    // accepts 100.
    if (rows < 0 || (rsetMaxRows > 0 && rows > rsetMaxRows)) {
      throw new RdbException(17020);
    }
    rsetUserFetchSize = rows;
  }

  public int getFetchSize()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // The value set by the user is reported when positive; otherwise it is the size fixed in
    // createRowCache.
    return (rsetUserFetchSize > 0) ? rsetUserFetchSize : rsetFetchSize;
  }

  public int getType()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetType;
  }

  public int getConcurrency()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetConcurrency;
  }

  public int getHoldability()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    // A local result set without a statement reports CLOSE_CURSORS_AT_COMMIT.
    return (rsetStatement == null) ? CLOSE_CURSORS_AT_COMMIT
                                   : rsetStatement.stmtHoldability;
  }

  public java.sql.Statement getStatement()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetStatement;
  }

  //----- Reading values -----------------------------------------------------//

  /**
   * The Column of a visible column (a trailing dbkey column is hidden), on a row to read.
   */
  private Column readColumn(int columnIndex)
    throws SQLException
  {
    checkClosed();
    // With no metadata the count is 0, so every index throws 17003.
    int n = (rsetMetaData == null) ? 0 : rsetMetaData.getColumnCount();
    if (columnIndex < 1 || columnIndex > n) {
      throw new RdbException(17003);
    }
    // The current row and the insert row can both be read; otherwise the code tells after last
    // (17011) apart from the other states (17014).
    if (!rsetOnRow && !rsetOnInsertRow) {
      throw new RdbException(rsetAfterLast ? 17011 : 17014);
    }
    return rsetMetaData.getColumn(columnIndex);
  }

  private Object getValue(Column col)
    throws SQLException
  {
    // rsetRowType picks the slot, so on the insert row getters return the values given to the
    // update methods.
    Object o = col.getObject(rsetRowType);
    rsetWasNull = (o == null);
    return o;
  }

  private static boolean isDate(Column col)
  {
    short xtype = col.getValXtype();
    // The column's xtype decides, not the Java class of the value.
    return xtype == Types.DATE || xtype == Types.TIME || xtype == Types.TIMESTAMP;
  }

  private Charset charset()
  {
    // Without a connection or encoding, the platform default charset is used.
    if (rsetConnection != null && rsetConnection.getEncoding() != null) {
      return rsetConnection.getEncoding().charset();
    }
    return Charset.defaultCharset();
  }

  private static Number toNumber(Object o)
    throws SQLException
  {
    if (o instanceof Number) {
      return (Number) o;
    } else if (o instanceof Boolean) {
      // A Boolean counts as 1 or 0, so getInt of true gives 1.
      return new Integer(((Boolean) o).booleanValue() ? 1 : 0);
    } else if (o instanceof String) {
      try {
        // Strings are trimmed and parsed as BigDecimal: " 12.50 " gives 12.50, while non-numeric
        // text throws 17059 with the text.
        return new BigDecimal(((String) o).trim());
      } catch (NumberFormatException e) {
        throw new RdbException(17059, (String) o);
      }
    }
    // Any other class, such as byte[], throws 17004 naming the class.
    throw new RdbException(17004, o.getClass().getName());
  }

  /**
   * The value as a long within [min, max]; fractions are cut off.
   */
  private static long toLong(Object o, long min, long max)
    throws SQLException
  {
    Number n = toNumber(o);
    BigDecimal bd;
    if (n instanceof BigDecimal) {
      bd = (BigDecimal) n;
    } else if ((n instanceof Double) || (n instanceof Float)) {
      double d = n.doubleValue();
      // NaN and infinities have no long value and throw 17026.
      if (Double.isNaN(d) || Double.isInfinite(d)) {
        throw new RdbException(17026);
      }
      // new BigDecimal(double) keeps the exact binary value, so truncation below acts on that
      // value.
      bd = new BigDecimal(d);
    } else {
      // Other Number types go through longValue.
      bd = BigDecimal.valueOf(n.longValue());
    }
    // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
    bd = bd.setScale(0, RoundingMode.DOWN);
    // The range check follows truncation: getByte of 127.9 gives 127, while 128 throws 17026.
    if (bd.compareTo(BigDecimal.valueOf(min)) < 0 || bd.compareTo(BigDecimal.valueOf(max)) > 0) {
      throw new RdbException(17026);
    }
    return bd.longValue();
  }

  /**
   * The value of a date, time or timestamp as Java milliseconds.
   */
  private static long toMillis(Object o, short xtype)
    throws SQLException
  {
    if (o instanceof String) {
      // Strings are parsed by Convert.stringToXtype for the given type and come back as a Long.
      return ((Long) Convert.stringToXtype((String) o, xtype, 0)).longValue();
    } else if (o instanceof java.util.Date) {
      return ((java.util.Date) o).getTime();
    }
    // Numbers are taken as milliseconds already.
    return toNumber(o).longValue();
  }

  /**
   * The date of millis at local midnight (Types.DATE), or its time of day on 1970-01-01 (Types.TIME), so
   * getDate and getTime of a TIMESTAMP equal Date.valueOf and Time.valueOf of its parts.
   */
  private static long part(long millis, short xtype)
  {
    // Timestamp.toLocalDateTime reads the instant in the JVM's default time zone.
    LocalDateTime t = new Timestamp(millis).toLocalDateTime();
    // Example: a local 13:45:10.250 becomes midnight of its own day for DATE, or 13:45:10.250 on
    // the fixed day for TIME.
    t = (xtype == Types.DATE) ? t.toLocalDate().atStartOfDay()
                              : t.toLocalTime().atDate(LocalDate.of(1970, 1, 1));
    // Timestamp.valueOf turns the local date-time back into milliseconds in the same default zone.
    return Timestamp.valueOf(t).getTime();
  }

  /**
   * Reads the local wall-clock time of millis as a time in the calendar's zone.
   */
  private static long inCalendar(long millis, Calendar cal)
  {
    if (cal == null) {
      // Without a calendar the milliseconds are returned unchanged.
      return millis;
    }
    // Fields are read in the default zone and set in the calendar's zone: a local 09:00 read with
    // a UTC calendar becomes the instant of 09:00 UTC.
    Calendar local = Calendar.getInstance();
    local.setTimeInMillis(millis);
    Calendar c = (Calendar) cal.clone();
    // clear() drops the clone's own time, so only the copied fields count.
    c.clear();
    c.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DATE),
          local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
    // Milliseconds are set separately, since the six-field set leaves them as clear() made them.
    c.set(Calendar.MILLISECOND, local.get(Calendar.MILLISECOND));
    return c.getTimeInMillis();
  }

  public String getString(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Column col = readColumn(columnIndex);
    Object o = getValue(col);
    // Strings and NULL are returned as held; wasNull has already been set.
    if (o == null || o instanceof String) {
      return (String) o;
    }
    switch (col.getValXtype()) {
      case Types.DATE:
        // Date, time and timestamp columns use the toString of the matching java.sql class.
        return new Date(toMillis(o, (short) Types.DATE)).toString();
      case Types.TIME:
        return new Time(toMillis(o, (short) Types.TIME)).toString();
      case Types.TIMESTAMP:
        return new Timestamp(toMillis(o, (short) Types.TIMESTAMP)).toString();
      case Types.BLOB:
        // An unconverted BLOB is read through getBytes and decoded with the connection charset.
        return new String(getBytes(columnIndex), charset());
      default:
        break;
    }
    if (o instanceof BigDecimal) {
      // toPlainString avoids exponent notation: 1E+3 prints as 1000.
      return ((BigDecimal) o).toPlainString();
    } else if (o instanceof byte[]) {
      // Raw bytes are decoded with the connection charset.
      return new String((byte[]) o, charset());
    }
    return o.toString();
  }

  public boolean getBoolean(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    if (o == null) {
      // NULL reads as false; wasNull tells it apart from a stored false.
      return false;
    }
    if (o instanceof String) {
      String s = ((String) o).trim();
      // Accepted words ignore case and surrounding spaces.
      if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") ||
          s.equalsIgnoreCase("y") || s.equalsIgnoreCase("yes")) {
        return true;
      } else if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("f") ||
                 s.equalsIgnoreCase("n") || s.equalsIgnoreCase("no")) {
        return false;
      }
    }
    // Any other value must be numeric: "2" is true, "0" is false, and "maybe" throws 17059.
    return toNumber(o).doubleValue() != 0;
  }

  public byte getByte(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // NULL gives 0; out-of-range values throw instead of wrapping.
    return (o == null) ? 0 : (byte) toLong(o, Byte.MIN_VALUE, Byte.MAX_VALUE);
  }

  public short getShort(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // Example: 40000 is above Short.MAX_VALUE and throws 17026.
    return (o == null) ? 0 : (short) toLong(o, Short.MIN_VALUE, Short.MAX_VALUE);
  }

  public int getInt(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // Example: 3000000000 exceeds the int range and throws rather than wrapping to a negative
    // number.
    return (o == null) ? 0 : (int) toLong(o, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public long getLong(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // The whole long range is allowed; fractions are still cut off.
    return (o == null) ? 0 : toLong(o, Long.MIN_VALUE, Long.MAX_VALUE);
  }

  public float getFloat(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // No range check: a double too large for float becomes float infinity.
    return (o == null) ? 0 : toNumber(o).floatValue();
  }

  public double getDouble(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // Strings are parsed through BigDecimal first, then narrowed to double.
    return (o == null) ? 0 : toNumber(o).doubleValue();
  }

  public BigDecimal getBigDecimal(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    // The Column does the conversion, so wasNull has to be set here because getValue is not
    // called.
    BigDecimal bd = readColumn(columnIndex).getBigDecimal(rsetRowType, false, 0);
    rsetWasNull = (bd == null);
    return bd;
  }

  public BigDecimal getBigDecimal(int columnIndex, int scale)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), new Integer(scale) };
      Debug.method(this, args);
    }
    // The deprecated variant passes the requested scale on to the Column.
    BigDecimal bd = readColumn(columnIndex).getBigDecimal(rsetRowType, true, scale);
    rsetWasNull = (bd == null);
    return bd;
  }

  public byte[] getBytes(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Column col = readColumn(columnIndex);
    Object o = getValue(col);
    // NULL and byte arrays are returned as held, not copied.
    if (o == null || o instanceof byte[]) {
      return (byte[]) o;
    } else if (o instanceof String) {
      // Strings are encoded with the connection charset.
      return ((String) o).getBytes(charset());
    } else if (col.getValXtype() == Types.BLOB) {
      // A BLOB held as a locator is read whole through a Blob object; a NULL BLOB already returned
      // above.
      return ((Blob) getBlob(columnIndex)).getBytes();
    }
    // Other types throw 17004 with the xtype.
    throw new RdbException(17004, ": " + col.getValXtype());
  }

  public Date getDate(int columnIndex)
    throws SQLException
  {
    return getDate(columnIndex, null);
  }

  public Date getDate(int columnIndex, Calendar cal)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), cal };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // toMillis gets the instant, part drops the time of day, and inCalendar reads the result in
    // the calendar's zone.
    return (o == null) ? null : new Date(inCalendar(part(toMillis(o, (short) Types.DATE), (short) Types.DATE), cal));
  }

  public Time getTime(int columnIndex)
    throws SQLException
  {
    return getTime(columnIndex, null);
  }

  public Time getTime(int columnIndex, Calendar cal)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), cal };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // Same chain as getDate, but part keeps only the time of day.
    return (o == null) ? null : new Time(inCalendar(part(toMillis(o, (short) Types.TIME), (short) Types.TIME), cal));
  }

  public Timestamp getTimestamp(int columnIndex)
    throws SQLException
  {
    return getTimestamp(columnIndex, null);
  }

  public Timestamp getTimestamp(int columnIndex, Calendar cal)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), cal };
      Debug.method(this, args);
    }
    Object o = getValue(readColumn(columnIndex));
    // A timestamp keeps its full value; only the calendar zone applies.
    return (o == null) ? null : new Timestamp(inCalendar(toMillis(o, (short) Types.TIMESTAMP), cal));
  }

  /**
   * Dates as java.sql.Date, Time or Timestamp, a BLOB as a Blob (or a String when converted),
   * other values as the Column holds them.
   */
  public Object getObject(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Column col = readColumn(columnIndex);
    Object o = getValue(col);
    if (o == null) {
      return null;
    }
    switch (col.getValXtype()) {
      case Types.DATE:
        // Dates are rebuilt from milliseconds with no calendar and no part stripping.
        return new Date(toMillis(o, (short) Types.DATE));
      case Types.TIME:
        return new Time(toMillis(o, (short) Types.TIME));
      case Types.TIMESTAMP:
        return new Timestamp(toMillis(o, (short) Types.TIMESTAMP));
      case Types.BLOB:
        // A BLOB held as a Long becomes a Blob object; a value in any other form is returned as
        // held.
        return (o instanceof Long) ? getBlob(columnIndex) : o;
      default:
        return o;
    }
  }

  /**
   * The driver has no user-defined types, so the map has nothing to apply.
   */
  public Object getObject(int columnIndex, Map<String, Class<?>> map)
    throws SQLException
  {
    return getObject(columnIndex);
  }

  public InputStream getAsciiStream(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    // The bytes come in the connection charset, not recoded to ASCII.
    byte[] b = getBytes(columnIndex);
    return (b == null) ? null : new ByteArrayInputStream(b);
  }

  public InputStream getUnicodeStream(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    String s = getString(columnIndex);
    // UTF-16BE gives two bytes per char: "AB" yields 00 41 00 42.
    return (s == null) ? null
                       : new ByteArrayInputStream(s.getBytes(Charset.forName("UTF-16BE")));
  }

  public InputStream getBinaryStream(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    // The whole value is read into memory before the stream is made.
    byte[] b = getBytes(columnIndex);
    return (b == null) ? null : new ByteArrayInputStream(b);
  }

  public Reader getCharacterStream(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    String s = getString(columnIndex);
    // The whole value is read as a string before the reader is made.
    return (s == null) ? null : new StringReader(s);
  }

  public String getNString(int columnIndex)
    throws SQLException
  {
    return getString(columnIndex);
  }

  public Reader getNCharacterStream(int columnIndex)
    throws SQLException
  {
    return getCharacterStream(columnIndex);
  }

  /**
   * The blob of a BLOB column, read through the row's dbkey column.
   */
  public java.sql.Blob getBlob(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Column col = blobColumn(columnIndex, "getBlob");
    if (col == null) {
      return null;
    }
    // The Blob gets the blob Column, the dbkey Column and the cursor handle, which is 0 when no
    // cursor exists.
    return new Blob(RL, this, col, rsetMetaData.getDbkeyColumn(), getRsetCursHandle(), true);
  }

  public java.sql.Clob getClob(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    Column col = blobColumn(columnIndex, "getClob");
    if (col == null) {
      return null;
    }
    // Same checks and arguments as getBlob, but the object is a Clob.
    return new Clob(RL, this, col, rsetMetaData.getDbkeyColumn(), getRsetCursHandle(), true);
  }

  /**
   * The Column of an unconverted BLOB column, or null when its value is NULL.
   */
  private Column blobColumn(int columnIndex, String method)
    throws SQLException
  {
    Column col = readColumn(columnIndex);
    // A converted BLOB is held as text and is read with getString, not as a locator.
    if (col.getValXtype() != Types.BLOB || col.getValConvertBlob()) {
      throw new RdbException(17004, ": " + col.getValExternalXtype());
    }
    // NULL gives null, and wasNull is set through getValue.
    if (getValue(col) == null) {
      return null;
    }
    // Blob reads address the row by its dbkey, so a query without one has no blob access.
    if (!rsetStatement.getReturnsDbkeyLast()) {
      throw new RdbException(17023, "<ResultSet." + method + "(int): no dbkey>");
    }
    return col;
  }

  //----- Getters by column name -------------------------------------------//

  public String getString(String columnLabel) throws SQLException
  {
    // Each label variant resolves the index with findColumn, so a parameter name can also match.
    return getString(findColumn(columnLabel));
  }

  public boolean getBoolean(String columnLabel) throws SQLException
  {
    return getBoolean(findColumn(columnLabel));
  }

  public byte getByte(String columnLabel) throws SQLException
  {
    return getByte(findColumn(columnLabel));
  }

  public short getShort(String columnLabel) throws SQLException
  {
    return getShort(findColumn(columnLabel));
  }

  public int getInt(String columnLabel) throws SQLException
  {
    return getInt(findColumn(columnLabel));
  }

  public long getLong(String columnLabel) throws SQLException
  {
    return getLong(findColumn(columnLabel));
  }

  public float getFloat(String columnLabel) throws SQLException
  {
    return getFloat(findColumn(columnLabel));
  }

  public double getDouble(String columnLabel) throws SQLException
  {
    return getDouble(findColumn(columnLabel));
  }

  public BigDecimal getBigDecimal(String columnLabel) throws SQLException
  {
    return getBigDecimal(findColumn(columnLabel));
  }

  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
  {
    return getBigDecimal(findColumn(columnLabel), scale);
  }

  public byte[] getBytes(String columnLabel) throws SQLException
  {
    return getBytes(findColumn(columnLabel));
  }

  public Date getDate(String columnLabel) throws SQLException
  {
    return getDate(findColumn(columnLabel));
  }

  public Date getDate(String columnLabel, Calendar cal) throws SQLException
  {
    return getDate(findColumn(columnLabel), cal);
  }

  public Time getTime(String columnLabel) throws SQLException
  {
    return getTime(findColumn(columnLabel));
  }

  public Time getTime(String columnLabel, Calendar cal) throws SQLException
  {
    return getTime(findColumn(columnLabel), cal);
  }

  public Timestamp getTimestamp(String columnLabel) throws SQLException
  {
    return getTimestamp(findColumn(columnLabel));
  }

  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
  {
    return getTimestamp(findColumn(columnLabel), cal);
  }

  public Object getObject(String columnLabel) throws SQLException
  {
    return getObject(findColumn(columnLabel));
  }

  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
  {
    return getObject(findColumn(columnLabel), map);
  }

  public InputStream getAsciiStream(String columnLabel) throws SQLException
  {
    return getAsciiStream(findColumn(columnLabel));
  }

  public InputStream getUnicodeStream(String columnLabel) throws SQLException
  {
    return getUnicodeStream(findColumn(columnLabel));
  }

  public InputStream getBinaryStream(String columnLabel) throws SQLException
  {
    return getBinaryStream(findColumn(columnLabel));
  }

  public Reader getCharacterStream(String columnLabel) throws SQLException
  {
    return getCharacterStream(findColumn(columnLabel));
  }

  public String getNString(String columnLabel) throws SQLException
  {
    return getString(findColumn(columnLabel));
  }

  public Reader getNCharacterStream(String columnLabel) throws SQLException
  {
    return getCharacterStream(findColumn(columnLabel));
  }

  public java.sql.Blob getBlob(String columnLabel) throws SQLException
  {
    return getBlob(findColumn(columnLabel));
  }

  public java.sql.Clob getClob(String columnLabel) throws SQLException
  {
    return getClob(findColumn(columnLabel));
  }

  //----- Changing rows ------------------------------------------------------//

  private void checkUpdatable()
    throws SQLException
  {
    checkClosed();
    // Concurrency forced to read-only in init makes every change throw 17076.
    if (rsetConcurrency != CONCUR_UPDATABLE) {
      throw new RdbException(17076);
    }
  }

  /**
   * The Column to change and the slot the new value goes to: the insert row's, or the update
   * slot of the current row.
   */
  private Column updateColumn(int columnIndex)
    throws SQLException
  {
    checkUpdatable();
    // Uses the visible column count, so the hidden dbkey column is out of reach.
    if (columnIndex < 1 || columnIndex > rsetMetaData.getColumnCount()) {
      throw new RdbException(17003);
    }
    // A change needs the current row or the insert row.
    if (!rsetOnInsertRow && !rsetOnRow) {
      throw new RdbException(17082);
    }
    Column col = rsetMetaData.getColumn(columnIndex);
    // Read-only and dbkey columns are refused with 99037.
    if (col.getValIsReadOnly() || col.getValIsDbkey()) {
      throw new RdbException(99037);
    }
    return col;
  }

  private int updateSlot()
  {
    // Example: after moveToInsertRow, updateInt writes INSERT_VAL; on row 3 it writes row 3's
    // UPDATE_VAL.
    return rsetOnInsertRow ? Column.INSERT_VAL : Column.UPDATE_VAL;
  }

  /**
   * The dbkey of the current row.
   */
  private String currentDbkey()
    throws SQLException
  {
    if (!rsetStatement.getReturnsDbkeyLast()) {
      throw new RdbException(17023, "<ResultSet: no dbkey>");
    }
    // Taken from the dbkey Column's SELECT slot, that is, from the row last positioned.
    return (String) rsetMetaData.getDbkeyColumn().getObject(Column.SELECT_VAL);
  }

  /**
   * Sends the values set in one slot, as output values of the select list.
   */
  private int sendSlot(int slot)
    throws SQLException
  {
    int sent = 0;
    int n = rsetMetaData.getColumnCount();
    for (int i = 1; i <= n; i++) {
      // Counts the Columns whose setColumnInDb returns true; insertRow uses the count to refuse an
      // empty insert.
      if (rsetMetaData.getColumn(i).setColumnInDb(slot, false, true)) {
        sent++;
      }
    }
    return sent;
  }

  private void clearSlot(int slot)
    throws SQLException
  {
    // Clears the given slot for each select item.
    int n = rsetMetaData.getSelectCount();
    for (int i = 1; i <= n; i++) {
      rsetMetaData.getColumn(i).clearColValue(slot);
    }
  }

  public void updateRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkUpdatable();
    // The insert row is changed with insertRow, not updateRow.
    if (rsetOnInsertRow) {
      throw new RdbException(17084);
    }
    if (!rsetOnRow) {
      throw new RdbException(17082);
    }
    // The dbkey is read before sending, so an error in it stops the update before any value is
    // queued.
    String dbkey = currentDbkey();
    // The values are only queued; they leave with the UpdateRow request.
    sendSlot(Column.UPDATE_VAL);
    // The server answers with the changed row, which replaces the cached one.
    int res = RL.UpdateRow(TC, dbkey);
    // The local values are cleared whether or not the update succeeded, so the next getter reads
    // the row again.
    rsetMetaData.clearLocalFlags();
    if (res <= 0) {
      throw new RdbException(99038);
    }
    // Stays true until leaveRow runs at the next move.
    rsetRowUpdated = true;
  }

  public void insertRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkUpdatable();
    if (!rsetOnInsertRow) {
      throw new RdbException(17083);
    }
    // Columns never set are left out of the INSERT.
    if (sendSlot(Column.INSERT_VAL) == 0) {
      // When no column was set, nothing is sent and 17086 is thrown.
      throw new RdbException(17086);
    }
    // An insert needs no dbkey, and the new row is not added to this result.
    int res = RL.InsertRow(TC);
    // The insert slot is cleared even when the server reports no row, so a failed insert must be
    // set up again.
    clearSlot(Column.INSERT_VAL);
    if (res <= 0) {
      throw new RdbException(99038);
    }
  }

  public void deleteRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkUpdatable();
    if (rsetOnInsertRow) {
      throw new RdbException(17084);
    }
    if (!rsetOnRow) {
      throw new RdbException(17082);
    }
    // The row is found on the server by its dbkey; a result of 0 or less throws 99039.
    if (RL.DeleteRow(TC, currentDbkey()) <= 0) {
      throw new RdbException(99039);
    }
    // A scrollable result loses the row and the cursor stays before the row that followed it.
    // A forward-only cache keeps it: its blocks must stay whole, and the row is not read again.
    if (rsetType != TYPE_FORWARD_ONLY) {
      // Example: deleting row 4 leaves rsetRowNum at 3, so relative(1) asks for row 4 of the
      // shortened cache.
      TC.cache.removeRow();
      TC.cache.setRowIndex(TC.cache.getRowIndex() - 1);
      rsetRowNum--;
    }
    rsetMetaData.clearLocalFlags();
    // Getters throw until the next move.
    rsetOnRow = false;
  }

  public void refreshRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    // Needs a scrollable result set, not an updatable one.
    checkScrollable();
    if (rsetOnInsertRow) {
      throw new RdbException(17084);
    }
    if (!rsetOnRow) {
      throw new RdbException(17082);
    }
    // The server sends the row again by its dbkey; clearing the local values makes getters read
    // the fresh copy.
    RL.RefreshRow(TC, currentDbkey());
    rsetMetaData.clearLocalFlags();
  }

  public void cancelRowUpdates()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkUpdatable();
    if (rsetOnInsertRow) {
      throw new RdbException(17084);
    }
    // Only values not yet sent are dropped; a row already changed by updateRow keeps its changes.
    clearSlot(Column.UPDATE_VAL);
  }

  public void moveToInsertRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkUpdatable();
    // Each visit starts with empty insert values; the current row position is kept for
    // moveToCurrentRow.
    clearSlot(Column.INSERT_VAL);
    rsetOnInsertRow = true;
    rsetRowType = Column.INSERT_VAL;
  }

  public void moveToCurrentRow()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkUpdatable();
    // The insert values are not cleared here; moveToInsertRow clears them on the next visit.
    rsetOnInsertRow = false;
    rsetRowType = Column.SELECT_VAL;
  }

  /**
   * True from a successful updateRow until the cursor moves; the row then holds the server's copy.
   */
  public boolean rowUpdated()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return rsetRowUpdated;
  }

  /**
   * Inserted rows are not added to the result, so the current row is never one.
   */
  public boolean rowInserted()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return false;
  }

  /**
   * A deleted row leaves the result, so the current row is never one.
   */
  public boolean rowDeleted()
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Debug.method(this);
    }
    checkClosed();
    return false;
  }

  public void updateNull(int columnIndex)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    // The NULL goes into the insert or update slot, whichever updateSlot picks.
    updateColumn(columnIndex).setSqlnull(updateSlot());
  }

  public void updateBoolean(int columnIndex, boolean x)
    throws SQLException
  {
    // A boolean is stored as the byte 1 or 0.
    updateNumber(columnIndex, new Byte((byte) (x ? 1 : 0)));
  }

  public void updateByte(int columnIndex, byte x)
    throws SQLException
  {
    updateNumber(columnIndex, new Byte(x));
  }

  public void updateShort(int columnIndex, short x)
    throws SQLException
  {
    updateNumber(columnIndex, new Short(x));
  }

  public void updateInt(int columnIndex, int x)
    throws SQLException
  {
    updateNumber(columnIndex, new Integer(x));
  }

  public void updateLong(int columnIndex, long x)
    throws SQLException
  {
    updateNumber(columnIndex, new Long(x));
  }

  public void updateFloat(int columnIndex, float x)
    throws SQLException
  {
    updateNumber(columnIndex, new Float(x));
  }

  public void updateDouble(int columnIndex, double x)
    throws SQLException
  {
    updateNumber(columnIndex, new Double(x));
  }

  private void updateNumber(int columnIndex, Number x)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    // Every primitive update ends here, boxed to its own Number type.
    updateColumn(columnIndex).setNumber(updateSlot(), x);
  }

  public void updateBigDecimal(int columnIndex, BigDecimal x)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    Column col = updateColumn(columnIndex);
    // A null argument stores SQL NULL rather than throwing.
    if (x == null) {
      col.setSqlnull(updateSlot());
    } else {
      col.setBigDecimal(updateSlot(), x);
    }
  }

  public void updateString(int columnIndex, String x)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    Column col = updateColumn(columnIndex);
    // A null string stores SQL NULL.
    if (x == null) {
      col.setSqlnull(updateSlot());
    } else {
      col.setString(updateSlot(), x);
    }
  }

  public void updateNString(int columnIndex, String x)
    throws SQLException
  {
    updateString(columnIndex, x);
  }

  public void updateBytes(int columnIndex, byte[] x)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    Column col = updateColumn(columnIndex);
    // A null array stores SQL NULL.
    if (x == null) {
      col.setSqlnull(updateSlot());
    } else {
      col.setBytes(updateSlot(), x);
    }
  }

  public void updateDate(int columnIndex, Date x)
    throws SQLException
  {
    updateDateValue(columnIndex, x);
  }

  public void updateTime(int columnIndex, Time x)
    throws SQLException
  {
    updateDateValue(columnIndex, x);
  }

  public void updateTimestamp(int columnIndex, Timestamp x)
    throws SQLException
  {
    updateDateValue(columnIndex, x);
  }

  private void updateDateValue(int columnIndex, java.util.Date x)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    Column col = updateColumn(columnIndex);
    if (x == null) {
      col.setSqlnull(updateSlot());
    } else if (isDate(col)) {
      col.setNumber(updateSlot(), new Long(x.getTime()));
    } else {
      // Other columns get the Date object itself and convert it through setObject.
      col.setObject(updateSlot(), x, true);
    }
  }

  public void updateAsciiStream(int columnIndex, InputStream x, int length)
    throws SQLException
  {
    // Reads up to length bytes into memory, then stores them like updateBytes.
    updateBytes(columnIndex, (x == null) ? null : readStream(x, length));
  }

  public void updateBinaryStream(int columnIndex, InputStream x, int length)
    throws SQLException
  {
    updateBytes(columnIndex, (x == null) ? null : readStream(x, length));
  }

  public void updateCharacterStream(int columnIndex, Reader x, int length)
    throws SQLException
  {
    if (x == null) {
      updateString(columnIndex, null);
      return;
    }
    // Reads until length chars or the end of the stream: a 5-char reader with length 8 gives a
    // 5-char string.
    char[] c = new char[length];
    int i = 0;
    try {
      while (i < length) {
        int r = x.read(c, i, length - i);
        if (r < 0) {
          break;
        }
        i += r;
      }
    } catch (Exception e) {
      // Read errors are wrapped as 17001.
      throw new RdbException(17001, e);
    }
    updateString(columnIndex, new String(c, 0, i));
  }

  private static byte[] readStream(InputStream x, int length)
    throws SQLException
  {
    byte[] b = new byte[length];
    int i = 0;
    try {
      while (i < length) {
        int r = x.read(b, i, length - i);
        if (r < 0) {
          break;
        }
        i += r;
      }
    } catch (Exception e) {
      throw new RdbException(17001, e);
    }
    // A stream shorter than length is cut to what was read: 3 bytes with length 10 gives a 3-byte
    // array.
    if (i < length) {
      byte[] s = new byte[i];
      System.arraycopy(b, 0, s, 0, i);
      return s;
    }
    return b;
  }

  public void updateObject(int columnIndex, Object x, int scaleOrLength)
    throws SQLException
  {
    // Only a BigDecimal uses scaleOrLength: 1.235 with scale 2 becomes 1.24 (HALF_UP); other
    // objects ignore it.
    if (x instanceof BigDecimal) {
      x = ((BigDecimal) x).setScale(scaleOrLength, RoundingMode.HALF_UP);
    }
    updateObject(columnIndex, x);
  }

  public void updateObject(int columnIndex, Object x)
    throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    Column col = updateColumn(columnIndex);
    if (x == null) {
      col.setSqlnull(updateSlot());
    } else {
      // The Column converts the object for its own type.
      col.setObject(updateSlot(), x, true);
    }
  }

  public void updateNull(String columnLabel) throws SQLException
  {
    // Each label variant resolves the index with findColumn before the index variant runs.
    updateNull(findColumn(columnLabel));
  }

  public void updateBoolean(String columnLabel, boolean x) throws SQLException
  {
    updateBoolean(findColumn(columnLabel), x);
  }

  public void updateByte(String columnLabel, byte x) throws SQLException
  {
    updateByte(findColumn(columnLabel), x);
  }

  public void updateShort(String columnLabel, short x) throws SQLException
  {
    updateShort(findColumn(columnLabel), x);
  }

  public void updateInt(String columnLabel, int x) throws SQLException
  {
    updateInt(findColumn(columnLabel), x);
  }

  public void updateLong(String columnLabel, long x) throws SQLException
  {
    updateLong(findColumn(columnLabel), x);
  }

  public void updateFloat(String columnLabel, float x) throws SQLException
  {
    updateFloat(findColumn(columnLabel), x);
  }

  public void updateDouble(String columnLabel, double x) throws SQLException
  {
    updateDouble(findColumn(columnLabel), x);
  }

  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
  {
    updateBigDecimal(findColumn(columnLabel), x);
  }

  public void updateString(String columnLabel, String x) throws SQLException
  {
    updateString(findColumn(columnLabel), x);
  }

  public void updateNString(String columnLabel, String x) throws SQLException
  {
    updateString(findColumn(columnLabel), x);
  }

  public void updateBytes(String columnLabel, byte[] x) throws SQLException
  {
    updateBytes(findColumn(columnLabel), x);
  }

  public void updateDate(String columnLabel, Date x) throws SQLException
  {
    updateDate(findColumn(columnLabel), x);
  }

  public void updateTime(String columnLabel, Time x) throws SQLException
  {
    updateTime(findColumn(columnLabel), x);
  }

  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
  {
    updateTimestamp(findColumn(columnLabel), x);
  }

  public void updateAsciiStream(String columnLabel, InputStream x, int length)
    throws SQLException
  {
    updateAsciiStream(findColumn(columnLabel), x, length);
  }

  public void updateBinaryStream(String columnLabel, InputStream x, int length)
    throws SQLException
  {
    updateBinaryStream(findColumn(columnLabel), x, length);
  }

  public void updateCharacterStream(String columnLabel, Reader reader, int length)
    throws SQLException
  {
    updateCharacterStream(findColumn(columnLabel), reader, length);
  }

  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
  {
    updateObject(findColumn(columnLabel), x, scaleOrLength);
  }

  public void updateObject(String columnLabel, Object x) throws SQLException
  {
    updateObject(findColumn(columnLabel), x);
  }

  //----- Not supported by this driver.

  public java.sql.Ref getRef(int columnIndex) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    // Every method from here on traces its call and throws 17023 naming itself, so callers get an
    // SQLException they can catch.
    throw new RdbException(17023, "<ResultSet.getRef(int)>");
  }

  public java.sql.Array getArray(int columnIndex) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getArray(int)>");
  }

  public java.sql.Ref getRef(String columnLabel) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getRef(String)>");
  }

  public java.sql.Array getArray(String columnLabel) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getArray(String)>");
  }

  public java.net.URL getURL(int columnIndex) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getURL(int)>");
  }

  public java.net.URL getURL(String columnLabel) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getURL(String)>");
  }

  public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateRef(int, Ref)>");
  }

  public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateRef(String, Ref)>");
  }

  public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    // Blob values cannot be changed through the result set, though getBlob still reads them.
    throw new RdbException(17023, "<ResultSet.updateBlob(int, Blob)>");
  }

  public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBlob(String, Blob)>");
  }

  public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    // Clob values cannot be changed either; getClob reads them.
    throw new RdbException(17023, "<ResultSet.updateClob(int, Clob)>");
  }

  public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateClob(String, Clob)>");
  }

  public void updateArray(int columnIndex, java.sql.Array x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateArray(int, Array)>");
  }

  public void updateArray(String columnLabel, java.sql.Array x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateArray(String, Array)>");
  }

  public java.sql.RowId getRowId(int columnIndex) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getRowId(int)>");
  }

  public java.sql.RowId getRowId(String columnLabel) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getRowId(String)>");
  }

  public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateRowId(int, RowId)>");
  }

  public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateRowId(String, RowId)>");
  }

  public void updateNClob(int columnIndex, java.sql.NClob nClob) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), nClob };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNClob(int, NClob)>");
  }

  public void updateNClob(String columnLabel, java.sql.NClob nClob) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, nClob };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNClob(String, NClob)>");
  }

  public java.sql.NClob getNClob(int columnIndex) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getNClob(int)>");
  }

  public java.sql.NClob getNClob(String columnLabel) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getNClob(String)>");
  }

  public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getSQLXML(int)>");
  }

  public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getSQLXML(String)>");
  }

  public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), xmlObject };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateSQLXML(int, SQLXML)>");
  }

  public void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, xmlObject };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateSQLXML(String, SQLXML)>");
  }

  public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x, new Long(length) };
      Debug.method(this, args);
    }
    // The long-length and length-free stream updates throw; the int-length updateAsciiStream,
    // updateBinaryStream and updateCharacterStream above read their streams.
    throw new RdbException(17023, "<ResultSet.updateNCharacterStream(int, Reader, long)>");
  }

  public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNCharacterStream(String, Reader, long)>");
  }

  public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateAsciiStream(int, InputStream, long)>");
  }

  public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBinaryStream(int, InputStream, long)>");
  }

  public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateCharacterStream(int, Reader, long)>");
  }

  public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateAsciiStream(String, InputStream, long)>");
  }

  public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBinaryStream(String, InputStream, long)>");
  }

  public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateCharacterStream(String, Reader, long)>");
  }

  public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), inputStream, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBlob(int, InputStream, long)>");
  }

  public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, inputStream, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBlob(String, InputStream, long)>");
  }

  public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateClob(int, Reader, long)>");
  }

  public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateClob(String, Reader, long)>");
  }

  public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNClob(int, Reader, long)>");
  }

  public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNClob(String, Reader, long)>");
  }

  public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNCharacterStream(int, Reader)>");
  }

  public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNCharacterStream(String, Reader)>");
  }

  public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateAsciiStream(int, InputStream)>");
  }

  public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBinaryStream(int, InputStream)>");
  }

  public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateCharacterStream(int, Reader)>");
  }

  public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateAsciiStream(String, InputStream)>");
  }

  public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, x };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBinaryStream(String, InputStream)>");
  }

  public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateCharacterStream(String, Reader)>");
  }

  public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), inputStream };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBlob(int, InputStream)>");
  }

  public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, inputStream };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateBlob(String, InputStream)>");
  }

  public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateClob(int, Reader)>");
  }

  public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateClob(String, Reader)>");
  }

  public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNClob(int, Reader)>");
  }

  public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.updateNClob(String, Reader)>");
  }

  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(columnIndex), type };
      Debug.method(this, args);
    }
    // The typed getObject throws, while getObject(int) and getObject(int, Map) return values.
    throw new RdbException(17023, "<ResultSet.getObject(int, Class)>");
  }

  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { columnLabel, type };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.getObject(String, Class)>");
  }

  public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    // Both unwrap and isWrapperFor throw rather than report no wrapped interface.
    throw new RdbException(17023, "<ResultSet.unwrap(Class)>");
  }

  public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException
  {
    if (tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSet.isWrapperFor(Class)>");
  }
}
