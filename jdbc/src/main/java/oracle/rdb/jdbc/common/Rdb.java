/*
 * Declares every call that statement and connection code makes into the database layer. It covers
 * connect and transaction control, cursor declare, open, fetch and close, row delete, update,
 * insert and refresh, typed column getters and setters, blob and ACL transfer, tracing, server and
 * client control, and a deferred entry queue with batch execution. The interface has no fields, so
 * any shared state lives in the implementation or in the TableCursor, Cursor and int context
 * handles passed in. Most calls declare SQLException, and some declare none.
 */
package oracle.rdb.jdbc.common;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Contract for the interface between all Statement classes and the native methods.
 */

public interface Rdb
{
    /**
     * When reached from a queued entry, releaseIt is the optional CLOSE_CURS flag, or true for
     * CLOSE_BLOB_CURS.
     */
    public int CloseCurs(Cursor c, boolean releaseIt)
	throws SQLException;
    /**
     * The transaction is ended by the int context alone, whereas StartTrans takes a main context
     * plus a method code.
     */
    public int CommitTrans(int ctx)
	throws SQLException;
    /**
     * Every setting travels as a String or int, so flags such as lockWait, txType and txAuto are
     * numbers here, as are the matching wait, trans and txAuto of SetDefTrans.
     */
    public int Connect(int rdbHandle, String dbSpec, String dbUser, String dbPass, String dbFlags, String conName, int traceLevel, int lockWait, int txType, int txAuto)
	throws SQLException;
    public int DecBlobCurs(int mainCtx, int ctx, int colIdx, int prefetch, int insert)
	throws SQLException;
    public int DecBlobCursCol(int ctx, String tableName, String columnName, int insert)
	throws SQLException;
    /**
     * The two DeclareCurs overloads differ in their inputs. One takes its statement state from a
     * TableCursor, a name and flags, and the other takes only a context, a name, a handle and a
     * row count.
     */
    public int DeclareCurs(TableCursor tc, String cursorName, int flags)
	throws SQLException;
    public int DeclareCurs(int ctx, String name, int handle, int rowcnt)
	throws SQLException;
    /**
     * DeleteRow, UpdateRow and RefreshRow pick their row by a dbKey string, while InsertRow takes
     * no key.
     */
    public int DeleteRow(TableCursor tc, String dbKey)
	throws SQLException;
    public int UpdateRow(TableCursor tc, String dbKey) 
	throws SQLException;
    public int InsertRow(TableCursor tc) 
	throws SQLException;
    public int RefreshRow(TableCursor tc, String dbKey) 
	throws SQLException;
    public int DescribeParm(TableCursor tc)
	throws SQLException;
    public int DescribeSel(TableCursor tc)
	throws SQLException;
    public int Disconnect(int ctx, boolean commit)
	throws SQLException;
    /**
     * Called from a queued EXECUTE_IMMEDIATE, whose batch update count is this result.
     */
    public int ExecuteImmed(int ctx, int pType, String stmt)
	throws SQLException;
    /**
     * ExecuteBatch is handed the Queue to run and returns an int array. addEntry and executeQueue
     * take no queue argument, so they act on one the implementation holds.
     */
    public int[] ExecuteBatch(Queue entries)
        throws SQLException;
    /**
     * ExecuteInto, ExecuteInsert and ExecuteStmt results likewise become update counts when run
     * through Queue.executeBatch.
     */
    public int ExecuteInto(TableCursor tc)
	throws SQLException;
    public int ExecuteInsert(TableCursor tc)
	throws SQLException;
    public int ExecuteStmt(TableCursor tc)
	throws SQLException;
    /**
     * Blob data comes back in three forms: FetchBlobSeg gives a byte[] sized by segsize, ReadBlob
     * gives a byte[] addressed by table, column and dbKey, and FetchBlob gives a Vector and fills
     * long counts.
     */
    public byte[] FetchBlobSeg(int mainCtx, int ctx, int segsize)
	throws SQLException;
    public byte[] ReadBlob(int mainCtx, int ctx, String tableName, String columnName, String dbKey )
	throws SQLException;
    public Object[] GetACL(int mainCtx, int ctx, String tableName, String columnName, String dbKey)
        throws SQLException;
    /**
     * WriteBlob and WriteClob differ only in payload type, byte[] against String. WriteBlobSeg
     * names just the table and the bytes, with no column or dbKey.
     */
    public int WriteBlob(int mainCtx, int ctx, String tableName, String fieldName, String dbKey, byte[] byteArray)
	 throws SQLException;
    public int WriteClob(int mainCtx, int ctx, String tableName, String fieldName, String dbKey, String strArray)
	 throws SQLException;
    public int WriteBlobSeg(int mainCtx, int ctx, String tableName, byte[] byteArray)
	 throws SQLException;
    /**
     * FetchRow takes an action code. The FetchRowS forms take abs and pos instead, and the
     * five-argument form adds posOnly and a fetch size.
     */
    public int FetchRow(TableCursor tc, int fetchSize, int action)
	throws SQLException;
    public int FetchRowS(TableCursor tc, boolean abs, int pos, boolean posOnly, int fetchSize)
	throws SQLException;
    public int FetchRowS(TableCursor tc, boolean abs, int pos)
	throws SQLException;
    public Object[] FormatAcl(int mainCtx, byte[] acl) 
         throws SQLException;
    /**
     * Each typed getter receives only the TableCursor and no column index, so which column is read
     * must already be fixed by cursor or implementation state.
     */
    public byte GetByteVal(TableCursor tc)
	throws SQLException;
    public int GetColCount(TableCursor tc)
	throws SQLException;
    /**
     * The nullInds array can be filled in by the implementation for the caller, alongside the
     * returned String array.
     */
    public String[] GetColInfo(TableCursor tc, int[] nullInds)
	throws SQLException;
    /**
     * Dates come back in three types: String here, byte[] from GetDateValB and long from
     * GetDateValL. Only the long form has a setter, SetDateValL.
     */
    public String GetDateVal(TableCursor tc)
        throws SQLException;
    public byte[] GetDateValB(TableCursor tc)
        throws SQLException;
    public long GetDateValL(TableCursor tc)
        throws SQLException;
    public double GetDoubleVal(TableCursor tc)
	throws SQLException;
    public float GetFloatVal(TableCursor tc)
	throws SQLException;
    public int GetIntVal(TableCursor tc) 
	throws SQLException;
    /**
     * GetLastError returns text and can itself throw SQLException. getLastSQLException returns the
     * exception object and declares none.
     */
    public String GetLastError()
	throws SQLException;
    public String GetDbInfo(int ctx, int[] size) 
	throws SQLException;
    public long GetLongVal(TableCursor tc)
	throws SQLException;
    public int GetNullInd(TableCursor tc)
	throws SQLException;
    /**
     * SetRow and GetRow move a whole row as a byte array, and SetRow selects the slot by rowi.
     */
    public void SetRow(TableCursor tc, int rowi, byte[] thisRow)
        throws SQLException;
    public byte[] GetRow(TableCursor tc)
        throws SQLException;
    public int GetRowCount()
        throws SQLException;
    public byte[] GetRowInfo(TableCursor tc)
        throws SQLException;
    public Object[] GetRowObjs(TableCursor tc)
        throws SQLException;
    public short GetShortVal(TableCursor tc)
	throws SQLException;
    public String GetStrVal(TableCursor tc)
	throws SQLException;
    public byte[] GetStrValB(TableCursor tc)
	throws SQLException;
    public int GetParCount(TableCursor tc)
	throws SQLException;
    public int GetVal(TableCursor tc, byte[] bptr)
        throws SQLException;
    /**
     * Init, GetPID, Cleanup, Finalize and InitRemote declare plain Exception, so callers must
     * catch more than SQLException.
     */
    public int Init(int vers, int inst, int flags)
	throws Exception;
    public int GetPID(int[] args)
	throws Exception;
    public void Cleanup(int ctx)
	throws Exception;
    public void Finalize(int ctx)
	throws Exception;
    public int InitRemote(String remoteHost, int remotePort)
	throws Exception;
    public boolean IsEmpty(TableCursor tc)
	throws SQLException;
    /**
     * OpenBlobCurs returns a long and fills an int counts array, while FetchBlob fills a long
     * counts array.
     */
    public long OpenBlobCurs(int mainCtx, int ctx, String dbKey, int[] counts)
	throws SQLException;
    public int OpenCurs(Cursor c)
	throws SQLException;
    public Vector FetchBlob(int mainCtx, int ctx, String dbKey, long[] counts)
        throws SQLException;
    public int PrefetchRow(TableCursor tc)
	throws SQLException;
    /**
     * The options array is passed by reference, so PrepareStmt can write values back into it.
     */
    public int PrepareStmt(int ctx, int pType, int flags, String stmt, String tableName, int[] options)
	throws SQLException;
    /**
     * Reached from a queued RELEASE_STMT, which yields no update count.
     */
    public int ReleaseStmt(TableCursor tc)
	throws SQLException;
    public int RollTrans(int ctx)
	throws SQLException;
    public int Select(TableCursor tc, String cursorName, String tableName, boolean autoc, int numRows)
	throws SQLException;
    /**
     * For queued SET_COLUMN entries, isInBlock receives the entry's batched flag. The Set methods
     * return nothing, so those entries yield no update count.
     */
    public void SetByteVal(TableCursor tc, byte modVal, boolean isInBlock)
	throws SQLException;
    public void SetDateValL(TableCursor tc, long modVal, boolean isInBlock)
        throws SQLException;
    public void SetDoubleVal(TableCursor tc, double modVal, boolean isInBlock)
	throws SQLException;
    public void SetFloatVal(TableCursor tc, float modVal, boolean isInBlock)
	throws SQLException;
    public void SetIntVal(TableCursor tc, int modVal, boolean isInBlock)
	throws SQLException;
    public void SetLongVal(TableCursor tc, long modVal, boolean isInBlock)
	throws SQLException;
    /**
     * A queued SET_COLUMN with dtype 15 calls this with nflag true.
     */
    public void SetNullInd(TableCursor tc, boolean nflag, boolean batchBool)
	throws SQLException;
    public void SetShortVal(TableCursor tc, short modVal, boolean isInBlock)
	throws SQLException;
    public void SetStrVal(TableCursor tc, String modVal, boolean isInBlock)
	throws SQLException;
    /**
     * SetBinVal takes data in three forms: a byte array, a byte array with an extra isVal flag, or
     * an InputStream, which spares the caller from building one array first.
     */
    public void SetBinVal(TableCursor tc, byte[] modVal, boolean isInBlock)
	throws SQLException;
    public void SetBinVal(TableCursor tc, byte[] modVal, boolean isInBlock, boolean isVal)
	throws SQLException;
    public void SetBinVal(TableCursor tc, InputStream modStream, boolean isInBlock)
	throws SQLException;
    /**
     * SetTraceLev targets one context and may throw SQLException. setTraceLevel takes only a level
     * and declares nothing.
     */
    public void SetTraceLev(int ctx, int traceLevel)
	throws SQLException;
    public int StartTrans(int mainCtx, int method)
	throws SQLException;
    public int SetDefTrans(int ctx, int autoCommit, int trans, int wait, int forceTT, int txAuto)
    throws SQLException;
    /**
     * From here down, only stopClient, stopServer, setSecurity, executeQueue, getConnections,
     * getServers, getServerStatus, GetCurrentRecPos, IsLast and getJDKVersion declare
     * SQLException. Implementations of the rest cannot throw it as a checked exception.
     */
    public void clearSQLException();
    public int getRdbHandle();
    public SQLException getLastSQLException();
    public boolean inNative();
    public void serverDisconnect();
    public void setTraceLevel(int level);
    public int getDefaultFetchSize();
    /**
     * The overloads name the client either by numeric id or by URL string.
     */
    public void stopClient(int clientId) throws SQLException;
    public void stopClient( String url) throws SQLException;
    public void stopServer() throws SQLException;
    public void cleanupConn(Connection conn);
    public void setSecurity(int handle) throws SQLException;
    public int traceLevel();
    /**
     * Used as a gate before building trace output: Queue checks TRACE_FLAG_GARBAGE_COLLECTION | TRACE_FLAG_NONJDBC_METHODS, QueueEntry TRACE_FLAG_NONJDBC_METHODS.
     */
    public boolean tracing(int code);
    /**
     * The two-argument form adds a mask; QueueEntry passes TRACE_FLAG_FULL for CLOSE_CURS and for its
     * constructor label.
     */
    public boolean tracing(int code, int mask);
    public String getServerInstance();
    public String getServerClientId();

    /**
     * These overloads match Queue.add. The ints become Integer args and the flag a Boolean, in
     * that order.
     */
    public void addEntry( int action, int ctx);
    public void addEntry( int action, int ctx, int handle);
    public void addEntry( int action, int ctx, int handle, boolean flag);
    public void addEntry( int action );
    /**
     * This overload takes a ready-built QueueEntry instead of an action code and raw int
     * arguments.
     */
    public void addEntry( QueueEntry entry); 
    /**
     * Among the queue calls, only executeQueue declares SQLException, since addEntry declares no
     * exception.
     */
    public void executeQueue() throws SQLException;

    public String[] getConnections() throws SQLException;
    public String[] getServers() throws SQLException;
    public String[] getServerStatus() throws SQLException;
    public int GetCurrentRecPos(TableCursor tc) throws SQLException;
    /**
     * Unlike GetCurrentRecPos, IsLast also takes a fetch size.
     */
    public boolean IsLast(TableCursor tc, int fetchSize) throws SQLException;

    public boolean keepingRowCache();

    /**
     * The boxed Integer return lets an implementation answer null, so callers that unbox the
     * result must allow for that.
     */
    public Integer getStatementId (int statementHandle);
    /**
     * Adding and removing an id are both keyed on the same sctx int.
     */
    public void addStatementId(int sctx, int statementId);
    public void removeStatementId(int sctx);

    public int getJDKVersion() throws SQLException;
    
    public String getLastDbk();

    public String getOS();

    public int getShrInstance();
    public int getShrVersion();
    public int getClientInstance();
    public int getClientVersion();
}
