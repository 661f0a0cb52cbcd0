/*
 * QueueEntry stores one deferred call to the Rdb interface as an int action code plus a positional
 * argument array, so the call can be made later in a group. The constructor only records the pair,
 * with an optional trace label. execute unpacks the arguments by position for the action, wraps
 * context and handle in a Cursor or TableCursor, and makes the Rdb call inside
 * synchronized(synchLock). The four execute actions (99007, 99006, 99008, 99068) return the call's
 * int boxed as an Integer, which Queue.executeBatch reads as an update count. Every other action
 * returns null.
 */
package oracle.rdb.jdbc.common;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * A QueueEntry is an abstraction for the function call.
 * This stores the action value and args to avoid native
 * calls.
 *
 */


public final class QueueEntry implements Serializable, ConstantsImp 
{

    /**
     * The action.
     *
     */
    int action;

    /**
     * The Args.
     *
     */
    Object[] args;

    /**
     * Record the action and its arguments.
     *
     */
    public QueueEntry( Rdb RL, int action, Object[] args  )
    {
      	// The label is built only when full non-JDBC tracing is on. Actions not listed in the
      	// switch, such as 99064 or 99068, get an empty label.
      	String str = null;
  	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)){/* if no trace on then dont do this str junk*/
  	    switch (action) {
  	        case 99006:
  		    str = new String("EXECUTE_STMT"); break;
  	 	case 99058:
  		    str = new String("CLOSE_BLOB_CURS"); break;
 		case 99007:
 		    str = new String("EXECUTE_IMMEDIATE"); break;
  		case 99050:
  		    str = new String("CLOSE_CURS"); break;
  		case 99019:
  		    str = new String("RELEASE_STMT"); break;
  		default:
  		    str = new String(""); break;
            }
            Debug.method( this, str, args);
        }
        // The Rdb reference is not kept; execute is handed one again. An entry therefore holds
        // only the action and its arguments.
        this.action = action;
        this.args = args;
    }

    /**
     * Check if the queue entry is the same
     *
     */
    public boolean same( QueueEntry qe)
    {
	// This is an identity test, not a comparison of action and args. Queue.peek finds an entry
	// only if that exact object was queued, so two entries with equal contents count as different.
	if (this == qe) return true;
	return false;
    }

    /**
     *  process the action
     *
     */
    public Object execute( Rdb RL, Object synchLock)
			   throws SQLException
    {
	// Each case expects a fixed argument layout. A short array or a wrong boxed type throws a
	// runtime exception, which Queue.executeBatch catches like any other failure. An action with
	// no case does nothing and returns null.
	switch (action) {

  	    case 99058:
	    {
		if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "CLOSE_BLOB_CURS");
		// args[0] is the context and args[1] the handle, the layout built by Queue.add(action,
		// ctx, handle).
		int ctx = ((Integer) args[0]).intValue();
	        int handle = ((Integer) args[1]).intValue();
                Cursor c = new Cursor(RL, ctx, handle, null, null);
       		synchronized (synchLock) {
       		    // Here the cursor is always released, and errors propagate, unlike the 99050 case
       		    // below.
       		    RL.CloseCurs(c, true);
                }
		break ;
	    }

  	    case 99050:
	    {
		if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) Debug.method(this, args, "CLOSE_CURS");
		int ctx = ((Integer) args[0]).intValue();
	        int handle = ((Integer) args[1]).intValue();
  		boolean releaseIt = true;
                Cursor c = new Cursor(RL, ctx, handle, null, null);
 		// Release defaults to true. The three-element form from Queue.add(action, ctx, handle,
 		// flag) overrides it; for example, flag false closes the cursor without releasing it.
 		if ( args.length > 2 )
   	            releaseIt = ((Boolean) args[2]).booleanValue();
       		// Close errors are swallowed, so Queue.execute keeps draining the remaining entries.
       		try { 
       		    synchronized (synchLock) {
       		        RL.CloseCurs(c, releaseIt);
                    }
                }
                catch( Exception e)
                {
                    // errors while closing are ignored
                }
		break ;
	    }
            case 99064:
	    {
                if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "SET_COLUMN");
		// Layout: [0] ctx, [1] handle, [2] sqlindex, [3] inInput, [4] batched, [5] dtype, [6] the
		// value. The boxed type of the value must match dtype.
		int ctx = ((Integer) args[0]).intValue();
	        int handle = ((Integer) args[1]).intValue();
	        int sqlindex = ((Integer) args[2]).intValue();
		boolean inInput = ((Boolean) args[3]).booleanValue();
		boolean batched = ((Boolean) args[4]).booleanValue();
		int dtype = ((Integer) args[5]).intValue();

                TableCursor tc = new TableCursor(RL, ctx, handle, sqlindex, inInput);
		// A dtype that matches no case makes no call and raises no error.
		switch (dtype) {
		    case JAVA_TYPE_BYTE:
		    {
                        byte val = ((Byte) args[6]).byteValue();
                        synchronized (synchLock) {
                            RL.SetByteVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_SHORT:
		    {
                        short val = ((Short) args[6]).shortValue();
                        synchronized (synchLock) {
                            RL.SetShortVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_INT:
		    {
                        int val = ((Integer) args[6]).intValue();
                        synchronized (synchLock) {
                            RL.SetIntVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_LONG:
		    {
                        long val = ((Long) args[6]).longValue();
                        synchronized (synchLock) {
                            RL.SetLongVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_FLOAT:
		    {
                        float val = ((Float) args[6]).floatValue();
                        synchronized (synchLock) {
                            RL.SetFloatVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_DOUBLE:
		    {
                        double val = ((Double) args[6]).doubleValue();
                        synchronized (synchLock) {
                            RL.SetDoubleVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_STRING:
		    {
                        String val = (String) args[6];
                        synchronized (synchLock) {
                            RL.SetStrVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_DATE_LONG:
		    {
                        // Dates travel as a long, so args[6] must be a Long here.
                        long val = ((Long) args[6]).longValue();
                        synchronized (synchLock) {	
                            RL.SetDateValL(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_BINARY:
		    {
                        byte[] val = (byte[]) args[6];
                        synchronized (synchLock) {
                            RL.SetBinVal(tc, val, batched);
                        }
			break;
		    }
		    case JAVA_TYPE_NULL:
		    {
                        // For JAVA_TYPE_NULL args[6] is not read; the column is only marked null.
                        synchronized (synchLock) {
                            RL.SetNullInd(tc, true, batched);
                        }
			break;
		    }
		}
		break;
	    }
  	    case 99007:
	    {
                if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "EXECUTE_IMMED");
		int ctx = ((Integer) args[0]).intValue();
 		int stmtType = ((Integer) args[1]).intValue();
 		String stmtStr = (String) args[2];

		// Queue.executeBatch calls this only for statement types other than select, system query
		// and SHOW. It screens those types out first and records an error for them instead.
		int resInt = 0;
		synchronized (synchLock) {
		    resInt = RL.ExecuteImmed(ctx, stmtType, stmtStr);
                }
    		return new Integer(resInt);
	    }

	    case 99006:
	    {
		if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "EXECUTE_STMT");
		int ctx = ((Integer) args[0]).intValue();
	        int sHandle = ((Integer) args[1]).intValue();
                TableCursor tc = new TableCursor(RL, ctx, sHandle);

		// The Integer returned below becomes this entry's slot in the batch update counts. If the
		// call throws, executeBatch stores BATCHUPD_ERR in that slot instead.
		int resInt = 0;
		synchronized (synchLock) {
		    resInt = RL.ExecuteStmt(tc);
                }
    		return new Integer(resInt);
	    }
  	    case 99008:
	    {
		if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "EXECUTE_INTO");
		int ctx = ((Integer) args[0]).intValue();
	        int sHandle = ((Integer) args[1]).intValue();
                TableCursor tc = new TableCursor(RL, ctx, sHandle);

		int resInt = 0;
		synchronized (synchLock) {
		    resInt = RL.ExecuteInto(tc);
                }
    		return new Integer(resInt);
	    }

  	    case 99068:
	    {
		if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "EXECUTE_INSERT");
		int ctx = ((Integer) args[0]).intValue();
	        int sHandle = ((Integer) args[1]).intValue();
                TableCursor tc = new TableCursor(RL, ctx, sHandle);

		int resInt = 0;
		synchronized (synchLock) {
		    resInt = RL.ExecuteInsert(tc);
                }
    		return new Integer(resInt);
	    }

	    case 99019:
	    {
		if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS)) Debug.method(this, args, "RELEASE_STMT");
		int ctx = ((Integer) args[0]).intValue();
	        int handle = ((Integer) args[1]).intValue();
                TableCursor tc = new TableCursor(RL, ctx, handle);
		synchronized (synchLock) {
     		    RL.ReleaseStmt(tc);
                }
		break;
	    }
        }
        // Closes, releases, column sets and unknown actions return null. executeBatch unboxes the
        // result only for the four execute actions, so null never reaches that cast.
        return null;
    }

    /**
     *  get action
     *
     */
    public int getAction()
    {
        return action;
    }

    /**
     *  get args
     *
     */
    public Object[] getArgs()
    {
        // The stored array itself is returned. executeBatch reads args[1] (statement type) and
        // args[2] (statement text) from 99007 entries through it.
        return args;
    }
}
