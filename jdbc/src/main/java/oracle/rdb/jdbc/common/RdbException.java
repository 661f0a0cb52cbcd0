/*
 * Builds the driver's SQLExceptions from numeric error codes. Each constructor looks up message
 * text with getMsg, appends detail (a message, a source object's class name or a wrapped
 * exception's text) and stores the vendor code from getErr. SQLSTATE is S1000 unless a caller
 * passes one. fatalException classifies exceptions by their type.
 */
package oracle.rdb.jdbc.common;

import java.io.EOFException;
import java.io.UTFDataFormatException;
import java.net.SocketException;
import java.sql.SQLException;

public class RdbException extends SQLException
{

  /**
   * The default SQLSTATE value used by these exceptions.
   */
  public static final String SQL_ERROR = "S1000";

  //----- Internal exceptions
  public static final int UNSUPPORTED       = 17023;
  public static final int INTERNAL_ERROR    = 17001;

  public static final int CLOSED_RESULTSET  = 17010;
  public static final int NO_DATA           = 17024;
  public static final int IO_ERROR          = 17002;

  //----- Exceptions caused by Oracle
  public static final int ORA_ERROR         = 17000;

  //----- Errors defined by RdbJDBC
  public static final int RDB_ERROR          = 99000;
  /**
   * Driver codes sit above 99000, so getErr(PROTOCOL_ERROR) yields 25 and getMsg looks up
   * getRdbJMsg(25).
   */
  public static final int PROTOCOL_ERROR     = 99000 + 25;
  public static final int SYNTAX_ERROR       = 99000 + 21;
  public static final int COMMAND_SYNTAX_ERROR = 99000 + 28;

  //----- Constructors

  public RdbException() {}

  public RdbException(int errNum)
  {
    // For example, new RdbException(IO_ERROR) gets the text getOraMsg(2) plus a space and vendor
    // code 2.
    super(getMsg(errNum)+" ", SQL_ERROR, getErr(errNum));
  }

  public RdbException(int errNum, Object src)
  {
    // src must be non-null, since its class name is read.
    super(getMsg(errNum)+" @ "+src.getClass().getName(), SQL_ERROR, getErr(errNum));
  }

  public RdbException(int errNum, String msg)
  {
    super(getMsg(errNum)+" "+msg, SQL_ERROR, getErr(errNum));
  }
  
  public RdbException(int errNum, String msg,String sqlState)
  {
    super(getMsg(errNum)+" "+msg, sqlState, getErr(errNum));
  }

  public RdbException(String msg,String sqlState, int rdbErr)
  {
    super(msg, sqlState, rdbErr);
  }
  
  public RdbException(int errNum, Exception e)
  {
    super(getMsg(errNum)+" : "+getEMsg(e), SQL_ERROR, getErr(errNum));
  }

  public RdbException(Exception e)
  {
    super(getMsg(INTERNAL_ERROR)+" : "+getEMsg(e), SQL_ERROR, getErr(INTERNAL_ERROR));
  }

  public RdbException(int errNum, Exception e, String msg)
  {
    super(getMsg(errNum)+" : "+getEMsg(e)+msg, SQL_ERROR, getErr(errNum));
  }

  public RdbException(int errNum, String msg, Exception e)
  {
    super(getMsg(errNum)+msg+" : "+getEMsg(e), SQL_ERROR, getErr(errNum));
  }

  public RdbException(int errNum, Exception e, Object src)
  {
    super(getMsg(errNum)+" : "+getEMsg(e)+" @"+src.getClass().getName(),
          SQL_ERROR, getErr(errNum));
  }

  /**
   * Always reports UNSUPPORTED and appends msg with no separator.
   */
  public RdbException(String msg)
  {
      super(getMsg(UNSUPPORTED)+msg, SQL_ERROR, getErr(UNSUPPORTED));
  }
  
  /**
   * msg is used verbatim, but the vendor code is still offset-adjusted by getErr.
   */
  public RdbException(String msg, int err)
  {
    super(msg, SQL_ERROR, getErr(err));
  }



  private static String getEMsg(Exception e)
  {
    // Falls back from the localized message to getMessage and then toString, so the appended text
    // is never null.
    String msg = e.getLocalizedMessage();

    if (msg == null)
      msg = e.getMessage();

    if (msg == null)
      msg = e.toString();

    return msg;
  }

  public static String getMsg(int errNum)
  {
    // The test is strictly greater, so 99021 maps to driver entry 21, while 17003 maps to Oracle
    // entry 3.
    if (errNum > RDB_ERROR)
      return TextLiterals.getRdbJMsg(errNum - RDB_ERROR);

    return TextLiterals.getOraMsg(errNum - ORA_ERROR);
  }

  public static int getErr(int errNum)
  {
    if (errNum > RDB_ERROR)
      return errNum - RDB_ERROR;
    else
      return errNum - ORA_ERROR;
  }

  public static boolean fatalException(Exception e) {
    boolean        fatal = false;
    // instanceof also matches subclasses of these three I/O exception types.
    if (e instanceof EOFException ||
        e instanceof SocketException ||
        e instanceof UTFDataFormatException) fatal = true;
    return fatal;
  }
}
