/*
 * Builds thin-protocol Rdb connections from a JDBC URL. connect parses the URL into properties and
 * checks the URL's prefix against the requested connect type. It then creates or reuses an
 * oracle.rdb.jdbc.rdbThin.Rdb link for the server node and port. The link (RL), the last node and
 * port, and the handle from its init call live in fields shared across connect calls, so a later
 * connect to the same node and port reuses RL. Each fully built Connection is added to conn, and
 * setTraceLevel traces before passing the level to the superclass.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.util.Vector;

public class ThinConnect extends CommonConnect {

  /**
   * Node and port of the server RL was last opened for; each connect compares them, node
   * case-insensitively, to decide whether RL can be reused.
   */
  protected String serverNode;
  protected int serverPort;
  protected boolean useSSL;

  public ThinConnect() {
    super();
    serverNode= new String("");
    serverPort= 0;
    useSSL= false;
  }

  public ThinConnect(String snode, int sport) {
    super();
    conn= new Vector <Object> (2);
    RL= null;
    traceLevel= 0;
    Debug.trace("ALL");
    rdbHandle= 0;
    serverNode= snode;
    serverPort= sport;
    useSSL= false;
  }

  /**
   * Create a new connection instance and add it to the list of open
   * connections.
   */
  public java.sql.Connection connect(String url, Properties defInfo,
				     int conType) 
    throws SQLException {

    String passThru= null;
    // Used when the URL names a pass-through node but gives no passport, or an empty one.
    int passPort= RDB_THIN_DEFAULT_PORT_INT;
    String controlPass= null;
    String controlUser= null;
    String controlOper= null;
    String prefix;
    Connection newCnx= null;

    parseURL(url, defInfo);

    // Look for passThru.
    passThru= getProperty("passthru");
    useSSL= getBooleanProperty("ssl");
    
    if(passThru != null)
      removeProperty("passthru");

    String tstr= getProperty("passport");
    if(tstr != null) {
      // An empty passport keeps the default, and a non-numeric one throws NumberFormatException
      // here, outside the try, so it reaches the caller unwrapped.
      if(tstr.length() > 0)
	passPort= Integer.parseInt(tstr);
      removeProperty("passport");
    }

    tstr= getProperty("control");
    // With a control property, a missing user, password or operation becomes an empty string, so
    // the control init path below is taken; without it all three stay null.
    if(tstr != null) {
      controlUser= getProperty("user");
      controlOper= getProperty("operation");
      if(controlUser == null)
	controlUser= "";

      controlPass= getProperty("password");
      if(controlPass == null)
	controlPass= "";

      if(controlOper == null)
	controlOper= "";
    }

    // Any type other than THINSSL expects the thin prefix.
    switch(conType) {
    case( RDB_CONNECT_TYPE_THIN ):
        prefix = "jdbc:rdbThin:";
        break;
    case( RDB_CONNECT_TYPE_THINSSL ):
        prefix = "jdbc:rdbThinSSL:";
        break;
    default:
	prefix = "jdbc:rdbThin:";
        break;
    }

    int prefixLen= prefix.length();

    try {
      // parseURL stored the URL's own prefix, so a URL of another type yields null, which tells
      // the caller this driver does not handle it; e.g. the thin type with 'jdbc:rdbThinSSL:...'
      // returns null.
      if(!getProperty("prefix").equals(prefix))
	return null;

      String sNode= getProperty("node");
      // A URL without //node:port leaves port empty, so decode throws and the error is wrapped
      // below as 99009; decode also accepts hex, e.g. 0x10 gives 16.
      int sPort= Integer.decode(info.getProperty("port"));

      // RL is reused only when it exists and both node and port match; otherwise a new Rdb is
      // opened.
      if(RL == null || !(sNode.equalsIgnoreCase(serverNode)) || 
	 ( sPort != serverPort)) {
	serverNode= new String(sNode);
	serverPort= sPort;

        if(( traceLevel & Debug.TRACE_FLAG_NONJDBC_METHODS ) != 0) {
	  Object args[]= new Object[2];
	  args[0]= serverNode;
	  args[1]= new Integer(serverPort);

	  Debug.method(this, args);
        }

	switch(conType) {
	case( RDB_CONNECT_TYPE_THIN ): {
          oracle.rdb.jdbc.rdbThin.Rdb rl=
            new oracle.rdb.jdbc.rdbThin.Rdb(this, traceLevel);

	  RL= rl;

	  if(passThru == null) {
    	    if( (controlPass != null) || (controlOper != null) )
      	      rdbHandle= rl.InitControlRdb(serverNode, serverPort, controlUser,
					   controlPass, controlOper);
    	    else
	      rdbHandle= rl.InitRdb(serverNode, serverPort);
	  }
	  else {
	    tstr= getProperty("passport");
	    if(tstr != null)
	      passPort= (Integer.decode(tstr)).intValue();

	    rdbHandle= rl.InitRdb(passThru, passPort, serverNode, serverPort);
	  }

	  // A zero handle returns a Connection on rl at once; it is not added to conn and is given no
	  // database or URL.
	  if(rdbHandle == 0) {
	    newCnx= new Connection(rl);
	    return newCnx;
	  }
	  break;
	}
	default: {
          oracle.rdb.jdbc.rdbThin.Rdb rl=
            new oracle.rdb.jdbc.rdbThin.Rdb(this, traceLevel);

	  RL= rl;

	  rdbHandle= rl.InitRdb(serverNode, serverPort);
	  if(rdbHandle == 0) {
	    newCnx= new Connection();
	    return newCnx;
	  }
	  break;
	}
	}
      }

      // Trace the URL and the connection properties.
      if(RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) {
	Object args[]= new Object[2];
	args[0]= url;
	args[1]= info;

	Debug.method(this, args);
      }

      // Reached when RL was reused or the init handle was non-zero.
      newCnx= new Connection(RL, getProperty("database"), url, info);

      String cs= getProperty("sqlcache");
      // An empty sqlcache value keeps the connection's default cache size.
      if(cs != null) {
	if(!cs.equals("")) {
	  newCnx.setSQLCacheMax(Integer.decode(cs).intValue());
	}
      }

      conn.addElement(newCnx);
    }
    catch(SQLException se) {
      // SQLExceptions pass through unchanged; any other exception is wrapped as RdbException
      // 99009.
      throw se;
    }
    catch(Exception e) {
      throw new RdbException(99009, e);
    }

    return(newCnx);
  }

  public java.sql.Connection connect(String url, Properties info) 
    throws SQLException {

    // The two-argument form always uses the thin type, so only jdbc:rdbThin: URLs give a
    // connection.
    return connect(url, info, RDB_CONNECT_TYPE_THIN );
  }

  public void setTraceLevel(int lev) throws Exception {

    // Tracing happens when the flag is set in either the old or the new level.
    if((Debug.TRACE_FLAG_NONJDBC_METHODS & (lev | traceLevel)) != 0) {
      Object args[]= new Object[1];
      args[0]= new Integer(lev);

      Debug.method(this, args);
      Debug.message(this, "rdbNativeInstance=71210:20040303");
      if(RL != null)
        Debug.message(this, "rdbServerInstance=" +RL.getServerInstance());
    }

    // The superclass sets the level only after the check above, so that check sees both the old
    // and the new level.
    super.setTraceLevel(lev);
  }

  public String getServerNode() { return(serverNode); }
  public int getServerPort() { return(serverPort); }
  /**
   * Returns the properties built from the last parsed URL.
   */
  public Properties getServerInfo() {
    return(info);
  }
}
