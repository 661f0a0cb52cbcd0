package oracle.rdb.jdbc.common;

import java.io.CharArrayWriter;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a not an exported JDBC class. Debug is used when running in debug mode. 
 * Class has several methods to provide tracing to Rdb JDBC drivers and loggin in general.
 * Traced output is written to the DriverManager log writer, falling back to
 * System.out if writing to it fails.
 *
 * @see oracle.rdb.jdbc.common.Rdb
 */
public class Debug implements ConstantsImp
{
    /**
     * Tracing is off
     */
    public static final int TRACE_OFF = 0;

    /**
     * Runtime trace level.
     */
    public static final int TRACE_RUNTIME = 1;
 
    /**
     * Development trace level.
     */
    public static final int TRACE_DEVELOPMENT = 3;

    static public final int DEBUG = 1;

    public static final boolean DO_RUNTIME_TRACE = true;
    public static final boolean DO_DEVELOPMENT_TRACE = true;
    
    /**
     * Single lock shared by every writer below, so a trace line is built and printed whole even
     * when several threads trace at once.
     */
    private static Object dbgMutex = new Integer(0);
 
    
    /**
     * Flags are single bits so they can be ORed into one mask; a new flag must take an unused bit.
     * Bit 3 (value 8) is not assigned in this set.
     */
    public static final int TRACE_FLAG_JDBC_METHODS    = (1 <<  0) ; // 1 
    public static final int TRACE_FLAG_JDBC_CLASSES    = (1 <<  1) ; // 2 
    public static final int TRACE_FLAG_SQL             = (1 <<  2) ; // 4
    public static final int TRACE_FLAG_NONJDBC_METHODS = (1 <<  4) ; // 16
    public static final int TRACE_FLAG_NONJDBC_CLASSES = (1 <<  5) ; // 32
    public static final int TRACE_FLAG_GARBAGE_COLLECTION = (1 <<  6) ; // 64 
    public static final int TRACE_FLAG_SQL_CACHE       = (1 <<  7) ; // 128 
    public static final int TRACE_FLAG_JNI_CALLS       = (1 <<  8) ; // 256
    public static final int TRACE_FLAG_NETWORK         = (1 <<  9) ; // 512
    public static final int TRACE_FLAG_SERVER          = (1 << 10) ; // 1024
    public static final int TRACE_FLAG_PERFORMANCE     = (1 << 11) ; // 2048

    /**
     * Value 536870912; bits 12 to 28 are unassigned.
     */
    public static final int TRACE_FLAG_MEMORY          = (1 << 29) ;
    
    
    public static final int TRACE_FLAG_FULL            = (1 << 30) ; 
    /**
     * 1 << 31 sets the sign bit, so this flag equals Integer.MIN_VALUE (-2147483648) and any mask
     * holding it is negative.
     */
    public static final int TRACE_FLAG_DEVELOPMENT     = (1 << 31) ; 
    /**
     * All 32 bits set, which is -1 as an int and includes every flag above.
     */
    public static final int TRACE_FLAG_ALL             = 0xffffffff ; 

    
     
    /** 
     * Checks if a trace should be executed or not.
     * @param rl the Rdb connection
     * @param lev the trace level
     * @return true if a trace should be executed; otherewise false
     */
    public static boolean TRACE_ON(Rdb rl, int lev)
    {
		// rl must not be null; the decision rests entirely on the connection's own tracing state.
		if (rl.tracing(lev))
			return true;
        return false;
    }
    
 
    
    /**
     * simple data formatter
     */
    static SimpleDateFormat df = new SimpleDateFormat("d-MMM-yy H:mm.ss.SSS");

    /** 
     * Stub for a trace command; does nothing.
     * @param cList ignored.
     */
    public static void trace(String cList)
    {
    }
    

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object whose string form names the class.
     * @param met The method in the class.
     */
    public static void method(Object src, String met)
    {
        // src must not be null. Its toString() names the trace, so an object without an overridden
        // toString() shows as class name, "@" and a hex hash.
        method(src.toString() + "." + met, null, false);
    }

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object whose string form names the class.
     * @param met The method in the class.
     * @param args An object array containing parameter values of the method. 
     */
    public static void method(Object src, String met, Object[] args)
    {
        method(src.toString() + "."  + met, args, false);
    }

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param srcName A string containing the full names of the class and method.
     * @param args An object array containing parameter values of the method.
     */
    public static void method(String srcName, Object[] args)
    {
        method(srcName, args, false);
    }

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     * @param args An object array containing parameter values of the method.
     */
    public static void method(Object src, Object[] args)
    {
        // The method name is read from the current stack, so this must be called directly from the
        // method being traced. Called through some other helper, the helper's name is printed
        // instead.
        method(getMethodName(src.toString()), args, false);
    }
    
    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     * @param args An object array containing parameter values of the method.
     * @param addStr text appended to the method name.
     */
    public static void method(Object src, Object[] args,String addStr)
    {
        method(getMethodName(src.toString()) + "." +addStr, args, false);
    }

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     */
    public static void method(Object src)
    {
        method(getMethodName(src.toString()), null, false);
    }

    /**
     * Writes method name followed by parameters. 
     * @param srcName full name of method to write to debug log target. 
     * @param args optional array of parameter values to be written.
     * @param withDate call with "true" to add timestamp to trace.
     */
    public static void method(String srcName, Object[] args, boolean withDate)
    {
        // Fetched outside the lock. If no writer is set, this installs a System.out writer as the
        // DriverManager log writer.
        PrintWriter dbgLogWriter = getLogWriter();
				
		// method() should be run one at-a-time otherwise tracelins can get garbled
        synchronized(dbgMutex){

        StringBuffer msg = new StringBuffer(prefix(withDate));
        msg.append(srcName);
        msg.append("( ");

        // Every argument but the last is followed by ", ", strings are quoted and nulls print as
        // <null>. Example: {"a", null, 5} gives name( "a", <null>, 5 ). A null or empty array
        // gives name(  ).
        if (args!=null){
            for (int i=0;i<args.length-1;i++){
                if(args[i]==null){
                    msg.append("<null>, ");                    
                }else{
                    if(args[i] instanceof String) msg.append("\"");
                    msg.append(args[i].toString());
                    if(args[i] instanceof String) msg.append("\"");
                    msg.append(", ");
                }
            }
            if (args.length>0){
                int i=args.length-1;
                if(args[i]==null){
                    msg.append("<null>");                    
                }else{
                    if(args[i] instanceof String) msg.append("\"");
                    msg.append(args[i]);
                    if(args[i] instanceof String) msg.append("\"");
                }
            }                
            
        } // endif args != null
        msg.append(" )");
        dbgLogWriter.println(msg.toString());
		// checkError() flushes, and that flush is what pushes each line out of writers created
		// without auto-flush. A PrintWriter's error state stays set, so once the target fails
		// every later line is also echoed to System.out.
		if (dbgLogWriter.checkError()){
		 	System.out.println(msg.toString());
		}
	   } // synchronized
    }
    
    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     * @param msg the message text.
     */
    public static void classWithDate(Object src, String msg)
    {
        // The class part is shortened by simpleClass() and msg follows after a space; nothing is
        // taken from the stack here.
        method(simpleClass(src.toString()) +" " +msg, null, true);
    }

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     * @param args An object array containing parameter values of the method.
     */
    public static void classWithDate(Object src, Object[] args)
    {
        method(simpleClass(src.toString()), args, true);
    }

    /**
     * Writes method name followed by parameters, prefixed with local time. 
     * @param srcName String naming the method trace is coming from. 
     * @param args optional array of parameter values to be written.
     */
    public static void classWithDate(String srcName, Object[] args)
    {
        method(srcName, args, true);
    }

    /**
     * Writes method name followed by parameters, prefixed with local time. 
     * @param src the object for trace is coming from. 
     */
    public static void classWithDate(Object src)
    {
        int hash = src.hashCode(); 
        method(getMethodName(src.toString()), null, true);
    }
    
    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     * @param msg the message text.
     */
    public static void methodWithDate(Object src, String msg)
    {
        method(getMethodName(src.toString())+ " "  +msg, null, true);
    }

    /**
     * A overloaded convenience method to log a message onto the debug log target.
     * @param src The object from which method is to be called.
     * @param args An object array containing parameter values of the method.
     */
    public static void methodWithDate(Object src, Object[] args)
    {
        method(getMethodName(src.toString()), args, true);
    }

    /**
     * Writes method name followed by parameters, prefixed with local time. 
     * @param srcName String naming the method trace is coming from. 
     * @param args optional array of parameter values to be written.
     */
    public static void methodWithDate(String srcName, Object[] args)
    {
        method(srcName, args, true);
    }

    /**
     * Writes method name followed by parameters, prefixed with local time. 
     * @param src the object for trace is coming from. 
     */
    public static void methodWithDate(Object src)
    {
        int hash = src.hashCode(); 
        method(getMethodName(src.toString()), null, true);
    }
    
    
    /**
     * Writes return value. 
     * @param src String to string method
     * @param met String with method name
     * @param retVal Object to tostring
     */
    public static void returnValue(Object src,
                                   String met,
                                   Object retVal)
    {
        StringBuffer msg;
        PrintWriter dbgLogWriter = getLogWriter();
		
        synchronized(dbgMutex){
        msg = new StringBuffer (prefix(false));

        // Unlike method(), the name is taken as given, src.toString() plus met, with no stack
        // lookup.
        msg.append(src.toString());
        msg.append(".");
        msg.append(met);
        msg.append(": RetVal = ");

        // A null return value prints as the word null.
        if (retVal == null)
            msg.append("null");
        else
            msg.append(retVal.toString());
        dbgLogWriter.println(msg.toString());
		if(dbgLogWriter.checkError()){
			System.out.println(msg.toString());
		}
        }
    }
    /**
     * Adds a message to debug log target named after the object and method passed in.
     * @param src The object from which method is to be called.
     * @param Value string with message
     */
    public static void message(Object src,
                               String Value)
    {
        message(getMethodName(src.toString()), Value, false, false);
    }
    
    /**
     * Adds a message to debug log target named after srcName passed in.
     * @param srcName The object from which method is to be called.
     * @param msg String with message
     */
    public static void message(String srcName, String msg)
    {
        message(srcName, msg, false, false);
    }

    /**
     * Adds a message to debug log target named after the object and method passed in.
     * Message is written to STOUT if write to the target fails.
     * @param src The object from which method is to be called.
     * @param Value string with message
     * @param forceOut flage to force message to STDOUT
     */
    public static void message(Object src,
                               String Value,
                               boolean forceOut)
    {
        message(getMethodName(src.toString()), Value, forceOut, false);
    }

    /**
     * Adds a message to debug log target named after the srcName passed in.
     * Message is written to STOUT if write to the target fails.
     * @param srcName The object from which method is to be called.
     * @param msg  string with message
     * @param forceOut flage to force message to STDOUT
     */
    public static void message(String srcName,
                               String msg,
                               boolean forceOut)
    {
        message(srcName, msg, forceOut, false);
    }
    
    /**
     * Adds a message to debug log target named after the srcName passed in.
     * Message is written to STOUT if write to the target fails.
     * @param srcName The object from which method is to be called.
     * @param Value  string with message
     * @param forceOut flage to force message to STDOUT
     * @param withDate indicates if timestamp should be added to message.
     */
    public static void message( String srcName,
                                String Value,
                                boolean forceOut,
                                boolean withDate)
    {
        StringBuffer msg;
        PrintWriter dbgLogWriter = getLogWriter();

		// method() should be run one at-a-time otherwise tracelins can get garbled
        synchronized(dbgMutex){

            msg = new StringBuffer (prefix(withDate));
            msg.append(srcName);
            msg.append(" msg : ");
            msg.append(Value);
            // Value is appended as is; a null prints as "null".
            dbgLogWriter.println(msg.toString());
            if (dbgLogWriter.checkError() || forceOut){
                System.out.println(msg.toString());
            }
        } // synchronized
    } // method


    /**
     * Dumps a message to log target
     * @param msg the string to print
     */
    public static void message(String msg)
    {
        PrintWriter dbgLogWriter = getLogWriter();
		
		synchronized(dbgMutex){
	        // Written without the ">>" prefix, thread name or timestamp.
	        dbgLogWriter.println(msg);
	        // if message is not written on the logfile 
	        // write on console	
			if(dbgLogWriter.checkError()){
				System.out.println(msg);
			}
		}
    }
    
    /**
     * A overloaded convenience method to log a message onto the debug 
     * log target.
     * @param src The object from which method is to be called.
     * @param Value string with message
     */
    public static void messageWithDate(Object src,
                                       String Value)
    {
        // Uses the runtime class name rather than src.toString(), so no hash suffix appears.
        message(getMethodName(src.getClass().getName()), Value, false, true);
    }
    
    public static void messageWithDate(String srcName, String msg)
    {
        message(srcName, msg, false, true);
    }

    /**
     * Adds a message to debug log target named after the object and method passed in.
     * Message is written to STOUT if write to the target fails.
     * @param src The object from which method is to be called.
     * @param Value string with message
     * @param forceOut flage to force message to STDOUT
     */
    public static void messageWithDate(Object src,
                               String Value,
                               boolean forceOut)
    {
        message(getMethodName(src.getClass().getName()), Value, forceOut, true);
    }

    /**
     * Adds a message,  with timestamp, to debug log target named after the srcName passed in.
     * Message is written to STOUT if write to the target fails.
     * @param srcName The object from which method is to be called.
     * @param msg  string with message
     * @param forceOut flage to force message to STDOUT
     */
    public static void messageWithDate(String srcName,
                               String msg,
                               boolean forceOut)
    {
        message(srcName, msg, forceOut, true);
    }


    /**
     * Sets the log target stream.  All log messages will be written to this stream.
     * Sets the DriverManager log writer to an auto-flushing PrintWriter
     * wrapped around the specified stream. 
     * @param LogStream The stream to be used for writing diagnostic messages.
     */
    public static void setLogStream(PrintStream LogStream)
    {
        // Auto-flush is on, so each println reaches the stream at once. The DriverManager log
        // writer is JVM-wide: every driver logging through DriverManager writes here too.
        DriverManager.setLogWriter(new PrintWriter(LogStream, true));
    }
    
    /**
     * Sets the log target writer.  All log messages will be written to this writer.
     * @param LogWriter The writer to be used for writing diagnostic messages. 
     */
    public static void setLogWriter(PrintWriter LogWriter)
    {
        // JVM-wide. Passing null clears it; the next trace then installs a System.out writer
        // through getLogWriter().
        DriverManager.setLogWriter(LogWriter);
    }
    
    /**
     * Sets the log target to a new file.  
     * If the file could not be created or any other errors occur, 
     * the log target is not changed.
     * Calls setLogWriter() with a new PrintWriter based at the 
     * specified filename. 
     * @param logfileName Writable filepath of log destination. 
     */
    public static void setLogWriter(String logfileName)
    {
        // Null or blank names leave the current target unchanged.
        if (logfileName == null || logfileName.trim().equals("")) 
            return;
        try
        {
            // FileOutputStream without the append flag truncates an existing file. This
            // PrintWriter has no auto-flush; the trace methods flush it through checkError(). The
            // previous writer is not closed here.
            setLogWriter(new PrintWriter (new FileOutputStream(logfileName)));
        }
        catch (Exception e)
        {
            // On failure only the message goes to System.err, and the target stays as it was.
            System.err.println(e.getMessage());
        }
    }

    /**
     * Returns the current message log target, creating one on System.out
     * if none is set.
     */
    public static PrintWriter getLogWriter()
    {
        PrintWriter dbgLogWriter = DriverManager.getLogWriter();
        // DriverManager returns null when no writer has been set.
        if (dbgLogWriter == null) 
        {
            // No auto-flush; output is pushed by the checkError() calls in the trace methods.
            dbgLogWriter = new PrintWriter(System.out);
            setLogWriter(dbgLogWriter);
        }
        return dbgLogWriter;
    }
    

    /**
     * return a string representing the last method we passed through 
     * built from stack trace
     */
    public static String getMethodName(String className) 
    {
        // Any failure in the parsing below is swallowed, and the name built so far (initially
        // empty) is returned.
        String methodName = "";
        try 
        {
            Exception e = new Exception();
            CharArrayWriter charSink = new CharArrayWriter(400);
            PrintWriter writer = new PrintWriter(charSink);

            // The printed trace starts at this frame, so the first Debug frame is getMethodName
            // itself and the second is the Debug method that called it.
            e.printStackTrace(writer);

            String dump = charSink.toString();

            int i = 0, j = 0;
            int jump = "oracle.rdb.jdbc.common.Debug.".length();
    
            i = dump.indexOf("oracle.rdb.jdbc.common.Debug.", i); 
            // With no Debug frame in the text the result is empty.
            if (i == -1)
                return methodName; 
            i+=jump;
      
            i = dump.indexOf("oracle.rdb.jdbc.common.Debug.", i);
            i+=jump;
        
            // Moves to the frame after the second Debug frame, the caller of that Debug method.
            // Frame lines read tab, "at ", then the qualified method and "(", so the text after
            // the first space up to "(" is the method. Example: "\tat
            // oracle.rdb.jdbc.common.ParameterMetaData.isNullable(...)" yields
            // "oracle.rdb.jdbc.common.ParameterMetaData.isNullable".
            i = dump.indexOf("\n", i) + 1;
            i = dump.indexOf(" ", i) + 1;
            j = dump.indexOf("(", i);
            methodName = dump.substring(i, j);
            
            /* don't show package name in messages */
            i = methodName.lastIndexOf(".");
            
            String c = simpleClass( className);
            
            // substring(i) keeps the leading dot. With no dot in the frame text this throws, and
            // the full text is returned.
            methodName = c+methodName.substring( i);
            
        } 
        catch (Exception e) {
        }

        return methodName;
    }
    

	/**
	 * return simple Class Name truncates "oracle.rdb.jdbc." if present
	 * @param className string of full class name
	 * @return class name that possibly has truncated package
	 */
	static String simpleClass( String className) {
		String c ;
		// className must not be null.
		if ( className.startsWith("oracle.rdb.jdbc.")) {
			
			int jump;
			
			// The longer prefix is tested first because it also starts with the shorter one.
			// Example: "oracle.rdb.jdbc.common.Rdb" gives "Rdb", "oracle.rdb.jdbc.x.Y" gives
			// "x.Y"; other names come back unchanged.
			if( className.startsWith( "oracle.rdb.jdbc.common.")){
				jump = "oracle.rdb.jdbc.common.".length();
			}else {					
				jump = "oracle.rdb.jdbc.".length();						
			}
			
			c = className.substring(jump);
			
		} else {
			c = className;
		}
		return c;
	}

	
    /**
     * Indexed by a nibble value 0 to 15; digits are lower case.
     */
    public final static char[] nibChar=
                                       {'0','1','2','3','4','5','6','7',
                                        '8','9','a','b','c','d','e','f'};

    /**
     * Makes a minimal formatted hex and raw data dump of bytes suitable for
     * debugging.
     */
     public static String hexDump(byte[] bytes)
    {
        StringBuffer b=new StringBuffer();
        int c;
        // bytes must not be null; an empty array gives just "Data length:0".
        b.append("Data length:");
        b.append(bytes.length);
        for (int j=0;j<bytes.length;j++){
            // Every 16 bytes start a new line headed by the decimal offset; 20 bytes give lines
            // "0:" and "16:".
            if (j%16==0) {
                b.append("\n");
                b.append(j);
                b.append(":");
            }
            b.append(" ");
            // Masking with 0xf0 before shifting drops the sign extension of a negative byte.
            // (byte)0xff widens to -1, & 0xf0 gives 240, >> 4 gives 15, so the index stays within
            // 0 to 15.
            c=(bytes[j]&0xf0)>>4; // upper nibble
            b.append(nibChar[c]);
            c=bytes[j]&0xf;       // lower nibble
            b.append(nibChar[c]);     
        }
        return b.toString();
    }

    /**
     * Makes a minimal formatted hex of a int
     */
     public static String hexDump(int value)
    {
        StringBuffer b=new StringBuffer();
        int c;
        int d;
        int len=4;
        b.append("0x");
        // Bytes are emitted least significant first: 0x12345678 gives "0x78563412".
        for (int j=0;j<len;j++){
            d=value>>(8*j);
            // The mask keeps the arithmetic shift harmless for negative values; -1 gives
            // "0xffffffff".
            c=(d&0xf0)>>4;              // upper nibble
            b.append(nibChar[c]);
            c=d&0xf;                    // lower nibble
            b.append(nibChar[c]);     
        }
        return b.toString();
    }

    
    /**
     * Creeates the string that preceeds all trace statements. 
     * @param withDate if true includes date in prefix.
     */    
    static String prefix(boolean withDate)
    {
        // The thread name tells apart lines from different threads in the shared log.
        String threadName=Thread.currentThread().getName();
        StringBuffer msg = new StringBuffer (">> ");
        msg.append(threadName); 
        msg.append(" ");
        
        if (withDate)
        {
            // SimpleDateFormat is not thread-safe. In this class prefix() is only called while
            // dbgMutex is held.
            msg.append(df.format(new Date()));
            msg.append(" : ");
        }
        return msg.toString();
    }
    
}
