package oracle.rdb.jdbc.common;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Queue for non-blocking, asynchronous executes that are added to
 * the Queue and executed later as a group for improved performance.
 *
 */
public class Queue implements ConstantsImp {

    /**
     * Ordered vector of queued executes.
     *
     */
    private Vector entries;

    /**
     * Reference to parent interface.
     *
     */
    private Rdb RL = null;

    /**
     * Queue used for implementing GC or for Deferred Error.
     */
    private boolean forGC = false;

    /**
     * Save the initial capacity, the Rdb interface and the GC flag.
     *
     */
    public Queue( int startSize, Rdb rl, boolean gc )
    {
	// startSize is only the Vector's initial capacity; the queue grows past it.
	entries = new Vector( startSize );
	RL = rl;
        forGC = gc;
    }

    /**
     * Fill in queue with Statement Executes.
     *
     * For each action, wrap the relevant arguments in a
     * QueueEntry and add it to the queue.
     *
     */
    public void add( QueueEntry entry )
    {
        entries.addElement( entry );
    }

    public void add( int action )
    {
        // No arguments are stored; the entry carries only the action.
        QueueEntry entry = new QueueEntry( RL, action, null );
	add( entry );
    }

    /**
     * args is {ctx}.
     */
    public void add( int action, int ctx )
    {
        Object[] objs = new Object[1];
	objs[0] = new Integer(ctx);

        QueueEntry  entry = new QueueEntry( RL, action, objs );
	add( entry );
    }

    /**
     * args is {ctx, handle}. A CLOSE_CURS built this way releases the cursor, since releaseIt
     * defaults to true.
     */
    public void add( int action, int ctx, int handle )
    {
        Object[] objs = new Object[2];
	objs[0] = new Integer(ctx);
	objs[1] = new Integer(handle);

        QueueEntry  entry = new QueueEntry( RL, action, objs );
	add( entry );
    }

    /**
     * args[2] is the flag CLOSE_CURS reads as releaseIt.
     */
    public void add( int action, int ctx, int handle, boolean flag )
    {
        Object[] objs = new Object[3];
	objs[0] = new Integer(ctx);
	objs[1] = new Integer(handle);
	objs[2] = new Boolean(flag);

        QueueEntry  entry = new QueueEntry( RL, action, objs );
	add( entry );
    }


    /**
     * Add QueueEntry to queue entries.
     *
     */
    public void addEntry( int action, Object[] args )
    {
	QueueEntry entry = new QueueEntry( RL, action, args );
	entries.addElement( entry );
    }

    public void addEntry( QueueEntry entry )
    {
	entries.addElement( entry );
    }

    /**
     *  Get the current number of entries in the queue
     *  - same as size()
     *
     */
    public int getEntryCount()
    {
	return entries.size();
    }

    /**
     *  Get the current number of entries in the queue
     *  - same as getEntryCount()
     *
     */
    public int size()
    {
	return entries.size();
    }

    /**
     *  Get first entry, and remove from queue.
     *
     */
    public QueueEntry get()
    {
        // Returns null on an empty queue; taking from the front keeps first-in, first-out order.
        QueueEntry res = null;
        if ( entries.isEmpty() )
	    return res;

        res = (QueueEntry) entries.firstElement();
        entries.removeElementAt(0);
        return res;
    }

    /**
     * Look if a specific entry exists in the queue.
     *
     */
    public boolean peek ( QueueEntry qe)
    {
        // Matches by identity through same, so an equal but distinct entry is not found.
        QueueEntry res = null;
        if (entries.isEmpty() )
	    return false;

        int max = entries.size();
        for (int i = 0; i < max; i++)
        {
	    res = (QueueEntry) entries.elementAt(i);
	    if ( qe.same(res) )
	    {
	        return true;
	    }
        }
        return false;
    }

    /**
     * Counts entries whose action equals act; 0 when the queue is empty.
     */
    public int count(int act)
    {
	int cnt = 0;
        QueueEntry res = null;
        if (entries.isEmpty() )
	    return 0;

        int max = entries.size();
        for (int i = 0; i < max; i++)
        {
	    res = (QueueEntry) entries.elementAt(i);
	    if ( res.getAction() == act )
	    {
	        cnt++;
		continue;
	    }
	}
	return cnt;
    }

    public int count(int act1, int act2)
    {
	int cnt = 0;
        QueueEntry res = null;
        if (entries.isEmpty() )
	    return 0;

        int max = entries.size();
        for (int i = 0; i < max; i++)
        {
	    res = (QueueEntry) entries.elementAt(i);
	    if ( res.getAction() == act1 || res.getAction() == act2 )
	    {
	        cnt++;
		continue;
	    }
	}
	return cnt;
    }

    /**
     * Execute all entries in the queue at once.
     *
     */
    public void execute(Object synchlockIn)
		    throws SQLException
    {
        if ( entries.isEmpty() )
	    return;

	if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS | Debug.TRACE_FLAG_GARBAGE_COLLECTION)) Debug.method(this);

        // A null lock is replaced by a fresh Integer that no other thread holds, so the
        // synchronized blocks then exclude nothing.
        Object synchLock = null;
        if ( synchlockIn == null ) {
	    synchLock = new Integer(0);
	} else {
	    synchLock = synchlockIn;
        }

        // get removes each entry before it runs. If one throws, the exception propagates, that
        // entry is gone and later ones stay queued.
        for ( QueueEntry qe = get();
	     qe != null;
	     qe = get() )
	{
	    qe.execute(RL, synchLock);
        }
    }


    /**
     * Batch Execute for PreparedStatements
     *
     * @return An array of update counts containing one element for
     *         each command in the batch.  The array is ordered
     *         according to the order in which commands were inserted
     *         into the batch.
     * @exception SQLException - If a batch element cannot be
     *           executed properly.  This exception is thrown after all
     *           of the commands in the batch have been processed.
     */
    public int[] executeBatch(Object synchlockIn)
		    throws SQLException
    {
        // An empty queue yields null, not a zero-length array, and throws nothing.
        if ( entries.isEmpty() )
	    return null;

	SQLException lastException = null;
	SQLException firstException = null;

	int i=0;
	int ent = 0;
	int numS = entries.size();
	QueueEntry qe = null;

        // A null lock is replaced by a fresh Integer that no other thread holds, so the
        // synchronized blocks then exclude nothing.
        Object synchLock = null;
        if ( synchlockIn == null ) {
            synchLock = new Integer(0);
        } else {
	    synchLock = synchlockIn;
        }

	// count the entries that produce an update count
	int numE = 0;
	// The counts array is sized by the four execute actions alone. For example, EXECUTE_STMT,
	// SET_COLUMN, EXECUTE_IMMEDIATE, RELEASE_STMT gives numE = 2, and SET_COLUMN and RELEASE_STMT
	// take no slot.
	for ( i=0; i<numS; i++)
	{
            qe = (QueueEntry) entries.elementAt(i);
            int act = qe.getAction();
            if (act == 99007
	      || act == 99008
	      || act == 99068
	      || act == 99006)
            {
	        numE++;
	    }
  	}

	int[] updateCounts = new int[numE];
	// Every entry is taken off the queue, failed ones included, so the queue is empty after this
	// loop. ent is the next free slot in updateCounts.
	for ( i=0; i<numS; i++)
	{
	    boolean addRes = false;
	    qe = get();
            int act = qe.getAction();
	    switch ( act )
	    {
	        case 99006:
	        case 99008:
	        case 99068:
	            addRes = true;
	            break;
	        case 99007:
 			Object[] args = qe.getArgs();
 			int stmtType = ((Integer) args[1]).intValue();
 			String stmtStr = (String) args[2];

 			// selects, system queries and SHOW yield no update count
 			if ( stmtType != Statement.STMT_TYPE_SELECT
 			 && stmtType != Statement.STMT_TYPE_SYSTEM_QUERY
 			 && stmtType != Statement.STMT_TYPE_SHOW)
 			{
 			    addRes = true;
 			}
                        else /* Batch exception in case no update count option */
                        {
                            // Such an entry is never executed. Its slot is set to -3
                            // (EXECUTE_FAILED), an error is chained, and continue skips the
                            // execute below.
                            ent++;
                            String sqlState = RDB_SQLSTATE_RDB;
	    			    updateCounts[ent-1] = BATCHUPD_ERR;
                            // The message starts with the 1-based position among counted entries,
                            // the same number as ent+1 in the catch below. If the third counted
                            // entry fails, it begins "3\n".
                            RdbException re = new RdbException( 99023, ent + "\n" + TextLiterals.getRdbJMsg(22), sqlState);

                            // Save nextException into SQLException chain for firstException
                            if (firstException != null){
                             // Errors are chained in batch order: firstException heads the chain
                             // and lastException is its tail.
                             lastException.setNextException( re );
                             lastException = re;
                            }
                            else { firstException = re; lastException = re; }

                            // Each failure is also written to System.err, prefixed ">>*".
                            String pref = Debug.prefix(true);
    	                    System.err.println(">>*" + pref.substring(3) + re.toString() + ": " + sqlState);
								System.err.flush();
                            continue;
                        }
				        break;
				default:
				        break;
	    	}
	    // Catching every Exception lets one failed entry be recorded while the rest of the batch
	    // still runs.
	    try {
                // Only the actions that set addRes return an Integer from QueueEntry.execute, so
                // the cast below never meets the null the other actions return.
                Object res = qe.execute(RL, synchLock);
	        if ( addRes )
	        {   // parms or rows are modified
		    updateCounts[ent] = ((Integer) res).intValue();
		    ent++;
		}
            }
            catch ( Exception e )
	    { // if an exception set a result count -3 (EXECUTE_FAILED)
	      // and process any other statements
                String msg = (ent+1) + "\n" + e.getMessage();
                // An SQLException keeps its own SQLState; any other exception is reported as
                // "RR000".
                String sqlState;
                if (e instanceof SQLException)
                    sqlState = ((SQLException) e).getSQLState();
                else
                    sqlState = RDB_SQLSTATE_RDB;

	        RdbException re = new RdbException( 99023, msg, sqlState);

                // Save nextException into SQLException chain for firstException
                if (firstException != null){
                    lastException.setNextException( re );
                    lastException = re;
                }
                else { firstException = re; lastException = re; }

	        String pref = Debug.prefix(true);
    	        System.err.println(">>*" + pref.substring(3) + re.toString() + " : " + sqlState);
								System.err.flush();
	        // A failed entry that yields no count is chained but takes no slot, so ent stays in
	        // step with numE.
	        if ( addRes )
	        {
		    updateCounts[ent] = BATCHUPD_ERR;
		    ent++;
                }
	    }
	}

	// This is thrown only after every entry has run. Its update counts hold -3 for each failed
	// slot, and getNextException leads to the per-entry chain.
	if (firstException != null)
	{
	    // if there were any errors, throw BatchUpdateException
	    int err = 99027;
	    BatchUpdateException be = new BatchUpdateException(RdbException.getMsg(err),
		                                    RdbException.SQL_ERROR, RdbException.getErr(err), updateCounts);
	    be.setNextException(firstException);
	    throw be;
	}
        return updateCounts;
    }

    /**
     * Discard current contents of queue.
     *
     */
    public void clear() throws SQLException
    {
        entries.removeAllElements();
    }

    /**
     * Check to see if queue is empty.
     *
     */
    public boolean isEmpty() throws SQLException
    {
        return entries.isEmpty();
    }
}
