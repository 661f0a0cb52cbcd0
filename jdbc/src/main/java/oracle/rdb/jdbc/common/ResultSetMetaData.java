package oracle.rdb.jdbc.common;

import java.sql.SQLException;

/**
 * Holds metadata for the result columns (outVar) and the bound parameters (inVar). Public column
 * numbers are 1-based, and colIndex turns them into array slots by subtracting one.
 */
public class ResultSetMetaData implements java.sql.ResultSetMetaData
{

  public Rdb              RL;
  public int              CTX;
  
  private TableCursor     TC;             // Our table cursor
  private Connection      rsmdConnection; // ResultSet metaData connection.
  private ResultSet       rsmdResultSet;  // ResultSet metadata info.

  private int             inCount;        // Number of bound parms for insert.
  private int             outCount;       // Number of result columns.
  private Column[]        inVar;          // Column info for bound parms.
  private Column[]        outVar;         // Column info for result items.

  private boolean         singleTableSelect;
  private boolean         returnsDbkeyLast;

  // The following flags make funny combinations easier in some cases.
  // forInsert means 'parameters go into columns'
  // forUpdate means 'columns equal parameters'
  // both false means any other statement
    private boolean         forInsert;
    private boolean         forUpdate;

    /**
     * Leaves every field unset; cloneForCache fills them afterwards.
     */
    ResultSetMetaData () throws Exception {
	rsmdResultSet= null;
	rsmdConnection= null;
	TC= null;
    }
    
    /**
     * Only output slots are allocated, and they stay null until newColumn or setColumn fills them.
     * With numCols 0, outVar stays null.
     */
    ResultSetMetaData (Rdb rl, ResultSet rs, int numCols) throws Exception {
	if (rl.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
	    Object[] args= {new Integer(numCols)};
	    Debug.method(this, args);
	}
	
	//set the result set
	rsmdResultSet= rs;
	RL= rl;

	// Allocate only the output columns
	outCount = numCols;

	// Every method that loops to outCount expects each slot to hold a Column by then.
	if (outCount > 0) {
	    // Holds the metadata for output columns of the result set.
	    outVar = new Column [outCount];
	}

	singleTableSelect = false;
	returnsDbkeyLast  = false;
	forInsert         = false;
	forUpdate         = false;
    }

    /**
     * Builds both column tables from the statement's own describe data.
     */
    ResultSetMetaData (Rdb rl, ResultSet rs) throws Exception {
	if (rl.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
	    Object[] args= {rl, rs};
	    Debug.method(this, args);
	}
	Statement stmt= rs.getRdbStatement();
	stmt.getStmtHandle();

	int       stmtType= stmt.getStmtType();
	boolean   itsACall= stmtType == Statement.STMT_TYPE_CALL;
	boolean   needsFixup= false;
	boolean  convBlobs= false;

	rsmdConnection = rs.rsetConnection;
	CTX = rsmdConnection.CTX;

	TC = stmt.getTableCursor();

	needsFixup = rsmdConnection.needsFloatKludge();
	outCount = stmt.getNumOutputVars();
	inCount = stmt.getNumParamMarks();
	singleTableSelect = stmt.getSingleTableSelect();
	returnsDbkeyLast = stmt.getReturnsDbkeyLast();
	forInsert = stmtType == Statement.STMT_TYPE_INSERT;
	forUpdate = stmtType == Statement.STMT_TYPE_UPDATE;

	convBlobs = stmt.getConvertBlobs();
	
	rsmdResultSet = rs;
	RL = rl;
	// Must be assigned before the output loop, which reads one blob-type byte per column (0 when
	// there is no table).
	TC.blobTypes= stmt.getBlobTypes();

	if (outCount > 0) {
	    int     vn       = 1;
	    // Holds the metadata for output columns
	    outVar           = new Column [outCount];
	    
	    for (int i = 0; i < outCount; i++) {
		byte  bt;
		if (TC.blobTypes == null)
		    bt = 0;
		else
		    bt = TC.blobTypes [i];
		    
		// set(i, false) selects output item i; the input loop below passes true.
		Column c= new Column
		    (TC.set (i, false), needsFixup, bt, convBlobs);
	
		int cn = c.getSqlargpos();
		
		// A column with no argument position (0) takes the next sequential number. With positions
		// 0, 0, 0 the columns land in slots 0, 1, 2 in describe order.
		if (cn == 0)
		    cn = vn++;
		
		// The array slot is the 1-based position minus one, so a position above outCount throws an
		// array index error.
		outVar[cn-1] = c;
	    }
	}

	if (inCount > 0) {
	    int vn = 1;

	    inVar = new Column [inCount];
	    
	    for (int i = 0; i < inCount; i++) {
		// Parameters never carry a blob type or blob conversion.
		Column c= new Column (TC.set (i, true), needsFixup, (byte)0, false);
		
		int cn = c.getSqlargpos();
		if (cn == 0)
		    cn = vn++;

		inVar[cn-1] = c;
	    }
	}
    }
    
    /**
     * Builds metadata for another result set. Output columns are bound to that result set's table
     * cursor, and each input column gets its own copy of this object's cursor.
     */
    ResultSetMetaData cloneForCache (ResultSet rs) throws Exception
    {
	ResultSetMetaData rsmd= new ResultSetMetaData ();

	// Copy basic fields
	rsmd.RL = RL;
	rsmd.CTX = CTX;
	rsmd.TC = rs.getTC ();
	rsmd.rsmdConnection = rsmdConnection;
	rsmd.rsmdResultSet = rs;
	rsmd.inCount = inCount;
	rsmd.outCount = outCount;
	rsmd.singleTableSelect = singleTableSelect;
	rsmd.returnsDbkeyLast = returnsDbkeyLast;
	rsmd.forInsert = forInsert;
	rsmd.forUpdate = forUpdate;
	
	// Copy output columns
	if (outCount > 0) {
	    rsmd.outVar = new Column [outCount];
	    // Every output slot must be filled here, or the clone call fails on null.
	    for (int i= 0; i < outCount; i++)
		rsmd.outVar[i]= outVar[i].cloneForCache (RL, rsmd.TC);
	}
	
	// Copy input columns
	if (inCount > 0) {
	    rsmd.inVar = new Column [inCount];
	    for (int i= 0; i < inCount; i++)
		rsmd.inVar[i]= inVar[i].cloneForCache (RL, TC.copy ());
	}
	return rsmd;
    }

    /**
     * What's the number of columns in the ResultSet?    
     * @return the number
     * @exception SQLException if a database-access error occurs.
     */
    public int getColumnCount() throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
	    Debug.method(this);
	// A trailing dbkey column is hidden from callers: outCount 4 reports 3. The per-column range
	// checks still accept index outCount.
	int c= outCount;
	if (returnsDbkeyLast)
	    c--;
	return c;
    }

    /**
     * Is the column automatically numbered, and thus read-only?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isAutoIncrement(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	// Any index outside 1..outCount throws error 17003, before the array is touched.
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// The describe carries no flag for automatically numbered columns, so none is reported.
	return false;
    }

    /**
     * Does a column's case matter?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isCaseSensitive(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getValIsCaseSensitive();
    }

    /**
     * Can the column be used in a where clause? Basically for this
     * driver, the answer is always yes.
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isSearchable(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// Every column is reported searchable once the index is in range.
	return true;
    }

    /**
     * Is the column a cash value?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isCurrency(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return false;
    }

    /**
     * Can you put a NULL in this column?
     * @param column the first column is 1, the second is 2...
     * @return one of the nullability constants
     * @exception SQLException if a database-access error occurs.
     */
    public int isNullable(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// Every column is reported nullable, whatever its definition.
	return columnNullable;
    }

    /**
     * Is the column a signed number?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isSigned(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getValIsSigned();
    }

    /**
     * What's the column's normal max width in characters?
     * @param column the first column is 1, the second is 2...
     * @return the column size
     * @exception SQLException if a database-access error occurs.
     */
    public int getColumnDisplaySize(int column) throws SQLException 
    {
	if (RL.tracing (Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getValMaxWidth();
    }

    /**
     * What's the suggested column title for use in printouts and
     * displays?
     * @param column the first column is 1, the second is 2...
     * @return the column label
     * @exception SQLException if a database-access error occurs.
     */
    public String getColumnLabel(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// The label is the column name and may be null, unlike getColumnName.
	return outVar[colIndex(column)].getSqlname();
    }

    /**
     * What's a column's name?
     * @param column the first column is 1, the second is 2...
     * @return the column name, or "" if it has none
     * @exception SQLException if a database-access error occurs.
     */
    public String getColumnName(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this,args);
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	String cn= outVar[colIndex(column)].getSqlname();
	// A column with no name yields "", not null.
	if (cn == null)
	    cn = "";
	return cn;
    }

    /**
     * What's a column's table's schema? RDBUnsupported
     * @param column the first column is 1, the second is 2...
     * @return schema name or "" if not applicable
     * @exception SQLException if a database-access error occurs. 
     */
    public String getSchemaName(int column) throws SQLException 
    { 
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return "";
    }
    
    /**
     * What's a column's number of decimal digits?
     * @param column the first column is 1, the second is 2...
     * @return precision
     * @exception SQLException if a database-access error occurs.
     */
    public int getPrecision(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getSqlprecision();
    }

    /**
     * What's a column's number of places to the right of the decimal?
     * @param column the first column is 1, the second is 2...
     * @return scale
     * @exception SQLException if a database-access error occurs.
     */
    public int getScale(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getSqlscale();
    }

    /**
     * What's a column's table's name?
     * @param column the first column is 1, the second is 2...
     * @return table name or "" if not applicable
     * @exception SQLException if a database-access error occurs.
     */
    public String getTableName(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	String tn= outVar[colIndex(column)].getSqltable_name();
	if (tn == null)
	    tn = "";
	return tn;
    }

    /**
     * What's a column's table's catalog name? RDBUnsupported
     * @param column the first column is 1, the second is 2...
     * @return catalog name or "" if not applicable
     * @exception SQLException if a database-access error occurs.
     */
    public String getCatalogName(int column) throws SQLException 
    { 
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// No catalog is reported; any valid column gives "".
	return "";
    }
    
    /**
     * What's a column's SQL type?
     * @param column the first column is 1, the second is 2, ...
     * @return SQL type
     * @exception SQLException if a database-access error occurs.
     */
    public int getColumnType(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getValExternalXtype();
    }

    /**
     * What's a column's data source specific type name?
     * @param column the first column is 1, the second is 2, ...
     * @return type name used by the data source
     * @exception SQLException if a database-access error occurs.
     */
    public String getColumnTypeName(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getValtype_name();
    }
    
    /**
     * Is a column definitely not writable?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isReadOnly(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getValIsReadOnly();
    }

    /**
     * Is it possible for a write on the column to succeed?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isWritable(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// isWritable and isDefinitelyWritable both give exactly the opposite of isReadOnly.
	return !outVar[colIndex(column)].getValIsReadOnly();
    }

    /**
     * Will a write on the column definitely succeed?
     * @param column the first column is 1, the second is 2...
     * @return true if so
     * @exception SQLException if a database-access error occurs.
     */
    public boolean isDefinitelyWritable(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return !outVar[colIndex(column)].getValIsReadOnly();
    }

    /**
     * Returns the name of the Java class used for values of this column.
     * @param column the first column is 1, the second is 2...
     * @return the class name
     * @exception SQLException if a database-access error occurs.
     */
    public String getColumnClassName(int column) throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getClassName();
    }

    //----- Internal column access functions -------------------------------//

    
    /**
     * Clears local column-specific flags which are only valid for
     * one access between updates.
     */
    void clearLocalFlags()
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS))
	    Debug.method(this);
	// Every output slot must be filled, or this fails on null.
	for (int i=0; i<outCount; i++)
	    outVar[i].clean();
    }

    /**
     * Get the Column object associated with an output column.
     * @param column 1-based column ordinal position.
     **/
    Column getColumn(int column) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)];
    }

    /**
     * Get the Column object associated with an input column.
     * @param column 1-based column position.
     **/
    Column getParam(int column) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	// Same lookup as getInColumn, but an index outside 1..inCount throws 17003 instead of 17046.
	if (column < 1 || column > inCount)
	    throw new RdbException (17003);
	return inVar[colIndex(column)];
    }

    Column getDbkeyColumn() throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Debug.method(this);
	}
	// The dbkey is taken as the last output slot, with no check that one exists. An empty outVar
	// throws an array index error, and a null one a NullPointerException.
	return outVar[outVar.length-1];
    }

    /**
     * Get the Column object associated with an ?-bound column.
     * The column must be a ?-bound column.
     * @param column ?-bound column id
     **/
    Column getInColumn(int column) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > inCount)
	    throw new RdbException (17046);
	return inVar[colIndex(column)];
    }


    /**
     * Get the raw size of some column.
     * @param column 1-based column
     * @return the column's octet length.
     **/
    int getColumnRawSize(int column) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	return outVar[colIndex(column)].getSqloctet_len();
    }


    /**
     * Set the undescribed name of some output column.
     * @param column 1-based column
     * @param name undescribed column name
     **/
    void setColumnName(int column, String name) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column), name};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	outVar[colIndex(column)].setSqlname (name);
    }

    /**
     * Set whether some output column's blob is converted.
     * @param column 1-based column
     * @param convertBlob true to convert the blob
     **/
    void setColumnConvertBlob(int column, boolean convertBlob) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column), new Boolean(convertBlob)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	outVar[colIndex(column)].setValConvertBlob (convertBlob);
    }


    /**
     * Changes a column's data type to a temporary type, as used internally.
     * Only valid for output columns.
     *
     * @param column 1-based column
     * @param Xtype External datatype 
     * @param len datatype data length
     **/
    void setColumnType(int column, short Xtype, int len) throws SQLException
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column), new Short(Xtype),
			    new Integer(len)};
	    Debug.method(this, args);	
	}
	if (column < 1 || column > outCount)
	    throw new RdbException (17003);
	// Both length fields are set to len before updateDerived recomputes the dependent values, so
	// those values see the new type and size.
	Column c= outVar[colIndex(column)];
	c.setSqllen (len);
	c.setSqloctet_len (len);
	c.setValXtype (Xtype);
	c.updateDerived (false, (byte)0, false);
    }

    /**
     * Initializes a new Column under ResultSetMetaData control
     * @param tabname name of column's table
     * @param column 1-based column id
     * @param name column name
     * @param Xtype external column type
     * @param len column size in Bytes
     **/
    void newColumn (String tabname, int column, String name, short Xtype,
		    short len)
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {tabname, new Integer(column), name,
			    new Short(Xtype), new Short(len)};
	    Debug.method(this, args);	
	}
	// There is no range check, so column must be between 1 and the outVar length.
	outVar[colIndex(column)] = new Column (RL, tabname, name, len, Xtype, column);
    }

    /**
     * Enter a column into the column table at its own index.
     * @param col an initialized Oracle column
     **/
    void setColumn(Column col)
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {col};
	    Debug.method(this, args);
	}
	// The stored index is used as a 0-based slot as it stands.
	int index= col.getSqlindex();
	outVar[index] = col;
    }

    /**
     * Enter a column into the column table by the index of its name in the
     * describe.
     * @param col an initialized Oracle column
     * @param index the column position to set, from 0.
     **/
    void setColumn(Column col, int index)
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {col, new Integer(index)};
	    Debug.method(this, args);
	}
	col.setSqlindex(index);
	outVar[index] = col;
    }

    
    /**
     * Enter a column into the column table by its name. Uses the Column object's
     * argument position to find its location in the table.
     * @param col an initialized Oracle column
     * @param name the column name to insert
     **/
    void setColumn(Column col, String name)
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {col, name};
	    Debug.method(this, args);
	}
	// The argument position is 1-based, so the slot is one less, as in the constructor.
	int index= colIndex(col.getSqlargpos());
	col.setSqlname(name);
	outVar[index] = col;
    }

    /**
     * Enter a column into the column table by the index of its name in the
     * describe.
     * @param col an initialized Oracle column
     * @param index the column position to set, from 0.
     * @param name the column name to insert
     **/
    void setColumn(Column col, int index, String name)
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {col, new Integer(index), name};
	    Debug.method(this, args);	
	}
	col.setSqlname(name);
	col.setSqlindex(index);
	outVar[index] = col;
    }

    /**
     * Sets an entry in the outVar table, when the indexes are believed to 
     * be ordered. Use only if you don't trust column positions, names,
     * or indexes.
     **/
    void setColumn(int column, String name, short Xtype, int len)
    {
	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
	    Object[] args= {new Integer(column), name,
			    new Short(Xtype), new Integer(len)};
	    Debug.method(this, args);	
	}
	// column is 1-based, and the slot must already hold a Column. Only name, lengths, the input
	// flag and type change; derived values are not recomputed.
	Column c = outVar[column-1];
	c.setSqlname(name);
	c.setSqllen(len);
	c.setSqloctet_len(len);
	c.setSqlparam_in(true);
	c.setValXtype(Xtype);
    }
    
    int colIndex (int colId)
    {
	return colId - 1;
    }

    byte[]  getBlobTypes ()
    {
	// One byte per output column, in the same layout as TC.blobTypes. A negative value marks a
	// column whose blob is converted: type 3 with conversion gives -3.
	byte[] bt= new byte [outCount];
	
	for (int i= 0; i < outCount; i++) {
	    if (outVar[i].getValConvertBlob ())
		bt[i]= (byte)-outVar[i].getValBlobType ();
	    else
		bt[i]= outVar[i].getValBlobType ();
	}
	return bt;
    }

    //----- Methods unique to the RDB JDBC driver --------------------------//
    
    /**
     * Get number of input fields (bind variables) in the stmt.
     *
     * @return the number of parms
     * @exception SQLException if a database-access error occurs.
     */
    public int getParamCount() throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
            Debug.method(this);

	int rc = inCount;

	// An insert that returns its dbkey has one more marker than the caller binds: inCount 5 gives
	// 4.
	if (forInsert && returnsDbkeyLast)
	    rc -= 1;

	return rc;
    }

    /**
     * Get number of select list fields.
     *
     * @return the number of columns.
     * @exception SQLException if a database-access error occurs.
     */
    public int getSelectCount() throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
            Debug.method(this);

	// Unlike getColumnCount, this includes a trailing dbkey column.
	return outCount;
    }
    
    /**
     * Determine whether there are select list fields that do not have
     * a corresponding column in the underlying table, e.g:
     * <quote>select x||y from table</quote>
     *
     * @return true if some select list item doesn't align w/ a col.
     * @exception SQLException if a database-access error occurs.
     */
    public boolean anyNonTableColumns() throws SQLException 
    {
	if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
            Debug.method(this);

	for (int i = 0; i < outCount; i += 1) {
	    String nm = outVar [i].getSqlname ();

	    // A null or empty name counts as a select item with no table column.
	    if (nm == null || nm.equals (""))
		return true;
	}

	return false;
    }

    /**
     * @param column the first column is 1, the second is 2...
     * @return the character set of the column
     * @exception SQLException if a problem occurs while fetching the set
     */
    public String getCharacterSet (int column) throws SQLException 
    { 
        if (RL.tracing (Debug.TRACE_FLAG_JDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
            Object[] args = {new Integer (column)};
            Debug.method (this, args);
        }
        if (column < 1 || column > outCount)
            throw new RdbException (17003);
        return (outVar[colIndex(column)].getCharacterSet ());
    }

  // JDBC 4.x methods this driver does not support.

  public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSetMetaData.unwrap(Class)>");
  }

  public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<ResultSetMetaData.isWrapperFor(Class)>");
  }

}
