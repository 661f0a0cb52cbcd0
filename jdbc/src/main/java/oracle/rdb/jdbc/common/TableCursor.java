package oracle.rdb.jdbc.common;

import java.sql.SQLException;

/**
 * Supports multi row fetch and resultsets of multiple parameters
 */
public final class TableCursor extends Cursor implements ConstantsImp
{
  public Statement stmt;
  public ResultSet rset;
  public String cid; // cursors id (for attach)
  public RowCache cache; // a cache of rows 

  public byte[] blobTypes;

  public int subType; // sub-type: used for exactly how to interp
					  // RDB_K_ODBC_CURSOR types

  public int varNum; // var number of this TC on the executable func
  public boolean dirIn; // direction (in or out)
  public String tableName; // name of temp table, if any

  //
  // Constructors
  //

  public TableCursor()
  {
  }

  public TableCursor(Rdb rl, int ctx, int sHandle, int varNum, boolean dirIn)
  {
    super(rl, ctx, 0, null, null);
    stmt = null;
    rset = null;

    this.sHandle = sHandle;
    this.dirIn = dirIn;
    this.varNum = varNum;

    subType = 0;
    blobTypes = null;
  }

  public TableCursor(Rdb rl, int ctx, int sHandle)
  {
    super(rl, ctx, 0, null, null);
    stmt = null;
    rset = null;

    this.sHandle = sHandle;
    dirIn = true;
    varNum = 0;

    subType = 0;
    blobTypes = null;
  }

  public TableCursor(Rdb rl, int ctx, Statement s)
     throws SQLException
  {
    super(rl, ctx, 0, null, null);
    stmt = s;
    rset = null;

    if (s.TC != null) {
		sHandle = s.TC.sHandle;
		blobTypes = s.TC.blobTypes;
	} else {
		sHandle = 0;
		blobTypes = null;
	}
    dirIn = true;
    varNum = 0;

    subType = 0;
  }


  public TableCursor(Statement s, ResultSet rs, boolean allocateRowCache)
     throws SQLException
  {
    super(rs);

    if (s == null) {
      s = rs.getStatementInternal();
    }
    
    stmt = s;
    rset = rs;

    if (allocateRowCache) {
      cache = rset.createRowCache();
    }
	    
    dirIn = true;
    varNum = 0;

    subType = 0;
    blobTypes = null;
  }

	//
	// Methods
	//

  public TableCursor set(int varNum, boolean in)
  {
    this.varNum = varNum;
    dirIn = in;

    return this;
  }

  public TableCursor set(int varNum, boolean in, int subtype)
  {
    this.varNum = varNum;
    dirIn = in;
	this.subType = subtype;

    return this;
  }


  TableCursor copy()
	throws SQLException
  {
    TableCursor tc = new TableCursor(stmt, rset, cache != null);
	tc.blobTypes = blobTypes;
	tc.cHandle = cHandle;
	tc.sHandle = sHandle;
	tc.tableName = tableName;

	return tc;
  }
	

}
