/*
 * Implements the JDBC callable-statement calls on top of the prepared-statement base, keeping an
 * outParams flag and a toIndex column number for each parameter. registerOutParameter sets a flag
 * and recomputes toIndex for all numParams positions. The int-indexed getters then use toIndex to
 * choose the stmtResultSet column they read. Name-based getters read stmtResultSet by name, and
 * name-based setters turn the name into an index with stmtResultSet.findColumn before calling the
 * inherited index setter. Registering with a type name, and the JDBC 4.x overloads at the end,
 * trace their arguments and then throw. So register out parameters before reading them, and make
 * sure stmtResultSet exists before any name-based call.
 */
package oracle.rdb.jdbc.common;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Callable statement on top of PreparedStatement. Out parameter values are read back through
 * stmtResultSet, and toIndex maps each parameter number to its column there.
 */
public class CallableStatement extends PreparedStatement 
                               implements java.sql.CallableStatement
{
//Constructors
  CallableStatement() throws SQLException 
  {
  }

  /**
   * Tracing runs only after super has finished building the statement. It asks the Rdb passed in
   * for TRACE_FLAG_JDBC_CLASSES, where the other methods ask RL for TRACE_FLAG_JDBC_METHODS.
   */
  CallableStatement(Rdb rdb, Connection conn, String sql, int ftype, 
		    int concur, int hold) throws SQLException 
  {
    // The fetch type, concurrency and holdability are passed through unchanged.
    super(rdb, conn, sql, ftype, concur, hold);
    // The single-argument Debug.method form is used here, so no argument array is built for the
    // constructor's own parameters.
    if (rdb.tracing(Debug.TRACE_FLAG_JDBC_CLASSES)) Debug.method(this);
  }

//Methods

  //java.sql.CallableStatement methods
  public void registerOutParameter(int parameterIndex, int sqlType)
	                        throws SQLException
  {
    // Scale 0 is passed on. In the three-argument form, sqlType and scale only reach the trace, so
    // registration records which positions are out and not their types.
    registerOutParameter(parameterIndex, sqlType, 0);
  }

  /**
   * The index is 1-based. An index below 1 fails with ArrayIndexOutOfBoundsException from
   * outParams, not with SQLException.
   */
  public void registerOutParameter(int parameterIndex, int sqlType, int scale) 
                        throws SQLException
  {
    // The argument array is boxed only inside this check, so nothing is allocated when tracing is
    // off.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      // Each int is boxed into a fresh Integer so the ints can share one Object array with any
      // reference arguments.
      Object args[] = {new Integer(parameterIndex),
		       new Integer(sqlType),
		       new Integer(scale)};
      // The call is made before any state changes, so a call that later fails on a bad index still
      // shows up in the trace.
      Debug.method(this, args);
    }

    // Both counters start at 1 because toIndex stores 1-based column numbers that go straight to
    // the stmtResultSet getters. They are shorts, so a group with more than 32767 parameters would
    // wrap to negative numbers.
    short numIn = 1,
      	  numOut = 1;

    // Marks the parameter as out, then renumbers every parameter from scratch. Registration can
    // therefore happen in any order, and registering the same index twice changes nothing.
    outParams[parameterIndex - 1] = true;
    // Out parameters are numbered 1, 2, ... among themselves and all others 1, 2, ... among the in
    // parameters. With three parameters and only the second registered, toIndex becomes {1, 1, 2}.
    // numParams must not exceed the length of outParams or toIndex.
    for (int i = 0; i < numParams; i++)
    {
      // Positions at or beyond numParams are not touched, so their toIndex entries keep whatever
      // they held before this call.
      if (outParams[i]) 
	toIndex[i] = numOut++;
      else
	toIndex[i] = numIn++;
    }
  }

  /**
   * There is no parameter index and no toIndex lookup here, because the null flag belongs to
   * stmtResultSet as a whole and not to any single parameter.
   */
  public boolean wasNull() throws SQLException
  {
    // Only the object is traced, since there are no arguments to record.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) Debug.method(this);
    // Reports on whichever getter last read through stmtResultSet, so it must follow the getter it
    // refers to.
    return stmtResultSet.wasNull();
  }

  /**
   * The index getters all follow this pattern: trace, then read stmtResultSet at
   * toIndex[parameterIndex-1]. The value therefore comes from the column given by the parameter's
   * position among the out parameters. toIndex is filled only by registerOutParameter, so register
   * first and read after.
   */
  public String getString(int parameterIndex) throws SQLException
  {
    // The trace records the caller's raw parameter number, before toIndex translation, so a trace
    // shows the numbering the caller used and not the column that was read.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) 
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // translate the parameterIndex appropriately using the toIndex array
    return stmtResultSet.getString(toIndex[parameterIndex-1]);
  }

  /**
   * Worked case: with three parameters and only the second registered, toIndex is {1, 1, 2}.
   * getBoolean(2) reads toIndex[1], which is column 1, and getBoolean(3) reads column 2.
   */
  public boolean getBoolean(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Converting the column value to boolean is left entirely to stmtResultSet.getBoolean.
    return stmtResultSet.getBoolean(toIndex[parameterIndex-1]);
  }

  /**
   * An index of 0, or one past the end of toIndex, fails with ArrayIndexOutOfBoundsException on
   * toIndex before stmtResultSet is reached.
   */
  public byte getByte(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Any narrowing of the stored value to a byte happens inside stmtResultSet.getByte. This
    // method adds no range check.
    return stmtResultSet.getByte(toIndex[parameterIndex-1]);
  }                                                      

  public short getShort(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // As in the other index getters, the value comes back exactly as stmtResultSet returns it for
    // the translated column.
    return stmtResultSet.getShort(toIndex[parameterIndex-1]);
  }

  /**
   * The int result comes straight from stmtResultSet. The only work done here is translating
   * parameterIndex through toIndex.
   */
  public int getInt(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // If the column holds SQL NULL, what comes back is whatever stmtResultSet.getInt returns in
    // that case. Call wasNull afterwards to tell a NULL apart from a real value.
    return stmtResultSet.getInt(toIndex[parameterIndex-1]);
  }

  public long getLong(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The long getter follows the same two steps: an optional trace, then a read of the translated
    // column.
    return stmtResultSet.getLong(toIndex[parameterIndex-1]);
  }

  public float getFloat(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Floating-point conversion, rounding included, is done by stmtResultSet.getFloat.
    return stmtResultSet.getFloat(toIndex[parameterIndex-1]);
  }

  public double getDouble(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The double getter reads the same column that getFloat would read for this parameter, because
    // both go through the same toIndex entry.
    return stmtResultSet.getDouble(toIndex[parameterIndex-1]);
  }                                                      

  /**
   * Reads through toIndex like the other index getters.
   */
  public BigDecimal getBigDecimal(int parameterIndex, int scale)
    throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      // The scale is boxed next to the index so the trace shows both arguments.
      Object args[] = {new Integer(parameterIndex),
		       new Integer(scale)};
      Debug.method(this, args);
    }
    // This uses the one-argument stmtResultSet.getBigDecimal with the translated column.
    return stmtResultSet.getBigDecimal(toIndex[parameterIndex-1]);
  }

  public byte[] getBytes(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The byte array is whatever stmtResultSet.getBytes returns for the translated column.
    return stmtResultSet.getBytes(toIndex[parameterIndex-1]);
  }

  public java.sql.Date getDate(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // This overload has no Calendar. The Calendar forms further down pass the caller's Calendar on
    // to stmtResultSet as well.
    return stmtResultSet.getDate(toIndex[parameterIndex-1]); 
  }

  public Time getTime(int parameterIndex) throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Time values are read through the same toIndex translation as every other index getter.
    return stmtResultSet.getTime(toIndex[parameterIndex-1]); 
  }

  public Timestamp getTimestamp(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Timestamp reads follow the same translate-and-delegate path.
    return stmtResultSet.getTimestamp(toIndex[parameterIndex-1]); 
  }

  public Object getObject(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The runtime type of the returned object is decided by stmtResultSet.getObject, not here.
    return stmtResultSet.getObject(toIndex[parameterIndex-1]); 
  }

  /**
   * This is the JDBC 2 form with no scale, and it reads the same column as the older scale form.
   */
  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    return stmtResultSet.getBigDecimal(toIndex[parameterIndex-1]);
  }

  /**
   * The type map goes to stmtResultSet.getObject unchanged, next to the translated column.
   */
  public Object getObject(int parameterIndex, java.util.Map map) 
                          throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    return stmtResultSet.getObject(toIndex[parameterIndex-1], map);
  }

  public java.sql.Ref getRef(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The Ref, Blob, Clob and Array getters below all use the same toIndex translation.
    return stmtResultSet.getRef(toIndex[parameterIndex-1]);
  }
 
  public java.sql.Blob getBlob(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The Blob object is whatever stmtResultSet.getBlob gives back for that column.
    return stmtResultSet.getBlob(toIndex[parameterIndex-1]);
  }

  public java.sql.Clob getClob(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // The Clob is returned as stmtResultSet hands it over.
    return stmtResultSet.getClob(toIndex[parameterIndex-1]);
  }
  
  public java.sql.Array getArray(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Array values are read from the translated column.
    return stmtResultSet.getArray(toIndex[parameterIndex-1]);
  }

  public java.sql.Date getDate(int parameterIndex, Calendar cal) 
                               throws SQLException
  {
    // The Calendar is added to the trace as an object, while the index is boxed. A null Calendar
    // still gets a slot in the array.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex), cal};
      Debug.method(this, args);
    }                                                                       
    // The Calendar goes unchanged to stmtResultSet.getDate, which applies it to the translated
    // column.
    return stmtResultSet.getDate(toIndex[parameterIndex-1], cal);
  }

  public java.sql.Time getTime(int parameterIndex, Calendar cal) 
                               throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex), cal};
      Debug.method(this, args);
    }
    // The Calendar goes to stmtResultSet.getTime exactly as given.
    return stmtResultSet.getTime(toIndex[parameterIndex-1], cal);
  }
 
  public java.sql.Timestamp getTimestamp(int parameterIndex, Calendar cal) 
                                         throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex), cal};
      Debug.method(this, args);
    }                   
    // The Calendar goes to stmtResultSet.getTimestamp exactly as given.
    return stmtResultSet.getTimestamp(toIndex[parameterIndex-1], cal);
  }
 
  /**
   * Always throws SQLException with SQLState "S1000" and vendor code 17023, whatever the
   * arguments. This overload never registers anything.
   */
  public void registerOutParameter(int paramIndex, int sqlType, String typeName) 
                                   throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      // typeName is traced as given, including null, before the throw.
      Object args[] = {new Integer(paramIndex), new Integer(sqlType), typeName};
      Debug.method(this, args);
    }
    // Tracing runs before the throw, so the rejected call still appears in the trace.
    throw new SQLException(TextLiterals.getOraMsg(23),
			   "S1000", 17023); 
  }

  /**
   * The URL getter also reads the column chosen through toIndex.
   */
  public java.net.URL getURL(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {new Integer(parameterIndex)};
      Debug.method(this, args);
    }
    // Building the URL object is left to stmtResultSet.getURL.
    return stmtResultSet.getURL(toIndex[parameterIndex-1]);
  }

  public void registerOutParameter(String parameterName, int sqlType) 
  throws SQLException 
  {
    // This delegates with scale 0 to the named three-argument form. The name lookup happens there.
    registerOutParameter(parameterName, sqlType, 0);
  }

  /**
   * The name is resolved through stmtResultSet.findColumn, so stmtResultSet must already exist. If
   * the lookup throws, outParams and toIndex stay as they were.
   */
  public void registerOutParameter(String parameterName, 
				   int sqlType,
				   int scale) 
                                   throws SQLException 
  {
    // Tracing runs before findColumn, so a name that cannot be resolved still leaves a trace
    // entry.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName, new Integer(sqlType), new Integer(scale)};
      Debug.method(this, args);
    }

    // Translate the parameterName parameter to an index using findColumn.
    int parameterIndex = stmtResultSet.findColumn(parameterName);

    // The counters restart at 1 on every call, as in the index overload.
    short numIn = 1,
      	  numOut = 1;

    // From here on the same renumbering as the index overload runs, so named and numbered
    // registrations share one toIndex table.
    outParams[parameterIndex - 1] = true;

    // Same rule as the index overload: numParams must fit both arrays.
    for (int i = 0; i < numParams; i++)
    {
      // Worked case: if findColumn returns 3 and numParams is 4 with no earlier registrations, the
      // loop gives toIndex {1, 2, 1, 3}.
      if (outParams[i]) 
	toIndex[i] = numOut++;
      else
	toIndex[i] = numIn++;
    }
  }

  /**
   * The named getters skip toIndex and ask stmtResultSet for the name directly. The value comes
   * from whatever column stmtResultSet holds under that name.
   */
  public String getString(String parameterName) 
  throws SQLException 
  {
    // toIndex is never consulted here. A name reaches the column of that name directly, so whether
    // it lands on the same column as getString(int) for the same parameter depends on how toIndex
    // was built.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) 
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The name is passed unchanged, so any rules for matching names are those of stmtResultSet.
    return stmtResultSet.getString( parameterName ); 
  }

  public boolean getBoolean(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // Converting to boolean, and any error for an unknown name, come from
    // stmtResultSet.getBoolean.
    return stmtResultSet.getBoolean( parameterName ); 
  }

  public byte getByte(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The named byte getter delegates the same way, with no lookup of its own.
    return stmtResultSet.getByte( parameterName ); 
  }

  public short getShort(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The named short getter adds nothing but the optional trace.
    return stmtResultSet.getShort( parameterName ); 
  }

  public int getInt(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The int comes straight from stmtResultSet.getInt for the named column.
    return stmtResultSet.getInt( parameterName ); 
  }

  public long getLong(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The named long read goes straight to stmtResultSet.
    return stmtResultSet.getLong( parameterName ); 
  }

  public float getFloat(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // Float conversion is done by stmtResultSet.
    return stmtResultSet.getFloat( parameterName ); 
  }

  public double getDouble(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // Double conversion is done by stmtResultSet.
    return stmtResultSet.getDouble( parameterName ); 
  }                                                      

  /**
   * Reads stmtResultSet by name like the other named getters.
   */
  public BigDecimal getBigDecimal(String parameterName, int scale) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName, new Integer( scale )};
      Debug.method(this, args);
    }
    // This uses the one-argument named stmtResultSet.getBigDecimal.
    return stmtResultSet.getBigDecimal( parameterName ); 
  }

  public byte[] getBytes(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The byte array comes back as stmtResultSet returns it.
    return stmtResultSet.getBytes( parameterName ); 
  }

  public java.sql.Date getDate(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The date is read by name, with no Calendar.
    return stmtResultSet.getDate( parameterName ); 
  }

  public Time getTime(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The time is read by name, with no Calendar.
    return stmtResultSet.getTime( parameterName ); 
  }

  public Timestamp getTimestamp(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The timestamp is read by name, with no Calendar.
    return stmtResultSet.getTimestamp( parameterName ); 
  }

  public Object getObject(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The object's runtime type is decided by stmtResultSet.
    return stmtResultSet.getObject( parameterName ); 
  }

  public BigDecimal getBigDecimal(String parameterName)  
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }                     
    
    // This forwards to the one-argument BigDecimal getter by name.
    return stmtResultSet.getBigDecimal( parameterName ); 
  }

  public Object getObject( String parameterName, java.util.Map map) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The map is passed to stmtResultSet next to the name, without any change.
    return stmtResultSet.getObject( parameterName, map ); 
  }

  public java.sql.Ref getRef( String parameterName ) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The Ref, Blob, Clob and Array named getters below each forward the name alone.
    return stmtResultSet.getRef( parameterName ); 
  }

  public java.sql.Blob getBlob( String parameterName ) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    return stmtResultSet.getBlob( parameterName ); 
  }

  public java.sql.Clob getClob( String parameterName ) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    return stmtResultSet.getClob( parameterName ); 
  }

  public Array getArray( String parameterName ) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The named Array read is passed to stmtResultSet.getArray.
    return stmtResultSet.getArray( parameterName ); 
  }

  public java.sql.Date getDate(String parameterName, Calendar cal)
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName, cal};
      Debug.method(this, args);
    }                                    
    // The Calendar and the name both go to stmtResultSet.getDate without change.
    return stmtResultSet.getDate( parameterName, cal ); 
  }

  public Time getTime(String parameterName, Calendar cal) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName, cal};
      Debug.method(this, args);
    }                                    
    // The Calendar and the name both go to stmtResultSet.getTime without change.
    return stmtResultSet.getTime( parameterName, cal ); 
  }

  public Timestamp getTimestamp(String parameterName, Calendar cal) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName, cal};
      Debug.method(this, args);
    }                                    
    // The Calendar and the name both go to stmtResultSet.getTimestamp without change.
    return stmtResultSet.getTimestamp( parameterName, cal ); 
  }

  public java.net.URL getURL(String parameterName) 
  throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      Object args[] = {parameterName};
      Debug.method(this, args);
    }
    // The named URL read is left to stmtResultSet.getURL.
    return stmtResultSet.getURL( parameterName ); 
  }

  /**
   * Each named setter resolves the name with stmtResultSet.findColumn and hands the resulting
   * index to the index-based setter of the same kind. Any SQLException from findColumn reaches the
   * caller before any value is set. These methods do no tracing of their own.
   */
  public void setNull(String parameterName,  int sqlType) 
  throws SQLException 
  { 
    // Worked case: if findColumn returns 3, setNull(3, sqlType) runs. The column number is used as
    // the parameter index directly, without passing through toIndex.
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    setNull( parameterIndex, sqlType );
  }

  public void setBoolean(String parameterName,  boolean x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // Java picks setBoolean(int, boolean) here from the static types, so no overload is chosen at
    // run time.
    setBoolean( parameterIndex, x );
  }

  public void setByte(String parameterName,  byte x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The byte argument keeps its static type, which selects setByte(int, byte) and not a wider
    // setter.
    setByte( parameterIndex, x );
  }

  public void setShort(String parameterName,  short x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // A short value goes to setShort(int, short) as it is.
    setShort( parameterIndex, x );
  }

  public void setInt(String parameterName,  int x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // Any index validation beyond what findColumn does belongs to the inherited setInt.
    setInt( parameterIndex, x );
  }

  public void setLong(String parameterName,  long x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // A long value is handed to setLong with the resolved index.
    setLong( parameterIndex, x );
  }

  public void setFloat(String parameterName,  float x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // A float goes to setFloat without conversion.
    setFloat( parameterIndex, x );
  }

  public void setDouble(String parameterName,  double x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // A double goes to setDouble without conversion.
    setDouble( parameterIndex, x );
  }

  public void setBigDecimal(String parameterName,  BigDecimal x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // A null BigDecimal is not checked here. How it is handled is up to the index setter.
    setBigDecimal( parameterIndex, x );
  }

  public void setString(String parameterName,  String x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // A null String is passed on as is. No null check happens at this level.
    setString( parameterIndex, x );
  }

  public void setBytes(String parameterName,  byte[] x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The byte array reference is handed over without being copied here.
    setBytes( parameterIndex, x );
  }

  public void setDate(String parameterName,  Date x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Date goes to setDate(int, Date), the overload with no Calendar.
    setDate( parameterIndex, x );
  }

  public void setTime(String parameterName,  Time x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Time goes to setTime(int, Time), the overload with no Calendar.
    setTime( parameterIndex, x );
  }

  public void setTimestamp(String parameterName,  Timestamp x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Timestamp goes to setTimestamp(int, Timestamp), the overload with no Calendar.
    setTimestamp( parameterIndex, x );
  }

  /**
   * The length is passed through unchanged to the index-based stream setter.
   */
  public void setAsciiStream(String parameterName,  
			     java.io.InputStream x, 
			     int length) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The stream is not read or checked here. Reading it is left to the index setter.
    setAsciiStream( parameterIndex, x, length );
  }

  public void setUnicodeStream(String parameterName,  
			       java.io.InputStream x, 
			       int length) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The stream and the int length go on to the index setUnicodeStream as they are.
    setUnicodeStream( parameterIndex, x, length );
  }

  public void setBinaryStream(String parameterName,  
			      java.io.InputStream x, 
			      int length) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The binary stream goes to the index setter with the int length given.
    setBinaryStream( parameterIndex, x, length );
  }

  public void setObject(String parameterName,  Object x, 
			int targetSqlType, int scale) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // Both targetSqlType and scale go unchanged to the four-argument index setter.
    setObject( parameterIndex, x, targetSqlType, scale );
  }

  /**
   * Without a scale argument this overload passes 0 to the four-argument setObject.
   */
  public void setObject(String parameterName,  Object x, int targetSqlType) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The explicit this names the index-based four-argument overload, which is reached with scale
    // 0.
    this.setObject( parameterIndex, x, targetSqlType, 0 );
  }

  /**
   * Calls the two-argument index setObject, which is different from passing a target type.
   */
  public void setObject(String parameterName,  Object x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // Leaving out targetSqlType means this selects the inherited setObject(int, Object).
    setObject( parameterIndex, x );
  }

  public void setCharacterStream(String parameterName,  
				 java.io.Reader reader,          
          	                 int length) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Reader and the int length are handed over unread.
    setCharacterStream( parameterIndex, reader, length );
  }

  public void setRef (String parameterName,  Ref x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Ref goes to setRef(int, Ref) with the resolved index.
    setRef( parameterIndex, x );
  }

  public void setBlob( String parameterName,  java.sql.Blob x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // This Blob overload delegates. The InputStream Blob overloads further down throw instead.
    setBlob( parameterIndex, x );
  }

  public void setClob( String parameterName,  java.sql.Clob x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // This Clob overload delegates. The Reader Clob overloads further down throw instead.
    setClob( parameterIndex, x );
  }

  public void setArray( String parameterName,  Array x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Array goes to setArray(int, Array) with the resolved index.
    setArray( parameterIndex, x );
  }

  public void setDate(String parameterName,  Date x, Calendar cal) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Calendar goes along with the Date to the three-argument index setter.
    setDate( parameterIndex, x, cal );
  }

  public void setTime(String parameterName,  Time x, Calendar cal) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Calendar goes along with the Time to the three-argument index setter.
    setTime( parameterIndex, x, cal );
  }

  public void setTimestamp(String parameterName,  Timestamp x, Calendar cal) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The Calendar goes along with the Timestamp to the three-argument index setter.
    setTimestamp( parameterIndex, x, cal );
  }

  /**
   * typeName goes unchanged to the index-based setNull.
   */
  public void setNull(String parameterName,  int sqlType, String typeName)
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    setNull( parameterIndex, sqlType, typeName );
  }

  public void setURL(String parameterName,  java.net.URL x) 
  throws SQLException 
  { 
    int parameterIndex = stmtResultSet.findColumn( parameterName);
    // The URL goes to the index setURL once the name is resolved.
    setURL( parameterIndex, x );
  }

  /**
   * Like the index overload with a type name, this always throws SQLException with "S1000" and
   * 17023 after tracing. The name is never looked up.
   */
  public void registerOutParameter(String parameterName, 
				   int sqlType,
				   String typeName) 
					   throws SQLException 
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
    {
      // The name is traced but never resolved, so an unknown name still produces the same
      // exception.
      Object args[] = {parameterName, new Integer(sqlType), typeName};
      Debug.method(this, args);
    }
    // Same message, SQLState and vendor code as the index overload, so callers see one error for
    // both forms.
    throw new SQLException(TextLiterals.getOraMsg(23),
		   "S1000", 17023); 
  }

  // JDBC 4.x methods this driver does not support.

  public java.sql.RowId getRowId(int parameterIndex) throws SQLException
  {
    // Every method from here on traces, then throws an RdbException built from 17023 and a string
    // naming the method and its parameter types. None of them reads or changes any statement
    // state.
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex) };
      Debug.method(this, args);
    }
    // The string names the int overload, so it can be told apart from the String form in errors.
    throw new RdbException(17023, "<CallableStatement.getRowId(int)>");
  }

  public java.sql.RowId getRowId(String parameterName) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getRowId(String)>");
  }

  public void setRowId(String parameterName, java.sql.RowId x) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, x };
      Debug.method(this, args);
    }
    // Unlike the other named setters, this one never calls findColumn, so a bad name is not
    // reported.
    throw new RdbException(17023, "<CallableStatement.setRowId(String, RowId)>");
  }

  public void setNString(String parameterName, String value) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, value };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setNString(String, String)>");
  }

  public void setNCharacterStream(String parameterName, java.io.Reader value, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      // The long length is boxed into a Long so it fits in the trace array.
      Object[] args = { parameterName, value, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setNCharacterStream(String, Reader, long)>");
  }

  public void setNClob(String parameterName, java.sql.NClob value) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, value };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setNClob(String, NClob)>");
  }

  public void setClob(String parameterName, java.io.Reader reader, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, reader, new Long(length) };
      Debug.method(this, args);
    }
    // Overload choice matters here: an argument of static type Clob selects the delegating setClob
    // above, while a Reader with a long length selects this throwing form.
    throw new RdbException(17023, "<CallableStatement.setClob(String, Reader, long)>");
  }

  public void setBlob(String parameterName, java.io.InputStream inputStream, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, inputStream, new Long(length) };
      Debug.method(this, args);
    }
    // An InputStream with a long length lands here, not in the delegating Blob setter.
    throw new RdbException(17023, "<CallableStatement.setBlob(String, InputStream, long)>");
  }

  public void setNClob(String parameterName, java.io.Reader reader, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, reader, new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setNClob(String, Reader, long)>");
  }

  public java.sql.NClob getNClob(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex) };
      Debug.method(this, args);
    }
    // No toIndex lookup takes place, so even a registered out parameter cannot be read this way.
    throw new RdbException(17023, "<CallableStatement.getNClob(int)>");
  }

  public java.sql.NClob getNClob(String parameterName) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getNClob(String)>");
  }

  public void setSQLXML(String parameterName, java.sql.SQLXML xmlObject) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, xmlObject };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setSQLXML(String, SQLXML)>");
  }

  public java.sql.SQLXML getSQLXML(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getSQLXML(int)>");
  }

  public java.sql.SQLXML getSQLXML(String parameterName) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getSQLXML(String)>");
  }

  public String getNString(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getNString(int)>");
  }

  public String getNString(String parameterName) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getNString(String)>");
  }

  public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getNCharacterStream(int)>");
  }

  public java.io.Reader getNCharacterStream(String parameterName) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getNCharacterStream(String)>");
  }

  public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex) };
      Debug.method(this, args);
    }
    // Unlike getString(int), this never consults toIndex or stmtResultSet.
    throw new RdbException(17023, "<CallableStatement.getCharacterStream(int)>");
  }

  public java.io.Reader getCharacterStream(String parameterName) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.getCharacterStream(String)>");
  }

  public void setAsciiStream(String parameterName, java.io.InputStream x, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, x, new Long(length) };
      Debug.method(this, args);
    }
    // Worked case: setAsciiStream("X", in, 10) with an int literal selects the int-length overload
    // above, which delegates. Passing 10L selects this one, which throws.
    throw new RdbException(17023, "<CallableStatement.setAsciiStream(String, InputStream, long)>");
  }

  public void setBinaryStream(String parameterName, java.io.InputStream x, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, x, new Long(length) };
      Debug.method(this, args);
    }
    // Passing the length as a long rather than an int is what sends a binary stream here instead
    // of to the delegating form.
    throw new RdbException(17023, "<CallableStatement.setBinaryStream(String, InputStream, long)>");
  }

  public void setCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, reader, new Long(length) };
      Debug.method(this, args);
    }
    // A long-length Reader ends up here, while an int length reaches the delegating
    // setCharacterStream.
    throw new RdbException(17023, "<CallableStatement.setCharacterStream(String, Reader, long)>");
  }

  public void setAsciiStream(String parameterName, java.io.InputStream x) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, x };
      Debug.method(this, args);
    }
    // The two-argument stream form has no length and always throws. Only the int-length form
    // delegates.
    throw new RdbException(17023, "<CallableStatement.setAsciiStream(String, InputStream)>");
  }

  public void setBinaryStream(String parameterName, java.io.InputStream x) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, x };
      Debug.method(this, args);
    }
    // With no length argument, a binary stream is rejected here.
    throw new RdbException(17023, "<CallableStatement.setBinaryStream(String, InputStream)>");
  }

  public void setCharacterStream(String parameterName, java.io.Reader reader) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, reader };
      Debug.method(this, args);
    }
    // With no length argument, a character stream is rejected here.
    throw new RdbException(17023, "<CallableStatement.setCharacterStream(String, Reader)>");
  }

  public void setNCharacterStream(String parameterName, java.io.Reader value) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, value };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setNCharacterStream(String, Reader)>");
  }

  public void setClob(String parameterName, java.io.Reader reader) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, reader };
      Debug.method(this, args);
    }
    // A Reader with no length is rejected, while a Clob object goes through the delegating setter.
    throw new RdbException(17023, "<CallableStatement.setClob(String, Reader)>");
  }

  public void setBlob(String parameterName, java.io.InputStream inputStream) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, inputStream };
      Debug.method(this, args);
    }
    // An InputStream with no length is rejected, while a Blob object goes through the delegating
    // setter.
    throw new RdbException(17023, "<CallableStatement.setBlob(String, InputStream)>");
  }

  public void setNClob(String parameterName, java.io.Reader reader) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, reader };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<CallableStatement.setNClob(String, Reader)>");
  }

  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Integer(parameterIndex), type };
      Debug.method(this, args);
    }
    // The method never returns, so T is bound only for the signature. The Class object appears in
    // the trace.
    throw new RdbException(17023, "<CallableStatement.getObject(int, Class)>");
  }

  public <T> T getObject(String parameterName, Class<T> type) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { parameterName, type };
      Debug.method(this, args);
    }
    // The named typed getter throws in the same way without resolving the name.
    throw new RdbException(17023, "<CallableStatement.getObject(String, Class)>");
  }

}
