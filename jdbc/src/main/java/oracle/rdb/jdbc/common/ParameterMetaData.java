/*
 * Answers JDBC parameter-metadata queries for one prepared statement. Each per-parameter method
 * first traces through Debug when RL has runtime tracing with the full flag. It then checks the
 * 1-based index against the count captured at construction and reads the answer from the
 * statement's Column for that parameter, or from the statement itself for the mode. The public
 * no-argument constructor sets neither RL nor ps, and every query method reaches RL.tracing first,
 * so both must be set before use.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;

/**
 * ParameterMetaData
 */
public class ParameterMetaData implements java.sql.ParameterMetaData {

    /**
     * These instance fields hide the interface constants of the same names and carry the same
     * values as java.sql.ParameterMetaData.
     */
    int parameterNoNulls      = 0;
    int parameterNullable     = 1;
    int parameterNullableUnknown = 2;

    int parameterModeUnknown = 0;
    int parameterModeIn      = 1;
    int parameterModeInOut   = 2;
    int parameterModeOut     = 4;
    
    /**
     * The connection consulted only for tracing decisions; it is never used to fetch metadata.
     */
    protected Rdb RL;
    /**
     * Source of every per-parameter answer, through getColumn and getParamMode.
     */
    PreparedStatement ps;
    int paramCount;
    
    /**
	 * Constructor
	 */
    public ParameterMetaData()
    {
    }

    /**
     * The parameter count is read once here; later changes in ps are not seen.
     */
    ParameterMetaData(Rdb rl, PreparedStatement psIn) throws SQLException
    {
        RL = rl;
        ps = psIn;
		// ps must not be null; an SQLException from getParamCount propagates out of the
		// constructor.
		paramCount = ps.getParamCount();
    }
    
    /**
     * getParameterCount
     */
     public int getParameterCount() throws SQLException
     {
		 // Neither traced nor validated; it returns the count fixed at construction, even when
		 // that count is zero.
		 return paramCount; 
     }
    /**
     * isNullable
     */
    public int isNullable(int param) throws SQLException
    {
        // The trace arguments are built only when tracing is on. Debug.method(this, args) reads
        // the method name from the stack, so it must stay directly inside this method.
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        // Parameters are 1-based: 0, a negative number or anything above the count raises
        // RdbException 17003.
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));

        Column col = ps.getColumn(param);
        // Always reports parameterNullable (1), whatever the column holds.
        return parameterNullable; 
    }
    
    /**
     * isSigned
     */
    public boolean isSigned(int param) throws SQLException
    {
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        // With paramCount 3, a param of 3 passes and 4 throws before getColumn is reached, so
        // getColumn only sees indexes from 1 to paramCount.
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));
        
        Column col = ps.getColumn(param);
		// The signedness comes straight from the column; nothing about the parameter's Java type
		// is consulted.
		return col.getValIsSigned(); 
    }
    
    /**
     * getPrecision
     */
    public int getPrecision(int param) throws SQLException
    {
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));
		Column col = ps.getColumn(param);
		// Returned as the column stores it, with no conversion in this class.
		return col.getSqlprecision(); 
    }
    
    /**
     * getScale
     */
    public int getScale(int param) throws SQLException
    {
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));
		Column col = ps.getColumn(param);
		// Same pattern as getPrecision, reading the column's scale instead.
		return col.getSqlscale();       
    }
    
    /**
     * getParameterType
     */
    public int getParameterType(int param) throws SQLException
    {
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));
		Column col = ps.getColumn(param);
		// The column's external type value is passed through as the parameter type without any
		// mapping here.
		return col.getValExternalXtype();    
    }
    
    /**
     * getParameterTypeName
     */
    public String getParameterTypeName(int param) throws SQLException
    {
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));
		Column col = ps.getColumn(param);
		// The name comes from the column, independent of the type code returned by
		// getParameterType.
		return col.getValtype_name();    
    }
    
    /**
     * getParameterClassName
     */
    public String getParameterClassName(int param) throws SQLException
    {
        
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));

        Column col = ps.getColumn(param);
        // The class name is whatever the column reports, unchanged.
        return col.getClassName(); 
    }

    /**
     * getParameterMode
     */
    public int getParameterMode(int param) throws SQLException
    {
        if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
        {
            Object[] args = new Object [1];
            args[0] = new Integer(param);
            Debug.method(this, args);
        }
        if (param < 1 || param > paramCount)
            throw(new RdbException(17003));

        // The mode comes from the statement, not from the column.
        return ps.getParamMode(param); 
    }
    
    /**
     * getCharacterSet
     */
     public String getCharacterSet (int param) throws SQLException
     {

		if (RL.tracing(Debug.TRACE_RUNTIME, Debug.TRACE_FLAG_FULL))
		{
			Object[] args = new Object [1];
			args[0] = new Integer(param);
			Debug.method(this, args);
		}
		if (param < 1 || param > paramCount)
			throw(new RdbException(17003));

		Column col = ps.getColumn(param);
		// The column's character set is returned as a string, unchanged.
		return col.getCharacterSet(); 

     }
     

  // JDBC 4.x methods this driver does not support.

  public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException
  {
    // Unlike the per-parameter methods, this uses the one-argument tracing overload gated by the
    // JDBC-methods flag, and the traced argument is the Class object's toString.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    // Every call ends in RdbException 17023, with the method signature as detail text, so this
    // metadata can never be unwrapped.
    throw new RdbException(17023, "<ParameterMetaData.unwrap(Class)>");
  }

  public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { iface };
      Debug.method(this, args);
    }
    // Throws rather than returning false, so callers probing for wrapper support get an exception.
    throw new RdbException(17023, "<ParameterMetaData.isWrapperFor(Class)>");
  }

}
