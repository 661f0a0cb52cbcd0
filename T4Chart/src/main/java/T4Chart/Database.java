/*
 * Keeps one shared JDBC connection for the whole program and answers metadata and time-series
 * queries over it. A caller first runs open, which picks a MySQL or Rdb driver and URL from the
 * backend string and then prepares the session; after that, every query method throws if no
 * connection is held. The repository table maps each data table to its items and their physical
 * columns. The node table maps node names to the node_id that each data table carries, so every
 * data query joins node with the data table to filter by node name. Time-series rows come back
 * lazily through an SqlIterator subclass that the caller must close.
 */
package T4Chart;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

/**
 * Handle database access: connexion, queries.
 */
public class Database {
  /**
   * Created eagerly, and the private constructor keeps it the only instance, so all callers share
   * _cnx and _backend.
   */
  private static Database      _instance = new Database();
  /**
   * Null until open succeeds and again after close; every query method checks it first.
   */
  private        Connection    _cnx      = null;
  /**
   * Backend tag given to open; open and getDatesRange compare it by reference against the literal
   * "mysql".
   */
  private        String        _backend;

  private Database() {
  }
  
  public static Database getInstance() {
    return _instance;
  }
  
  /**
   * Chooses MySQL only when backend is the very literal "mysql", as T4ConnectDialog passes it,
   * since the test uses ==; any other value selects Rdb. For MySQL, host and dbname form the URL
   * with a fixed port. For Rdb, the URL names a fixed database and dbname is applied only as the
   * session schema. Failures are printed, not thrown.
   */
  public void open(String backend, 
                   String host,
                   String user,
                   char[] password,
                   String dbname) {
    try {
      String driver;
      String connect;
      String str = "";
      Properties connProp;
      _backend = backend;
      connProp = new Properties();
      connProp.put("user", user);
      // Joins the password characters into a String, because the driver reads it from a Properties
      // entry.
      for (int i = 0; i < password.length; i++)
        str += password[i];
      connProp.put("password", str);
      if (backend == "mysql") {
        driver = "org.gjt.mm.mysql.Driver";
        connect = "jdbc:mysql://"+host
          +":3306/"+dbname;
        // Loading the driver class registers it with DriverManager, so getConnection can resolve
        // the jdbc URL.
        Class.forName(driver).newInstance();
        _cnx = DriverManager.getConnection(connect, connProp);
      } else {
        driver = "oracle.rdb.jdbc.rdbThin.Driver";
        connect = "jdbc:rdbThin://"+host
          +":1701/t4_rdb";
        Class.forName(driver).newInstance();
        _cnx = DriverManager.getConnection(connect, connProp);
      }
    } catch(ClassNotFoundException ecnf) {
      ecnf.printStackTrace();
    } catch(IllegalAccessException eia) {
      eia.printStackTrace();
    } catch(InstantiationException ei) {
      ei.printStackTrace();
    } catch(SQLException esql) {
      esql.printStackTrace();
    }
    // If connecting threw, _cnx keeps its earlier value (null on a first call), so the session
    // setup below is skipped only when that value is null.
    if (_cnx == null)
      return;
    try (Statement stmt = _cnx.createStatement()) {
      String req;
      if (_backend == "mysql") {
        // ANSI mode makes the MySQL session read SQL in standard form, for example double-quoted
        // text as identifiers.
        req = "SET SESSION sql_mode='ansi'";
      } else {
        // Sets the default schema, so later queries can name node, repository and data tables
        // without qualifying them.
        req = "set schema '"+dbname+"'";
      }
      stmt.execute(req);
    } catch (SQLException esql) {
      esql.printStackTrace();
    }    
  }

  /**
   * Clearing _cnx after a successful close makes later query methods throw instead of using a
   * closed connection; if close throws, _cnx stays set.
   */
  public void close() {
    if (_cnx != null) {
      try {
        _cnx.close();
        _cnx  = null;
      } catch(SQLException esql) {
        esql.printStackTrace();
      }
    }
  }

  /**
   * Lists the tables from repository, sorted by name, that hold at least one row for the given
   * node, probing each distinct name with a join on node_id. Example: repository lists cpu and
   * disk and only cpu has rows for node n1, so the result is [cpu]. On an SQLException the names
   * found so far are returned.
   */
  public Vector getTables(String nodeName) {
    Statement stmt = null;
    PreparedStatement stmt2 = null;
    ResultSet rs = null;
    Vector v = null;
    if (_cnx == null)
      throw new RuntimeException("You are not connected to the database");
    try {
      String tableName;
      v = new Vector();
      stmt = _cnx.createStatement();
      rs = stmt.executeQuery("select distinct table_name from repository order by 1");
      while (rs.next()) {
        // Trimmed so that padding in the stored name does not end up in the SQL built below.
        tableName = rs.getString(1).trim();
        String req = "select 1 from node, "+tableName
          +" where node.node_name = ?"
          +" and node.node_id = "+tableName+".node_id";
        stmt2 = _cnx.prepareStatement(req);
        stmt2.setString(1, nodeName);
        ResultSet rsb = stmt2.executeQuery();
        if (rsb.next()) {
          v.add(tableName);
        }
        rsb.close();
        stmt2.close();
      }
      stmt.close();
      rs.close();
    } catch(SQLException esql) {
      esql.printStackTrace();
    }
    return v;
  }

  /**
   * Returns every node name, trimmed and sorted; the Vector is empty when there are no nodes and
   * partial if reading fails midway.
   */
  public Vector getNodes() {
    Statement stmt = null;
    ResultSet rs = null;
    Vector v = null;
    if (_cnx == null)
      throw new RuntimeException("You are not connected to the database");
    try {
      String nodeName;
      v = new Vector();
      stmt = _cnx.createStatement();
      rs = stmt.executeQuery("select node_name from node order by node_name");
      while (rs.next()) {
        nodeName = rs.getString(1).trim();
        v.add(nodeName);
      }
      rs.close();
      stmt.close();
    } catch(SQLException esql) {
      esql.printStackTrace();
    }
    return v;
  }

  /**
   * Returns the item names registered for tableName in repository, ordered by item_id; these are
   * the names getItemValues accepts as colName.
   */
  public Vector getColumns(String tableName) {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Vector v = null;
    if (_cnx == null)
      throw new RuntimeException("You are not connected to the database");
    try {
      String colName;
      v = new Vector();
      String req = "select item_name from repository where table_name = ? order by item_id";
      pstmt = _cnx.prepareStatement(req);
      pstmt.setString(1, tableName);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        colName = rs.getString(1).trim();
        v.add(colName);
      }
      rs.close();
      pstmt.close();
    } catch(SQLException esql) {
      esql.printStackTrace();
    }
    return v;
  }

  /**
   * Returns a two-element Vector [earliest, latest] of tsColName for the node in tableName, each
   * cut down to the whole minute. Returns null if the query fails before the Vector is created.
   */
  public Vector getDatesRange(String nodeName, 
                              String tableName,
                              String tsColName) {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Vector v = null;
    if (_cnx == null)
      throw new RuntimeException("You are not connected to the database");
    try {
      String s;
      if (_backend == "mysql") {
        s = "select date_format(min("+tsColName+"), '%Y-%m-%d %H:%i:%s')"
          +",date_format(max("+tsColName+"),'%Y-%m-%d %H:%i:%s')"
          + " from node,"
          +tableName
          +"  where node.node_name = ?"
          +" and node.node_id = "+tableName+".node_id";          
        s = "select min("+tsColName+"), max("+tsColName+")"
          + " from node,"
          +tableName
          +"  where node.node_name = ?"
          +" and node.node_id = "+tableName+".node_id";          
      } else {
        s = "select min("+tsColName+"), max("+tsColName+")"
          + " from node,"
          +tableName
          +"  where node.node_name = ?"
          +" and node.node_id = "+tableName+".node_id";          
      }
      stmt = _cnx.prepareStatement(s);
      stmt.setString(1, nodeName);
      rs = stmt.executeQuery();
      v = new Vector(2);
      // An aggregate query without group by yields exactly one row, so a single next() positions
      // on it.
      rs.next();
      Timestamp ts = rs.getTimestamp(1);// min
      // Truncates to the minute: 10:42:37.250 becomes 10:42:00.000.
      ts.setSeconds(0);
      ts.setNanos(0);
      v.add(ts);
      ts = rs.getTimestamp(2); //max
      ts.setSeconds(0);
      ts.setNanos(0);
      v.add(ts);
      rs.close();
      stmt.close();
    } catch(SQLException esql) {
      esql.printStackTrace();
    }
    return v;
  }

  /**
   * Resolves colName, an item name as returned by getColumns, to its physical column through
   * repository. It then selects (timestamp, value) pairs for the node with tsColName between
   * startDate and endDate inclusive, ordered by time. Both dates must be in the yyyy-mm-dd
   * hh:mm:ss[.f...] form that Timestamp.valueOf accepts, or an IllegalArgumentException escapes.
   * The returned iterator owns the statement and result set, so the caller must close it.
   */
  public SqlIterator getItemValues(String nodeName, 
                                   String tableName,
                                   String colName, 
                                   String tsColName,
                                   String startDate,
                                   String endDate) {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    if (_cnx == null)
      throw new RuntimeException("You are not connected to the database");
    try {
      String s = "select column_name from repository where table_name = ? and item_name = ?";
      pstmt = _cnx.prepareStatement(s);
      pstmt.setString(1, tableName);
      pstmt.setString(2, colName);
      rs = pstmt.executeQuery();
      rs.next();
      // From here on colName holds the physical column name, which is spliced into the data query.
      colName = rs.getString(1).trim();
      rs.close();
      pstmt.close();

      s = "select "+tsColName+","+colName+" from node,"
        +tableName
        +"  where node.node_name = ?"
        +" and node.node_id = "+tableName+".node_id"
        +" and "+tableName+"."+tsColName+" >= ? and "+tableName+"."+tsColName+" <= ?"
        +" order by 1";
      pstmt = _cnx.prepareStatement(s);
      pstmt.setString(1, nodeName);
      Timestamp ts = Timestamp.valueOf(startDate);
      pstmt.setTimestamp(2, ts);
      ts = Timestamp.valueOf(endDate);
      pstmt.setTimestamp(3, ts);
      rs = pstmt.executeQuery();
    } catch(SQLException esql) {
      esql.printStackTrace();
    }
    // If an SQLException was printed above, rs is null or an already closed set; the iterator's
    // first next() then fails, and it reports no rows.
    return new SqlItemValuesIterator(pstmt, rs);
  }

  /**
   * Turns each data row into a two-element Vector [Timestamp truncated to the minute, Double
   * value].
   */
  private class SqlItemValuesIterator extends SqlIterator {

    public SqlItemValuesIterator(PreparedStatement stmt,
                                 ResultSet rs) {
      super(stmt, rs); 
    }

    Object createObjectFromRow(ResultSet rs) throws Exception {
      Vector v = new Vector(2);
      Timestamp ts = rs.getTimestamp(1);
      ts.setSeconds(0);
      ts.setNanos(0);
      v.add(ts);
      // getDouble yields 0.0 for an SQL NULL, so a missing reading appears as zero.
      v.add(new Double(rs.getDouble(2)));
      return v;
    }

  }

}
