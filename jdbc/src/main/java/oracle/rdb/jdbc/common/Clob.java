/*
 * Presents a column's large character data through the JDBC Clob interface by wrapping the
 * driver's Blob object. The constructor builds that Blob from the result set, the column, the
 * dbkey column and the cursor handle, and records the column's character set name. Reads delegate
 * to the Blob and turn its bytes into Strings, Readers or streams. Every update method, free and
 * the ranged reader log the call when method tracing is on and then throw RdbException 17023.
 */
package oracle.rdb.jdbc.common;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.SQLException;

public class
Clob implements java.sql.Clob
{
    Blob		clobBlob;
    String		clobCharSet;
    Rdb			RL;

    Clob(Rdb rl, ResultSet rs, Column col, Column dbkcol, int cursHandle,
	    boolean getData)
	throws SQLException
    {
	RL = rl;
	clobBlob = new Blob(rl, rs, col, dbkcol,  cursHandle, getData);
	// Taken from the column metadata at construction. The String-building methods below decode
	// with the JVM default charset instead.
	clobCharSet = col.getSqlchar_set_name();
    }

    public long length()
        throws SQLException
    {
	return clobBlob.length();
    }

    public String getSubString(long pos, int length)
        throws SQLException
    {
	byte[] bb = clobBlob.getBytes(pos, length);

	// new String(byte[]) decodes with the platform default charset, so the text returned depends
	// on the JVM's default encoding.
	return new String(bb);
    }

    public Reader getCharacterStream()
        throws SQLException
    {
	// The whole value is fetched and decoded into one String before the Reader is made, so memory
	// grows with the full column size.
	String str = new String(clobBlob.getBytes());
	return new StringReader(str);
    }

    public InputStream getAsciiStream()
        throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);

	return new ByteArrayInputStream(clobBlob.getBytes());
    }

    public long position(String searchstr, long start)
        throws SQLException
    {
	// The search string is encoded with the default charset and matched as bytes, so the match
	// uses the same encoding that getSubString decodes with.
	return clobBlob.position(searchstr.getBytes(), start);
    }

    /**
     * The argument must be this driver's Clob, because the cast below reaches into its clobBlob.
     * Any other java.sql.Clob throws ClassCastException.
     */
    public long position(java.sql.Clob searchstr, long start)
        throws SQLException
    {
	/* cast clob to our clob */
	return clobBlob.position(((Clob)searchstr).clobBlob, start);
    }

    public int setString(long pos, String str)
        throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);

	// The trace runs before the throw, so unsupported calls still show up in the method log.
	throw new RdbException(17023, "<Clob.setString>");

    }

    public int setString(long pos, String str, int offset, int len)
        throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);

	throw new RdbException(17023, "<Clob.setString>");

    }

    public OutputStream setAsciiStream(long pos)
        throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);

	throw new RdbException(17023, "<Clob.setAsciiStream>");
    }

    public Writer setCharacterStream(long pos)
        throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);

	throw new RdbException(17023, "<Clob.setCharacterStream>");
    }


    public void truncate(long len)
        throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);

	throw new RdbException(17023, "<Clob.truncate>");
    }

    public long
    getSegs()
	throws SQLException
    {
	// Returns whatever the Blob's loadSegs yields, so a call may trigger loading of segment data.
	return clobBlob.loadSegs();
    }

    public byte[]
    getBytes()
	throws SQLException
    {
	return clobBlob.getBytes();
    }

    public void
    put(byte[] bb)
	throws SQLException
    {
	clobBlob.put(bb);
    }

  // JDBC 4.x methods this driver does not support.

  public void free() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Clob.free()>");
  }

  public java.io.Reader getCharacterStream(long pos, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      // The Long wrappers are built only inside the tracing check, so untraced calls allocate
      // nothing.
      Object[] args = { new Long(pos), new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Clob.getCharacterStream(long, long)>");
  }

}
