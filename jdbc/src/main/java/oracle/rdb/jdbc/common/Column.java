/*
 * Holds one column or parameter of a statement for the Rdb driver: its description, read from the
 * native side through Rdb.GetColInfo or set by hand for procedure OUT parameters, and a small
 * per-row cache of values in val slots. The setXXX methods convert a value to the column's
 * java.sql.Types code (valXtype) and store it in a slot. setColumnInDb then sends the slot to the
 * database, or setColumnInQueue turns it into a type code and value pair for a Queue. Reads come
 * back through getObject, getBigDecimal and getObjectFromDb, which go to the database only when
 * the select slot is empty and then cache the result. Before each native call the code writes the
 * direction and sqlindex into the shared TableCursor, and the Rdb call receives that cursor.
 */
package oracle.rdb.jdbc.common;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The SQLFLAG_, JAVA_TYPE_ and SQLDA2_ constants used without a qualifier come in through
 * ConstantsImp. Each instance describes exactly one variable of one statement and caches its
 * values for the current row.
 */
public class Column implements ConstantsImp {
  /* Which indexes to use for val[].
   */
  static final int SELECT_VAL = 0;
  /**
   * These are slot indexes into val. Input-direction columns and procedure parameters get a single
   * slot, so only SELECT_VAL (0) is valid for them. Output columns get three slots, so a selected
   * value, an insert value and an update value can coexist for one row.
   */
  static final int INSERT_VAL = 1;
  static final int UPDATE_VAL = 2;
  /**
   * This is not a real slot, since val has at most three entries. standardizeObj resolves it to
   * UPDATE_VAL when that slot is set and to SELECT_VAL otherwise.
   */
  static final int UPDATE_OR_SELECT_VAL = 3;

  /* Rdb instance.
   */
  private Rdb RL;

  /* TableCursor instance this Column is a part of.
   */
  private TableCursor TC;

  /* SQLA description fields.*/
  private Blob sqlblob;
  private String sqlchar_set_catalog;
  private String sqlchar_set_name;
  private String sqlchar_set_schema;
  /**
   * Zero-based position of the variable. It is copied into TC.varNum before every native read or
   * write, and it is reported one-based (sqlindex + 1) in the unset-parameter error.
   */
  public int sqlindex;
  private int sqldata_addr;
  private int sqlchrono_precision;
  private int sqlchrono_scale;
  /**
   * Flag bits tested through the SQLFLAG_ constants. The primary-key bit drives valIsNullable and
   * the unsigned bit drives valIsSigned in updateDerived. getSqlparam_in and getSqlparam_out
   * report the parameter bits, not the valParam_ fields.
   */
  private int sqlflags;
  private int sqlind_addr;
  private int sqllen;
  private String sqlname;
  private int sqloctet_len;
  private int sqlprecision;
  private int sqlscale;
  private String sqltable_name;
  /**
   * Native type code. setSqltype, setValXtype and updateDerived keep it paired with valXtype, each
   * deriving one from the other.
   */
  private short sqltype;
  private short sqlargpos;

  /* Data cache fields.
   */

  private ColumnValue [] val;        // Value of this column.
  private boolean valSetByDb;
  private boolean valSetByUser;       // Whether the user set a value for it via setXXX 
  private boolean valIsCaseSensitive;
  private boolean valIsNullable;
  private boolean valIsReadOnly;
  private boolean valIsSigned;
  private boolean valIsDbkey;
  private int valMaxWidth;
  private boolean valParam_in;
  private boolean valParam_out;
  private String valType_name;
  /**
   * Type used by every set, send and read switch below. valExternalXtype is what gets reported,
   * and it can differ from valXtype, as when blob conversion reports VARCHAR.
   */
  private short valXtype;
  private short valExternalXtype;
   private byte valBlobType;
  private boolean valConvertBlob;
  /**
   * When true, float and double values are held in the database multiplied by four. Writes
   * multiply by 4 and reads divide by 4, so 2.5 is stored as 10.0 and read back as 2.5.
   */
  private boolean valNeedsFixup;

  /**
   * Leaves every field at its default. cloneForCache uses it and then fills each field itself.
   */
  Column() {}

  /* Constructor for cursor output describe.
   *
   * @param tc            The tableCursor it's a part of. Needed to
   *  find rservice instance and for direction.
   * @param fixup         Whether float and double values of this column
   *                      are stored multiplied by 4.
   * @param blobType      How to treat blob.
   * @param convBlobs     Whether we convert blob to string or number.
   */
  Column(TableCursor tc, boolean fixup, byte blobType, boolean convBlobs)
      throws SQLException {

    /* Update context info.
     */
    TC = tc;
    // RL has to be assigned before the tracing check below, which calls it.
    RL = TC.RL;

    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_CLASSES)) {
      Object [] args = { RL, new Integer(TC.sHandle),
                         new Integer(TC.varNum), new Boolean(TC.dirIn) };
      Debug.method(this,args);
    }

    // The variable described is whichever one TC currently points at. Its number is kept as this
    // column's zero-based sqlindex.
    sqlblob = null;
    sqlindex = TC.varNum;

    // The slot count follows the cursor direction. Input columns get one slot, and output columns
    // get three so select, insert and update values can be held at once.
    if(TC.dirIn) {
      val = new ColumnValue[1];
      val[0] = null;
    } else {
      val = new ColumnValue[3];
      val[SELECT_VAL] = null;
      val[INSERT_VAL] = null;
      val[UPDATE_VAL] = null;
    }

    valBlobType = 0;
    valConvertBlob = false;
    valNeedsFixup = fixup;

    valIsDbkey = false;

    /* GetColInfo fields.
     */
    int []buf = new int[10];
    // GetColInfo describes the variable selected by TC. It fills buf with ten integers in the
    // order unpacked below and returns four strings: name, then character set name, schema and
    // catalog.
    String []strbuf = RL.GetColInfo(TC, buf);

    sqltype =(short)buf[0];
    sqllen = buf[1];
    sqloctet_len = buf[2];
    sqldata_addr = buf[3];
    sqlind_addr = buf[4];
    sqlchrono_scale = buf[5];
    sqlchrono_precision = buf[6];
    sqlscale = buf[7];
    sqlprecision = buf[8];
    sqlflags = buf[9];
    // sqlname must not be null, because updateDerived calls sqlname.equals. An unnamed column
    // therefore becomes an empty string, which updateDerived then marks read-only.
    if (strbuf[0] != null) {
        sqlname = strbuf[0];
    } else {
        sqlname = new String("");
    }
    sqlchar_set_name = strbuf[1];
    sqlchar_set_schema = strbuf[2];
    sqlchar_set_catalog = strbuf[3];

    // The direction fields mirror TC.dirIn. The SQLFLAG_ parameter bits keep whatever GetColInfo
    // returned in sqlflags.
    if (TC.dirIn) {
      valParam_in = true;
      valParam_out = false;
    } else {
      valParam_in = false;
      valParam_out = true;
    }
    sqltable_name = TC.tableName;
    // This call must come last. It reads sqltype, sqllen, the scales, sqlflags and sqlname set
    // above, and with setXtype true it derives valXtype from the native type.
    updateDerived(true, blobType, convBlobs); // call updateDerived to compute fields.
  }

  /* A constructor for the procedure OUT params.
   */
  Column(Rdb rl, String TableName,String name, int length,
         short xtype, int index) {

    // The trace runs before RL is assigned, so it uses the rl argument directly.
    if (rl.tracing(Debug.TRACE_FLAG_NONJDBC_CLASSES)) {
      Object [] args = { rl, name,  new Integer(length), new Short(xtype) };
      Debug.method(this, args);
    }
    RL = rl;
    // new String copies the value but needs a non-null argument, so a null TableName or name
    // throws NullPointerException here.
    sqltable_name = new String(TableName);
    sqlname = new String(name);
    sqllen = length;
    sqloctet_len = length;
    valXtype = xtype;
    // index is one-based while sqlindex is zero-based. For index 3, sqlindex becomes 2 and
    // sqlargpos stays 3.
    sqlindex = (index -1);
    sqlargpos = (short)index; //arg position in arg list.
    // With flags at zero, updateDerived sees no primary-key or unsigned bit. The parameter
    // therefore comes out nullable and, for integer types, signed.
    sqlflags = 0; //init

    valBlobType = 0;
    valConvertBlob = false;
    valIsDbkey = false;

    // With setXtype false, sqltype is derived from the given xtype rather than the reverse.
    // sqlscale and sqlprecision are still zero, so integer widths carry no decimal-point character
    // and a NUMERIC or DECIMAL takes the default precision of 20.
    updateDerived(false, (byte)0, false);
    // updateDerived does not read valNeedsFixup, so assigning it after the call has the same
    // effect as assigning it before.
    valNeedsFixup = false;

    // Procedure parameters get a single slot, so only index 0 (SELECT_VAL) is valid for them.
    val = new ColumnValue[1];
    val[0] = null;
  }

  /* Copy of the column description for caching; values are not copied.
   */
  Column cloneForCache(Rdb rl, TableCursor tc) {
      // Copies the description field by field, sharing the same String and Blob references. The
      // copy gets a fresh val array of the same length with every slot null and both set-by flags
      // false, so no row values carry over.
      Column c = new Column();
      c.RL = rl;
      c.TC = tc;
      c.sqlargpos = sqlargpos; 
      c.sqlblob = sqlblob;
      c.sqlchar_set_catalog = sqlchar_set_catalog; 
      c.sqlchar_set_name = sqlchar_set_name;
      c.sqlchar_set_schema = sqlchar_set_schema;
      c.sqldata_addr = sqldata_addr; 
      c.sqlchrono_precision = sqlchrono_precision;
      c.sqlchrono_scale = sqlchrono_scale;
      c.sqlflags = sqlflags; 
      c.sqlindex = sqlindex;
      c.sqlind_addr = sqlind_addr; 
      c.sqllen = sqllen;
      c.sqlname = sqlname; 
      c.sqloctet_len = sqloctet_len; 
      c.sqlprecision = sqlprecision; 
      c.sqlscale = sqlscale; 
      c.sqltable_name = sqltable_name;
      c.sqltype = sqltype; 
      c.val = new ColumnValue[val.length]; 
      c.valBlobType = valBlobType; 
      c.valSetByDb = false; 
      c.valSetByUser = false; 
      c.valIsCaseSensitive = valIsCaseSensitive;
      c.valIsNullable = valIsNullable; 
      c.valIsReadOnly = valIsReadOnly; 
      c.valIsSigned = valIsSigned; 
      c.valIsDbkey = valIsDbkey; 
      c.valMaxWidth = valMaxWidth;
      c.valParam_in = valParam_in; 
      c.valParam_out = valParam_out; 
      c.valType_name = valType_name; 
      c.valXtype = valXtype; 
      c.valExternalXtype = valExternalXtype; 
      c.valConvertBlob = valConvertBlob; 
      c.valNeedsFixup = valNeedsFixup; 
      return c;
  }

  /* Sets, used for when the column is just to be used for registering OUTs.
   */
  public void setSqlargpos(short val) {
    sqlargpos = val;
  }
  public void setSqlblob(Blob blob) {
    sqlblob = blob;
  }
  public void setSqlchar_set_catalog(String val) {
    sqlchar_set_catalog = val;
  }
  public void setSqlchar_set_name(String val) {
    sqlchar_set_name = val;
  }
  public void setSqlchar_set_schema(String val) {
    sqlchar_set_schema = val;
  }
  public void setSqlchrono_precision(int val) {
    sqlchrono_precision = val;
  }
  public void setSqlchrono_scale(int val) {
    sqlchrono_scale = val;
  }
  public void setSqldata_addr(int val) {
    sqldata_addr = val;
  }
  public void setSqlflags_valid( boolean x) {
    // OR sets the bit unconditionally, so the XOR that follows can only clear it. The bit ends up
    // set exactly when x is true, and every other flag bit is left as it was.
    sqlflags |= SQLFLAG_VALID;
    if( x == false) {
      sqlflags ^= SQLFLAG_VALID;
    }
  }
  public void setSqlindex(int val) {
    sqlindex = val;
  }
  public void setSqlind_addr(int val) {
    sqlind_addr = val;
  }
  public void setSqllen(int val) {
    sqllen = val;
  }
  public void setSqlname(String val) {
    sqlname = val;
  }
  public void setSqloctet_len(int val) {
    sqloctet_len = val;
  }
  /**
   * valParam_in and its flag bit are kept in step only here. getSqlparam_in reads the bit, and the
   * constructors and clean() change only the field.
   */
  public void setSqlparam_in(boolean x) {
    valParam_in = x;
    // Same OR-then-XOR pattern as setSqlflags_valid, so the input bit ends up equal to x.
    sqlflags |= SQLFLAG_INPUT_PARAM;
    if( x == false) {
      sqlflags ^= SQLFLAG_INPUT_PARAM;
    }
  }
  public void setSqlparam_out(boolean x) {
    // Keeps valParam_out and the output flag bit equal, using the same OR-then-XOR pattern.
    valParam_out = x;
    sqlflags |= SQLFLAG_OUTPUT_PARAM;
    if( x == false) {
      sqlflags ^= SQLFLAG_OUTPUT_PARAM;
    }
  }
  public void setSqlprecision(int val) {
    sqlprecision = val;
  }
  public void setSqlscale(int val) {
    sqlscale = val;
  }
  public void setSqltype( short val) {
    sqltype = val;
    // valXtype is chosen from the native code alone. The external type and the type name are reset
    // to match it, which drops any VARCHAR report set earlier by setValConvertBlob.
    valXtype = Convert.rdbTypeToXtype(val);
    valExternalXtype = valXtype;
    valType_name = Convert.toXtypeName(valXtype);
  }

  public void setSqltype( short val, int len, int subtype) {
    sqltype = val;
    // Unlike the one-argument form, this reads the current sqlscale, so call setSqlscale first
    // when the scale affects the chosen type.
    valXtype = Convert.rdbTypeToXtype(val, len, subtype, sqlscale);
    valExternalXtype = valXtype;
    valType_name = Convert.toXtypeName(valXtype);
  }


  public void setValtype_name(String tname) { valType_name = tname; }    

  public void setValXtype(short val) {
    valXtype = val;
    // Reverse of setSqltype: the native code follows the Java type, and the external type and name
    // are reset to match.
    sqltype =  Convert.xtypeToRdbType(val);
    valExternalXtype = valXtype;
    valType_name = Convert.toXtypeName(valXtype);
  }

  /**
   * Turning conversion on reports the column as VARCHAR with width 255. Turning it off leaves
   * width, external type and name as they were.
   */
  public void setValConvertBlob(boolean convertBlob)
  {
    valConvertBlob = convertBlob;
    if (convertBlob) {
      // 255 is the width reported for converted blobs. updateDerived resets both the external type
      // and the name, so this override lasts only until the next updateDerived or setSqltype call.
      valMaxWidth = 255;
      valExternalXtype = java.sql.Types.VARCHAR;
      valType_name = Convert.toXtypeName(valExternalXtype);
    }
  }
  public void setValBlobType(byte bt) { valBlobType = bt; }


  /* Getters, used for when the column is just to be used for registering OUTs.
   */
  public short getSqlargpos() {return sqlargpos;}
  public Blob getSqlblob() {return sqlblob;}
  public String getSqlchar_set_catalog() {return sqlchar_set_catalog;}
  public String getSqlchar_set_name() {return sqlchar_set_name;}
  public String getSqlchar_set_schema(){return sqlchar_set_schema;}
  public int getSqlchrono_precision(){return sqlchrono_precision;}
  public int getSqlchrono_scale(){return sqlchrono_scale;}
  public int getSqldata_addr(){return sqldata_addr;}
  public boolean getSqlflags_valid(){return (sqlflags & SQLFLAG_VALID) > 0;}
  public String getSqlfull_name() {
    // A null part reads as "null", so a column without a table name reads as "null.NAME".
    return sqltable_name + "." + sqlname;
  }
  public int getSqlindex(){return sqlindex;}
  public int getSqlind_addr(){return sqlind_addr;}
  public int getSqllen(){return sqllen;}
  public String getSqlname(){return sqlname;}
  public int getSqloctet_len(){return sqloctet_len;}
  public boolean getSqlparam_in(){return (sqlflags & SQLFLAG_INPUT_PARAM) > 0;}
  public boolean getSqlparam_out(){return (sqlflags & SQLFLAG_OUTPUT_PARAM) > 0;}
  public int getSqlprecision(){return sqlprecision;}
  public int getSqlscale(){return sqlscale;}
  public String getSqltable_name(){
    if (sqltable_name != null) {
      // Returns a new String with the same text, or null when no table name was set.
      return new String(sqltable_name);
    }
    return null;
  }
  public short getSqltype(){return sqltype;}

  public String getValtype_name() { return valType_name; }
  public short getValXtype() { return valXtype; }
  public short getValExternalXtype() { return valExternalXtype; }
  
  public boolean getValIsCaseSensitive() { return valIsCaseSensitive; }
  public boolean getValIsNullable() { return valIsNullable; }
  public boolean getValIsReadOnly() { return valIsReadOnly; }
  public boolean getValIsSigned() { return valIsSigned; }
  public boolean getValIsDbkey() { return valIsDbkey; }
  public int getValMaxWidth() { return valMaxWidth; }
  public boolean getValConvertBlob() { return valConvertBlob; }
  public byte getValBlobType() { return valBlobType; }

  public boolean isMultipleKey() {
    return (sqlflags & SQLFLAG_MULTIPLE) > 0;
  }
  public boolean isNull() {
    return (sqlflags & SQLFLAG_NULL) > 0;
   }
  public boolean isPrimaryKey() {
    return (sqlflags & SQLFLAG_PRIMARY) > 0;
  }
  public boolean isUniqueKey() {
    return (sqlflags & SQLFLAG_UNIQUE) > 0;
  }
  public boolean isUnsigned() {
    return (sqlflags & SQLFLAG_UNSIGNED) > 0;
  }

  /* Register out.
   */
  public void registerOut(short typeVal, int scale) {
    // setSqltype(short) ignores the scale, so setting the scale afterwards is enough here.
    // setSqlparam_out updates both the field and the flag bit.
    setSqltype(typeVal);
    setSqlscale(scale);
    setSqlparam_out(true);
  }

  public void registerOut(short typeVal, int scale, String tname) {
    setSqltype(typeVal);
    setSqlscale(scale);
    setSqlparam_out(true);
    // This must come after setSqltype, which overwrites valType_name with the name derived from
    // the type.
    setValtype_name(tname);
  }

  public String getName() {
      return getSqlfull_name();
  }

  /* setSqlnull
   *
   */
  public void setSqlnull(int whichVal) {
    // A ColumnValue holding null is not the same as a null slot. For the first, setColumnInDb
    // sends a null indicator. The second means never set: an error for input, and skipped for
    // output.
    val[whichVal] = new ColumnValue(null);
  }                                                                           

  /* setXXXX
   */
  public void setString(int whichVal, String x) throws SQLException {

    // The string is converted to valXtype with the column scale at set time, not when the row is
    // sent. The true flag marks the scale as applied, so setColumnInDb does not shift it again.
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Integer(whichVal), x };
      Debug.method(this, args);
    }

    /* Over-write any previous value for the column for the row, if
     * there was one.
     */
    val[whichVal] = new ColumnValue(Convert.stringToXtype(x, valXtype,
                                                          sqlscale), true);
  }

  /* Set value of method call to  byte[].
   */
  public void setBytes(int whichVal, byte[] x) throws SQLException {
     if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
       Object [] args = { new Integer(whichVal), x };
       Debug.method(this, args);
     }

     // Stores the array reference as given, with no conversion or copy. A later change to the
     // caller's array changes what setColumnInDb sends, and standardizeObj copies the bytes when
     // it builds a queue entry.
     val[whichVal] = new ColumnValue(x);
  }

  /* SetObject form. 
   * @param whichVal    the column value to set.
   * @param x           the Object value to set it to.
   * @param conv        whether to convert the object to the column's
   *                    type, or store it as given.
   */
  public void setObject(int whichVal, Object x, boolean conv)
                                             throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Integer(whichVal), x };
      Debug.method(this, args);
    }

    // With conv true and x null, oval stays null, so the slot ends up holding an explicit null
    // just as setSqlnull would store.
    Object oval = null;
    if(conv) {
      if( x != null) {
        oval = Convert.objectToXtype(x, valXtype, sqlscale);
      }
    } else {
      // An unconverted value keeps scaleApplied false. The numeric branches of setColumnInDb and
      // standardizeObj then shift it through applyScale or Convert.applyScale.
      oval = x;
    }
    // A converted value already carries the column scale.
    val[whichVal] = new ColumnValue(oval, conv);
  }

  /* This setObject takes an explicit target type and scale.
   */
  public void setObject(int whichVal, Object x, short xtype, int scal) 
                                                   throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Integer(whichVal), x, new Short(xtype),
                         new Integer(scal)};
      Debug.method(this, args);
    }

    // Converted with the caller's xtype and scale instead of the column's, and flagged as scaled.
    // The send paths therefore pass the number through without any further shift.
    val[whichVal] = new ColumnValue(Convert.objectToXtype(x, xtype, scal),
                                    true);
  }

  public void setNumber(int whichVal, Number x) throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Integer(whichVal), x };
      Debug.method(this, args);
    }

    // Same pattern as setString: Convert.numberToXtype converts to the column type and scale now,
    // and the true flag stops a second shift on send.
    val[whichVal] = new ColumnValue(Convert.numberToXtype(x, valXtype,
                                                          sqlscale), true);
  }

  public void setBigDecimal(int whichVal, BigDecimal x) throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Integer(whichVal), x };
      Debug.method(this, args);
    }

    // The BigDecimal is converted to the column type with sqlscale at set time and flagged as
    // scaled.
    val[whichVal] = new ColumnValue(Convert.BigDecimalToXtype(x, valXtype,
                                                              sqlscale), true);
  }

  /* Set Column's value in TS db.
   */
  private void setColumnNullInDb(boolean inInput)
                                 throws SQLException {
     // Unbatched form, used when the null is written straight away.
     setColumnNullInDb(inInput, false);
  }

  private void setColumnNullInDb(boolean inInput, boolean batched)
                                 throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
       Object [] args = { new Boolean(inInput), new Boolean(batched) };
       Debug.method(this, args);
    }

    // TC is shared cursor state. Direction and variable number are written into it before the
    // call, because RL.SetNullInd receives only TC to find the variable.
    TC.dirIn = inInput;
    TC.varNum = sqlindex;
    RL.SetNullInd(TC, true, batched);
  }

  public boolean setColumnInDb(int whichVal, boolean inInput)
                                                      throws SQLException {
     // Unbatched form of the method below.
     return setColumnInDb(whichVal, inInput, false);
  }

  /* Set Column's value in TS db.
   */
  public boolean setColumnInDb(int whichVal, boolean inInput, boolean batched)
                               throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Boolean(inInput),new Boolean(batched)};
      Debug.method(this, args);
    }

    // An unset input slot is an error, reported with the one-based parameter number. An unset
    // output slot means there is nothing to send, and the false return tells the caller so.
    if (inInput) {
      if (val[whichVal] == null) {
        throw new RdbException(17041, String.valueOf(sqlindex + 1));
      }
    } else if (val[whichVal] == null) {
      /* if out parameter no need to more just return
       */
         return false;
    }

    Object x = val[whichVal].valObject;
    // This flag tells the numeric branches whether the value still needs the column scale applied.
    boolean scaleApplied = val[whichVal].valScaleApplied;
    Number res;
    long millis;

    // A slot that was set but holds null is written as a null indicator instead of a value.
    if (x == null) {
      setColumnNullInDb(inInput, batched);
    } else {

      // As in setColumnNullInDb, the cursor is pointed at this variable and direction before the
      // typed setter call.
      TC.dirIn = inInput;
      TC.varNum = sqlindex;

      switch(valXtype) {
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.BLOB:
          // Binary columns accept a String, an InputStream or anything else cast to byte[].
          if (x instanceof String) {
              RL.SetStrVal(TC, (String) x, batched);
          } else if (x instanceof InputStream) {
              RL.SetBinVal(TC, (InputStream) x, batched);
          } else {
              RL.SetBinVal(TC, (byte [])x, batched);
          }
          break;
        case Types.LONGVARCHAR:
        case Types.CHAR:
        case Types.VARCHAR:
          if (x instanceof String) {
              RL.SetStrVal(TC, (String) x, batched);
          } else {
              RL.SetBinVal(TC, (byte [])x, batched);
          }
          break;
        case Types.BIT:
        case Types.TINYINT:
          // applyScale shifts by the scale unless the value was already converted. The result is
          // then narrowed with byteValue, which wraps out-of-range values: 300 becomes 44.
          res = applyScale(x, scaleApplied);
          RL.SetByteVal(TC, res.byteValue(), batched);
          break;           
        case Types.NULL:
        case Types.OTHER:
        case Types.JAVA_OBJECT:
        case Types.DISTINCT:
        case Types.STRUCT:
        case Types.ARRAY:
        case Types.CLOB:
        case Types.REF:
          throw new RdbException(17005, ": " + valXtype);
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
          // With a scale, a BigDecimal goes through Convert.BigDecimalToXtype, an unscaled Number
          // is shifted from its longValue by Convert.applyScale, and an already scaled value
          // passes through. Every case is then sent as a long.
          if (sqlscale != 0) {
              if (x instanceof BigDecimal) {
                  res = (Number) Convert.BigDecimalToXtype((BigDecimal) x,
                                                             valXtype,sqlscale);
              } else if (!scaleApplied) {
                  res = Convert.applyScale(((Number) x).longValue(),sqlscale);
              } else {
                  res = (Number) x;
              }
          } else {
                res = (Number) x;
          } 
          RL.SetLongVal(TC, res.longValue(), batched);
          break;
        case Types.INTEGER:
          // Same scaling as TINYINT, then narrowed with intValue, so a value outside the int range
          // wraps.
          res = applyScale(x, scaleApplied);
          RL.SetIntVal(TC, res.intValue(), batched);
          break;
        case Types.SMALLINT:
          res = applyScale(x, scaleApplied);
          RL.SetShortVal(TC, res.shortValue(), batched);
          break;
        case Types.FLOAT:
        case Types.REAL:
          // With fixup, 2.5f is sent as 10.0f. getObjectFromDb and getBigDecimal divide by four on
          // the way back.
          float f = ((Number) x).floatValue();
          if (valNeedsFixup) {
              f *= 4;
          }
          RL.SetFloatVal(TC, f, batched);
          break;
        case Types.DOUBLE:
          double d = ((Number) x).doubleValue();
          if (valNeedsFixup) {
              d *= 4;
          }
          RL.SetDoubleVal(TC, d, batched);
          break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          // Date, time and timestamp values are held as milliseconds in a Number.
          // Convert.GMTToRdbDate turns them into the native long form for the column type.
          millis = ((Number) x).longValue();
          RL.SetDateValL(TC, Convert.GMTToRdbDate(millis, valXtype), batched);
          break;
        default:
          throw new RdbException(17004, ": " + valXtype);
      }
    }

    return true;
  }


  /** Set Column's value in the Queue for later execution. */

  public boolean setColumnInQueue(Queue q, int whichVal, boolean inInput,
                                  boolean batched) throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { q };
      Debug.method(this, args);
    }

    // Same precondition as setColumnInDb. Only a set input slot, or a set output slot, is queued.
    if (inInput) {
      if (val[whichVal] == null) {
        throw new RdbException(17041, String.valueOf(sqlindex + 1));
      }
    } else if (val[whichVal] == null) {
      /* If out parameter no need to more just return.
       */
      return false;
    }

    // Seven arguments in fixed order: TC context, statement handle, zero-based index, direction,
    // batched flag, then the type code and value from standardizeObj.
    Object[] args = new Object[7];
    args[0] = new Integer(TC.ctx);
    args[1] = new Integer(TC.sHandle);
    args[2] = new Integer(sqlindex);
    args[3] = new Boolean(inInput);
    args[4] = new Boolean(batched);
    // For an unset or null slot, standardizeObj returns just a code. Only that code is queued, and
    // args[6] stays null.
    Object[] res = standardizeObj(whichVal);
    args[5] = res[0];
    if (res.length > 1) {
      args[6] = res[1];
      // With valNeedsFixup a float or double is queued times four, as
      // setColumnInDb sends it; standardizeObj itself gives the caller's value.
      if (valNeedsFixup && ((Integer) res[0]).intValue() == JAVA_TYPE_FLOAT) {
        args[6] = new Float(((Float) res[1]).floatValue() * 4);
      } else if (valNeedsFixup && ((Integer) res[0]).intValue() == JAVA_TYPE_DOUBLE) {
        args[6] = new Double(((Double) res[1]).doubleValue() * 4);
      }
    } else {
      args[6] = null;
    }
    q.addEntry(99064, args);

    return true;
  }

  /* Converts the column value into a type code and value pair for the
   * native side. A single-element result carries only the code for
   * "no value" or "null".
   */
  public Object []standardizeObj(int whichValIn) throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object [] args = { new Integer(whichValIn) };
      Debug.method(this, args);
    }

    // Example: whichValIn 3 with no update value reads slot 0. The same call after
    // setString(UPDATE_VAL, ...) reads slot 2.
    int whichVal = whichValIn;

    /* Use the update value if one was set, otherwise the select value.
     */
    if (whichVal == UPDATE_OR_SELECT_VAL) {
      if (val[UPDATE_VAL] == null) {
        /* It's not there use the select one.
         */
        whichVal = SELECT_VAL;
      } else {
        /* Use the updated value,.
         */
        whichVal = UPDATE_VAL;
      }
    }

    // A single-element result carries only a code: JAVA_TYPE_MISSING means the slot was never
    // set, JAVA_TYPE_NULL means the value is null.
    if (val[whichVal] == null) {
      Object [] args = new Object[1];
      /* Indicate no data here.
       */
      args[0] = new Integer(JAVA_TYPE_MISSING);
      return args;
    }

    Object x = val[whichVal].valObject;
    if (x == null) {
      Object [] args = new Object[1];
      /* Indicate null needs setting.
       */
      args[0] = new Integer(JAVA_TYPE_NULL);
      return args;
    }

    boolean scaleApplied = val[whichVal].valScaleApplied;
    Number res;
    long millis;
    long adj;
    // The two-element result is a JAVA_TYPE_ code followed by the value, and each branch below
    // fills both.
    Object [] args = new Object[2];

    switch(valXtype) {
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
      case Types.BLOB:
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
        // Character and binary columns share this branch, so a String stays a String even on a
        // binary column.
        if (x instanceof String) {
            args[0] = new Integer(JAVA_TYPE_STRING);
            args[1] = new String((String) x);
        } else {
            // A stream is read to its end now, as setColumnInDb sends it whole. The bytes are
            // copied element by element, so the queued entry does not follow later changes to the
            // caller's array.
            byte[] xb;
            try {
                xb = (x instanceof InputStream) ? ((InputStream) x).readAllBytes() : (byte[]) x;
            } catch (java.io.IOException e) {
                throw new RdbException(17001, e);
            }
            int s = xb.length;
            byte[] nb = new byte[s];
            for (int i = 0; i < s; i++) {
                nb[i] = xb[i];
            }
            args[0] = new Integer(JAVA_TYPE_BINARY);
            args[1] = nb;
        }
        break;
      case Types.BIT:
      case Types.TINYINT:
        // Same scaling and byteValue narrowing as in setColumnInDb, so the queued value matches
        // what a direct send would write.
        res = applyScale(x, scaleApplied);
        args[0] = new Integer(JAVA_TYPE_BYTE);
        args[1] = new Byte(res.byteValue());
        break;
      case Types.NULL:
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.CLOB:
      case Types.REF:
        throw new RdbException(17005, ": " + valXtype);
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
        // As in setColumnInDb, a BigDecimal is converted with the column scale, so its fraction
        // is kept. Another Number is narrowed with longValue after the optional shift.
        if (x instanceof BigDecimal && sqlscale != 0) {
          res = (Number) Convert.BigDecimalToXtype((BigDecimal) x, valXtype, sqlscale);
        } else if (!scaleApplied && sqlscale != 0) {
          res = Convert.applyScale(((Number) x).longValue(),
                    sqlscale);
        } else {
          res = (Number) x;
        }
        // The result is always queued as a long. Like setColumnInDb, this narrows res with
        // longValue.
        args[0] = new Integer(JAVA_TYPE_LONG);
        args[1] = new Long(res.longValue());
        break;
      case Types.INTEGER:
        // Scaled as for TINYINT and narrowed with intValue.
        res = applyScale(x, scaleApplied);
        args[0] = new Integer(JAVA_TYPE_INT);
        args[1] = new Integer(res.intValue());
        break;
      case Types.SMALLINT:
        res = applyScale(x, scaleApplied);
        args[0] = new Integer(JAVA_TYPE_SHORT);
        args[1] = new Short(res.shortValue());
        break;
      case Types.FLOAT:
      case Types.REAL:
        args[0] = new Integer(JAVA_TYPE_FLOAT);
        args[1] = new Float(((Number) x).floatValue());
        break;
      case Types.DOUBLE:
        args[0] = new Integer(JAVA_TYPE_DOUBLE);
        args[1] = new Double(((Number) x).doubleValue());
        break;
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        millis = ((Number) x).longValue();
        // Converted to the native date form now, so the queued long is ready to write as is.
        adj = Convert.GMTToRdbDate(millis, valXtype);
        args[0] = new Integer(JAVA_TYPE_DATE_LONG);
        args[1] = new Long(adj);
        break;
      default:
        throw new RdbException(17004, ": " + valXtype);
    }
    return args;
  }

  /* Returns the cached value, fetching it from the database into
   * SELECT_VAL when not yet cached.
   */
  public Object getObject(int whichVal) throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object[] args = { new Integer(whichVal) };
      Debug.method(this, args);
    }

    /* A select read prefers the update value if one was set.
     */
    int v = whichVal;
    // Only multi-slot output columns have an UPDATE_VAL, and the length check keeps one-slot
    // columns from indexing slot 2. A pending update value shadows the selected one, so a read
    // after an update returns the new value.
    if ((v == SELECT_VAL) && (val.length > 1) && (val[UPDATE_VAL] != null)){
        v = UPDATE_VAL;
    }
    // A set slot, even one holding null, is returned without a database call. An unset slot other
    // than select reads as null.
    if (val[v] != null) {
      return val[v].valObject;
    } else if (whichVal != SELECT_VAL) {
      return null;
    }

    /* Not set, fetch it from the database.
     * Note we always use SELECT_VAL
     */
    int nullInd = RL.GetNullInd(TC.set(sqlindex, valParam_in));
    if (nullInd != 0) {
        // A database null is cached too, so the next read of this row makes no second native call.
        val[SELECT_VAL] = new ColumnValue(null);
        return null;
    }

    // The value fetched is cached in SELECT_VAL for later reads of this row.
    Object res = getObjectFromDb(valParam_in);
    val[SELECT_VAL] = new ColumnValue(res);
    return res;
  }

  public static Object getObject(int whichVal, Column col) throws SQLException {
      return col.getObject(whichVal);
  }

  /**
   * Returns the value as a BigDecimal. It either converts the cached slot by its Java class or
   * reads the database by native type, and in the second case it caches the result in SELECT_VAL.
   */
  public BigDecimal getBigDecimal(int whichVal, boolean applyScale,
                                  int scale)
                                  throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Object[] args = { new Integer(whichVal) };
      Debug.method(this, args);
    }

    BigDecimal bd = null;
    int v = whichVal;
    /* A select read prefers the update value if one was set.
     */
    if ((v == SELECT_VAL) && (val.length > 1) && (val[UPDATE_VAL] != null)) {
        v = UPDATE_VAL;
    }
    if (val[v] != null) {
        Object valObject = val[v].valObject;
        if (valObject == null) {
            return null;
        }
        /* Convert the cached value.
         */
        if (valObject instanceof String) {
            // The cached string must parse as a number, or the BigDecimal constructor throws
            // NumberFormatException.
            bd = new BigDecimal((String) valObject);
        } else if ((valObject instanceof Byte) ||
                   (valObject instanceof Short) ||
                   (valObject instanceof Integer) ||
                   (valObject instanceof Long)) {
            bd = BigDecimal.valueOf(((Number)valObject).longValue());
        } else if (valObject instanceof Float) {
            // new BigDecimal(float) keeps the exact binary value, so 0.1f becomes
            // 0.100000001490116119384765625, not 0.1.
            bd = new BigDecimal(((Float) valObject).floatValue());
        } else if (valObject instanceof Double) {
            bd = new BigDecimal(((Double) valObject).doubleValue());
        } else {
            // Any other cached class must already be a BigDecimal, otherwise the cast throws
            // ClassCastException.
            bd = (BigDecimal) valObject;
        }
    }

    /* Nothing cached: only the select value is fetched from the database.
     */
    if ((bd == null) && (whichVal != SELECT_VAL)) {
        return null;
    }

    if (bd == null) {
        // Same null check and caching of a null as in getObject, so a database null returns null
        // here too.
        int nullInd = RL.GetNullInd(TC.set(sqlindex, valParam_in));
        if (nullInd != 0) {
            val[SELECT_VAL] = new ColumnValue(null);
            return null;
        }

        /* Integral values are collected in ll and scaled at the end.
         */
        long ll = 0;
        float f;
        double d;
        long res;
        long adjRes;

        // The cursor is pointed at this variable in its own direction before the typed read.
        TC.dirIn = valParam_in;
        TC.varNum = sqlindex;

        switch(valXtype) {
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.OTHER:
        case Types.JAVA_OBJECT:
        case Types.DISTINCT:
        case Types.STRUCT:
        case Types.ARRAY:
        case Types.CLOB:
        case Types.REF:
            throw new RdbException(17005, ": " + valXtype);
        case Types.LONGVARCHAR:
        case Types.CHAR:
        case Types.VARCHAR:
            // String reads use subtype 0. getObjectFromDb sets a blob subtype only around its own
            // blob string read.
            TC.subType = 0;
            bd = new BigDecimal(RL.GetStrVal(TC));
            break;
        case Types.BIT:
        case Types.TINYINT:
            ll = RL.GetByteVal(TC);
            break;
        // ll stays zero, so the result is zero at the column scale.
        case Types.NULL:
            break;
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
            ll = RL.GetLongVal(TC);
            // Interval arithmetic is done on a long, so each division truncates before the
            // BigDecimal is built. A tick count for 1.5 days gives 1, not 1.5.
            if (sqltype == SQLDA2_INTERVAL) {
              /* Convert to double & divide by the correct factors.
               * ll will be in 100nS, or 10ths of a uS.
               */
              res = ll;
              switch (sqllen) {
                case 1:
                case 7:
                  /* rdate_year, rdate_month.
                   */
                  res /= (10 * 1000 * 12000);
                  bd = new BigDecimal((double)res);
                  break;
                case 2:
                  /* rdate_week.
                   */
                  res /= (10 * 1000000);
                  bd = new BigDecimal((double)res);
                  break;
                case 3:
                case 8:
                case 9:
                case 10:
                  /* rdate_day.
                   */
                  res /= (10 * 1000000); /* in seconds */
                  res /= 86400; /* in days */
                  bd = new BigDecimal((double)res);
                  break;
                case 4:
                case 11:
                case 12:
                  /* rdate_hour.
                   */
                  res /= (10 * 1000000); /* in seconds */
                  res /= 3600; /* in hours */
                  bd = new BigDecimal((double)res);
                  break;
                case 5:
                case 13:
                  /* rdate_minute.
                   */
                  res /= (10 * 1000000); /* in seconds */
                  res /= 60; /* in minutes */
                  bd = new BigDecimal((double)res);
                  break;
                case 6:
                  /* Seconds.
                   */
                  res /= 100000;
                  /* Use the Bigdecimal version with the scale.
                   */
                  bd = BigDecimal.valueOf(res, sqlchrono_precision);
                  break;
                // An unlisted sqllen leaves bd null, so the raw tick count is scaled by sqlscale
                // below.
                default:
                  break;
               }
            }
           break;
        case Types.INTEGER:
          ll = RL.GetIntVal(TC);
          break;
        case Types.SMALLINT:
          ll = RL.GetShortVal(TC);
          break;
        case Types.FLOAT:
        case Types.REAL:
           f = RL.GetFloatVal(TC);
           // The fixup division mirrors the multiplication done on write.
           if (valNeedsFixup) {
               f /= 4;
           }
           bd = new BigDecimal(f);
           break;
        case Types.DOUBLE:
           d = RL.GetDoubleVal(TC);
           if (valNeedsFixup) {
               d /= 4;
           }
           bd = new BigDecimal(d);
           break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
           res = RL.GetDateValL(TC);
           adjRes = Convert.rdbDateToGMT(res, valXtype);
           // The GMT millisecond value is returned as a plain number, not as a date object.
           bd = new BigDecimal((double) adjRes);
           break;
        case Types.BLOB:
           // For BLOB, the number returned is the long read by GetLongVal.
           bd = new BigDecimal((double) RL.GetLongVal(TC));
           break;
        default:
           throw new RdbException(17004, ": " + valXtype);
      }

      if (bd == null) {
          // Integral reads are turned into decimals here. ll 12345 with sqlscale 2 gives 123.45,
          // and 5 with sqlscale -3 gives 5E+3.
          bd = BigDecimal.valueOf(ll, sqlscale);
      }
      // The BigDecimal replaces the select slot. A later getObject on this row then returns this
      // BigDecimal, not the type getObjectFromDb would give.
      val[SELECT_VAL] = new ColumnValue(bd);
   }

   // The rounding also applies to cached values. ROUND_DOWN truncates toward zero, so 123.459 at
   // scale 2 gives 123.45, and -1.239 gives -1.23.
   if (applyScale && (scale != sqlscale)) {
       bd = bd.setScale(scale, BigDecimal.ROUND_DOWN);
   }

   return bd;
  }

  /* Get the actual value from the database.
   */
  public Object getObjectFromDb(boolean dirIn) throws SQLException {

      if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
          Debug.method(this);
      }

      Object resObj = null;

      // The direction comes from the caller. getObject passes valParam_in so parameters are read
      // from the input side.
      TC.dirIn = dirIn;
      TC.varNum = sqlindex;

      byte byteVal;
      long ll;
      long adjRes;

      switch(valXtype) {
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.CLOB:
      case Types.REF:
        throw new RdbException(17005, ": " + valXtype);
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
         TC.subType = 0;
         resObj = RL.GetStrVal(TC);
         break;
      case Types.BIT:
      case Types.TINYINT:
         byteVal = RL.GetByteVal(TC);
         // With a scale, the raw integer goes through checkScale. Without one, it is returned
         // boxed in its own width, such as Byte here.
         if (sqlscale != 0) {
             resObj = checkScale(byteVal);
         } else {
             resObj = new Byte(byteVal);
         }
         break;
      case Types.NULL:
         break;
      case Types.BIGINT:
      case Types.NUMERIC:
      // For the interval type the value arrives in tenths of a microsecond and is cut down by
      // integer division, which drops any remainder. Example: 864,000,000,000 ticks / 10,000,000 =
      // 86,400 s, then / 86400 = 1 day. The divisors per sqllen follow the cases below; an
      // unlisted sqllen yields a null object, because ll is zeroed and resObj is never set.
      case Types.DECIMAL:
         ll = RL.GetLongVal(TC);
         if (sqltype == SQLDA2_INTERVAL) {
            /* Convert to long & divide by the correct factors.
             * ll will be in 100nS, or 10ths of a uS.
             */
            switch (sqllen) {
               case 1:
               case 7:
                  /* rdate_year, rdate_month.
                   */
                  ll /= (10 * 1000 * 12000);
                  resObj = new Long(ll);
                  break;
               case 2:
                  /* rdate_week.
                   */
                  ll /= (10 * 1000000);
                  resObj = new Long(ll);
                  break;
               case 3:
               case 8:
               case 9:
               case 10:
                  /* rdate_day.
                   */
                  ll /= (10 * 1000000); /* in seconds */
                  ll /= 86400; /* in days */
                  resObj = new Long(ll);
                  break;
               case 4:
               case 11:
               case 12:
                  /* rdate_hour.
                   */
                  ll /= (10 * 1000000); /* in seconds */
                  ll /= 3600; /* in hours */
                  resObj = new Long(ll);
                  break;
               case 5:
               case 13:
                  /* rdate_minute.
                   */
                  ll /= (10 * 1000000); /* in seconds */
                  ll /= 60; /* in minutes */
                  resObj = new Long(ll);
                  break;
               case 6:
                 /* Seconds.
                  */
                   ll /= 100000;
                  // Like the getBigDecimal branch, the tick count is reduced and then handed to
                  // Convert.checkScale with sqlchrono_precision.
                  resObj = Convert.checkScale(ll, sqlchrono_precision);
                  break;
               default:
                  ll = 0;
                  break;
             }
          } else if (sqlscale != 0) {
              // A non-interval column with a scale returns a decimal, e.g. ll 12345 at scale 2
              // gives 123.45. Without a scale it returns a Long.
              resObj = BigDecimal.valueOf(ll, sqlscale);
          } else {
              resObj = new Long(ll);
          }
          break;
       case Types.INTEGER:
           int intVal = RL.GetIntVal(TC);
           if (sqlscale != 0) {
               resObj = checkScale(intVal);
           }else {
               resObj = new Integer(intVal);
           }
           break;
       case Types.SMALLINT:
           short shortVal = RL.GetShortVal(TC);
           if (sqlscale != 0) {
               resObj = checkScale(shortVal);
           } else {
               resObj = new Short(shortVal);
           }
           break;
       case Types.FLOAT:
       case Types.REAL:    
           // Only one native read takes place, because the conditional evaluates only the chosen
           // branch.
           resObj = new Float((valNeedsFixup) ?
                         (RL.GetFloatVal(TC) / 4) :
                         RL.GetFloatVal(TC));
           break;
       case Types.DOUBLE:
           resObj = new Double((valNeedsFixup) ?
                          (RL.GetDoubleVal(TC) / 4) : RL.GetDoubleVal(TC));
          break;
       case Types.DATE:
       case Types.TIME:
       case Types.TIMESTAMP:
            ll = RL.GetDateValL(TC);
            // Returned as a Long of GMT milliseconds, which callers turn into date objects.
            adjRes = Convert.rdbDateToGMT(ll, valXtype);
            resObj = new Long(adjRes);
            break;
       case Types.BLOB:
            // TC.subType is shared cursor state. It is set to the blob type only for this string
            // read and then put back to 0. Without conversion, the result is the long from
            // GetLongVal.
            if (valConvertBlob) {
                TC.subType = valBlobType;
                resObj = new String(RL.GetStrVal(TC));
                TC.subType = 0;
            } else {
                resObj = new Long(RL.GetLongVal(TC));
            }
            break;
       default:
	 throw new RdbException(17004, ": " + valXtype);
       }

       return resObj;
  }

  public String getClassName() throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
        Debug.method(this);
    }

    String res = null;

    // Integer types report Long for a negative scale and Double for a positive one, so INTEGER
    // with scale 2 reports java.lang.Double. BIGINT, NUMERIC and DECIMAL change only for a
    // positive scale.
    switch(valXtype) {
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.CLOB:
      case Types.REF:
         throw new
             RdbException(17005, ": " + valXtype);
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
         res = new String("java.lang.String");
         break;
      case Types.BIT:
      case Types.TINYINT:
         res = new String("java.lang.Byte");
         if (sqlscale < 0) {
            res = new String("java.lang.Long");
         } else if (sqlscale > 0) {
            res = new String("java.lang.Double");
         }
         break;
      case Types.NULL:
         // A NULL type leaves res null, so the class name returned is null.
         break;
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
         res = new String("java.lang.Long");
         if (sqlscale > 0) {
             res = new String("java.lang.Double");
         }
         break;
      case Types.INTEGER:
         res = new String("java.lang.Integer");
         if (sqlscale < 0) {
             res = new String("java.lang.Long");
         } else if (sqlscale > 0) {
             res = new String("java.lang.Double");
         }
         break;
      case Types.SMALLINT:
         res = new String("java.lang.Short");
         if (sqlscale < 0) {
             res = new String("java.lang.Long");
         } else if (sqlscale > 0) {
             res = new String("java.lang.Double");
         }
         break;
      case Types.FLOAT:
      case Types.REAL:
         res = new String("java.lang.Float");
         break;
      case Types.DOUBLE:
         res = new String("java.lang.Double");
         break;
      case Types.DATE:
         res = new String("java.sql.Date");
         break;
      case Types.TIME:
         res = new String("java.sql.Time");
         break;
      case Types.TIMESTAMP:
         res = new String("java.sql.Timestamp");
         break;
      case Types.BLOB:
	 res = new String("java.sql.Blob");
         break;
      default:
         throw new RdbException(17004, ": " + valXtype);
    }

    return res;
  }

  /* Shift the valObject, which must be a Number, according to the column
   * scale unless the scale was already applied.
   */
  Number applyScale(Object x, boolean scaleApplied) {
    // Checks in order: already scaled, then sqlscale, then sqlchrono_scale plus 5, then unchanged.
    // For example, with sqlscale 0 and sqlchrono_scale 2, Convert.applyScale gets 7.
    Number res;
    if (scaleApplied) {
        res = (Number) x;
    } else if (sqlscale != 0) {
        // longValue drops any fraction before the shift, so a Double 1.9 is shifted as 1.
        res = Convert.applyScale(((Number) x).longValue(), sqlscale);
    } else if (sqlchrono_scale != 0) {
        res = Convert.applyScale(((Number) x).longValue(),
                                 sqlchrono_scale + 5);
    } else {
        res = (Number) x;
    }
    return res;
  }

  /* Scale an unscaled value read from the database; null when the
   * column has no scale.
   * @param x  unscaled long quantity.
   */
  Number checkScale(long x) {
      // Same precedence as applyScale, but it returns null when neither scale is set.
      // getObjectFromDb calls it only when sqlscale is non-zero.
      Number res = null;
      if (sqlscale != 0) {
          res = Convert.checkScale(x, sqlscale);
      } else if (sqlchrono_scale != 0) {
          res = Convert.checkScale(x, sqlchrono_scale + 5);
      }
      return res;
  }

  void clearColValue(int rtype) {
      // Setting a slot to null marks it unset, unlike setSqlnull, which stores an explicit null.
      val[rtype] = null;
  }

  void copySelectToUpdate() {
      // Both slots then refer to the same ColumnValue. The setters in this class replace slots
      // rather than change the object, so a later set on one slot leaves the other as it was.
      val[UPDATE_VAL] = val[SELECT_VAL];
  }

  public void reset() {
      // Empties every slot but keeps the description, so the column can serve the next row.
      int n = val.length;
      for (int i = 0; i < n; i++) {
          val[i] = null;
      }
  }

  public void clean() {
    valParam_in = false;
    valParam_out = false;
    reset();
  }

  public void clear() {
     reset();
     // clear also resets both set-by flags, which reset leaves alone.
     valSetByUser = false;
     valSetByDb = false;
  }

  /* Computes the derived type, width, precision and sign information.
   */
  public void updateDerived(boolean setXtype, byte blobType,
                            boolean convBlobs) {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Debug.method(this);
    }

    // With setXtype true the native description picks valXtype. Otherwise the native code is
    // derived from the valXtype already set, as for procedure parameters.
    if (setXtype) {
      valXtype = Convert.rdbTypeToXtype(sqltype, sqllen,
                                        sqlchrono_scale, sqlscale);
    } else {
      sqltype = Convert.xtypeToRdbType(valXtype);
    }
    // Resets the reported type to the internal one. This drops any VARCHAR report from an earlier
    // setValConvertBlob, and only the BLOB case below re-reads the conversion setting.
    valExternalXtype = valXtype;

    /* Columns without a name are read only.
     */
    valIsReadOnly = sqlname.equals("");

    // Nullability follows only the primary-key flag bit, so a column whose flags are zero is
    // reported nullable.
    valIsNullable = ! isPrimaryKey();

    switch(valXtype) {
      case Types.BINARY:
        // Width counts two characters per byte, so 10 octets gives 20.
        valMaxWidth = sqloctet_len * 2;
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.VARBINARY:
        // Two octets are subtracted before doubling, so 10 octets gives 16. Below 2 octets the
        // width is reported as -1.
        valMaxWidth = (sqloctet_len - 2) * 2;
        if (valMaxWidth < 0) {
           valMaxWidth = -1;
        }
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.LONGVARBINARY:
        // Four octets are subtracted before doubling, so 12 octets gives 16. Fewer than 4 octets
        // gives -1.
        valMaxWidth = (sqloctet_len - 4) * 2;
        if (valMaxWidth < 0) {
           valMaxWidth = -1;
        }
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.CHAR:
        valMaxWidth = sqloctet_len;
        valIsSigned = false;
        valIsCaseSensitive = true;
        // A CHAR or VARCHAR of at least 8 octets named RDB$JDBC_ROW_ID is flagged as the db key.
        // This method can only set that flag, never clear it.
        if (sqloctet_len >= 8) {
          if (sqlname.equals("RDB$JDBC_ROW_ID")) {
              valIsDbkey = true;
          }
        }
        break;
      case Types.LONGVARCHAR:
      case Types.VARCHAR:
        // Four octets are subtracted for the width, so 24 octets gives 20. Fewer than 4 gives -1.
        valMaxWidth = sqloctet_len - 4;
        if (valMaxWidth < 0) {
           valMaxWidth = -1;
        }
        valIsSigned = false;
        valIsCaseSensitive = true;
        if (sqloctet_len >= 8) {
           if (sqlname.equals("RDB$JDBC_ROW_ID")) {
              valIsDbkey = true;
           }
        }
        break;
      case Types.BIT:
      case Types.NULL:
        valMaxWidth = 1;
        // BIT and NULL force precision 1 and width 1, whatever was described.
        sqlprecision = 1;
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.TINYINT:
        /* 3 digits and sign if scale to make decimal
         */
        sqlprecision = 3;
        // Width is the precision digits, plus one for a sign, plus one for a decimal point when
        // scaled. A signed scaled TINYINT is therefore 3 + 1 + 1 = 5.
        if (isUnsigned()) {
          valIsSigned = false;
          valMaxWidth = sqlprecision;
        } else {
          valIsSigned = true;
          valMaxWidth = sqlprecision + 1;
        }
        if (sqlscale != 0) {
            valMaxWidth++;
        }
        valIsCaseSensitive = false;
        break;
      case Types.SMALLINT:
         /* 5 digits and sign if scale to make decimal
          */
        sqlprecision = 5;
        // Same width rule with 5 digits: a signed SMALLINT with a scale gives 7.
        if (isUnsigned()) {
          valIsSigned = false;
          valMaxWidth = sqlprecision;
        } else {
          valIsSigned = true;
          valMaxWidth = sqlprecision + 1;
        }
        if (sqlscale != 0) {
            valMaxWidth++;
        }
        valIsCaseSensitive = false;
        break;
      case Types.INTEGER:
        /* 10 digits and sign if scale to make decimal
         */
        sqlprecision = 10;
        // Same width rule with 10 digits: an unsigned INTEGER without a scale gives 10.
        if (isUnsigned()) {
          valIsSigned = false;
          valMaxWidth = sqlprecision;
        } else {
          valIsSigned = true;
          valMaxWidth = sqlprecision + 1;
        }
        if (sqlscale != 0) {
            valMaxWidth++;
        }
        valIsCaseSensitive = false;
        break;
      case Types.BIGINT:
        /* 20 digits and sign if scale to make decimal
         */
        sqlprecision = 20;
        // Same width rule with 20 digits: a signed BIGINT without a scale gives 21.
        if (isUnsigned()) {
          valIsSigned = false;
          valMaxWidth = sqlprecision;
        } else {
          valIsSigned = true;
          valMaxWidth = sqlprecision + 1;
        }
        if (sqlscale != 0) {
            valMaxWidth++;
        }
        valIsCaseSensitive = false;
        break;
      case Types.NUMERIC:
      case Types.DECIMAL:

        // A described precision of 1, 2 or 4 maps to 3, 5 or 10 digits, and every other value
        // becomes 20. The width adds 2, so a precision of 4 gives width 12.
        switch (sqlprecision) {
          case 1: sqlprecision = 3;
                break;
          case 2: sqlprecision = 5;
                break;
          case 4: sqlprecision = 10;
                break;
          default:
              sqlprecision = 20;
              break;
        }
        valMaxWidth = sqlprecision + 2;
        valIsSigned = !isUnsigned();
        valIsCaseSensitive = false;
        break;
      case Types.REAL:
      case Types.FLOAT:
        // Float and double widths and precisions are fixed values, not taken from the description.
        sqlprecision = 24;
        valMaxWidth = 14;
        valIsSigned = !isUnsigned();
        valIsCaseSensitive = false;
        break;
      case Types.DOUBLE:
        sqlprecision = 53;
        valMaxWidth = 24;
        valIsSigned = !isUnsigned();
        valIsCaseSensitive = false;
        break;
      case Types.DATE:
        valMaxWidth = 10;
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.TIME:
        valMaxWidth = 14;
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.TIMESTAMP:
        valMaxWidth = 26;
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      case Types.BLOB:
        // Only BLOB takes blobType and convBlobs. It then falls through to the group below, which
        // assigns the same width and flags again.
        valBlobType = blobType;
        valConvertBlob = convBlobs;
        valMaxWidth = -1;
        valIsSigned = false;
        valIsCaseSensitive = false;
        /* fall through */
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.CLOB:
      case Types.REF:
        valMaxWidth = -1;
        valIsSigned = false;
        valIsCaseSensitive = false;
        break;
      default:
        break;
    }

    // The name follows the external type and is computed last, so it matches valExternalXtype.
    valType_name = Convert.toXtypeName(valExternalXtype);
  }

  public String getCharacterSet() throws SQLException {
    if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
      Debug.method(this);
    }
    // Returns only the character set name. The schema and catalog have their own getters.
    return sqlchar_set_name;
  }
}
