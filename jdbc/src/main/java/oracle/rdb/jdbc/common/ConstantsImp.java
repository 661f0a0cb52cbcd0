/*
 * Gathers the constants shared across the driver: release numbers and display names, class names
 * and URL prefixes, Java and SQLDA type codes, descriptor flags, special context IDs, network
 * defaults, date formats, tuning defaults and the keywords recognised in URLs and properties.
 * Classes implement the interface to use the names without qualification, as CharacterSet and
 * CommonConnect do. Values are fixed at compile time, so code compiled against them keeps the old
 * values until it is rebuilt.
 */
package oracle.rdb.jdbc.common;

import java.text.SimpleDateFormat;

/**
 * All constants and pretty printed strings used in the JDBC classes reside here.
 */
public interface
ConstantsImp
{
    // Define the current release 
    public static final int INSTANCE = 20040303;

    /**
     * Each release integer pairs with the display string below it: 71210 is "V7.1-210" and 72000
     * is "V7.2-000". The numbers rise with the release, so a plain >= comparison orders versions.
     */
    public static final int RDB_VERSION_V711 = 71100;
    public static final int RDB_VERSION_V712 = 71200;
    public static final int RDB_VERSION_V7121 = 71210;
    public static final int RDB_VERSION_V72 = 72000;

    public static final String RDB_PRODUCT_NAME	= "Oracle Rdb";
    public static final String VERSION_V711_PRETTY = "V7.1-100";
    public static final String VERSION_V712_PRETTY = "V7.1-200";
    public static final String VERSION_V7121_PRETTY = "V7.1-210";
    public static final String VERSION_V72_PRETTY = "V7.2-000";

    /**
     * The same packing idea as the release numbers: 140 stands for 1.4 and 120 for 1.2, so
     * comparisons order JDK levels.
     */
    public static final int JDK_VERSION_1_4 = 140;
    public static final int JDK_VERSION_1_2 = 120;

    // JDBC version supported
    public static final int JDBC_MAJOR_VERSION = 3;
    public static final int JDBC_MINOR_VERSION = 0;
// pretty print constants used by our Jdbc driver
    public static final String	RDB_THIN_PRETTY_NAME	=
	RDB_PRODUCT_NAME + " Native Thin JDBC Driver";
    /**
     * Concatenation of constants is itself a constant expression, so these names are fixed at
     * compile time.
     */
    public static final String	RDB_NATIVE_PRETTY_NAME	=
	RDB_PRODUCT_NAME +" Native JDBC Driver";
    public static final String	RDB_THINSRV_PRETTY_NAME	=
	RDB_PRODUCT_NAME +" Native Thin JDBC Server";
    public static final String	RDB_SHARED_PRETTY_NAME	=
	RDB_PRODUCT_NAME +" Native JDBC Share";

    /**
     * A literal, not derived from RDB_VERSION, so the two must be edited together to stay in step.
     */
    public static final String	VERSION_PRETTY			= "V7.1-210";

    /* Define the Rdb driver version constants   */
    public static final int RDB_VERSION = 71210;
    /**
     * Splits 71210 into its first two digits (71) and last three (210). They must match
     * RDB_VERSION by hand.
     */
    public static final int RDB_VERSION_MAJOR = 71;
    public static final int RDB_VERSION_MINOR = 210;
    public static final String RDB_VERSION_PRETTY = RDB_PRODUCT_NAME+" V7.1-210";

    // Define the driver version constants
    public static final int DRIVER_VERSION			= RDB_VERSION;
    /**
     * The driver reports the same version numbers as the Rdb release it was built for.
     */
    public static final int DRIVER_VERSION_MAJOR	= RDB_VERSION_MAJOR;
    public static final int DRIVER_VERSION_MINOR	= RDB_VERSION_MINOR;
    public static final String DRIVER_VERSION_PRETTY = VERSION_PRETTY;

   // -------------------------------------------------------------------------
    // Define the Rdb SQLSTATE prefix
    public static final String RDB_SQLSTATE_RDB = "RR000";

    // -------------------------------------------------------------------------
    //  Define constants used for various purposes
    //
    //  Define the common and specific driver paths and prefixes
    public static final String RDB_COMMON_PATH_PREFIX = "oracle.rdb.jdbc.common.";
    public static final String RDB_PATH_PREFIX = "oracle.rdb.jdbc.";

    /**
     * Both prefixes end in a dot, so a class or member name can be appended directly, giving for
     * example "oracle.rdb.jdbc.common.Debug.".
     */
    public static final String RDB_DEBUG_CLS_PREFIX = RDB_COMMON_PATH_PREFIX + "Debug.";
    public static final String RDB_CLIENTHAND_CLS_PREFIX = RDB_COMMON_PATH_PREFIX + "ClientHandler.";

    /**
     * Fully qualified names of the three driver classes, in the form Class.forName expects, for
     * example "oracle.rdb.jdbc.rdbThin.Driver".
     */
    public static final String RDB_THINSSL_DRIVER_CLS       = RDB_PATH_PREFIX + "rdbThinSSL.Driver";
    public static final String RDB_THIN_DRIVER_CLS       = RDB_PATH_PREFIX + "rdbThin.Driver";
    public static final String RDB_NATIVE_DRIVER_CLS     = RDB_PATH_PREFIX + "rdbNative.Driver";

    //  Define the driver URL prefix
    public static final String RDB_NATIVE_PREFIX = "jdbc:rdbNative:";
    /**
     * Each prefix ends in a colon; the rest of a JDBC URL follows it directly, and the prefix
     * picks the driver.
     */
    public static final String RDB_THIN_PREFIX = "jdbc:rdbThin:";
    public static final String RDB_THINSSL_PREFIX = "jdbc:rdbThinSSL:";

    // Define constants representing Java types, used
    // for matching Java types to SQL types
    public static final int JAVA_TYPE_UNKNOWN		= -1;
    /**
     * Codes run from 0 to 17 without gaps, with -1 reserved for an unknown type, so a new type
     * should take 18 and existing codes must not be renumbered.
     */
    public static final int JAVA_TYPE_BYTE			= 0;
    public static final int JAVA_TYPE_SHORT			= 1;
    public static final int JAVA_TYPE_INT			= 2;
    public static final int JAVA_TYPE_LONG			= 3;
    public static final int JAVA_TYPE_FLOAT			= 4;
    public static final int JAVA_TYPE_DOUBLE		= 5;
    public static final int JAVA_TYPE_CHAR			= 6;
    public static final int JAVA_TYPE_BOOLEAN       = 7;
    public static final int JAVA_TYPE_OBJECT        = 8;
    public static final int JAVA_TYPE_VOID		    = 9;
    public static final int JAVA_TYPE_STRING        = 10;
    public static final int JAVA_TYPE_DATE          = 11;
    public static final int JAVA_TYPE_VAR_STRING    = 12;
    public static final int JAVA_TYPE_DATE_LONG     = 13;
    public static final int JAVA_TYPE_BINARY        = 14;
    public static final int JAVA_TYPE_NULL          = 15;
    public static final int JAVA_TYPE_BLOB          = 16;
    public static final int JAVA_TYPE_MISSING       = 17;

    /**
     * A single bit, meant to be combined with other flags in a flags word.
     */
    public static final int INIT_FLAGS_BYPASS		= 0x0001;

   // Define constants for SQLDA descriptor entries datatypes
   public static final int SQLDA_VARCHAR		= 449;
   public static final int SQLDA_CHAR			= 453;
   public static final int SQLDA_FLOAT			= 481;
   public static final int SQLDA_DECIMAL		= 485;
   public static final int SQLDA_INTEGER		= 497;
   public static final int SQLDA_SMALLINT		= 501;
   public static final int SQLDA_DATE			= 503;
   public static final int SQLDA_QUADWORD		= 505;
   public static final int SQLDA_ASCIZ			= 507;
   public static final int SQLDA_SEGSTRING		= 509;
   public static final int SQLDA_TINYINT		= 515;
   public static final int SQLDA_VARBYTE		= 516;
   public static final int SQLDA2_DATETIME		= 519;
   public static final int SQLDA2_INTERVAL		= 521;
   public static final int SQLDA_SURROGATE		= 600;


   // SQLFLAGS Values
   public static final int SQLFLAG_NULL				= 0x00000001;
   /**
    * Each flag is one bit, so flags combine with | and are tested with &. For example, NULL |
    * UNIQUE is 0x41, and (0x41 & SQLFLAG_UNIQUE) != 0.
    */
   public static final int SQLFLAG_UNSIGNED			= 0x00000002;
   public static final int SQLFLAG_INPUT_PARAM		= 0x00000004;
   public static final int SQLFLAG_OUTPUT_PARAM 	= 0x00000008;
   public static final int SQLFLAG_VALID			= 0x00000010;
   public static final int SQLFLAG_PRIMARY			= 0x00000020;
   public static final int SQLFLAG_UNIQUE			= 0x00000040;
   public static final int SQLFLAG_MULTIPLE			= 0x00000080;

   // special context ids for the adapter and executor
   public static final int CTXID_REDIRECTION 	= -3;
   /**
    * Special context IDs are all negative, so they cannot collide with real contexts.
    * CommonConnect.setTraceLevel sends levels only to contexts above zero.
    */
   public static final int CTXID_NO_FREE_SERVER = -2;
   public static final int CTXID_CONTROL 		= -1;

   /**
    * Equals java.sql.Statement.EXECUTE_FAILED, the JDBC batch status for a failed command. It also
    * shares -3 with CTXID_REDIRECTION, so the two must be read in different contexts.
    */
   public static final int BATCHUPD_ERR			= -3;

   // Define constants for Rdb Thin JDBC driver
   public static final String RDB_THIN_DEFAULT_PORT	= "1701";
   /**
    * The string and int forms of the thin port must hold the same number.
    */
   public static final int RDB_THIN_DEFAULT_PORT_INT	= 1701;

   public static final String RDB_THIN_POOL_DEFAULT_PORT = "1702";
   /**
    * The pool server port is one above the thin default, so both listeners can run on one node;
    * its two forms must also agree.
    */
   public static final int RDB_THIN_POOL_DEFAULT_PORT_INT = 1702;

	// Security settings
    public static final int SEC_AGREE 		= 0;
    /**
     * Selectors 0 to 2 for the three security settings whose keywords appear below.
     */
    public static final int SEC_CIPHER 		= 1;
    public static final int SEC_SECRETKEY 	= 2;

   public static final String RDB_THIN_DEFAULT_NODE = "localhost";

   // Define constants for Rdb Native JDBC driver
   public static final String RDB_NATIVE_INSTANCE	= "rdbNativeInstance";
   public static final String RDB_SERVER_INSTANCE	= "rdbServerInstance";
   public static final String RDB_SHARED_INSTANCE	= "rdbSharedInstance";
   public static final String RDB_DEFAULT_DATABASE	= "SQL_DATABASE";

   // Define constants for connection types
   public static final int RDB_CONNECT_TYPE_NATIVE	= 0;
   public static final int RDB_CONNECT_TYPE_THIN	= 1;
   public static final int RDB_CONNECT_TYPE_THINSSL	= 2;

   // default date and time formats

    public static final SimpleDateFormat RDB_DEFAULT_DATETIME_FORMAT =
	new SimpleDateFormat("d-MMM-yy H:mm.ss.SSS");

    /**
     * Date only, with zero-padded month and day. The month is numeric, so the output does not
     * depend on the default locale.
     */
    public static final SimpleDateFormat RDB_DEFAULT_DATE_FORMAT =
   	new SimpleDateFormat("yyyy-MM-dd");

    /**
     * HH is the 24-hour field, 00-23, so 13:05:00.000 formats as 13:05:00.000 and there is no
     * AM/PM field to lose.
     */
    public static final SimpleDateFormat RDB_DEFAULT_TIME_FORMAT =
	new SimpleDateFormat("HH:mm:ss.SSS");

    /**
     * The date and time patterns joined by one space. Changing either of them without this one
     * makes the formats disagree.
     */
    public static final SimpleDateFormat RDB_DEFAULT_TIMESTAMP_FORMAT =
	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    // default properties used by driver
    public static final int DEFAULT_FETCH_SIZE = 100;
    /**
     * The fetch size default here is 100, while CommonConnect starts its own fetchSize at 1 until
     * a URL value replaces it.
     */
    public static final int DEFAULT_MAX_TRIES = 10;
    public static final int DEFAULT_TRY_WAIT =100;
    public static final int DEFAULT_MAX_BACKLOG = 20;
    public static final int DEFAULT_LONG_WAIT = 10000000;
    public static final int DEFAULT_SHORT_WAIT = 1;


    // VMS time of the Unix epoch, in 100-nanosecond units since the VMS base date
    public static final long VMS_DATE_0 = 35067168000000000L;

    // keywords used by our driver
    public static final String KEYWORD_ACTIONTHREADS	= "actionthreads";
    /**
     * Keywords are lowercase except poolServer and poolSize. Several have short forms declared
     * beside them, such as "tl" for tracelevel and "fs" for fetchsize.
     */
    public static final String KEYWORD_ALL			= "all";
    public static final String KEYWORD_SECAGREE	= "secagree";
    public static final String KEYWORD_SECCIPHER	= "seccipher";
    public static final String KEYWORD_SECSECRETKEY	= "secsecretkey";
    public static final String KEYWORD_ANON			= "anonymous";
    public static final String KEYWORD_AUTOCOMMIT	= "autocommit";
    public static final String KEYWORD_AUTOMATIC	= "automatic";
    public static final String KEYWORD_BLOB_BUFFER	= "blobbuffer";
    public static final String KEYWORD_BUFSIZE_SHORT = "b";
    public static final String KEYWORD_BUFSIZE		= "buffersize";
    public static final String KEYWORD_BYPASS		= "bypass";

    public static final String KEYWORD_CLIENT		= "client";
    public static final String KEYWORD_CONNECTION	= "connection";
    public static final String KEYWORD_CONNTYPE 	= "conntype";
    public static final String KEYWORD_CONTROL		= "control";
    public static final String KEYWORD_CONTROLPASS	= "controlpass";
    public static final String KEYWORD_CONFIG_SHORT = "cfg";
    public static final String KEYWORD_CONFIG		= "configfile";
    public static final String KEYWORD_DATABASE_SHORT	= "db";
    public static final String KEYWORD_DATABASE		= "database";
    public static final String KEYWORD_DATASOURCE	= "datasource";
    public static final String KEYWORD_DESCRIPTION	= "description";
    public static final String KEYWORD_ENCODING		= "encoding";
    public static final String KEYWORD_EXIT			= "exit";
    public static final String KEYWORD_FALSE		= "false";
    public static final String KEYWORD_FETCHSIZE_SHORT = "fs";
    /**
     * CommonConnect.parseURL reads this and tracelevel through Integer.decode, so either value may
     * be written in hex.
     */
    public static final String KEYWORD_FETCHSIZE	= "fetchsize";
    public static final String KEYWORD_FLAGS		= "flags";
    public static final String KEYWORD_JDBC12		= "jdbc12";
    public static final String KEYWORD_JDBC13		= "jdbc13";
    public static final String KEYWORD_JDBC14		= "jdbc14";
    public static final String KEYWORD_LOCKWAIT		= "lockwait";
    public static final String KEYWORD_LOGFILE_SHORT	= "log";
    /**
     * CommonConnect.parseURL passes a non-empty value of this keyword straight to
     * Debug.setLogWriter.
     */
    public static final String KEYWORD_LOGFILE		= "logfile";
    public static final String KEYWORD_MAXCLIENTS	= "maxclients";
    public static final String KEYWORD_MAXTRIES		= "maxtries";
    public static final String KEYWORD_NODE_SHORT	= "n";
    public static final String KEYWORD_NODE			= "node";
    public static final String KEYWORD_OFF			= "off";
    public static final String KEYWORD_ON			= "on";
    public static final String KEYWORD_OPERATION	= "operation";
    public static final String KEYWORD_OPTIMIZE_GET = "optimizeget";
    public static final String KEYWORD_PASSPORT		= "passport";
    public static final String KEYWORD_PASSTHRU		= "passthru";
    public static final String KEYWORD_PASSWORD_SHORT	= "pw";
    public static final String KEYWORD_PASSWORD		= "password";
    public static final String KEYWORD_PING			= "ping";
    public static final String KEYWORD_POOLSERVER	= "poolServer";
    public static final String KEYWORD_POOLSIZE		= "poolSize";
    public static final String KEYWORD_PORT_SHORT	= "p";
    public static final String KEYWORD_PORT			= "port";
    public static final String KEYWORD_PREFIX		= "prefix";
    public static final String KEYWORD_PROTOCOL		= "protocol";
    public static final String KEYWORD_QUIT			= "quit";
    public static final String KEYWORD_RDB			= "rdb";
    public static final String KEYWORD_READONLY		= "readonly";
    public static final String KEYWORD_READWRITE	= "readwrite";
    public static final String KEYWORD_ROLE			= "role";
    public static final String KEYWORD_SECURITY		= "security";
    public static final String KEYWORD_SERVER		= "server";
    public static final String KEYWORD_SQL92		= "sql92";
    public static final String KEYWORD_SQLCACHE		= "sqlcache";
    public static final String KEYWORD_SQLDIALECT	= "sqldialect";
    public static final String KEYWORD_SSL			= "ssl";
    public static final String KEYWORD_STOP			= "stop";
    public static final String KEYWORD_SYSTEM		= "system";
    public static final String KEYWORD_TABLE		= "table";
    public static final String KEYWORD_TERM_ON_ERR	= "terminateonerror";
    public static final String KEYWORD_TRACELEVEL_SHORT	= "tl";
    public static final String KEYWORD_TRACELEVEL	= "tracelevel";
    public static final String KEYWORD_TRACELOCAL	= "tracelocal";
    public static final String KEYWORD_TRANSACTION	= "transaction";
    public static final String KEYWORD_TRUE			= "true";
    public static final String KEYWORD_TRYWAIT		= "trywait";
    public static final String KEYWORD_URL			= "url";
    public static final String KEYWORD_USER_SHORT	= "u";
    public static final String KEYWORD_USER			= "user";
    public static final String KEYWORD_USEHINTS		= "usehints";
    public static final String KEYWORD_VERSION		= "version";
    public static final String KEYWORD_VIEW			= "view";


    // comment blocks and lines
	public static final String COMMENT_JAVA			= "//";
	/**
	 * Markers that open a line or block comment in Java, SQL, C and VMS command text.
	 * COMMENT_C_END closes the C block form.
	 */
	public static final String COMMENT_SQL			= "--";
	public static final String COMMENT_C			= "/*";
	public static final String COMMENT_C_END		= "*/";
	public static final String COMMENT_VMS			= "!";

}
