/*
 * Holds the driver's fixed text in three string tables: Oracle-style error messages,
 * driver-specific error messages, and literals used in logging and display, plus two server
 * message names. Each lookup method maps a 1-based code to an entry in its table. For a code
 * outside its table it returns an "unknown code" prefix taken from a fixed slot, followed by the
 * number. All state is static and the constructor is private, so callers use only the static
 * fields and methods.
 */
package oracle.rdb.jdbc.common;

/**
 * The tables are public arrays whose positions are the codes themselves, so entries must only be
 * appended. Inserting or removing an entry shifts every later code and can also move the
 * hard-coded fallback slots. Those slots are RdbJMsg[33], used by both error lookups, and
 * TxtLit[24], used by the literal lookup.
 */
public final class TextLiterals
{

	// Rdb Thin Server message names

	public static final String RDBTHINSRVNAME = "RdbThinSrv";
	/**
	 * This is a separate constant from the name above, with a different value. Callers that need
	 * the pool form must use this field rather than building it from the first name.
	 */
	public static final String RDBTHINSRVPOOLNAME = "RdbThinSrvPool";

  	// Oracle like error codes + text

	/**
	 *  Messages used by the Driver (2nd: Oracle msg codes)
	 */

	public static final String[] OraMsg =
    {"Internal Error", "Io exception", "Invalid column index",
     "Invalid column type", "Unsupported column type",
     "Invalid column name", "Invalid dynamic column",
     "Closed Connection", "Closed Statement  ",
     "Closed Resultset  ", "Exhausted Resultset  ",
     "Parameter Type Conflict  ", "<missing> ",
     "ResultSet.next was not called  ",
     "Statement was cancelled  ", "Statement timed out  ",
     "Cursor already initialized  ",
     "Invalid cursor  ", "Can only describe a query  ",
     "Invalid row prefetch  ", "Missing defines  ",
     "Missing defines at index  ", "Unsupported feature  ",
     "No data read  ",
     "Error in defines.isNull ()  ", "Numeric Overflow  ",
     "Stream has already been closed  ",
     "Cannot do new defines until the current ResultSet is closed  ",
     "setReadOnly: Read-only connections not supported  ",
     "READ_COMMITTED and SERIALIZABLE are the only valid transaction levels  ",
     "setAutoClose: Only support auto close mode on  ",
     "cannot set row prefetch to zero  ",
     "Malformed SQL92 string at position  ",
     "Non supported SQL92 token at position  ",
     "Character Set Not Supported !!  ",
     "exception in OracleNumber  ",
     "Fail to convert between UTF8 and UCS2  ",
     "Byte array not long enough  ",
     "Char array not long enough  ",
     "Sub Protocol must be specified in connection URL  ",
     "Missing IN or OUT parameter at index:  ",
     "Invalid Batch Value  ",
     "Invalid stream maximum size  ",
     "Internal error: Data array not allocated  ",
     "Internal error: Attempt to access bind values beyond the batch value  ",
     "Internal error: Invalid index for data access  ",
     "Error in Type Descriptor parse  ",
     "Undefined type  ",
     "Inconsistent java and sql object types  ",
     "no such element in vector  ",
     "This API cannot be be used for non-UDT types  ",
     "This ref is not valid  ",
     "The size is not valid  ",
     "The LOB locator is not valid  ",
     "Invalid character encountered in  ",
     "Non supported character set  ",
     "Closed LOB  ",
     "Internal error: Invalid NLS Conversion ratio  ",
     "Fail to convert to internal representation  ",
     "Fail to construct descriptor  ",
     "Missing descriptor  ",
     "Ref cursor is invalid  ", "Not in a transaction  ",
     "Invalid Syntax or Database name is null  ",
     "Conversion class is null  ",
     "Access layer specific implementation needed  ",
     "Invalid Oracle URL specified  ",
     "Invalid argument(s) in call  ",
     "Use explicit XA call  ",
     "Data size bigger than max size for this type  ",
     "Exceeded maximum VARRAY limit  ",
     "Inserted value too large for column  ",
     "Logical handle no longer valid  ",
     "invalid name pattern  ",
     "Invalid operation for forward only resultset  ",
     "Invalid operation for read only resultset  ",
     "Fail to set REF value  ",
     "Cannot do the operation as connections are already opened  ",
     "User credentials doesn't match the existing ones  ",
     "invalid batch command  ",
     "error occurred during batching  ",
     "No current row  ",
     "Not on the insert row  ",
     "Called on the insert row  ",
     "Value conflicts occurs  ",
     "Undefined column value on the insert row  ",
     "Ignored performance hint: setFetchDirection()  ",
     "Unsupported syntax for requested resultset type and concurrency level  ",
     "internal error  ",
     "operation not allowed  ",
	 "Unable to create resultset at the requested type and/or concurrency level  ",
	 "JDBC statements cannot be created or executed at end of call procedure"
    };

	/**
	 *  Messages used by the Driver (1st: additional Jrdb msg codes)
	 */
	// these are Driver specific message codes which cannot "neatly fall" into the
	// Oracle set of codes.

	public static final String[] RdbJMsg = 
    {"Invalid operation when autoCommit enabled  ",
     "Invalid operation for Statement.executeUpdate  ",
     "Invalid fetch direction  ",
     "Syntax error for escape sequence '",
     "Statement not 'select' type ",
     "Unsupported transaction isolation level ",
     "Statement not 'update' type ", "No command specified ",
     "Failed to connect ", "Error writing Blob ",
     "Problem obtaining socket ",
     "Problem allocating data streams ",
     "Negotiating SSL protocol ", "Invalid transaction type ",
     "Unrecognized table type ", "Trace message ",
     "Connection lost ", "Date conversion error ",
     "Unhandled exception ", "Invalid size specifed : ",
     "Syntax error ", "Batched query returned a ResultSet ",
     "Problem with batched query  ", "Error parsing URL : ",
     "Server Protocol error : ",
     "Forced Exit ", "Problem with one or more batched query ",
     "Syntax error in command '", "No such client,  RDB$CLIENT_ID : ",
     "Error executing command '",
     "Unknown argument : '",
     "No Rdb Thin Server connection has been established",
     "Lock conflict, unable to proceed ", "Unknown error code : ",
     "Maximum number of clients exceeded ",
     "No Rdb Thin Server currently available",
     "Invalid operation for read only column",
     "Problem updating current row ", "Problem deleting current row ",
     "Statement has not been executed", "Numeric Overflow or Underflow ",
     "Invalid holdability value ", "Invalid Result type value ",
     "Invalid Concurrency value ", "Invalid AutogenKeys value ",
     "Connect/Disconnect in SQL statement not allowed ",
     "Invalid operation while transaction is active ",
     "Invalid operation for read only connection "
    };


	/**
	 *  Literals & extented messages for the Driver
	 */

    public static final String[] TxtLit =
    {"Username", "Password",
     "Rdb flags setting", "Trace level",
     "Default encoding scheme", "Security level",
     "Client terminating", "Listening on port ",
     "Unable to listen on port ",
     "Failed I/O: ",
     "Negotiating SSL protocol ",
     "Waiting for clients", "Problem with ",
     "Server instance : ", "send>>>>>>>>>>>>> ",
     ">> send buff size = ",
     "returned ", "!JRDB", " synchronization problem ", "Client connecting",
     "Forced disconnect by ", "RDB$CLIENT_ID_",
     "Connection to Client lost ",
     "Successfully stopped Rdb Thin Server : ",
     "Unknown literal code : ", "Pool Size : ", "Pooled Server : ",
     "Redirected to : ", "Anonymous connections allowed ",
     "Passwords will be visible ", "Bypass is enabled ",
     "Maximum number of clients :  ", ".Anonymous.", "<CONTROL CONNECTION>",
     "Available",
     "Busy", "Idle", "Unconnected", "<FORCED DISCONNECT>",
     ">> Sql statement retrieved from cache : ",
     ">> Sql statement cached :   ",
     ">> Sql statement removed from cache :   ",
     "Sql statement cache size ( current : maximum )   ",
     ">> Sql statement cache cleared ",
     "Sql statement cache efficiency (hits / total = %)   ",
     ">> Sql statement not in   cache :   ",
     "Reply from ", "Unavailable",
     "Trying statement agin without dbkey"
    };

	/**
	 *  get Oracle error code msg for code
	 */
	public static String getOraMsg(int errNum)
	{
		// Codes run from 1 to OraMsg.length inclusive, so zero and negative values fall to the
		// else branch. That branch takes its prefix from RdbJMsg, not OraMsg, because OraMsg has
		// no "unknown" entry. For example, errNum 0 returns "Unknown error code : 0".
		if ((errNum > 0) &&
			(errNum <= OraMsg.length)) {
			// Subtracting one turns the 1-based code into an array index. For example, errNum 1
			// returns "Internal Error" and errNum 3 returns "Invalid column index".
			return (OraMsg[errNum - 1]);
		} else {
			// "Unknown error code : "
			return (TextLiterals.RdbJMsg[33] + errNum);
		}
	}

	/**
	 *  get Rdb JDBC Driver code msg for code
	 */
	public static String getRdbJMsg(int errNum)
	{
		// This uses the same 1-based range check as getOraMsg, but against RdbJMsg. Code 34 is
		// itself the fallback entry, so getRdbJMsg(34) returns "Unknown error code : " with no
		// number appended. An out-of-range value such as 99 returns "Unknown error code : 99".
		if ((errNum > 0) &&
			(errNum <= RdbJMsg.length)) {
			// For example, errNum 9 reads index 8 and returns "Failed to connect ". errNum 1
			// returns the autoCommit message.
			return (RdbJMsg[errNum - 1]);
		} else {
			// "Unknown error code : "
			return (RdbJMsg[33] + errNum);
		}
	}

	/**
	 *  get Literal code msg for code
	 */
	public static String getTextLiteral(int Num)
	{
		// The range is 1 to TxtLit.length inclusive. Code 25 is the fallback entry, so
		// getTextLiteral(25) returns "Unknown literal code : " on its own. A value such as -1
		// returns "Unknown literal code : -1".
		if ((Num > 0) &&
			(Num <= TxtLit.length)) {
			// For example, Num 1 returns "Username" and Num 2 returns "Password". Some entries end
			// in a space or a colon and space because callers append further text to them.
			return (TxtLit[Num - 1]);
		} else {
			// "Unknown literal code : "
			return (TxtLit[24] + Num);
		}
	}


	 /**
	  * Private constructor so it's not instantiated.
	  */
    private TextLiterals(){}
}
