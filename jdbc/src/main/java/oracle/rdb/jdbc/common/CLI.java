package oracle.rdb.jdbc.common;

import java.io.FileInputStream;
import java.util.Hashtable;

//
// Command Line Interface Class
//

public final
    class CLI
    implements ConstantsImp
{

    // Properties object which will contain either default properties
    // and adjustments to them made by arguments in the command line
    // or options specified in a configuration file.

    public Properties config;
    public String cfg;

    // Class variable initialization 

    public String usage;

    // Keyword tables: defaults, value types and alternate keywords

    public Hashtable defaults  = new Hashtable( 50 );
    /**
     * keywords maps a keyword to its type code; altkeywords maps lowercase names both ways between
     * keyword and alternate.
     */
    public Hashtable keywords  = new Hashtable( 50 );
    public Hashtable altkeywords = new Hashtable( 50 );

    public CLI( String usageIn ) throws Exception
    {                                   
        cfg   = null;
        usage = usageIn;
    }


    public Properties loadFromFile( String cfg ) throws Exception
    {
        Properties p = new Properties( this );
        
        FileInputStream  fs = new FileInputStream( cfg ) ;
        try
        {
            p.load( fs );
        }
        finally
        {
            fs.close();
        }
         
        return p;
    }

    public Properties load(  String[] args ) throws Exception
    {
 
        // First, look for a configuration file specification
        // which loads configuration properties from a file.
         
        for ( int n = 0; n < args.length; n++ )
        {
            // The first pass only looks for a configuration file, taking the next argument as its
            // path, and stops at the first one.
            if ( args[n].startsWith( "-" ) )
            {
                String arg = args[n].substring( 1 ).toLowerCase();
                if ( ( arg.equals( "cfg" ) || arg.equals( "configfile" ) ) && n + 1 < args.length )
                {
                    n++;
                    config = loadFromFile( args[n] );          
                    break;       
                }
            }
        }
        
        // No configuration file. Use a new
        // set of properties for configuration.

        if ( config == null ) config = new Properties( this );
        
        // Now progress through the command line, picking up configuration
        // options and setting them into the properties object

        for ( int n = 0; n < args.length; n++ )
        {
            // Values given on the command line override those read from the file. This pass also
            // sees the file keyword, so it has to be registered.
            int vtype = -1;
    
            String arg = args[n];
            if ( !arg.startsWith( "-" ) )
            {
                // Every token must be a dash keyword; bare words are accepted only as the value
                // following a keyword.
                throw new RdbException( usage, 99028 );
            }

            String lc = arg.substring( 1 ).toLowerCase();
            // A keyword that takes a value cannot be last, since the value is read as args[++n].
            vtype = getType( lc );  
                     
            if ( vtype == -1 )
            {
                throw new RdbException( usage, 99028 );
            }
            
            // If argument is a boolean true, set it without requiring a parameter
            if ( vtype == 7 )
            {
                // Type 7 is a flag that takes no value.
                config.put( lc, "TRUE" );
            }
            else
            {
                // Non-boolean keywords take the next argument as value
                if ( n + 1 >= args.length ) throw new RdbException( usage, 99028 );
                config.put( lc, args[ ++n ] );
            }
            
        }
        return config;
    }

    public String getProperty( Properties p, String keyword )
    {
        String value = p.getProperty( keyword );
        if ( value == null )
        {
            // The alternate name is tried only when the main one is missing.
            String alt = (String ) altkeywords.get( keyword );
            if ( alt != null ) value = p.getProperty( alt );
        }
        return value;
    }
    
    public String getProperty( String keyword )
    {
        return getProperty( config, keyword );
    }
    
    public String getProperty( Properties p, String keyword, String altkeyword )
    {
        String value = getProperty( p, keyword );
        if ( value == null )
        {
           value = getProperty( p, altkeyword );
        }
        return value;
    }
       
    public void  addKeyword( String keyword, String altkeyword, int vtype, String def)
    {
        // load looks up lowercased names, so keywords, defaults and altkeywords use lowercase.
        keywords.put( keyword.toLowerCase(), new Integer( vtype) );      
        String key = keyword.toLowerCase();
        if ( def != null ) defaults.put( key, def );
        if ( altkeyword != null )
        {
          String altKey = altkeyword.toLowerCase();
          altkeywords.put( key, altKey );
          altkeywords.put( altKey, key );
        }
    }
       
    // Return type for keyword  
    
    public int getType( String keyword )
    {
        int vtype = -1;
        Integer vt = (Integer) keywords.get( keyword );
        // Falls back to the alternate name; -1 when neither is registered.
        if ( vt == null ){
          String alt = getAltkeyword( keyword );
          if ( alt != null ){
            vt = (Integer) keywords.get( alt );
          }
        }
        if ( vt != null) vtype = vt.intValue();    
        return vtype;
    }

    //
    // Return the alternate keyword for a keyword
    //
    public String getAltkeyword( String keyword )
    {
        return (String ) altkeywords.get( keyword ); 
    }
    

    // Return the properties object that contains final configuration
    // property values (possibly over written by configuration file or CLI )

    public Properties getProperties( ) { return config; }

    // Convenience methods, so outer level list doesn't have to specifically
    // reference a Properties object's methods

    public String getString( String keyword ) { return config.getString( keyword ); }
    /**
     * config is set by load, so these methods need load to have run.
     */
    public int getInt( String keyword ) { return config.getInt( keyword ); }
    public boolean getBoolean( String keyword ) { return config.getBoolean( keyword ); }

}
