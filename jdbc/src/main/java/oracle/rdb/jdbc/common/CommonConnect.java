/*
 * Holds the state shared by connection factory subclasses: the library object RL, the parsed URL
 * properties, the trace level, the fetch size and the list of live Connection objects. parseURL
 * fills info and the level and size fields. It must run before any get or remove property method,
 * since they dereference info. setTraceLevel and disconnect act on the connection list only after
 * a subclass has made rdbHandle positive.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for all connect classes.
 */
public class CommonConnect implements ConstantsImp
{
    protected int rdbHandle;
    protected int rdbPID;

    /**
     * Starts with room for two connections and grows as more are added.
     */
    protected Vector conn = new Vector(2);

    protected int traceLevel;
    protected int fetchSize;

    protected Rdb RL = null;

    protected Properties info;

    public CommonConnect()
    {
        traceLevel = 0;
        fetchSize = 1;
        // Called on every construction, before any URL trace level is known.
        Debug.trace("ALL");
        rdbHandle = 0;
    }

    protected void finalize() throws SQLException {}

    public Rdb getRdbLib()
    {
        // RL is null until a subclass assigns it, and it is dereferenced here for the tracing
        // check, so it must be set first.
        if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
            Debug.method(this);

        return RL;
    }

    public void setTraceLevel(int lev) throws Exception
    {

        // if after connect, cause immediate change to underlying library
        traceLevel = lev;
        // Before connect rdbHandle is 0, so the new level is only stored. Contexts of 0 or less
        // are skipped, which keeps the negative special context IDs out.
        if (rdbHandle > 0) {
            Enumeration vectEnum = conn.elements();
            while (vectEnum.hasMoreElements()) {
                Connection con = (Connection)vectEnum.nextElement();
                int ctx = con.getRdbCtx();
                if (ctx > 0) {
                    RL.SetTraceLev(ctx, lev);
                }
            }
        }
    }

    // Protected helper methods for all subclasses
    Properties parseURL(String url, Properties defInfo)
        throws SQLException
    {
        try {
            info = Util.parseURL(url, defInfo);

            String value = info.getProperty(ConstantsImp.KEYWORD_TRACELEVEL, "");
            if (!value.equals("")) {
                // Integer.decode also accepts hex and octal, so "0x10" gives 16 and "010" gives 8.
                // A malformed value raises NumberFormatException, which the catch below wraps in
                // RdbException.
                traceLevel = Integer.decode(value).intValue();
            }

            value = info.getProperty(ConstantsImp.KEYWORD_FETCHSIZE, "");
            if (!value.equals("")) {
                fetchSize = Integer.decode(value).intValue();
            }

            value = info.getProperty(ConstantsImp.KEYWORD_LOGFILE, "");
            if (!value.equals("")) {
                // The log file name is handed to Debug as given, which redirects trace output for
                // the whole process rather than for this connection alone.
                Debug.setLogWriter(value);
            }

        } catch (Exception e) {
            throw new RdbException(e);
        }

        return info;
    }

    public void disconnect(Connection conIn) throws Exception
    {
        // The method-tracing flag of traceLevel turns on tracing here.
        if ((Debug.TRACE_FLAG_JDBC_METHODS & traceLevel) != 0) {
            Object[] args = {conIn};
            Debug.method(this, args);
        }

        if (rdbHandle>0) {
            // Removal uses equals and drops the first match; with no handle set, the list is left
            // untouched.
            conn.removeElement(conIn);
        }

    }

    // common method to access generic driver properties
    public String getProperty(String prop)
    {
        // info is null until parseURL has run.
        return info.getProperty(prop);
    }

    public boolean getBooleanProperty(String prop)
    {
        return info.getBoolean(prop);
    }

    public String getStringProperty(String prop)
    {
        return info.getString(prop);
    }

    public int getIntProperty(String prop)
    {
        return info.getInt(prop);
    }

    public void removeProperty(String prop)
    {
        info.removeProperty(prop);
    }
}
