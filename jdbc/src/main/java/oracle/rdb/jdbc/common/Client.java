/*
 * Speaks a request/reply protocol with a remote server over a pair of data streams for the
 * driver's connection, statement and cursor objects. Each public call writes a fixed int request
 * code and its arguments into an in-memory buffer. flush then sends the whole buffer, checkStatus
 * reads the reply's argument count or error, and the method reads its results from thinReceive.
 * Fetched rows land in the TableCursor's RowCache, and readRow decodes the current one into
 * objects that the Get*Val methods read back. Failures go through throwException, which tags them
 * with curAction and, for non-SQL errors, drops the connection.
 */
package oracle.rdb.jdbc.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.Vector;

// Client request class

public class Client implements ConstantsImp
{
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	private DataInputStream thinReceive=null;
	/**
	 * Request stream to the server. Only flush writes to it, sending all buffered request bytes in
	 * one write.
	 */
	private DataOutputStream thinSend=null;
	/**
	 * Vendor code given to the plain SQLException that checkStatus builds when the server reports
	 * error number -1.
	 */
	private int status;
	/**
	 * traceLevelVal holds Debug trace flag bits tested in flush and Connect. colInfoHandle is the
	 * statement handle whose column info GetColInfo is reading, and 0 means none.
	 */
	private int traceLevelVal,colInfoHandle;
	/**
	 * Direction flag (dirIn) of the column info in progress. A request for the other direction
	 * forces a new server request.
	 */
	private boolean colInfoDir;
	/**
	 * colInfoVar is the index of the column info record expected next. colInfoVarMax is the
	 * server's column count minus one.
	 */
	private int colInfoVar,colInfoVarMax;
	/**
	 * Column count of the latest rows. fillRowCache sets it from the reply and readRow sets it
	 * from the cache, and FetchRow returns it.
	 */
	private short numCols;
	/**
	 * Name of the operation in progress. throwException appends it to error messages, and flush
	 * passes it to the trace.
	 */
	private String curAction;
	private int sendBufSize;
	/**
	 * Owner used to re-initialise the environment, to register cursor handles against statement
	 * handles and to be told when the server is lost.
	 */
	private Rdb owner;
	/**
	 * serverConnected gates flush, Disconnect and the close calls. serverInDisconnect stops
	 * Disconnect from recursing through throwException.
	 */
	private boolean serverConnected,serverInDisconnect;
	/**
	 * cIdent is the identification string from a successful plain Connect. newServer, with
	 * newPort, is the address a redirecting server names.
	 */
	private String cIdent,newServer;
	private int newPort;
	/**
	 * defFetchSize is the default fetch size the server sends on a successful plain Connect.
	 */
	private int lockWait,defFetchSize;
	/**
	 * numRowsRead counts rows added during the last FetchMoreRows. connectionHandle is the handle
	 * from the last Connect, and 0 means no database is attached.
	 */
	private int numRowsRead,connectionHandle;

	/**
	 * Request buffer. Every request is written here first, and flush sends and resets it, so
	 * requests written with bat set pile up and leave with the next flushed request.
	 */
	private ByteArrayOutputStream baOutStream = new ByteArrayOutputStream(100);
	private DataOutputStream    outStream    = new DataOutputStream(baOutStream);
	/**
	 * Keeps the primary buffer and stream so revertOutStream can restore them after
	 * divertOutStream swaps in a private pair.
	 */
	private ByteArrayOutputStream baOutStreamMain = baOutStream;
	private DataOutputStream    outStreamMain    = outStream;
	
	/**
	 * Chain of warnings (SQL state starting with 01) that checkStatus gathers instead of throwing.
	 * Nothing in this class clears it.
	 */
	public SQLException lastException;
	
	static final String emptyStr = "";

//////////////////////////////////////////////////////////////////////////////////////////////////////////
// constructors

	public Client(DataInputStream inStream, DataOutputStream outStream,int traceLevel,Rdb rdb)
	{
		// Starts with no column info in progress and no database handle, and marks the server
		// connected as soon as the streams are handed over.
		colInfoHandle=0;
		colInfoVar=0;
		colInfoVarMax=0;
		thinReceive=inStream;
		thinSend=outStream;
		traceLevelVal=traceLevel;
		owner=rdb;
		serverConnected=true;
		cIdent=new String(emptyStr);
		serverInDisconnect=false;
		newServer=null;
		newPort=0;
		lockWait=0;
		defFetchSize=0;
		connectionHandle=0;
	}

	/**
	 * Points outStream at a fresh buffer so later requests collect apart from the main buffer. A
	 * second call before reverting drops the first diverted buffer, because only the main pair is
	 * remembered.
	 */
	void divertOutStream() {
		baOutStream = new ByteArrayOutputStream(100);
		outStream   = new DataOutputStream(baOutStream);
	}
	/**
	 * Restores the main buffer and stream and returns the diverted buffer with whatever requests
	 * were written into it, still unsent.
	 */
	ByteArrayOutputStream revertOutStream() {
		ByteArrayOutputStream ds = baOutStream;
		baOutStream = baOutStreamMain;
		outStream   = outStreamMain;
		return ds;
	}
	
	/**
	 * Callers writing through this stream add to whichever buffer is current, main or diverted.
	 */
	DataOutputStream getOutStream() {
		return outStream;
	}
	ByteArrayOutputStream getBaOutStream() {
		return baOutStream;
	}

	/**
	 * Appends a buffer's bytes to the current request stream, so a buffer from revertOutStream can
	 * be spliced into the main buffer ahead of the next flush.
	 */
	void flushToOutStream(ByteArrayOutputStream ds) throws Exception {
		ds.flush(); outStream.write(ds.toByteArray());
	}

	/**
	 * Swaps the socket streams in place. The request buffer and any pending bytes stay as they
	 * are, so they go to the new stream on the next flush.
	 */
	public synchronized void redirect(DataInputStream inStream, DataOutputStream outStream)
	{
		this.thinReceive=inStream;
		this.thinSend=outStream;
	}

	/**
	 * Set only by a redirection reply in the plain Connect. Otherwise it stays null.
	 */
	public synchronized String getNewServer()
	{ return newServer; }

	public synchronized int getNewPort()
	{ return newPort; }

// main methods

	public synchronized int Connect(int rdbHandle,String dbSpec,String dbUser,String dbPass, 
									String dbFlags,String conName,int lev,int lw,int txType,int txAuto)
		throws SQLException
	{
		// Connects with plain-text credentials and returns the server's handle, which also becomes
		// connectionHandle.
		int connectHandle=0,numRetArgs,numArgsRead;
		curAction="Connect";
		// Passing false lets Connect re-initialise a dropped environment through the owner and
		// carry on, instead of failing as calls that need a database do.
		checkServerConnected(false);
		try
		{
			outStream.writeInt(99002);
			outStream.writeInt(rdbHandle);
			// Null strings go out as the empty string because writeUTF cannot take null.
			if(dbSpec==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbSpec);
			if(dbUser==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbUser);
			if(dbPass==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbPass);
			if(dbFlags==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbFlags);
			outStream.writeUTF(conName);
			outStream.writeInt(lev);
			outStream.writeInt(lw);
			outStream.writeInt(txType);
			outStream.writeInt(txAuto);
			// Expects status count 3. After it, the reply carries its own count, numRetArgs, of
			// the values that follow.
			flush(3);
			// get ret args from connect
			numRetArgs=thinReceive.readInt();
			// Counts the handle read next. Each branch adds what it reads, so the loop below skips
			// any extras. Example: numRetArgs 4 on success gives handle, cIdent and defFetchSize
			// (3), so one extra string is read and dropped.
			numArgsRead=1;
			connectHandle=thinReceive.readInt();
			switch(connectHandle)
			{
				case CTXID_NO_FREE_SERVER:
					throw new RdbException(99055);
				// A redirection reply names another server and port, which are left for
				// getNewServer and getNewPort. The returned handle is the redirection constant
				// itself.
				case CTXID_REDIRECTION: // server change
					newServer=thinReceive.readUTF();
					newPort=thinReceive.readInt();
					numArgsRead+=2;
					break;
				default: // success
					cIdent=thinReceive.readUTF();
					defFetchSize=thinReceive.readInt();
					numArgsRead+=2;
			}
			// if extra args presented then dump
			for(;numArgsRead<numRetArgs;numArgsRead++)
				thinReceive.readUTF();
			if(traceLevelVal!=0)
				Debug.message(this,cIdent);
        } catch(Exception e) {
			// Any failure other than a socket error, including the no-free-server case thrown
			// above, first tells the server to disconnect. throwException then rethrows it with
			// the action tagged.
			if(!(e instanceof SocketException))
				Disconnect(0,false);
		    throwException(e);
	    }
		// Even the redirection constant is stored. checkServerConnected only tests this value
		// against 0.
		connectionHandle=connectHandle;
		return connectHandle;
	}

	public synchronized int Connect(int rdbHandle,String dbSpec,byte[] dbUser,byte[]  dbPass, String dbFlags,
									String conName,int lev,int lw,int txType,int txAuto)
		throws SQLException
	{
		// Variant taking credentials as byte arrays. It sends no transaction type or auto flag,
		// and the reply is just the handle, so the status count is 1.
		int connectHandle=0;
		curAction="Connect(encrypt)";
		checkServerConnected(false);
		try
		{
			outStream.writeInt(99997);
			outStream.writeInt(rdbHandle);
			if(dbSpec==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbSpec);
			// Each array goes out as a one-byte length followed by its bytes. writeByte keeps only
			// the low eight bits of the length, and null is sent as length 0.
			if(dbUser==null)
				outStream.writeByte(0);
			else {
				outStream.writeByte(dbUser.length);
				outStream.write(dbUser);
			}
			if(dbPass==null)
				outStream.writeByte(0);
			else {
				outStream.writeByte(dbPass.length);
				outStream.write(dbPass);
			}
			if(dbFlags==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbFlags);
			outStream.writeUTF(conName);
			outStream.writeInt(lev);
			outStream.writeInt(lw);
			flush(1);
			connectHandle=thinReceive.readInt();
        } catch(Exception e) {
			if(!(e instanceof SocketException))
				Disconnect(0,false);
		    throwException(e);
	    }
		connectionHandle=connectHandle;
		return connectHandle;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int PrepareStmt(int ctx, int ttype, int flags, String sQuery,String sType,int[] sHandle)
		throws SQLException
	{	
		// Prepares a statement text. The reply is a result code plus four ints written into
		// sHandle[0..3], which matches status count 5, so sHandle needs at least four slots.
		int res=0;
		curAction="PrepareStmt";
		// true makes the call fail when no database handle is held, even after the environment is
		// re-initialised.
		checkServerConnected(true);
	    try
	    {
			outStream.writeInt(99003);
			outStream.writeInt(ctx);
			outStream.writeInt(ttype);
			outStream.writeInt(flags);
			if(sQuery==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(sQuery);
			if(sType==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(sType);
			flush(5);
			res=thinReceive.readInt();
			sHandle[0]=thinReceive.readInt();
			sHandle[1]=thinReceive.readInt();
			sHandle[2]=thinReceive.readInt();
			sHandle[3]=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int DescribeSel(TableCursor tc) throws SQLException
	{	
		// Sends context and statement handle and reads one int back. DescribeParm, ExecuteStmt and
		// ExecuteInsert use the same layout with other request codes.
		int res=0;
		curAction="DescribeSel";
	    try
	    {
			outStream.writeInt(99004);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int DescribeParm(TableCursor tc) throws SQLException
	{	
		int res=0;
		curAction="DescribeParm";
	    try
	    {
			outStream.writeInt(99005);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int ExecuteStmt(TableCursor tc) throws SQLException
	{	
		int res=0;
		curAction="ExecuteStmt";
	    try
	    {
			outStream.writeInt(99006);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int ExecuteImmed(int ctx, int stmtType, String stmtStr)	throws SQLException
	{	
		// Runs a statement text directly, without a prepared handle. Unlike ExecuteStmt, it first
		// checks that a database handle is held.
		int res=0;
		curAction="ExecuteImmed";
		checkServerConnected(true);
	    try
	    {
			outStream.writeInt(99007);
			outStream.writeInt(ctx);
			outStream.writeInt(stmtType);
			if(stmtStr==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(stmtStr);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int ExecuteInto(TableCursor tc) throws SQLException
	{	
		// Executes a statement that yields at most one row. Status count 2 covers the result and
		// the row, and a positive result means a short-length-prefixed row follows.
		int res=0;
		curAction="ExecuteInto";
	    try
	    {
			outStream.writeInt(99008);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			flush(2);
			res=thinReceive.readInt();
		    if(res>0)
			{
				int len=thinReceive.readShort();
				byte[] inBytes = new byte[len];
				thinReceive.readFully(inBytes); // go get whole record
				tc.cache.replaceRow(inBytes);
				// Absolute position 1 makes readRow decode the row just placed, filling the
				// cache's objects and null flags for the getters.
				readRow(tc.cache,true,1);
			}
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int ExecuteInsert(TableCursor tc) throws SQLException
	{
		int res=0;
		curAction="ExecuteInsert";
	    try
	    {
			outStream.writeInt(99068);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int DeclareCurs(int ctx, String cId, int sHandle, int upd) throws SQLException
	{	
		// Declares a cursor on a prepared statement and returns its handle, registering it with
		// the owner under the statement handle. The TableCursor overload below does the same but
		// also stores the handle in tc.cHandle.
		int cHandle=0;
		curAction="DeclareCurs";
	    try	
	    {
			outStream.writeInt(99009);
			outStream.writeInt(ctx);
			outStream.writeInt(sHandle);
			outStream.writeInt(upd);
			if(cId==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(cId);
			flush(1);
			cHandle=thinReceive.readInt();
			owner.addStatementId(cHandle,sHandle);
	    } catch(Exception e) {
		    throwException(e);
	    }
		return cHandle;
	}
	/**
	 * Same request as the int form, taking context and statement handle from the cursor and
	 * leaving the new cursor handle in tc.cHandle.
	 */
	public synchronized int DeclareCurs(TableCursor tc, String cId, int upd) throws SQLException
	{	
		curAction="DeclareCurs(TC)";
	    try	
	    {
			outStream.writeInt(99009);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			outStream.writeInt(upd);
			if(cId==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(cId);
			flush(1);
			tc.cHandle=thinReceive.readInt();
			owner.addStatementId(tc.cHandle,tc.sHandle);
	    } catch(Exception e) {
		    throwException(e);
	    }
		return tc.cHandle;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int OpenCurs(Cursor c) throws SQLException {	
		// Opens a declared cursor and returns the server's int result.
		int res=0;
		curAction="OpenCurs";
	    try
	    {
			outStream.writeInt(99010);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.cHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
    /**
     * Opens a cursor over the blob named by dbKey. The reply is a long, returned, and two ints
     * written to info[0] and info[1], matching status count 3.
     */
    public synchronized long OpenBlobCurs(int ctx, int cHandle, String dbKey, int[] info)
		throws SQLException
	{
		long res=0;
		curAction="OpenBlobCurs";
		try
		{
			outStream.writeInt(99011);
			outStream.writeInt(ctx);
			outStream.writeInt(cHandle);
			if(dbKey==null)
				outStream.writeUTF(emptyStr);
			else
				outStream.writeUTF(dbKey);
			flush(3);
			res=thinReceive.readLong();
			info[0]=thinReceive.readInt();
			info[1]=thinReceive.readInt();
		} catch(Exception e) {
			throwException(e);
		}
		return res;
	}
	/**
	 * Sends the variable number, blob id and action for a blob cursor and returns the server's
	 * int.
	 */
	public synchronized int  DecBlobCurs(int ctx, int cHandle, int varNumber, int blobId, int action)
		throws SQLException
	{	
		int res=0;
		curAction="DecBlobCurs";
	    try	
	    {
			outStream.writeInt(99012);
			outStream.writeInt(ctx);
			outStream.writeInt(cHandle);
			outStream.writeInt(varNumber);
			outStream.writeInt(blobId);
			outStream.writeInt(action);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
	/**
	 * Like DecBlobCurs, but names the blob column by table and column name instead of by variable
	 * number.
	 */
	public synchronized int DecBlobCursCol(int ctx, String tableName, String colName, int action)
		throws SQLException
	{
		int res=0;
		curAction="DecBlobCursCol";
	    try
	    {
			outStream.writeInt(99067);
			outStream.writeInt(ctx);
			outStream.writeUTF(tableName);
			outStream.writeUTF(colName);
			outStream.writeInt(action);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int DeleteRow(TableCursor tc,String dbk) throws SQLException
	{	
		// Deletes the row whose db key string is dbk, sending both the cursor and statement
		// handles.
		int res=0;
		curAction="DeleteRow";
	    try
	    {
			outStream.writeInt(99013);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			outStream.writeInt(tc.sHandle);
			outStream.writeUTF(dbk);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int UpdateRow(TableCursor tc,String dbk) throws SQLException
	{	
		// Updates the row at dbk and gets the row back so the cache matches the server. Status
		// count 2 covers the result and the returned row.
		int res=0;
		curAction="UpdateRow";
	    try
	    {
			outStream.writeInt(99053);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			outStream.writeInt(tc.sHandle);
			outStream.writeUTF(dbk);
			// blobTypes goes as a count followed by its raw bytes, and null sends count 0.
			// RefreshRow, FetchMoreRows, GetRow and Select use the same layout.
			if(tc.blobTypes==null)
				outStream.writeInt(0);
			else {
				outStream.writeInt(tc.blobTypes.length);
				if(tc.blobTypes.length>0)
					outStream.write(tc.blobTypes);
			}
			flush(2);
			res=thinReceive.readInt();
			int len=thinReceive.readShort();
			// A zero length means no row came back, so the cache drops its current row rather than
			// keep old data.
			if(len==0)
				tc.cache.removeRow();
			else {
				byte[] inBytes = new byte[len];
				thinReceive.readFully(inBytes); // go get whole record
				tc.cache.replaceRow(inBytes);
				// A relative move of 0 decodes the current row again, now that it has been
				// replaced.
				readRow(tc.cache,false,0);
			}
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized String InsertRow(TableCursor tc) throws SQLException
	{
		// Inserts a row from the statement's parameters and returns the new row's db key string.
		// The int result is read only to keep the stream aligned.
		int res=0;
		String dbk=null;
		curAction="InsertRow";
	    try
	    {
			outStream.writeInt(99054);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			flush(1);
			res=thinReceive.readInt();
			dbk=thinReceive.readUTF();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return dbk;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int RefreshRow(TableCursor tc,String dbkey) throws SQLException
	{	
		// Rereads the row at dbkey from the server, then replaces or drops the cached row the same
		// way UpdateRow does.
		int res=0;
		curAction="RefreshRow";
	    try
	    {
			outStream.writeInt(99055);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			outStream.writeInt(tc.sHandle);
			outStream.writeUTF(dbkey);
			if(tc.blobTypes==null)
				outStream.writeInt(0);
			else {
				outStream.writeInt(tc.blobTypes.length);
				if(tc.blobTypes.length>0)
					outStream.write(tc.blobTypes);
			}
			flush(2);
			res=thinReceive.readInt();
			int len=thinReceive.readShort();
			if(len==0)
				tc.cache.removeRow();
			else {
				byte[] inBytes = new byte[len];
				thinReceive.readFully(inBytes); // go get whole record
				tc.cache.replaceRow(inBytes);
				readRow(tc.cache,false,0);
			}
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

// Default fetch size is 1, ie, if fetchSize passed==0, set to 1 and fetch 1 record only.
	public synchronized int FetchRow(TableCursor tc, int fetchSize, int action) throws SQLException
	{	
		// Serves rows from the cache and goes to the server only when no cached row is unread and
		// end of set has not been seen. Returns numCols after decoding, or 0 at end of set.
		curAction="FetchRow";
	    try
	    {
			boolean readMore = true;
			if (tc.cache.getUnreadCount() > 0)
				readMore=false;
			else // cache is clear
			if (tc.cache.EOS() == true)	// have we hit the end of set
				return 0;
			
			// Refills with fetchSize rows, and zero rows back means end of set. FetchMoreRows gets
			// action 0 here.
			if (readMore)
				if (FetchMoreRows(tc, fetchSize, 0) == 0)
					return 0;	// EOS
				
			// cache now contains data so just read next row
			readRow(tc.cache);
	    } catch(Exception e) {
		    throwException(e);
	    }
		return numCols;	// not number of rows - to match readRow indication of EOS
	}
////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized boolean IsEmpty(TableCursor tc) throws SQLException
	{
		// Asks the server whether the cursor has any rows. The reply after the status is one
		// boolean.
		boolean resBool=false;
		curAction="IsEmpty";
		try
		{
			outStream.writeInt(99070);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			flush(1);
            resBool=thinReceive.readBoolean();
		} catch(Exception e) {
		    throwException(e);
	    }
		return resBool;
	}
////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int FetchMoreRows(TableCursor tc, int fetchSize, int action) throws SQLException
	{
		curAction="FetchMoreRows";
		// Reset so the return value counts only rows from this call.
		numRowsRead = 0;
		try
		{
			// numToRead is how many rows the client reads back: 0 becomes 1 and a negative size
			// becomes its magnitude, while fetchSize itself goes to the server with its sign.
			// Example: fetchSize -20 sends -20 and reads up to 20 rows.
			int numToRead=(fetchSize==0)?1:fetchSize;
			if (numToRead < 0)
				numToRead = -numToRead;
			outStream.writeInt(99051);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			outStream.writeInt(tc.sHandle);
			outStream.writeInt(fetchSize);
			if(tc.blobTypes==null)
				outStream.writeInt(0);
			else {
				outStream.writeInt(tc.blobTypes.length);
				if(tc.blobTypes.length>0)
					outStream.write(tc.blobTypes);
			}
			outStream.writeInt(action);
			flush(1);
			// The rows follow the status reply, so fillRowCache reads them straight from the
			// stream.
			fillRowCache(tc,numToRead);
		} catch(Exception e) {
		    throwException(e);
	    }
		return numRowsRead;
	}

	/**
	 * Reads one batch: a short column count (0 means no rows at all and sets end of set), then up
	 * to numToRead rows. Each row has its own status reply with count 1 and a short length. Not
	 * synchronized; it runs inside the synchronized fetch and select calls.
	 */
	RowCache fillRowCache(TableCursor tc,int numToRead) throws SQLException
	{
		curAction="fillCache";
		try
		{
				if((numCols=thinReceive.readShort())==0)
				{
					tc.cache.setEOS();					
					return tc.cache;
				}
				
				for(int i=0;i<numToRead;i++) {
					// Because each row carries its own status, an error partway through raises
					// here, and rows already added stay cached.
					checkStatus("FetchRow:"+i,1);
					short len=thinReceive.readShort();
					if(len==0) //final record received - EOS
					{
						tc.cache.setEOS();
						break;
					}
					++numRowsRead;
					byte[] inBytes = new byte[len];
					thinReceive.readFully(inBytes); // go get whole record
					tc.cache.addRow(inBytes);
				}		
		} catch(Exception e) {
		    throwException(e);
	    }
		return tc.cache;
	}	
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int PrefetchRow(TableCursor tc) throws SQLException
	{	
		// Asks the server to prefetch on the cursor and returns its int result. The row cache is
		// not touched.
		int res=0;
		curAction="PrefetchRow";
		try
		{
			outStream.writeInt(99015);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			flush(1);
			res=thinReceive.readInt();
		} catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int FetchRowS(TableCursor tc, boolean abs, int pos) throws SQLException
	{	
		// Server-side positioning: sends the absolute flag and the position and returns the
		// server's int. The client row cache is not touched.
		int res=0;
		curAction="FetchRowS1";
	    try
	    {
			outStream.writeInt(99016);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.cHandle);
			outStream.writeInt(tc.sHandle);
			outStream.writeBoolean(abs);
			outStream.writeInt(pos);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int FetchRowS(TableCursor tc, boolean abs, int pos, boolean positionOnly, int fetchSize) throws SQLException
	{
		// Scrolls within the client row cache, fetching more batches until the target row is
		// cached. It then either decodes that row or only moves the index, and returns the cache's
		// row index afterwards.
		int res=0; 
		curAction="FetchRowS2";
	    try
	    {
			boolean readFromEnd=false;
			boolean inCache=false, allRead=false;
			// Absolute target by default. A relative move adds pos to the current index. Example:
			// current index 10 and pos 5 give 15.
			int rowIndex = pos;	// absolute position
			int endIndex = 0;
			
			inCache = true;
			endIndex = tc.cache.getEndIndex();	// num rows in cache
			res = tc.cache.getRowIndex();
			
			if (tc.cache.EOS())
					allRead = true;
			
			if(abs) {
				// A negative absolute position counts from the end, which is known only once every
				// row has been fetched.
				if(rowIndex < 0) { // reading from back
					readFromEnd=true;
				}
			} 
			else {
				rowIndex = res + pos;
			}
			
			// move until indexed row follows a cache row read
			while (readFromEnd || (rowIndex > endIndex)) {
				if (allRead) break;
			
				FetchMoreRows(tc, fetchSize, 0);
				
				if (inCache == false) {
					if (tc.cache.isEmpty())	// no cursor on open table
						return -2;
					else
					inCache=true;
				}
				if (tc.cache.EOS())
					allRead = true;
				
				endIndex = tc.cache.getEndIndex();				
			}

			if (abs) {
				// With positionOnly, Integer.MAX_VALUE means the last row, and a negative pos
				// counts back from endIndex. Example: 50 rows cached and pos -1 give index 49.
				if (positionOnly==true && (pos==Integer.MAX_VALUE))
					rowIndex = endIndex;
				else
				if (pos < 0)
					rowIndex = endIndex + pos;
			}
			
			// Decoding passes the original abs and pos to readRow, which positions the cache
			// itself. positionOnly only applies the index computed above.
			if (positionOnly == false)
					readRow(tc.cache,abs,pos);
			else
					tc.cache.setRowIndex(rowIndex);
			res=tc.cache.getRowIndex();
			
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public synchronized byte[] FetchBlobSeg(int ctx, int cHandle, int segSize) throws SQLException
	{
		// Requests up to segSize bytes from the open blob cursor. The reply is a length and then
		// that many bytes, which is status count 2.
		curAction="FetchBlobSeg";
		try
		{
			outStream.writeInt(99017);
			outStream.writeInt(ctx);
			outStream.writeInt(cHandle);
			outStream.writeInt(segSize);
			flush(2);	
			int retLen=thinReceive.readInt();	
			return readBytes(retLen);
		} catch(Exception e) {
		    throwException(e);
			// throwException always throws, so returns like this one only satisfy the compiler.
			return null;
	    }
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized int WriteBlobSeg(int ctx, int cHandle, String colName, byte[] bb)
		throws SQLException
	{
		// Sends one segment as a length followed by its bytes, with a null column name sent as the
		// empty string, and returns the server's int.
		curAction="WriteBlobSeg";
		try
		{
			outStream.writeInt(99052);
			outStream.writeInt(ctx);
			outStream.writeInt(cHandle);
			if(colName==null)
				outStream.writeUTF("");
			else
				outStream.writeUTF(colName);
			outStream.writeInt(bb.length);
			outStream.write(bb);
			flush(1);
			return thinReceive.readInt();
		} catch(Exception e) {
			throwException(e);
			return 0;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized Vector FetchBlob(int ctx, int cHandle, String key, long[] counts)
		throws SQLException
	{
		// Reads a whole blob in one request. Segment size, segment count and total length go into
		// counts[0..2], so counts needs three slots, and the segments follow.
		curAction="FetchBlob";
		try
		{
			int offset=0;
			outStream.writeInt(99059);
			outStream.writeInt(ctx);
			outStream.writeInt(cHandle);
			if(key==null)
				outStream.writeUTF("");
			else
				outStream.writeUTF(key);
			flush(6);
			int segSize=thinReceive.readInt();
			int numSegs=thinReceive.readInt();
			long totalLen=thinReceive.readLong();
			counts[0]=segSize;
			counts[1]=numSegs;
			counts[2]=totalLen;
			Vector segs = new Vector();
			// segments follow until a negative length terminates the list
            for(int retLen=thinReceive.readInt(); retLen>=0; retLen=thinReceive.readInt()) {
				byte[] bb=readBytes(retLen);
				// Each segment records where it starts in the whole blob. Example: segments of
				// 100, 100 and 40 bytes start at 0, 100 and 200.
				BlobSegment bs = new BlobSegment(bb,bb.length,offset);
				segs.add(bs);
				offset+=bb.length;			
			}
			return segs;
		} catch(Exception e) {
			throwException(e);
			return null;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized byte[] ReadBlob(int ctx, int sHandle, String tableName, String colName, String dbkey)
		throws SQLException
	{
		// Reads a whole blob value by table, column and db key. A length of -1 means no value and
		// returns null; any other negative length fails in readBytes.
		curAction="ReadBlob";
		try
		{
			outStream.writeInt(99065);
			outStream.writeInt(ctx);
			outStream.writeInt(sHandle);
			outStream.writeUTF(tableName);
			outStream.writeUTF(colName);
			outStream.writeUTF(dbkey);
			flush(2);
			int retLen=thinReceive.readInt();			
			if(retLen == -1) return null;
			return readBytes(retLen);
		} catch(Exception e) {
			throwException(e);
			return null;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized Object[] GetACL(int ctx, int sHandle, String tableName, String colName, String dbkey)
		throws SQLException
	{
		// The first int after the status is read and dropped. Then comes an entry count, and each
		// entry is three strings. The result is an array of String[3].
		curAction="GetACL";
		try
		{
			outStream.writeInt(99066);
			outStream.writeInt(ctx);
			outStream.writeInt(sHandle);
			outStream.writeUTF(tableName);
			outStream.writeUTF(colName);
			outStream.writeUTF(dbkey);
			flush(4);
			thinReceive.readInt();
			int repeats=thinReceive.readInt();
			if(repeats<0)
				throw new IOException("invalid count "+repeats);
			Vector acl=new Vector();
			int i,j;
			for(i=0;i<repeats;i++) {
				String[] str=new String[3];
				for(j=0;j<3;j++) {
					str[j]=thinReceive.readUTF();
				}
				acl.add(str);
			}
			return acl.toArray();
		} catch(Exception e) {
			throwException(e);
			return null;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized int WriteBlob(int ctx, int sHandle, String tableName, String colName, String dbkey, byte[] bb)
		throws SQLException
	{
		// Writes a whole blob value as a length followed by its bytes, addressed by table, column
		// and db key.
		curAction="WriteBlob";
		try
		{
			outStream.writeInt(99061);
			outStream.writeInt(ctx);
			outStream.writeInt(sHandle);
			outStream.writeUTF(tableName);
			outStream.writeUTF(colName);
			outStream.writeUTF(dbkey);
			outStream.writeInt(bb.length);
			outStream.write(bb);
			flush(1);
			return thinReceive.readInt();
		} catch(Exception e) {
			throwException(e);
			return 0;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized int WriteClob(int ctx, int sHandle, String tableName, String colName, String dbkey, String str)
		throws SQLException
	{
		// The text goes as a single writeUTF, so its encoded form must fit writeUTF's limit of
		// 65535 bytes or the write throws.
		curAction="WriteClob";
		try
		{
			outStream.writeInt(99062);
			outStream.writeInt(ctx);
			outStream.writeInt(sHandle);
			outStream.writeUTF(tableName);
			outStream.writeUTF(colName);
			outStream.writeUTF(dbkey);
			outStream.writeUTF(str);			
			flush(1);
			return thinReceive.readInt();
		} catch(Exception e) {
			throwException(e);
			return 0;
		}
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int GetRowCount() throws SQLException
	{	
		// Sends only the request code, with no context or handle, and returns one int.
		int res=0;
		curAction="GetRowCount";
	    try
	    {
			outStream.writeInt(99018);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized byte[] GetRow(TableCursor tc) throws SQLException
	{
		// Fetches the statement's current row as raw bytes, without decoding. The short length
		// prefix is stripped from what the caller gets.
		byte[] res=null;
		curAction="GetRow";
		try
		{
			outStream.writeInt(99903);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			if(tc.blobTypes==null)
				outStream.writeInt(0);
			else {
				outStream.writeInt(tc.blobTypes.length);
				if(tc.blobTypes.length>0)
					outStream.write(tc.blobTypes);
			}
			flush(2);
			int len=thinReceive.readShort();
			res=new byte[len];
			thinReceive.readFully(res);
		} catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized void SetRow(TableCursor tc, int numCols, byte[] row) throws SQLException
	{
		// Sends a whole raw row with its column count and direction. flush() expects a reply with
		// zero arguments, so nothing else is read.
		curAction="SetRow";
		try
		{
			outStream.writeInt(99069);
			outStream.writeInt(tc.ctx);
			outStream.writeInt(tc.sHandle);
			outStream.writeBoolean(tc.dirIn);
			outStream.writeInt(numCols);
			outStream.writeInt(row.length);
			outStream.write(row);
			flush();
		} catch(Exception e) {
		    throwException(e);
	    }
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized byte[] GetRowInfo(Cursor c) throws SQLException
	{
		return null;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized Object[] GetRowObjs(Cursor c) throws SQLException
	{		
		return null;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int GetColCount(Cursor c) throws SQLException
	{	
		// Sends context and statement handle and returns the server's column count. GetParCount
		// does the same for parameters.
		int res=0;
		curAction="GetColCount";
	    try
	    {
			outStream.writeInt(99901);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int GetParCount(Cursor c) throws SQLException
	{	
		int res=0;
		curAction="GetParCount";
	    try
	    {
			outStream.writeInt(99902);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int CloseCurs(TableCursor c, boolean release) throws SQLException
	{	
		// Skips the server and returns 0 when the client is already marked disconnected, so
		// closing after a lost connection does not raise.
		int res=0;
		curAction="CloseCurs(tc)"; // logged to trace
		if(!serverConnected)
			return res;
	    try	
	    {
			outStream.writeInt(99050);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.cHandle);
			outStream.writeBoolean(release);
			flush(1);
			res=thinReceive.readInt();
			// Local clean-up errors are ignored, because the server has already answered the
			// close.
			try
			{
				if(release)
				{
					if(c.cache!=null)
					{
						c.cache.clear();
					}
					// Releasing drops column info in progress, so GetColInfo sends a fresh request
					// next time.
					colInfoHandle=0;
				}
			}
			catch(Exception ce) {}
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int CloseCurs(Cursor c, boolean release) throws SQLException
	{	
		// Same request as the TableCursor form, with no cache to clear.
		int res=0;
		curAction="CloseCurs"; // logged to trace
		if(!serverConnected)
			return res;
	    try	
	    {
			outStream.writeInt(99050);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.cHandle);
			outStream.writeBoolean(release);
			flush(1);
			res=thinReceive.readInt();
			try
			{
				if(release)
					colInfoHandle=0;
			}
			catch(Exception ce) {}
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int ReleaseStmt(TableCursor c) throws SQLException
	{	
		// Frees the prepared statement on the server. The cache and column info are cleared only
		// when the column info in progress belongs to this statement.
		int res=0;
		curAction="ReleaseStmt";
		if(!serverConnected)
			return res;
	    try
	    {
			outStream.writeInt(99019);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			flush(1);
			res=thinReceive.readInt();
			if(colInfoHandle==c.sHandle)
			{
				if(c.cache!=null)
				{
					c.cache.clear();
				}
				colInfoHandle=0;
			}
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int StartTrans(int ctx, int trans) throws SQLException
	{
		// Starts a transaction of the given type. Fails if no database handle is held.
		int res=0;
		curAction="StartTrans";
		checkServerConnected(true);
	    try
	    {
			outStream.writeInt(99020);
			outStream.writeInt(ctx);
			outStream.writeInt(trans);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int SetDefTrans(int ctx,int aut,int trans,int wait,int force,int autot) throws SQLException
	{
		// Sets default transaction options and fails if no database handle is held.
		int res=0;
		curAction="SetDefTrans";
		checkServerConnected(true);
	    try
	    {
			outStream.writeInt(99056);
			outStream.writeInt(ctx);
			outStream.writeInt(aut);
			outStream.writeInt(trans);
			outStream.writeInt(wait);
			outStream.writeInt(force);
			outStream.writeInt(autot);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int CommitTrans(int ctx) throws SQLException
	{
		int res=0;
		curAction="CommitTrans";
	    try
	    {
			outStream.writeInt(99021);
			outStream.writeInt(ctx);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int RollTrans(int ctx) throws SQLException	
	{
		int res=0;
		curAction="RollTrans";
	    try
	    {
			outStream.writeInt(99022);
			outStream.writeInt(ctx);
			flush(1);
			res=thinReceive.readInt();
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized int Disconnect(int ctx, boolean fin) throws SQLException
	{	
		// Tells the server to disconnect. Returns 0 without a trip when the client is already
		// marked disconnected.
		int res=0;
		curAction="Disconnect";
		if(!serverConnected)
			return 0;
		// A nested call during a disconnect can only arrive through throwException. It clears the
		// flag and returns, so the failure is handled once.
		if(serverInDisconnect)
		{
			serverInDisconnect=false;
			return 0;
		}
		serverInDisconnect=true; // catch infinite calls to disconnect
	    try	
		{
			// Pending request bytes, such as batched set calls, are dropped so the disconnect
			// request goes out alone.
			if (outStream.size() > 0) {
				outStream.flush();
				baOutStream.reset();
			}
			outStream.writeInt(99023);
			outStream.writeInt(ctx);
			outStream.writeBoolean(fin);
			flush(1);
			res=thinReceive.readInt();
			// Both flags change only after the server answers. A failure instead leads
			// throwException to mark the client disconnected.
			serverConnected=false;
			serverInDisconnect=false;
	    } catch(Exception e) {
		    // For non-SQL errors, throwException calls Disconnect again; the serverInDisconnect
		    // check turns that call into a no-op, and then the client is marked disconnected.
		    throwException(e,false);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
// GET VALUES

	public synchronized String  GetStrVal(TableCursor c) throws SQLException
	{
		// Output values (dirIn false) come from the decoded current row in the cache at index
		// varNum, with no network trip. Input values are asked from the server, which also
		// receives the subtype.
		String res=null;
		curAction="GetStrVal";
	    try	
		{
	        if (c.dirIn==false)
	         	res = (String) c.cache.getObjs()[c.varNum];
	        else {
			outStream.writeInt(99024);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);			
			outStream.writeInt(c.subType);
			flush(1);
			res=thinReceive.readUTF();
		    }
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized byte[]  GetStrValB(TableCursor c) throws SQLException
	{
		// Always asks the server. The reply is a length and then that many bytes.
		curAction="GetStrValB";
		try
		{
			outStream.writeInt(99025);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
			flush(2);	
			int  retLen=thinReceive.readInt();	
			return readBytes(retLen);
		} catch(Exception e) {
		    throwException(e);
		    return null;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized byte GetByteVal(TableCursor c) throws SQLException
	{
		// A cached value must be a Byte. Any other type raises ClassCastException, which
		// throwException handles as a non-SQL failure.
		byte res=0;
		curAction="GetByteVal";
		try
		{
	        if (c.dirIn==false)
	         	res = ((Byte) c.cache.getObjs()[c.varNum]).byteValue();
			else {
			outStream.writeInt(99026);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
			flush(1);
			res=thinReceive.readByte();
	        }
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized short GetShortVal(TableCursor c) throws SQLException
	{
		// Same cache-or-server choice as GetByteVal, with the cached object cast to Short.
		short res=0;
		curAction="GetShortVal";
		try	
		{
	        if (c.dirIn==false)
	         	res = ((Short) c.cache.getObjs()[c.varNum]).shortValue();
	        else {
			outStream.writeInt(99027);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);			
			flush(1);
			res=thinReceive.readShort();
	        }
	    } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized int GetIntVal(TableCursor c) throws SQLException
	{
		// Same choice, with the cached object cast to Integer.
		int res=0;
		curAction="GetIntVal";
		try	
		{
	        if (c.dirIn==false)
	         	res = ((Integer) c.cache.getObjs()[c.varNum]).intValue();
	        else {
            outStream.writeInt(99028);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);			
            flush(1);
            res=thinReceive.readInt();
	    }
        } catch(Exception e) { throwException(e); }
		return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized long GetLongVal(TableCursor c) throws SQLException
    {
		// Casts through Number, so any numeric type decoded by readRow converts, unlike the exact
		// casts in the other getters.
		long res=0;
		curAction="GetLongVal";
	    try
	    {
	        if (c.dirIn==false) {
	         	Number n = (Number) c.cache.getObjs()[c.varNum];
	         	res = n.longValue();
        	}
	        else {
            	outStream.writeInt(99029);
            	outStream.writeInt(c.ctx);
            	outStream.writeInt(c.sHandle);
				outStream.writeInt(c.varNum);
				outStream.writeBoolean(c.dirIn);			
            	flush(1);
            	res=thinReceive.readLong();
	    	}
        } catch(Exception e) { throwException(e); }
		return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized String  GetDateVal(TableCursor c) throws SQLException
    {
		// Always asks the server and returns the date as text.
		String res=null;
		curAction="GetDateVal";
	    try	{
            outStream.writeInt(99030);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);			
            flush(1);
            res=thinReceive.readUTF();
        } catch(Exception e) { throwException(e); }
		return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized long  GetDateValL(TableCursor c) throws SQLException
    {
		// Cached dates are Long, because readRow decodes JAVA_TYPE_DATE with readLong.
		long res=0;
		curAction="GetDateValL";
		try {
	        if (c.dirIn==false)
	         	res = ((Long) c.cache.getObjs()[c.varNum]).longValue();
	        else {
			outStream.writeInt(99031);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);			
            flush(1);
			res=thinReceive.readLong();
			}
        } catch(Exception e) { throwException(e); }
		return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized byte[]  GetDateValB(TableCursor c) throws SQLException
	{
		// Always asks the server for the date's raw bytes, sent as a length and then the bytes.
		curAction="GetDateValB";
		try
		{
			outStream.writeInt(99032);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);			
			flush(2);	
            int  retLen=thinReceive.readInt();	
			return readBytes(retLen);
		} catch(Exception e) {
		    throwException(e);
		    return null;
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized float   GetFloatVal(TableCursor c) throws SQLException
	{
		// The server request carries no direction flag, unlike most getters.
		float res=0;
		curAction="GetFloatVal";
		try {
	        if (c.dirIn==false)
	         	res = ((Float) c.cache.getObjs()[c.varNum]).floatValue();
	        else {
			outStream.writeInt(99033);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
            flush(1);
            res=thinReceive.readFloat();
			}
        } catch(Exception e) { throwException(e); }
		return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized double  GetDoubleVal(TableCursor c) throws SQLException
    {
		// Like GetFloatVal, the server request omits the direction flag.
		double res=0;
        curAction="GetDoubleVal";
	    try	{
	        if (c.dirIn==false)
	         	res = ((Double) c.cache.getObjs()[c.varNum]).doubleValue();
	        else {
            outStream.writeInt(99034);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
            flush(1);
			res=thinReceive.readDouble();
			}
        } catch(Exception e) { throwException(e); }
		return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////
// SET VALUES

    public synchronized void SetStrVal(TableCursor c,String varVal,boolean bat) throws SQLException
    {
        // With bat true the request is only buffered; it goes out with the next flush and no
        // status is read for it. Otherwise it is sent at once and must get a reply with zero
        // arguments.
        curAction="SetStrVal";
	    try	{
            outStream.writeInt(99035);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            if(varVal==null)
                outStream.writeUTF(emptyStr);
            else
                outStream.writeUTF(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();	
                
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void SetBinVal(TableCursor c,byte[] varVal,boolean bat, boolean more)
    throws SQLException
    {
    	// A null value sends length 0. more tells the server whether further chunks follow for the
    	// same value.
    	int len;
        curAction="SetBinVal";
	    try	{
            outStream.writeInt(99057);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
            outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            if(varVal==null)
				outStream.writeInt(0);
			else
			{
				len=varVal.length;
                outStream.writeInt(len);
				if(len>0)
					outStream.write(varVal);
			}
            outStream.writeBoolean(bat); // batch mode
            outStream.writeBoolean(more); // more data follows
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
    /**
     * Example: a 25000-byte stream goes as 10000 and 10000 with more true, then 5000 with more
     * false. Exactly 20000 bytes end with an empty chunk. A null stream sends one empty request
     * with more true.
     */
    public synchronized void SetBinVal(TableCursor c, InputStream x, boolean bat) throws SQLException
    {
    	// Reads and sends at most 10000 bytes per request, until the stream ends. more stays true
    	// when the buffer filled before end of stream. It becomes false only when read returns -1.
    	int length = 10000;
        curAction="SetBinVal";
		boolean more=true;
        byte[] varVal=null;
	    try {
            do {
            int len,i=0,br=0,remain=length;
            if (x != null)
            {
                varVal = new byte[length];
                while(remain>0)
                {
                    br=x.read(varVal,i,remain);
                    if(br<0)
                    {
                        more=false;
                        break;
                    }
                    i+=br;
                    remain-=br;
                }
            }
            outStream.writeInt(99057);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
            outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            if(x==null)
				outStream.writeInt(0);
			else
			{
				len=i;
                outStream.writeInt(len);
				if(len>0)
					outStream.write(varVal,0,len);
			}
            outStream.writeBoolean(bat); // batch mode
            outStream.writeBoolean(more); // more data follows
            if(!bat)
                flush();
            } while(more && x != null);
       } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized void SetByteVal(TableCursor c,byte varVal,boolean bat) throws SQLException
    {
        // Same buffered-or-sent rule as SetStrVal, with a single byte as the value.
        curAction="SetByteVal";
	    try	{
            outStream.writeInt(99036);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeByte(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized void SetShortVal(TableCursor c,short varVal,boolean bat) throws SQLException
    {
        curAction="SetShortVal";
	    try	{
            outStream.writeInt(99037);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeShort(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void SetIntVal(TableCursor c,int varVal,boolean bat) throws SQLException
    {
        curAction="SetIntVal";
	    try	{
            outStream.writeInt(99038);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeInt(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void SetLongVal(TableCursor c,long varVal,boolean bat) throws SQLException
    {
        curAction="SetLongVal";
	    try	{
            outStream.writeInt(99039);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeLong(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void SetDateValL(TableCursor c,long varVal,boolean bat) throws SQLException
    {
        // The date goes as a long, the form readRow decodes dates in.
        curAction="SetDateValL";
	    try	{
            outStream.writeInt(99040);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeLong(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void SetFloatVal(TableCursor c,float varVal,boolean bat) throws SQLException
    {
        curAction="SetFloatVal";
	    try	{
            outStream.writeInt(99041);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeFloat(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void SetDoubleVal(TableCursor c,double varVal,boolean bat) throws SQLException
    {
        curAction="SetDoubleVal";
	    try	{
            outStream.writeInt(99042);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeDouble(varVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////
// NULL INDICATOR

    public synchronized int GetNullInd(TableCursor c) throws SQLException
    {
		// Defaults to 1, meaning null. An output value reads the cache's null flags and stays 1
		// when the cache holds none.
		curAction="GetNullInd";
		int res=1; // 1 = isNull
		try
		{
	        if (c.dirIn==false) {
	         	boolean[] nullInds = c.cache.getNulls();
	            if (nullInds!=null)
	                res =  nullInds[c.varNum] ? 1 : 0;
	        } else {
			outStream.writeInt(99043);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
            flush(1);
            res=thinReceive.readInt();
	        }
        } catch(Exception e) { throwException(e); }
		return res;
    }
	
    /**
     * Sets or clears the null flag of a variable, buffered when bat is true.
     */
    public synchronized void SetNullInd(TableCursor c,boolean nulVal,boolean bat) throws SQLException
    {
        curAction="SetNullInd";
	    try	{
            outStream.writeInt(99044);
            outStream.writeInt(c.ctx);
            outStream.writeInt(c.sHandle);
            outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
            outStream.writeBoolean(nulVal);
            outStream.writeBoolean(bat);
            if(!bat)
                flush();
        } catch(Exception e) {
		    throwException(e);
	    }
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
// copies the raw bytes of a value into the caller's array

    public synchronized int GetVal(TableCursor c,byte[] bytes) throws SQLException
    {
        // The reply length must fit the caller's array, or the call fails before reading. Returns
        // the number of bytes copied.
        curAction="GetVal";
        try
		{
			outStream.writeInt(99045);
			outStream.writeInt(c.ctx);
			outStream.writeInt(c.sHandle);
			outStream.writeInt(c.varNum);
			outStream.writeBoolean(c.dirIn);
			flush(2);
			int  retLen=thinReceive.readInt();
			if(retLen<0||retLen>bytes.length)
				throw new IOException("invalid length "+retLen);
			thinReceive.readFully(bytes,0,retLen);
			return retLen;
		} catch(Exception e) {
		    throwException(e);
		    return 0;
		}

    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized int Select(TableCursor tc,String c_name,String t_name,boolean autoc, int numRows)
		throws SQLException
	{
        // Opens a cursor over a table selection and returns its handle, registered with the owner.
        // A nonzero numRows asks the server to send that many rows right away.
        curAction="Select";
	    try
		{
            outStream.writeInt(99046);
            outStream.writeInt(tc.ctx);
            if(c_name==null)
                outStream.writeUTF(emptyStr);
            else
                outStream.writeUTF(c_name);
            if(t_name==null)
                outStream.writeUTF(emptyStr);
            else
                outStream.writeUTF(t_name);
			outStream.writeInt(tc.sHandle);
			outStream.writeBoolean(autoc);
			outStream.writeInt(numRows);
			if(tc.blobTypes==null)
				outStream.writeInt(0);
			else {
				outStream.writeInt(tc.blobTypes.length);
				if(tc.blobTypes.length>0)
					outStream.write(tc.blobTypes);
			}
            flush(1);
			tc.cHandle=thinReceive.readInt();
			owner.addStatementId(tc.cHandle,tc.sHandle);
			// Prefetched rows follow their own status reply. The cache is cleared and sized to the
			// magnitude. Example: numRows -10 clears for 10 rows and reads up to 10.
			if(numRows!=0)
			{	
				int numr=(numRows>0)?numRows:-numRows; 
				checkStatus("Select-prefetched",1);
				tc.cache.clear(numr);
				fillRowCache(tc,numr);
			}
        } catch(Exception e) {
		    throwException(e);
	    }			
		return tc.cHandle;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////


	public synchronized String GetLastError() throws SQLException
	{
		// Returns the server's last error text, with no context sent.
		String res=null;
        curAction="GetLastError";
	    try
		{
            outStream.writeInt(99047);
            flush(1);
            res=thinReceive.readUTF();
        } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////


	public synchronized String GetDbInfo(int ctx, int[] cs) throws SQLException
	{
		// Returns a text value and fills cs with the ints that follow. A count larger than
		// cs.length fails the call before anything is stored.
		String res=null;
        curAction="GetDbInfo";
	    try
		{
            outStream.writeInt(99905);
			outStream.writeInt(ctx);
            flush(6);
            res=thinReceive.readUTF();
			int numInts=thinReceive.readInt();
			if(numInts>cs.length)
				throw new IOException("invalid count "+numInts);
			for(int i=0;i<numInts;i++)
				cs[i]=thinReceive.readInt();
        } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////


	public synchronized Object[] FormatAcl(int ctx, byte[] sbinACL) throws SQLException
	{
		// Sends a binary ACL and gets back entries of three strings each. flush() expects a
		// zero-argument status, after which the entry count is read.
		Object[] res=null;
        curAction="FormatAcl";
		int len;
	    try
		{
			len=sbinACL.length;
            outStream.writeInt(99048);
            outStream.writeInt(ctx);
            outStream.writeInt(len);
            outStream.write(sbinACL);
            flush();
			int repeats,i,j;
			repeats=thinReceive.readInt();
			if(repeats<0)
				throw new IOException("invalid count "+repeats);
			Vector acl = new Vector();
			for(i=0;i<repeats;i++)
			{				
				String[] str=new String[3];
				for(j=0;j<3;j++)
					str[j]=thinReceive.readUTF();
				acl.add(str);
			}
			res = acl.toArray();
        } catch(Exception e) {
		    throwException(e);
	    }
		return res;
	}

	/**
	 * Sets the server-side trace level. The local level is set separately by setTraceLevel.
	 */
	public synchronized void SetTraceLev(int ctx, int traceLevel) throws SQLException
	{
        curAction="SetTraceLev";
	    try
		{
            outStream.writeInt(99049);
            outStream.writeInt(ctx);
            outStream.writeInt(traceLevel);
            flush();
        } catch(Exception e) {
		    throwException(e);
	    }
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////


	public synchronized String[] GetColInfo(TableCursor c, int[] arr) throws SQLException
	{
        // One reply carries the column info for all variables of a statement and direction. The
        // first call sends the request and reads the count, and each later call reads the next
        // record straight from the stream, so callers must ask for varNum 0, 1, 2 and on in order.
        curAction="GetColInfo";
		try
		{
			// Continuing the same statement and direction reads on without a new request. Until
			// every record is read, another request's reply would be read behind the pending
			// records.
			if(colInfoHandle==c.sHandle&&colInfoDir==c.dirIn)
				colInfoVar++;
			else
			{
				colInfoHandle=c.sHandle;
				colInfoDir=c.dirIn;
				colInfoVar=0;
				outStream.writeInt(99900);
				outStream.writeInt(c.ctx);
				outStream.writeInt(c.sHandle);
				outStream.writeInt(-1);
				outStream.writeBoolean(c.dirIn);
				flush(5);
				// The count includes variable 0, so the highest index is count minus one.
				colInfoVarMax=thinReceive.readInt()-1;
			}
            // Records are only on the stream in sequence, so a request out of order fails.
            if(c.varNum!=colInfoVar)
                    throw new RdbException(17002,TextLiterals.getTextLiteral(19));
			int repeats,i;
			// Each record is an int count no larger than arr.length, that many ints, then a string
			// count and that many strings.
			repeats=thinReceive.readInt();
			if(repeats<0||repeats>arr.length)
				throw new IOException("invalid count "+repeats);
			for(i=0;i<repeats;i++)
				arr[i]=thinReceive.readInt();
			return readStrings(thinReceive.readInt());
		} catch(Exception e) {
			throwException(e);
            return null;
       }
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized int  GetCurrentRecPos(TableCursor c)
		throws SQLException
	{
		// Local only: reads the cache index without asking the server.
		curAction="GetCurrentRecPos";
		return c.cache.getRowIndex();
	}
////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized boolean IsLast(TableCursor c, int fetchSize)
		throws SQLException
	{
		// Fetches another batch when end of set hasn't been seen, so the cache can tell whether
		// the current row is the last.
		boolean res = false;
		curAction="IsLast";
			try {
				// more to be fetched from the server
				if (c.cache.EOS() == false)
					FetchMoreRows(c, fetchSize, 0);
				
				if (c.cache.isLast())
					res = true;
				else
					res = false;
				
			} catch(Exception e) { throwException(e); }
		return res;
	}
////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized String[] GetConnections() throws SQLException
	{
		// The reply gives a connection count, and four strings follow per connection. Example: 3
		// connections give 12 strings.
		curAction="GetConnections";
		try
		{
			outStream.writeInt(99906);
			flush(2);
			return readStrings(4*thinReceive.readInt());
		} catch(Exception e) {
			throwException(e);
            return null;
        }
	}
////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized String[] GetServerStatus() throws SQLException
	{
		// Expects status count 8, then reads a count of strings.
		curAction="GetServerStatus";
		try
		{
			outStream.writeInt(99907);
			flush(8);
			return readStrings(thinReceive.readInt());
		} catch(Exception e) {
			throwException(e);
            return null;
        }
	}
////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized String[] GetServers() throws SQLException
	{
		curAction="GetServers";
		try
		{
			outStream.writeInt(99909);
			flush(2);
			return readStrings(thinReceive.readInt());
		} catch(Exception e) {
			throwException(e);
            return null;
        }
	}

	/**
	 * Sends a row request with context and cursor handle and expects a zero-argument status.
	 * Unlike the public calls, it is not synchronized.
	 */
	protected void getReadRow(int ctx, int cHandle) throws SQLException
	{
        curAction="getReadRow";
	    try	{                
			outStream.writeInt(99903);
			outStream.writeInt(ctx);
			outStream.writeInt(cHandle);
			flush();
		} catch(Exception e) {
			throwException(e);
		}
		return;
	}
	
	/**
	 * Shorthand that advances to the next cached row.
	 */
	protected int readRow(RowCache cache) throws SQLException
	{
		return readRow(cache, false,1);
	}

	/**
	 * Moves the cache to the next row, an absolute position or a relative position. Decodes the
	 * row it lands on into objects and null flags stored back in the cache. Returns 0 when the
	 * cache is null or no row is there.
	 */
	protected int readRow(RowCache cache, boolean abs , int pos) throws SQLException
	{
		int rowLen=0,protocol=0;
        curAction="readRow";
		
		if (cache==null) return 0;
			
		byte[] inBytes=null;
		if ((abs==false)&&(pos==1))
				inBytes = cache.getRow();	// move forward one
		else
				if (abs)
					inBytes = cache.getAbsRow(pos);	// move to absolute position
				else
					inBytes = cache.getRelRow(pos);	// move to relative position
		
		if (inBytes == null) return 0;
		
		// The column count comes from the cache, and the loop reads exactly that many typed values
		// from the record.
		numCols = (short)cache.getColCount();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(inBytes));
		
	    // The leading byte goes into protocol only to step past it.
	    try	{
			// there is an opportunity here to test the protocol with the server                
			protocol = in.readByte();
			Object[] cObj = new Object[numCols];
			boolean[] cNull = new boolean[numCols];
			for(int i=0;i<numCols;i++)
			{
				cNull[i]=false;
				// Each value starts with a type byte. An unknown type reads no payload and leaves
				// the column's object null without setting its null flag.
				byte type = in.readByte();
				switch(type)
				{
					case JAVA_TYPE_STRING:
						String str = new String(in.readUTF());
						cObj[i]=str;
						break;
					case JAVA_TYPE_BYTE:
						cObj[i]=new Byte(in.readByte());
						break;
					case JAVA_TYPE_SHORT:
						cObj[i]=new Short(in.readShort());
						break;
					case JAVA_TYPE_INT:
						cObj[i]=new Integer(in.readInt());
						break;
					case JAVA_TYPE_LONG:
					// Dates are carried as long values.
					case JAVA_TYPE_DATE:
						cObj[i]=new Long(in.readLong());
						break;
					case JAVA_TYPE_FLOAT:
						cObj[i]=new Float(in.readFloat());
						break;
					case JAVA_TYPE_DOUBLE:
						cObj[i]=new Double(in.readDouble());
						break;
					// Pads with spaces up to the declared length. For example, "AB" with declLen 5
					// becomes "AB   ". A length of 0 or less gives an empty string and reads no
					// text.
					case JAVA_TYPE_VAR_STRING: // blank-padded to the declared length
						int declLen=in.readShort();
						if(declLen>0)
						{
							str = new String(in.readUTF()); 
							int curLen=str.length();	
							if(curLen<declLen)
							{
								StringBuffer sb = new StringBuffer(str);
								sb.ensureCapacity(declLen);
								// Inserting at curLen, the current end, appends one space per pass
								// until the string reaches declLen.
								for(;curLen<declLen;curLen++)
									sb.insert(curLen,' ');
								str=sb.toString();
							}
							cObj[i]=str;
						}
						else
							cObj[i]=new String(emptyStr);
						break;
					// Null and missing values carry no payload and only set the flag.
					case JAVA_TYPE_NULL:
					case JAVA_TYPE_MISSING:
					    cNull[i] = true;
						break;
					default:
						break;
				}
			}
			// Objects and null flags are replaced together, so the getters see both from the same
			// row.
			cache.setObjs(cObj);
			cache.setNulls(cNull);
	    } catch(Exception e) {
		    throwException(e);
	    }
		return rowLen;
	}

	/**
	 * Sends every queued entry, serialized and length-prefixed, in one request. Then reads an
	 * update count per entry and any error messages.
	 */
	public synchronized int[] ExecuteBatch(Queue q) throws SQLException {	
		BatchUpdateException be=null;
		int[] counts=null;
		curAction="ExecuteBatch";
		checkServerConnected(true);
	    try
	    {
			int i=0,numS=q.size();
            outStream.writeInt(99063);
            outStream.writeInt(numS);
			for(i=0;i<numS;i++)
			{
				QueueEntry qe = (QueueEntry)q.get();
				byte ba[] = Convert.serializeObject(qe);
	            outStream.writeInt(ba.length);
				outStream.write(ba);
			}
			flush(1);
            numS=thinReceive.readInt();
            counts=readInts(numS);
			int numErrs=thinReceive.readInt();
			// Server errors are chained as RdbExceptions under a BatchUpdateException that carries
			// the counts.
			if(numErrs>0)
			{
				int entryErr=99023;
				int batchErr=99027;
				SQLException serverErrors = null;
				for(i=0;i<numErrs;i++)
				{
					String msg=thinReceive.readUTF();
					RdbException re = new RdbException(entryErr,msg);
					if(serverErrors!=null)
						serverErrors.setNextException(re);
					else
						serverErrors=re;
				}
				be = new BatchUpdateException(RdbException.getMsg(batchErr), "S1000",RdbException.getErr(batchErr),counts);
				be.setNextException(serverErrors);
			}
        } catch(Exception e) {
		    throwException(e);
	    }		
		// Thrown outside the try so it reaches the caller as a BatchUpdateException. Inside,
		// throwException would rebuild it as a plain SQLException without the counts.
		if(be!=null)
			throw be;
		return counts;
	}



////////////////////////////////////////////////////////////////////////////////////////////////////
// flush, check status etc.
//

    public synchronized void flush(String ca) throws Exception { flush(ca,true,0); }
    public synchronized void flush(String ca,boolean waitForReply) throws Exception { 
    	flush(ca,waitForReply,0); }

    /**
     * Sends the whole request buffer and, when waitForReply is set, reads the status through
     * checkStatus with the expected argument count. Returns silently when the client is marked
     * disconnected, leaving the bytes buffered.
     */
    public synchronized void flush(String ca,boolean waitForReply,int numArgs) throws Exception {

    	long ts=0L;
		if(!serverConnected) return;
        try	{
			// TRACE_FLAG_NETWORK logs the action, TRACE_FLAG_PERFORMANCE times the round trip, and
			// TRACE_FLAG_FULL together with TRACE_FLAG_NETWORK adds a hex dump of the request bytes.
			if((Debug.TRACE_FLAG_NETWORK&traceLevelVal)!=0)
				Debug.message(this,ca+" "+TextLiterals.getTextLiteral(15)); // displays to trace
			// Timing runs from before the send to after the status read.
			if(waitForReply&&(Debug.TRACE_FLAG_PERFORMANCE&traceLevelVal)!=0)
				ts = System.currentTimeMillis();
			outStream.flush();
			byte[] bb = baOutStream.toByteArray();
			// Everything buffered since the last reset goes out in this write, including requests
			// written with bat true.
			thinSend.write(bb);
			if((Debug.TRACE_FLAG_NETWORK&traceLevelVal)!=0 && (Debug.TRACE_FLAG_FULL&traceLevelVal)!=0)
				Debug.message(Debug.hexDump(bb));
			thinSend.flush();
			// Reset only after a successful send, so a failed write leaves the bytes in the
			// buffer.
			baOutStream.reset();
			if(waitForReply)
			{
				checkStatus(ca,numArgs);
				if(ts!=0)
				{
					long res=System.currentTimeMillis()-ts;
					Debug.message("elapsed : "+res+"ms");
					ts=0L;
				}
			}
        } catch(SQLException e1) {
		    // SQL errors from checkStatus pass through untagged, so the caller's own
		    // throwException adds the action suffix only once.
		    throw e1;
	    } catch(Exception e) {
		    throwException(e);
	    }
	}
    /**
     * flush() expects zero reply arguments and flush(n) expects n, both labelled with curAction.
     */
    public synchronized void flush() throws Exception { flush(curAction,true,0); }
    public synchronized void flush(int numArgs) throws Exception { flush(curAction,true,numArgs); }


    /**
     * Reads the reply's first int. If it equals numArgs, the call succeeded and the values follow.
     * A negative value is an error followed by SQL state and message, and any other count is a
     * protocol mismatch.
     */
    public synchronized void checkStatus(String src,int numArgs) throws Exception {

    	String sqlState="RR000";

		int errNum=0;
        int numArgsRet=thinReceive.readInt();
		String msg;
		if(numArgsRet==numArgs) return; // no errors 
		if(numArgsRet<0)
		{
			// Example: -1234 gives error 1234 and an RdbException, while -1 gives error 0 and a
			// plain SQLException that uses status.
			if(numArgsRet!=-1)
				errNum=-numArgsRet;
			sqlState=thinReceive.readUTF(); 
	    	msg=thinReceive.readUTF();
	    	if(msg==null)
	    		msg="\n   @rdb.Client.CheckStatus:nullMsg";
		}
		else
		{ // unexpected argument count
			// sqlState stays RR000 here, so a count mismatch always throws.
			errNum=99025;
			msg=" received "+numArgsRet+" : expected "+numArgs+" @rdb.Client."+src;
		}
		SQLException e;
		if(errNum!=0) // valid Rdb message returned
			e = new RdbException(msg,sqlState,errNum);
		else
			e = new SQLException(msg,sqlState,status);
		
		// Warnings are chained onto lastException and the call carries on. Every other state
		// throws.
		if(sqlState.startsWith("01")) // warning
		{
			if(lastException==null) lastException=e;
			else lastException.setNextException(e);
		}
		else
			throw e;
    }

	/**
	 * Re-initialises through the owner when the client is marked disconnected, or when a database
	 * is required and none is attached. When a database is required, it still throws afterwards,
	 * so the caller fails rather than run on a fresh environment.
	 */
	private void checkServerConnected(boolean checkDbConnected) throws SQLException
	{
        try
        {
			if(!serverConnected||(checkDbConnected&&connectionHandle==0))
			{ //re-init client/server environment
				owner.Init(0,0,0); 
				serverConnected=true;
				connectionHandle=0;
				if(checkDbConnected)
					throw new RdbException(99017);
			}
		} catch(Exception e) {
		    throwException(e);
	    }
	}

	/**
	 * Reads len bytes in chunks of at most 8192, so a bad length fails on a short stream instead
	 * of allocating len bytes at once. Example: 20000 reads as 8192, 8192 and 3616.
	 */
	private byte[] readBytes(int len) throws IOException
	{
		if(len<0)
			throw new IOException("invalid length "+len);
		ByteArrayOutputStream bs=new ByteArrayOutputStream(Math.min(len,8192));
		byte[] buf=new byte[Math.min(len,8192)];
		for(int remain=len;remain>0;)
		{
			int n=Math.min(remain,buf.length);
			thinReceive.readFully(buf,0,n);
			bs.write(buf,0,n);
			remain-=n;
		}
		return bs.toByteArray();
	}

	/**
	 * Reads count modified-UTF strings in order. A negative count fails.
	 */
	private String[] readStrings(int count) throws IOException
	{
		if(count<0)
			throw new IOException("invalid count "+count);
		Vector v=new Vector();
		for(int i=0;i<count;i++)
			v.add(thinReceive.readUTF());
		String[] str=new String[v.size()];
		v.copyInto(str);
		return str;
	}

	/**
	 * Starts with room for at most 1024 ints and doubles, capped at count, as values arrive.
	 * Example: 3000 grows 1024, 2048, 3000.
	 */
	private int[] readInts(int count) throws IOException
	{
		if(count<0)
			throw new IOException("invalid count "+count);
		int[] vals=new int[Math.min(count,1024)];
		for(int n=0;n<count;n++)
		{
			if(n==vals.length)
			{
				int[] grown=new int[(int)Math.min((long)count,2L*vals.length)];
				System.arraycopy(vals,0,grown,0,n);
				vals=grown;
			}
			vals[n]=thinReceive.readInt();
		}
		return vals;
	}

    /**
     * Sets local trace flags only. The server's level is set by SetTraceLev.
     */
    public synchronized void setTraceLevel(int lev) { traceLevelVal=lev; }

    /**
     * Always throws. Used from code that is not disconnecting.
     */
    public synchronized void throwException(Exception e) throws SQLException {
		throwException(e,false);
	}

    /**
     * Always throws. A non-SQL exception becomes an RdbException with the action appended and, if
     * the client was connected, ends the connection. An SQLException is rebuilt with the action
     * appended to its message, keeping its state and code.
     */
    public synchronized void throwException(Exception e,boolean inDisconnect) throws SQLException {

    	boolean fatal;
		if(!(e instanceof SQLException))
		{ // non-SQL exception, outer exception attempts to wrap inner exception
			fatal=RdbException.fatalException(e);
			if(serverConnected)
			{
				// A recoverable failure outside a disconnect first tries an orderly disconnect and
				// is then counted as fatal. curAction is saved because Disconnect overwrites it.
				if(!inDisconnect&&!fatal)
				{
					String ca=curAction;
					Disconnect(0,false);  // general disconnect
					curAction= ca;
					fatal=true;
				}
				// The owner is told and the client is marked disconnected, so checkServerConnected
				// re-initialises on the next call that checks.
				owner.serverDisconnect();
				serverConnected=false;
			}
			// Both codes wrap the original exception and name the action.
			if(fatal)
				throw new RdbException(99017,e,"\n    @rdb.Client."+curAction);
			else
				throw new RdbException(17002,e,"\n    @rdb.Client."+curAction);
		}
		// SQL exception, all we do here is add the current action to the text message	
		throw new SQLException(((SQLException)e).getMessage()+"\n    @rdb.Client."+curAction,
			((SQLException)e).getSQLState(),((SQLException)e).getErrorCode());
    }

    /**
     * Forgets column info progress, so the next GetColInfo sends a fresh request.
     */
    public synchronized void cleanup() {
		colInfoHandle=0; 
		colInfoVar=0;
		colInfoVarMax=0;
	}

	/**
	 * Value sent by the server on a successful plain Connect, 0 before that.
	 */
	public synchronized int getDefaultFetchSize() {
		return defFetchSize;
	}

};
