package oracle.rdb.jdbc.common;

public class
Cursor
    implements ConstantsImp
{
    public CLI			cli;
    public Rdb			RL;
    public int			cHandle;
    public int			sHandle;
    public int	    		ctx;
    public String		dbkey;
    public String		name;
    public long		longDbkey;

    /**
     * Make an empty cursor.
     */
    public Cursor()
    {
	// No constructor sets cli, so it stays null.
	this.RL	        = null;
	this.ctx	= 0;
	this.name	= null;
	this.dbkey	= null;
	this.longDbkey	= 0L;
	this.cHandle	= 0;
	this.sHandle	= 0;
    }

    public Cursor(Rdb rl, int ctx, int cHandle, String name, String dbkey)
    {
	this.RL		= rl;
	this.cHandle	= cHandle;
	this.ctx		= ctx;
	this.dbkey	= dbkey;
	this.name	= name;
	// Only one dbkey form is set: this constructor leaves longDbkey at 0, and the long form leaves
	// dbkey null. sHandle stays 0 in both.
	this.longDbkey	= 0L;
    }

    /**
     * Make cursor based on long dbkey
     */
    public Cursor(Rdb rl, int ctx, int cHandle, String name, long dbkey)
    {
	this.RL		= rl;
	this.cHandle	= cHandle;
	this.ctx	= ctx;
	this.dbkey	= null;
	this.name	= name;
	this.longDbkey	= dbkey;
    }


    /**
     * Make cursor from ResultSet
     * @param rs	result set to take the context and cursor handle from
     */
    public Cursor(ResultSet rs)
    {
	this();

	// A null result set leaves the empty cursor built by this(), with RL null and every handle 0.
	if ( rs != null ) {
	    ctx		= rs.getCTX();
	    RL  	= rs.RL;
	    cHandle	= rs.getRsetCursHandle();
	}
    }
}
