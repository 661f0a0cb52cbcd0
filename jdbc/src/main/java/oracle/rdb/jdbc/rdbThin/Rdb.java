/*
 * Implements the database call interface over a TCP socket to a separate server process.
 * Connection-level requests are written on a DataOutputStream as a leading int plus arguments and
 * completed through Client.flush, while most statement, cursor, blob, transaction and value calls
 * are forwarded unchanged to the Client built over the same streams. Setup runs contactServer to
 * open the socket and read the server's greeting, then Init or InitControl sends the init request
 * and reads back a handle, reconnecting elsewhere on a redirection reply and failing when no
 * server is free. Connect must follow a completed init: it re-runs Init when serverConnected is
 * false, optionally exchanges keys through Security so user and password travel encrypted, and on
 * a redirection reply quits the current server and retries against the node the Client reports.
 * Pending SQLExceptions are chained in lastException until checked or thrown, and queued work
 * entries share one Queue guarded by synchronizing on it.
 */
package oracle.rdb.jdbc.rdbThin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.rdb.jdbc.common.Client;
import oracle.rdb.jdbc.common.Connection;
import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.Cursor;
import oracle.rdb.jdbc.common.Debug;
import oracle.rdb.jdbc.common.Queue;
import oracle.rdb.jdbc.common.QueueEntry;
import oracle.rdb.jdbc.common.RdbException;
import oracle.rdb.jdbc.common.Security;
import oracle.rdb.jdbc.common.TableCursor;
import oracle.rdb.jdbc.common.ThinConnect;

public class Rdb implements oracle.rdb.jdbc.common.Rdb, ConstantsImp
{
  private static final String DEFAULT_KEY_AGREE = new String("DH");
  private static final boolean AUTOFLUSH = true;

  /**
   * Connection object given at construction; setTraceLevel passes every new trace level on to it
   * and ignores any failure it raises.
   */
  ThinConnect thinConnection;

  /**
   * When non-null, Init sends the remote-node form of the init request carrying this node and port
   * instead of the version, instance and flags.
   */
  private String remoteServerNode;
  private int remoteServerPort;


  //------------------------------------------------------------------------
  // Communication information for server
  //------------------------------------------------------------------------
  private String serverNode;
  /**
   * contactServer dials serverNode and serverPort; both are rewritten when a server redirects the
   * client, and the old pair is kept in redirectServerNode and redirectServerPort.
   */
  private int    serverPort;
  /**
   * Previous server node and port, recorded just before serverNode and serverPort are replaced by
   * a redirection in redirectServer or Connect.
   */
  private String redirectServerNode;
  private int redirectServerPort;
  /**
   * The socket and its two data streams are replaced on every contactServer call; Client and
   * Security are handed these stream objects, so Init calls client.redirect after a reconnect to
   * move an existing Client onto the new pair.
   */
  private Socket thinSocket              = null;
  private DataInputStream thinReceive    = null;
  private DataOutputStream thinSend      = null;
  /**
   * Server version from the greeting read by the last Init or InitControl; both close the link and
   * return 0 when it is below RDB_VERSION_V7121.
   */
  private int contactVersion;
  /**
   * Set from the greeting in contactServer; getServerInstance and GetPID report them.
   */
  private int serverVersion;
  private int serverInstance;
  private int serverMaxClients;
  private int serverNumClients;
  private int serverPID;
  private String serverClientId;
  private String lastDbk;

  int JDKVersion;

  //------------------------------------------------------------------------
  // Version specification for client
  //------------------------------------------------------------------------
  int instance;
  int version;

  //------------------------------------------------------------------------
  // Version specification for client as shared library
  //------------------------------------------------------------------------
  int shrInstance;
  int shrVersion;

  //------------------------------------------------------------------------
  // Status code for RDB
  //------------------------------------------------------------------------
  private int status;

  //------------------------------------------------------------------------
  // Security 
  //------------------------------------------------------------------------
  private int     securityLevel;

  //------------------------------------------------------------------------
  // Trace level
  //------------------------------------------------------------------------
  private int     traceLevelVal;

  /**
   * Handle read back from the server after an init request; reset to 0 at the start of Init and
   * InitControl, so it stays 0 when the server is too old or only pinged.
   */
  private int rdbHandle;

  private Hashtable cObjHash;
  private Hashtable cNullHash;
  private Hashtable cRowCount;
  private Object[] cObj;
  private boolean[] cNull;

  private int    colInfoHandle;
  private int    colInfoVar;
  private int    colInfoVarMax;

  private String   keyAgreeAlgorithm;
  private String   cipherAlgorithm;
  private String   secretKeyAlgorithm;
  private byte []  agreeSpec;

  /**
   * Set after Init or InitControl reads a handle; Cleanup, Finalize, serverDisconnect and a
   * Connect redirection clear it, and Connect re-runs Init whenever it is false. connectOK also
   * requires it before quitServer sends its closing message.
   */
  private boolean serverConnected;
  private short     numCols;

  /**
   * Created by the first Init that reaches a recent enough server and reused afterwards, while
   * InitControl builds a fresh one each time. The forwarding methods need it to be non-null.
   */
  private Client client;
  /**
   * Built only in Connect, and only when securityLevel is non-zero.
   */
  private Security secure;
  /**
   * Shared by all addEntry overloads and executeQueue, each of which synchronizes on this object
   * so entries are not added while the queue is executing.
   */
  private Queue workQueue;
  private Hashtable rowCacheTable;
  /**
   * Maps a cursor handle to a statement handle, both boxed as Integer; a second addStatementId for
   * the same cursor handle replaces the earlier statement handle.
   */
  private Hashtable stmtTable;

  /**
   * Head of a chain of pending exceptions: setSQLException appends to it, checkSQLException throws
   * and clears it, and throwSQLException hangs it behind a new exception.
   */
  public SQLException lastException;

  long timer;

  /**
   * Only records the connection and trace level and prepares empty tables and the work queue; no
   * socket is opened until one of the init methods runs.
   */
  public Rdb( ThinConnect  tc, int traceLev )
  {
    thinConnection = tc;
    lastException  = null;

    traceLevelVal = traceLev;
    cObjHash = new Hashtable();
    cNullHash = new Hashtable();
    cRowCount = new Hashtable();
    colInfoHandle  = 0;
    colInfoVar = 0;
    colInfoVarMax = 0;
    client = null;
    securityLevel  = 0;
    keyAgreeAlgorithm  = null;
    cipherAlgorithm  = null;
    secretKeyAlgorithm  = null;
    serverConnected  = false;
    secure         = null;
    serverInstance     = 0;
    serverVersion      = 0;
    serverPID          = 0;
    workQueue = new Queue(10, this, true);
    serverClientId   = null;
    rowCacheTable  = new Hashtable();
    stmtTable = new Hashtable();
    JDKVersion     = 0;
  }

  /**
   * Points the link at the given host and port with no remote node, so Init sends the normal init
   * request using this object's version and instance fields and flags 1. Returns the handle from
   * Init, which is 0 when the server is too old.
   */
  public int InitRemote(String remoteHost, int remotePort) 
    throws Exception
  { 
    serverNode = remoteHost;
    serverPort = remotePort;
    remoteServerNode  = null;
    remoteServerPort  = 0;
    redirectServerNode = null;
    redirectServerPort = 0;
    JDKVersion     = 0;
    return Init(version, instance, 1);
  }

  /**
   * Opens a fresh link, sends user, password, operation, version, instance and flags, then waits
   * and reads the handle. Returns 0 after closing the socket when the operation is "ping", where
   * the greeting read by contactServer is all that is exchanged, or when the server is older than
   * RDB_VERSION_V7121.
   */
  public int InitControl(String user, String pass, String oper, int vers, int inst, int flags) 
    throws Exception
  { // InitControl
    // First, check for the oper flag
    rdbHandle = 0;
    contactVersion = contactServer();
    if ((oper != null) && (oper.equals("ping")))
    { // nothing more goes over this link
      thinSocket.close();
      return 0;
    }
    else if ( contactVersion < RDB_VERSION_V7121)
    {
      thinSocket.close();
      return 0;
    }
    else
    { // server recent enough
      // A new Client is bound to the streams of this link, replacing any earlier one.
      client = new Client(thinReceive, thinSend, traceLevelVal, this);
      thinSend.writeInt(99991);
      thinSend.writeUTF(user);
      thinSend.writeUTF(pass);
      thinSend.writeUTF(oper);
      thinSend.writeInt(vers);
      thinSend.writeInt(inst);
      thinSend.writeInt(flags);
      // Waits for the reply before the handle is read from the stream.
      flush("InitControl", 1);
      rdbHandle = thinReceive.readInt();
      serverConnected = true;
      return rdbHandle;
    }
  } //InitControl

  /**
   * Opens a link, sends one init request and returns the handle the server assigns. A reply of
   * CTXID_REDIRECTION is followed by a new node and port and leads to a nested Init there through
   * redirectServer, while CTXID_NO_FREE_SERVER closes the link and throws. An existing Client is
   * kept and moved onto the new streams with client.redirect instead of being rebuilt.
   */
  public int Init(int vers, int inst, int flags)
    throws Exception
  { // Init
    rdbHandle = 0;
    // contactServer closes any previous socket first, so calling Init again drops the old link.
    contactVersion = contactServer();
    if (contactVersion < RDB_VERSION_V7121)
    { // too old a server: nothing more goes over this link
      thinSocket.close();
      return 0;
    }
    else
    if (client == null)
      client = new Client(thinReceive, thinSend, traceLevelVal, this);
    else
      client.redirect(thinReceive, thinSend);
    // With a remote node set, the request names that node and port instead of the version,
    // instance and flags; InitRdb fills remoteServerPort with serverPort when no remote port is
    // given.
    if (remoteServerNode != null)
    { // client as server
      thinSend.writeInt(99996);
      thinSend.writeUTF(remoteServerNode);
      thinSend.writeInt(remoteServerPort);
      flush("Init_remote", 1);
    }
    else
    { // normal
      thinSend.writeInt(99001);
      thinSend.writeInt(vers);
      thinSend.writeInt(inst);
      thinSend.writeInt(flags);
      flush("Init", 1);
    }
    // The reply is either a usable handle or one of the CTXID_REDIRECTION and CTXID_NO_FREE_SERVER
    // markers checked below.
    rdbHandle = thinReceive.readInt();
    if (rdbHandle == CTXID_REDIRECTION)
    { // re-direct to another server
      String snode = thinReceive.readUTF();
      int    sport = thinReceive.readInt();
      // serverConnected is not set on this path; the nested Init inside redirectServer sets it
      // once the new server answers.
      return redirectServer(snode, sport, vers, inst, flags);
    }
    else
    if (rdbHandle == CTXID_NO_FREE_SERVER)
      noFreeServer();
    serverConnected = true;
    return rdbHandle;
  } // Init

  public String getOS()
  {
    return System.getProperty("os.name");
  }

  /**
   * Fills the first three slots of arr, which must have length at least 3, with the shared library
   * version, the shared library instance and 0. Returns the process id the server reported in its
   * greeting.
   */
  public int GetPID(int[] arr) throws Exception
  {
    arr[0] = shrVersion;
    arr[1] = shrInstance;
    arr[2] = 0;
    return serverPID;
  }

  /**
   * Computed once and cached in JDKVersion; InitRemote resets it to 0 so the next call recomputes.
   * Any java.version starting with 1.1, 1.2 or 1.3 maps to JDK_VERSION_1_2 and everything else to
   * JDK_VERSION_1_4: "1.3.1" gives JDK_VERSION_1_2, while "1.8.0_202" and "11.0.2" give
   * JDK_VERSION_1_4.
   */
  public int getJDKVersion() throws SQLException
  {
    if (JDKVersion==0)
    {
      String vmversion = System.getProperty("java.version");
      // jdk-1_4
      JDKVersion=JDK_VERSION_1_4;
      if (vmversion.startsWith("1.1") || vmversion.startsWith("1.2") || vmversion.startsWith("1.3"))
        JDKVersion=JDK_VERSION_1_2;
    }
    return JDKVersion;
  }

  /**
   * Cleans up the Client first, then sends the context and waits for the server's reply. Clearing
   * serverConnected means the next Connect runs Init again on a fresh link.
   */
  public void Cleanup(int ctx) throws Exception
  {
    client.cleanup();
    thinSend.writeInt(99994);
    thinSend.writeInt(ctx);
    flush("Cleanup", 0);
    serverConnected = false;
  }

  /**
   * Same exchange as Cleanup with a different leading int and without cleaning up the Client; it
   * also waits for a reply.
   */
  public void Finalize(int ctx) throws Exception
  {
    thinSend.writeInt(99993);
    thinSend.writeInt(ctx);
    flush("Finialize", 0);
    serverConnected = false;
  }

  public boolean inNative() 
  {
    return false;
  }

  public void serverDisconnect()
  {
    serverConnected = false;
  }

  public int traceLevel()
  {
    return traceLevelVal;
  }

  /**
   * Bitmask test against the current trace level: with level 6, flag 2 gives true and flag 1 gives
   * false. The two-flag form needs both bits set.
   */
  public boolean tracing( int flag )
  {
    return ((flag&traceLevelVal)!=0);
  }

  public boolean tracing( int flag1, int flag2 )
  {
    return ( tracing(flag1) && tracing(flag2) );
  }

  /**
   * Targets the local host on RDB_THIN_DEFAULT_PORT_INT with no remote node. Returns rdbHandle
   * rather than Init's result; the two agree, since every return path of Init leaves its value in
   * rdbHandle.
   */
  public int InitRdb( ) 
    throws Exception
  { 
    serverNode = "localhost";
    serverPort = RDB_THIN_DEFAULT_PORT_INT;
    remoteServerNode = null;
    remoteServerPort = 0;

    Init( version, instance, 1 );
    return rdbHandle;

  }

  public int InitRdb( String snode, int sport ) 
    throws Exception
  {
    return InitRdb(snode, sport, null, 0);
  }

  /**
   * Applies defaults before Init: a null or empty snode becomes "localhost", port 0 becomes
   * RDB_THIN_DEFAULT_PORT_INT, a null or empty remoteNode disables the remote form, and remote
   * port 0 copies the server port. For example ("", 0, "hostB", 0) dials localhost on the default
   * port and asks for hostB on that same default port.
   */
  public int InitRdb( String snode, int sport, String remoteNode, int remotePort ) 
    throws Exception
  {
    if (snode == null || snode.equals(""))
      serverNode = "localhost";
    else
      serverNode = snode;
    if (sport == 0)
      serverPort = RDB_THIN_DEFAULT_PORT_INT;
    else
      serverPort = sport;
    if (remoteNode == null || remoteNode.equals(""))
      remoteServerNode = null;
    else
      remoteServerNode   = remoteNode;
    if (remotePort == 0)
       remoteServerPort = serverPort;
    else
       remoteServerPort = remotePort;
    Init( version, instance, 1 );
    return rdbHandle;

  }

  /**
   * Unlike InitRdb it applies no defaults, so snode and sport are used as given; version, instance
   * and flags are sent as 0.
   */
  public int InitControlRdb( String snode, int sport, String user, String pass, String oper ) 
    throws Exception
  {
    serverNode = snode;
    serverPort = sport;
    remoteServerNode  = null;
    remoteServerPort  = 0;
    InitControl(user, pass, oper,  0, 0, 0);
    return rdbHandle;
  }

  /**
   * Only stores the settings; they take effect at the next Connect, which negotiates through
   * Security when the level is non-zero.
   */
  public void setSecurity( int secLev,
                           String ka, byte[] kaspec,
                           String ca,
                           String sa )
    throws SQLException
  { //setSecurity
    securityLevel      = secLev;
    keyAgreeAlgorithm  = ka; 
    agreeSpec          = kaspec;
    cipherAlgorithm    = ca;
    secretKeyAlgorithm = sa;
  } //setSecurity
 
  /**
   * Changes only the level; algorithm names stored earlier remain and are handed to Security on
   * Connect.
   */
  public void setSecurity( int secLev ) 
     throws SQLException
  {
    securityLevel = secLev;
  }

  /**
   * Updates the local level first so the tracing check below already uses the new value, then
   * passes it to the Client when one exists and to thinConnection, swallowing any exception from
   * the latter.
   */
  public void setTraceLevel(int lev) 
  {
    traceLevelVal = lev;
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
    {
      Object[] args = new Object[1];
      args[0] = new Integer(lev);
      Debug.method(this,"setTraceLevel",args);
    }
    if (client != null)
       client.setTraceLevel(lev);
    try
    {
      thinConnection.setTraceLevel(lev);
    }
    catch (Exception e) {}
  }

  public int getRdbHandle() 
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
      Debug.method(this,"getRdbHandle");
    return rdbHandle;
  }

  /**
   * Needs the init handle. If the link is not marked connected it first runs Init, passing
   * SQLExceptions through and wrapping other failures as RdbException 99009. With a security level
   * it exchanges keys and sends user and password encrypted; otherwise it sends them as given and
   * follows a redirection reply. Returns the connection id from the Client.
   */
  public int Connect ( int rdbHandle, String dbSpec, String dbUser, String dbPass, 
                       String dbFlags, String conName, 
                       int lev, int lw,
                       int txType, int txAuto ) 
      throws SQLException
  { // Connect
    int cid = 0;
    if (!serverConnected)
    {
      try
      {
        Init( version, instance, 1 );
      }
      catch (SQLException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw new RdbException( 99009, e);
      }
    }
    // Security is built over the current streams, and the algorithm names are then read back from
    // it so that the names sent, and kept for later Connects, are the ones Security settled on.
    if (securityLevel != 0)
    {
      try
      { // connect secure
        secure = new Security( securityLevel, keyAgreeAlgorithm, cipherAlgorithm, secretKeyAlgorithm, thinSend, thinReceive);
        keyAgreeAlgorithm  = secure.getKeyAgreeAlgorithm();
        cipherAlgorithm    = secure.getCipherAlgorithm();
        secretKeyAlgorithm = secure.getSecretKeyAlgorithm();
        thinSend.writeInt(99998);
        thinSend.writeInt(securityLevel);
        thinSend.writeUTF(keyAgreeAlgorithm);
        thinSend.writeUTF(cipherAlgorithm  );
        thinSend.writeUTF(secretKeyAlgorithm );
        // The server's public key is read only after the flush has waited for a reply to this
        // message, and the credentials are encrypted only after that exchange.
        secure.sendPublicKey(); 
        flush("Init_Secure", 1);
        secure.receivePublicKey();
        byte[] eu = secure.encrypt(dbUser);
        byte[] ep = secure.encrypt(dbPass);
        return client.Connect ( rdbHandle, dbSpec, eu, ep, dbFlags, conName, lev, lw, txType, txAuto );
      }
      catch (Exception e) 
      {
        throw new RdbException( 17001, e);
      }
    }
    else
    {
      cid =  client.Connect ( rdbHandle, dbSpec, dbUser, dbPass, dbFlags, conName, lev, lw, txType, txAuto );
      // On redirection the current node becomes the redirect source and the Client's new node and
      // port become the target. serverConnected is cleared before quitServer, so connectOK is
      // false and quitServer only closes the streams without sending its message; the recursive
      // Connect then sees the cleared flag and runs Init against the new server.
      if (cid == CTXID_REDIRECTION)
      {
        redirectServerNode = serverNode;
        redirectServerPort = serverPort;
        serverNode = client.getNewServer();
        serverPort = client.getNewPort();
        serverConnected = false;
        quitServer();
        cid = Connect (rdbHandle, dbSpec, dbUser, dbPass, dbFlags, conName, lev, lw, txType, txAuto);
      }
      return cid;
    } 
  } // Connect

  /**
   * This and the following statement, cursor, row, blob and transaction methods forward to the
   * Client unchanged, so they need a Client created by a completed init.
   */
  public int PrepareStmt( int ctx, int ttype, int flags, String stmtStr, String tab, int[] vars)
    throws SQLException
  { // PrepareStmt
    return client.PrepareStmt(ctx, ttype, flags, stmtStr, tab, vars);
  } // PrepareStmt

  public int DescribeSel( TableCursor tc  ) 
    throws SQLException
  { // DescribeSel
    return client.DescribeSel(tc);
  } // DescribeSel

  public int DescribeParm( TableCursor tc  ) 
    throws SQLException
  { // DescribeParm
    return client.DescribeParm(tc);
  } // DescribeParm

  public int ExecuteStmt( TableCursor tc ) 
    throws SQLException
  { // ExecuteStmt
    return client.ExecuteStmt(tc);
  } // ExecuteStmt

  public int ExecuteImmed(int ctx, int stmtType, String stmtStr ) 
    throws SQLException
  { // ExecuteImmed
    return client.ExecuteImmed(ctx, stmtType, stmtStr);
  } // ExecuteImmed

  public int[] ExecuteBatch(Queue q ) 
    throws SQLException
  { // ExecuteBatch
    return client.ExecuteBatch(q);
  } // ExecuteBatch

  public int ExecuteInto( TableCursor tc  ) 
    throws SQLException
  { // ExecuteInto
    return client.ExecuteInto(tc);
  } // ExecuteInto

  public int ExecuteInsert( TableCursor tc  ) 
    throws SQLException
  { // ExecuteInsert
    return client.ExecuteInsert(tc);
  } // ExecuteInsert

  public int DeclareCurs( int ctx, String c_name, int sHandle, int insert ) 
    throws SQLException
  { // DeclareCurs
    return client.DeclareCurs(ctx, c_name, sHandle, insert);
  } // DeclareCurs

  public int DeclareCurs( TableCursor tc, String curName, int insert )
    throws SQLException
  {
    return client.DeclareCurs(tc, curName, insert);
  }

  public int OpenCurs( Cursor c ) 
    throws SQLException
  { // OpenCurs
    return client.OpenCurs(c);
  } // OpenCurs

  public long OpenBlobCurs( int ctx, int cHandle, String key, int[] counts) 
    throws SQLException
  {
    return client.OpenBlobCurs(ctx, cHandle, key, counts);
  }

  public int DecBlobCurs( int ctx, int cHandle, int varNum, int prefetched, 
       int insert ) 
    throws SQLException
  {
    return client.DecBlobCurs(ctx, cHandle, varNum, prefetched, insert);
  }

  public int DecBlobCursCol( int ctx, String tab, String col, int insert ) 
    throws SQLException 
  {
    return client.DecBlobCursCol(ctx, tab, col, insert);
  }

  public int DeleteRow( TableCursor tc, String dbk ) 
    throws SQLException
  { // DeleteRow
    return client.DeleteRow(tc, dbk );
  } // DeleteRow

  public int UpdateRow( TableCursor tc, String dbk ) 
    throws SQLException
  { // UpdateRow
    return client.UpdateRow(tc, dbk );
  } // UpdateRow

  /**
   * Keeps the dbkey string returned by the Client for getLastDbk and reports 1 when one came back,
   * 0 when it is null.
   */
  public int InsertRow(TableCursor tc) throws SQLException
  {
    lastDbk = client.InsertRow(tc);
    if (lastDbk == null)
      return 0;
    else
      return 1;
  }

  public int RefreshRow( TableCursor tc, String dbkey) 
    throws SQLException
  { // RefreshRow
    return client.RefreshRow(tc, dbkey);
  } // RefreshRow

  public int FetchRow( TableCursor tc, int fetchSize, int action) 
    throws SQLException
  { // FetchRow
    return client.FetchRow(tc, fetchSize, action);
  } // FetchRow

  public boolean IsEmpty(  TableCursor tc) 
    throws SQLException
  { // IsEmpty
    return client.IsEmpty(tc);
  } // IsEmpty

  public int PrefetchRow( TableCursor tc  ) 
    throws SQLException
  { // PrefetchRow
    return client.PrefetchRow(tc);
  } // PrefetchRow

  public int FetchRowS( TableCursor tc, boolean abs, int pos, 
                        boolean posOnly, int fetchSize) 
    throws SQLException
  { // FetchRowS
    return client.FetchRowS(tc, abs, pos, posOnly, fetchSize);
  } // FetchRowS

  public int FetchRowS( TableCursor tc, boolean abs, int pos ) 
    throws SQLException
  { // FetchRowS
    return client.FetchRowS(tc, abs, pos);
  } // FetchRowS

  public byte[] FetchBlobSeg(int ctx, int cHandle, int segSize) 
    throws SQLException
  {
    return client.FetchBlobSeg(ctx, cHandle, segSize);
  }

  public Vector FetchBlob( int ctx, int cHandle, String key,  long[] counts )
          throws SQLException
  { // FetchBlob
    return client.FetchBlob(ctx, cHandle, key, counts);
  } // FetchBlob

  public byte[] ReadBlob(int ctx, 
                         int sHandle, 
                         String tableName, 
                         String colName,
                         String dbkey ) 
    throws SQLException
  { // ReadBlob
    return client.ReadBlob(ctx, sHandle, tableName, colName, dbkey);
  } // ReadBlob

  public Object[] GetACL(int ctx, 
                         int sHandle, 
                         String tableName, 
                         String colName,
                         String dbkey ) 
    throws SQLException
  { // GetACL
    return client.GetACL(ctx, sHandle, tableName, colName, dbkey);
  } // GetACL

  public int WriteBlobSeg(int ctx, 
                          int cHandle,
                          String sep, 
                          byte[] seg)
    throws SQLException
  { // WriteBlobSeg
    return client.WriteBlobSeg(ctx, cHandle, sep, seg);
  } // WriteBlobSeg

  public int WriteBlob(int ctx, 
                       int sHandle, 
                       String tableName, 
                       String colName,
                       String dbkey,
                       byte[] bb)
    throws SQLException
  { // WriteBlob
    return client.WriteBlob(ctx, sHandle, tableName, colName, dbkey, bb);
  } // WriteBlob

  public int WriteClob(int ctx, 
                       int sHandle, 
                       String tableName, 
                       String colName,
                       String dbkey,
                       String str)
    throws SQLException
  { // WriteClob
    return client.WriteClob(ctx, sHandle, tableName, colName, dbkey, str);
  } // WriteClob

  public int GetRowCount( ) 
    throws SQLException
  { // GetRowCount
    return client.GetRowCount();
  } // GetRowCount

  public byte[] GetRow( TableCursor tc )
    throws SQLException
  { // GetRow
    return client.GetRow(tc);
  } // GetRow

  public void SetRow( TableCursor tc, int numCols, byte[] buf ) 
    throws SQLException
  { // SetRow
    client.SetRow(tc, numCols, buf);
  } // SetRow

  /**
   * Returns null for every cursor; callers must treat null as no row information.
   */
  public byte[] GetRowInfo( TableCursor tc ) 
    throws SQLException
  { // GetRowInfo
    return null;
  } // GetRowInfo

  /**
   * Likewise returns null for every cursor.
   */
  public Object[] GetRowObjs( TableCursor tc )
    throws SQLException
  { // GetRowObjs
    return null;   
  } // GetRowObjs

  public int GetColCount( TableCursor tc ) 
    throws SQLException
  {
    return client.GetColCount( tc );
  }

  public int GetParCount( TableCursor tc ) 
    throws SQLException
  {
    return client.GetParCount( tc );
  }

  public int CloseCurs(  Cursor c , boolean release) 
    throws SQLException 
  { // CloseCurs
    return client.CloseCurs(c, release );
  } // CloseCurs

  public int ReleaseStmt( TableCursor tc) 
    throws SQLException
  { // ReleaseStmt 
    return client.ReleaseStmt(tc );
  } // ReleaseStmt

  public int StartTrans( int ctx, int trans) 
    throws SQLException
  { // StartTrans
    return client.StartTrans(ctx, trans);
  } // StartTrans

  public int SetDefTrans( int ctx, int autoCommit, int trans, 
                          int wait, int forceTT, int txAuto)
    throws SQLException
  { // SetDefTrans
    return client.SetDefTrans(ctx, autoCommit, trans, wait, forceTT, txAuto);
  } // SetDefTrans

  public int CommitTrans( int ctx) 
    throws SQLException
  { // CommitTrans
    return client.CommitTrans(ctx);
  } // CommitTrans

  public int RollTrans( int ctx ) 
    throws SQLException
  { // RollTrans
    return client.RollTrans(ctx);
  } // RollTrans

  public int Disconnect( int ctx, boolean fin) throws SQLException
  { // Disconnect
    return client.Disconnect(ctx, fin);
  } // Disconnect

  public String GetStrVal( TableCursor tc) 
    throws SQLException
  { // GetStrVal
    return client.GetStrVal(tc);
  } // GetStrVal

  public byte[] GetStrValB( TableCursor tc) 
    throws SQLException
  { // GetStrValB
    return client.GetStrValB(tc);
  } // GetStrValB

  public byte GetByteVal( TableCursor tc) 
    throws SQLException
  { // GetByteVal
    return client.GetByteVal(tc);
  } // GetByteVal

  public short GetShortVal( TableCursor tc) 
    throws SQLException
  { // GetShortVal
    return client.GetShortVal(tc);
  } // GetShortVal

  public int GetIntVal( TableCursor tc) 
    throws SQLException
  { // GetIntVal
    return client.GetIntVal(tc);
  } // GetIntVal

  public long GetLongVal( TableCursor tc) 
    throws SQLException
  { // GetLongVal
    return client.GetLongVal(tc);
  } // GetLongVal

  public String GetDateVal( TableCursor tc) 
    throws SQLException
  { // GetDateVal
    return client.GetDateVal(tc);
  } // GetDateVal

  public long GetDateValL( TableCursor tc) 
    throws SQLException
  { // GetDateValL
    return client.GetDateValL(tc);
  } // GetDateValL

  public byte[] GetDateValB( TableCursor tc) 
    throws SQLException
  { // GetDateValB
    return client.GetDateValB(tc);
  } // GetDateValB

  public float GetFloatVal( TableCursor tc) 
    throws SQLException
  { // GetFloatVal
    return client.GetFloatVal(tc);
  } // GetFloatVal

  public double GetDoubleVal( TableCursor tc) 
    throws SQLException
  { // GetDoubleVal
    return client.GetDoubleVal(tc);
  } // GetDoubleVal

  public void SetStrVal( TableCursor tc, String varVal, boolean bat) 
    throws SQLException
  { // SetStrVal
    client.SetStrVal(tc, varVal, bat);
  } // SetStrVal

  /**
   * Shorthand for the four-argument form with more set to false.
   */
  public void SetBinVal( TableCursor tc, byte[] varVal, boolean bat) 
    throws SQLException
  { // SetBinVal
    client.SetBinVal(tc, varVal, bat, false);
  } // SetBinVal

  public void SetBinVal( TableCursor tc, byte[] varVal, boolean bat, boolean more) 
    throws SQLException
  { // SetBinVal
    client.SetBinVal(tc, varVal, bat, more);
  } // SetBinVal

  public void SetBinVal( TableCursor tc, InputStream x, boolean bat )
    throws SQLException
  {
    client.SetBinVal(tc, x, bat);
    return;
  }

  public void SetByteVal( TableCursor tc, byte varVal, boolean bat) 
    throws SQLException
  { // SetByteVal
    client.SetByteVal(tc, varVal, bat);
  } // SetByteVal

  public void SetShortVal( TableCursor tc, short varVal, boolean bat) 
    throws SQLException
  { // SetShortVal
    client.SetShortVal(tc, varVal, bat);
  } // SetShortVal

  public void SetIntVal( TableCursor tc, int varVal, boolean bat) 
    throws SQLException
  { // SetIntVal
    client.SetIntVal(tc, varVal, bat);
  } // SetIntVal

  public void SetLongVal( TableCursor tc, long varVal, boolean bat) 
    throws SQLException
  { // SetLongVal
    client.SetLongVal(tc, varVal, bat);
  } // SetLongVal

  public void SetDateValL( TableCursor tc, long varVal, boolean bat) 
    throws SQLException 
  { // SetDateValL
    client.SetDateValL(tc, varVal, bat);
  } // SetDateValL

  public void SetFloatVal(TableCursor tc, float varVal, boolean bat) 
    throws SQLException 
  { // SetFloatVal
    client.SetFloatVal(tc, varVal, bat);
  } // SetFloatVal

  public void SetDoubleVal(TableCursor tc, double varVal, boolean bat) 
    throws SQLException 
  { // SetDoubleVal
    client.SetDoubleVal(tc, varVal, bat);
  } // SetDoubleVal
 
 public int GetNullInd( TableCursor tc )
    throws SQLException
  {
    return client.GetNullInd(tc);
  } 

  public void SetNullInd(  TableCursor tc , boolean nulVal, boolean bat) 
    throws SQLException
  { // SetNullInd
    client.SetNullInd(tc, nulVal, bat);
  } // SetNullInd
 
  public int GetVal( TableCursor tc, byte[] bytes) 
    throws SQLException
  { // GetVal
    return client.GetVal(tc, bytes);
  } // GetVal

  /**
   * Returns 0 whatever the cursor.
   */
  public int GetCurrentRecPos(  TableCursor tc ) 
    throws SQLException
  {
    return 0;
  }

  public boolean IsLast(  TableCursor tc, int numRows ) 
    throws SQLException
  { // IsLast
    return client.IsLast(tc, numRows);
  } // IsLast

  public int Select(   TableCursor tc, String c_name, String t_name, 
                       boolean autoc, int numRows) 
    throws SQLException
  { // Select
    return client.Select(tc, c_name, t_name, autoc, numRows);
  } // Select

  public String GetLastError( ) 
    throws SQLException
  { // GetLastError
    return client.GetLastError( );
  } // GetLastError

  public String GetDbInfo(int ctx, int[] i)
    throws SQLException
  { // GetDbInfo
    return client.GetDbInfo(ctx, i);
  } // GetDbInfo

  public String[] getConnections() 
    throws SQLException
  {
    return client.GetConnections();
  }

  public String[] getServerStatus() 
    throws SQLException
  {
    return client.GetServerStatus();
  }

  public String[] getServers()
    throws SQLException
  { // Get Servers
    return client.GetServers();
  } 

  public Object[] FormatAcl(int ctx, byte[] sbinACL )
    throws SQLException
  {
    return client.FormatAcl(ctx, sbinACL);
  }

  /**
   * Sends the new level for one context and waits for the reply; unlike setTraceLevel it leaves
   * the local level unchanged. Any failure becomes RdbException 17002.
   */
  public void SetTraceLev( int ctx, int traceLevel ) 
    throws SQLException
  { // SetTraceLev
    try {
      thinSend.writeInt(99049);
      thinSend.writeInt(ctx);
      thinSend.writeInt(traceLevel); 
      flush("SetTraceLev", 0);
    }
    catch (Exception e)
    {
      throw new RdbException( 17002, e);
    }
  } // SetTraceLev

  /**
   * Sends the client id as a UTF string and waits for the reply; failures become RdbException
   * 17002.
   */
  public void stopClient( String clientId ) 
    throws SQLException
  { // StopClient
    try {
      thinSend.writeInt(99995);
      thinSend.writeUTF(clientId); 
      flush("stopClient", 0);
    }
    catch (Exception e)
    {
      throw new RdbException( 17002, e);
    }
  } // stopClient

  /**
   * The numeric id is sent as its decimal string, 42 as "42", so the server receives the same form
   * as from the String overload.
   */
  public void stopClient(int clientid) 
    throws SQLException
  { // StopClient
    try {
      thinSend.writeInt(99995);
      thinSend.writeUTF(String.valueOf(clientid)); 
      flush("stopClient", 0);
    }
    catch (Exception e)
    {
      throw new RdbException( 17002, e);
    }
  } // stopClient

  /**
   * Sends only the leading int and waits for the reply; failures become RdbException 17002.
   */
  public void stopServer( ) 
    throws SQLException
  { // StopServer
    try {
      thinSend.writeInt(99992);
      flush("stopServer", 0);
    }
    catch (Exception e)
    {
      throw new RdbException( 17002, e);
    }
  } // stopServer

  public String[] GetColInfo(TableCursor c, int[] arr)
    throws SQLException
  { // GetColInfo
    return client.GetColInfo(c, arr);
  }

  public void clearSQLException()
  { // clearSQLException
    lastException = null;
  } // clearSQLException

  public SQLException getLastSQLException()
  { // getLastSQLException
    return lastException;
  } // getLastSQLException

  /**
   * The field is cleared before the throw so the same chain is not thrown twice.
   */
  public void checkSQLException()
    throws SQLException
  { // checkSQLException
    SQLException e = lastException;
    if (e != null)
    {
      lastException = null;
      throw e;
    }
  } // checkSQLException

  /**
   * Calls GetLastError on the Client to append its text to the message, so a Client must exist.
   * The first exception becomes the head and later ones are linked behind it with
   * setNextException.
   */
  public void setSQLException( String msg, String sqlState, int rdbCode )
    throws SQLException
  { // setSQLException
    SQLException e = new SQLException( msg+"\n "+this.GetLastError(), sqlState, rdbCode );
    if (lastException == null)
       lastException = e;
    else
       lastException.setNextException(e);
  } // setSQLException

  /**
   * Throws at once: the new exception becomes the head, and any pending chain is attached after it
   * and cleared from the field. Unlike setSQLException, the message gets no text from
   * GetLastError.
   */
  public void throwSQLException( String msg, String sqlState, int rdbCode )
    throws SQLException
  { // throwSQLException
    SQLException e = new SQLException( msg, sqlState, rdbCode );
    if (lastException != null)
    { // store up old exception
      e.setNextException( lastException );
      lastException = null;
    }
    throw e;
  } // throwSQLException

  public void traceJNI(String msg)
  {
    Object[] args = new Object[1];
    args[0] = msg;
    Debug.method(this,args);
  }

  //===============================================================================
  // contact the server
  //===============================================================================
  protected int contactServer( )
    throws SQLException
  {
    try 
    {
      if (thinSocket != null) thinSocket.close(); // the link this one replaces
      thinSocket  = new Socket(serverNode, serverPort);
      // Small writes on this link are sent without delay rather than being coalesced.
      thinSocket.setTcpNoDelay(true);
      thinReceive = new DataInputStream(thinSocket.getInputStream());
      thinSend    = new DataOutputStream(thinSocket.getOutputStream());
      // The greeting must be read in exactly this order: version, instance, client id string,
      // maximum clients, current clients, process id.
      serverVersion      = thinReceive.readInt();
      serverInstance     = thinReceive.readInt();
      serverClientId     = thinReceive.readUTF();
      serverMaxClients   = thinReceive.readInt();
      serverNumClients   = thinReceive.readInt();
      serverPID          = thinReceive.readInt();
    } 
    catch (Exception e)
    {
      try
      { // a link that failed to open or greet is not kept open
        if (thinSocket != null) thinSocket.close();
      }
      catch (Exception ce) {}
      // Any failure, including a refused connection or a short greeting, is reported as
      // RdbException 17002.
      throw new RdbException( 17002, e);
    }
    // Callers compare this against RDB_VERSION_V7121 to decide whether to continue on this link.
    return serverVersion;
  }

  //===============================================================================
  // redirect to another server
  //===============================================================================
  protected int redirectServer(String snode, int sport, int vers, int inst, int flags )
    throws SQLException
  {
    // The server being left is remembered before serverNode and serverPort are overwritten, so the
    // nested Init below dials the new pair.
    redirectServerNode = serverNode;
    redirectServerPort = serverPort;
    serverNode = snode;
    serverPort = sport;
    try 
    {
      if (thinReceive != null) thinReceive.close();
      if (thinSend != null)    thinSend.close();
      if (thinSocket != null)  thinSocket.close();
      // Init may redirect again, nesting another call; any error from it, SQL or not, is rewrapped
      // as RdbException 17002.
      Init( vers, inst, flags );
    } 
    catch (Exception e)
    {
      throw new RdbException( 17002, e);
    }
    return rdbHandle;
  }

  //===============================================================================
  // no free server - shut down streams
  //===============================================================================
  protected void noFreeServer( )
    throws SQLException
  {
    // Fields are nulled after closing so connectOK reports false. The method never returns
    // normally: it throws RdbException 17002 if closing fails and RdbException 99036 otherwise.
    try 
    {
      if (thinReceive != null) thinReceive.close();
      if (thinSend != null)      thinSend.close();
      if (thinSocket != null)     thinSocket.close();
      thinSocket  = null;
      thinReceive = null;
      thinSend    = null;
    } 
    catch (Exception e)
    {
      throw new RdbException( 17002, e);
    }
    throw new RdbException( 99036);
  }

  //===============================================================================
  // quit the server
  //===============================================================================
  protected int quitServer( )
    throws SQLException
  {
    // Never changed, so quitServer always returns 0.
    int serverBye=0;
    try 
    {
      // The closing message is sent only on a link still marked connected and without waiting for
      // a reply; any failure there is ignored so the streams are still closed below.
      if (connectOK())
      { //send a message to close server connect, regardless
        thinSend.writeInt(99999);
        flush("quitServer", false, 0);
      }
    } 
    catch (Exception e){}

    try 
    {
      if (thinSend != null)
      {
        thinSend.close();
      }
      if (thinReceive != null)
      {
        thinReceive.close();
      }
      if (thinSocket != null)
      {
        thinSocket.close();
      }
    } 
    catch (Exception e) 
    { 
      throw new RdbException( 17002, e);
    }
    return serverBye;
  }

  /**
   * True only when the socket, both streams and the connected flag are all present; noFreeServer's
   * nulling and serverDisconnect both make it false.
   */
  protected boolean connectOK()
  {
    return  (thinSend != null) && (thinReceive != null) &&
            (thinSocket != null) && serverConnected;
  }

  /**
   * Delegates to the Client with waitForReply true, so every caller of this form blocks until the
   * server answers.
   */
  protected void flush (String caller, int numArgs)
    throws Exception
  {
    client.flush(caller, true, numArgs);
  }


  /**
   * Used by quitServer with waitForReply false.
   */
  protected void flush (String caller, boolean waitForReply, int numArgs)
    throws Exception
  {
    client.flush(caller, waitForReply, numArgs);
  }

  /**
   * Returns the stream of the current link; after a reconnect, a stream obtained earlier belongs
   * to a closed socket.
   */
  public DataOutputStream getTCOutputStream()
  {
    return thinSend;
  }

  public DataInputStream getTCInputStream()
  {
    return thinReceive;
  }


  /**
   * Version and instance from the greeting joined by a colon; version 7 and instance 2 give "7:2".
   */
  public String getServerInstance()
  {
    return serverVersion + ":" + serverInstance;
  }

  /**
   * Each addEntry overload traces its arguments when both trace flags are on, then adds under the
   * queue's lock so it cannot interleave with executeQueue.
   */
  public void addEntry(int action)
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
    {
      Object[] args = new Object[1];
      args[0] = new Integer(action);
      Debug.method(this,"addEntry",args);
    }
    synchronized (workQueue)
    {
      workQueue.add(action);
    }
    return;
  }

  public void addEntry(QueueEntry qe)
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
    {
      Object[] args = new Object[1];
      args[0] = qe;
      Debug.method(this,"addEntry",args);
    }
    synchronized (workQueue)
    {
      workQueue.add(qe);
    }
    return;
  }

  public void addEntry(int action, int ctx)
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
    {
      Object[] args = new Object[2];
      args[0] = new Integer(action);
      args[1] = new Integer(ctx);
      Debug.method(this,"addEntry",args);
    }
    synchronized (workQueue)
    {
      workQueue.add(action,ctx);
    }
    return;
  }

  public void addEntry(int action, int ctx, int handle)
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
    {
      Object[] args = new Object[3];
      args[0] = new Integer(action);
      args[1] = new Integer(ctx);
      args[2] = new Integer(handle);
      Debug.method(this,"addEntry",args);
    }
    synchronized (workQueue)
    {
      workQueue.add(action,ctx,handle);
    }
    return;
  }

  public void addEntry(int action, int ctx, int handle, boolean flag)
  {
    if (tracing(Debug.TRACE_FLAG_NONJDBC_METHODS,Debug.TRACE_FLAG_FULL))
    {
      Object[] args = new Object[4];
      args[0] = new Integer(action);
      args[1] = new Integer(ctx);
      args[2] = new Integer(handle);
      args[3] = new Boolean(flag);
      Debug.method(this,"addEntry",args);
    }
     synchronized (workQueue)
    {
      workQueue.add(action,ctx,handle,flag);
    }
    return;
  }

  /**
   * Runs the queued entries with a null argument while holding the queue lock, so adds from other
   * threads wait until it finishes.
   */
  public void executeQueue()
    throws SQLException
  {
    synchronized (workQueue)
    {
      workQueue.execute(null);
    }
  }

  public void cleanupConn(Connection conn)
  {
    return;
  }

  public String getServerClientId()
  {
    return serverClientId;
  }

  public boolean keepingRowCache()
  {
    return true;
  }

  /**
   * Returns null when no statement handle was recorded for the cursor handle.
   */
  public Integer getStatementId(int cHandle)
  {
     Integer hashId = new Integer(cHandle);
     return (Integer)stmtTable.get(hashId);
  }

  public void addStatementId(int cHandle, int sHandle)
  {
     Integer hashId = new Integer(cHandle);
     Integer sid    = new Integer(sHandle);
     stmtTable.put(hashId, sid);
  }

  /**
   * Removing a handle that was never added has no effect.
   */
  public void removeStatementId(int cHandle)
  {
     Integer hashId = new Integer(cHandle);
     stmtTable.remove(hashId);
  }

  /**
   * Needs a Client created by a completed init.
   */
  public int getDefaultFetchSize()
  {
    return client.getDefaultFetchSize();
  }


  /**
   * Value from the most recent InsertRow; null when that insert returned no dbkey.
   */
  public String getLastDbk()
  {
    return lastDbk;
  }

  /**
   * shrVersion, shrInstance, version and instance are not assigned in this class; these getters
   * and GetPID report whatever the package fields hold.
   */
  public int getShrVersion()
  {
    return shrVersion;
  }

  public int getShrInstance()
  {
    return shrInstance;
  }

  public int getClientVersion()
  {
    return version;
  }

  public int getClientInstance()
  {
    return instance;
  }


} // Rdb class
