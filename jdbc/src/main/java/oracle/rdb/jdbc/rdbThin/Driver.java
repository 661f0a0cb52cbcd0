/*
 * Registers a JDBC driver for jdbc:rdbThin: URLs with DriverManager when the class loads, and
 * DriverManager then calls acceptsURL and connect. Each connect wraps the caller's properties in
 * the driver's own Properties type and hands them to a new ThinConnect, which becomes drvConn. The
 * package-level getRdbLib and setTraceLevel delegate to that latest ThinConnect, so they need at
 * least one earlier connect.
 */
package oracle.rdb.jdbc.rdbThin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.TextLiterals;
import oracle.rdb.jdbc.common.ThinConnect;

public class Driver implements java.sql.Driver, ConstantsImp {

  protected ThinConnect drvConn= null;

  static {
    try {
      // A registration failure is only printed, and the class still loads.
      DriverManager.registerDriver(new Driver());
    }
    catch(SQLException E) {
      E.printStackTrace();
    }
  }

  public java.sql.Connection connect(String url, java.util.Properties infoIn)
    throws SQLException {

    // When an earlier connect set drvConn, getRdbLib is called and its result discarded; any
    // exception is ignored, so it cannot stop the new connect.
    if(drvConn != null) {
      try {
        getRdbLib();
      }
      catch(Exception e) {
      }
    }

    oracle.rdb.jdbc.common.Properties info=
      new oracle.rdb.jdbc.common.Properties(infoIn);

    // Each call replaces drvConn, so getRdbLib and setTraceLevel act on the latest ThinConnect
    // only; the thin connect type makes the SSL prefix return null.
    ThinConnect tc= new ThinConnect();
    drvConn= tc;
    return(tc.connect(url, info, RDB_CONNECT_TYPE_THIN));
  }

  public boolean acceptsURL(String url)
    throws SQLException {

    // A plain prefix test: 'jdbc:rdbThinSSL:x' fails because its 13th character is 'S', not ':'.
    if(!url.startsWith("jdbc:rdbThin:"))
      return(false);

    return(true);
  }

  public java.sql.DriverPropertyInfo[] getPropertyInfo(String url, 
				       java.util.Properties info)
    throws SQLException {

    // A fixed list of six properties; url and info are not consulted, and only tracelevel has a
    // default value.
    java.sql.DriverPropertyInfo[] dpi= new java.sql.DriverPropertyInfo[6];

    dpi[0]= new java.sql.DriverPropertyInfo("user", null);
    dpi[0].description= new String(TextLiterals.getTextLiteral(1));
    dpi[1]= new java.sql.DriverPropertyInfo("password", null);
    dpi[1].description= new String(TextLiterals.getTextLiteral(2));
    dpi[2]= new java.sql.DriverPropertyInfo("flags", null);
    dpi[2].description= new String(TextLiterals.getTextLiteral(3));
    dpi[3]= new java.sql.DriverPropertyInfo("tracelevel", "0");
    dpi[3].description= new String(TextLiterals.getTextLiteral(4));
    dpi[4]= new java.sql.DriverPropertyInfo("encoding", null);
    dpi[4].description= new String(TextLiterals.getTextLiteral(5));
    dpi[5]= new java.sql.DriverPropertyInfo("security", null);
    dpi[5].description= new String(TextLiterals.getTextLiteral(6));

    return(dpi);
  }

  public int getMajorVersion() {
    return(1);
  }

  public int getMinorVersion() {
    return(0);
  }

  public boolean jdbcCompliant() {
    return(false);
  }

  // JDBC 4.1: the driver has no logger of its own. The signature allows only this exception.
  public java.util.logging.Logger getParentLogger()
    throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException(
      TextLiterals.getOraMsg(23) + " <Driver.getParentLogger>", "S1000", 17023);
  }

  /**
   * Both dereference drvConn, which stays null until connect has run once.
   */
  Rdb getRdbLib() { return((Rdb) drvConn.getRdbLib()); }
  void setTraceLevel(int lev) throws Exception {
    drvConn.setTraceLevel(lev);
  }
}
