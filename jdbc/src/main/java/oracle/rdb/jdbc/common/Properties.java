package oracle.rdb.jdbc.common;

/**
 * Rdb JDBC Drivers internal Property class 
 * Class is a wrapper for the java.util.Properties object designed to add 
 * funtionality of default values of the parent object, automatic case
 * shifting and ease of use methods. 
 * Class does not form part of the public interface of the library set and
 * does not form part of the Oracle support for the product    
 */
public final class Properties
	extends java.util.Properties implements ConstantsImp
{
	/**
	 * reference to the CLI object that contains this object
	 */
    CLI cli;

    /**
     * default constructor, creates a new empty property set
     */
    public Properties()
    {
		cli = null;
    }

    /**
     * create a new empty property bag, passing in defining CLI so that 
     * this property set will have access to supported keyword definitions
     *  and defaults e.g. for translation of "DRIVER" to "DATABASE" etc 
     */
    public Properties(CLI cli)
    {
		this.cli = cli;
    }
    
    /**
     * create a copy of a bag of properties 
     * @param defp the Properties object to be copied
     */
    public Properties(Properties defp) 
    {
		// java.util.Properties(defaults) does not copy. defp becomes the fallback table, so this
		// set starts empty, lookups see defp's current entries, and remove() never touches them.
		// defp must not be null.
		super(defp);
		this.cli = defp.cli;
    }	

	/**
	 * create a properties object as a clone of the source and with the CLI that
	 * created that property set.
	 * @param defp the source Property set to be cloned
	 * @param cli the CLI class that originated the property set
	 */
	public Properties(Properties defp, CLI cli)
	{
		// Same fallback chain as above; the CLI is the one passed in.
		super(defp);
		this.cli = cli;
	}

    /**
     * create a copy of the property set and wrap in this object so as to add access methods
     * @param defp the properties object to clone
     */
    public Properties(java.util.Properties defp) 
    {
		// Same fallback chain. There is no CLI, so alternate names and CLI defaults are not
		// consulted.
		super(defp);
		this.cli = null;
    }
    
    /**
     * return the string value of a property
     * @param keyword property name to select
     * @return string value of property, null if property name could not be resolved
     */
    public String getProperty(String keyword) 
    {
        return getProperty(keyword, null);
    }

	/** 
	 * return the string value of a property
	 * @param keyword property name to select
	 * @param def value to return if property name is not found.
     * @return string value of property, else def is property is not set
	 */
	public String getProperty(String keyword, String def)
	{
		// Lookup order: the key as given, then lower case, then upper case. With a CLI, its
		// alternate keyword follows as given and in upper case, then the CLI defaults under the
		// lower-case key and the alternate, and finally def. A key stored in other mixed case is
		// found only by its exact spelling. keyword must not be null.
		String value = super.getProperty(keyword);
		if (value == null) {
			String lck = keyword.toLowerCase();
			
			value = super.getProperty(lck);
			
			if (value == null) {
				value =  super.getProperty(keyword.toUpperCase());
				
				if (value == null && cli != null) {
					// hacky quick support for alternate names
					String alt;
					
					if( (alt = cli.getAltkeyword(lck)) != null){
						value = super.getProperty(alt);							
						if (value == null) {
							value = super.getProperty(alt.toUpperCase());
						}
					}
						
					// check the default set if we can 
					if( value == null){
						// Values in cli.defaults are cast to String.
						value = (String) cli.defaults.get(lck);
						if(value == null && alt != null)
						{
							value = (String) cli.defaults.get(alt);							
						}
					}
				} 

				if (value == null)
					value = def;
			}
		}
		return value;
	}	

    /**
     * returns an property integer 
     * @param keyword property name to select
     * @return the Integer value of the Property, or 0 if the property could not
     * be found
     */
    public int getInt( String keyword) 
    {
        return getInt(keyword,0);
    }

	/**
	 * returns an property integer 
     * @param keyword property name to select
     * @param def default, the value to return if the keyword is not found
     * @return the Integer value of the  Property
     */
	public int getInt( String keyword, int def) 
	{
		int i = def;
        String value = getProperty(keyword);
        if (value!=null){
        	// Integer.decode accepts a sign and hex or octal prefixes: "0x1F" gives 31, "010"
        	// gives 8. Text that is not a number throws NumberFormatException rather than
        	// returning def.
        	i =  Integer.decode(value).intValue();
        }
		return i;
	}

    /**
	 * returns an property String 
     * @param keyword property name to select
     * @return the String value of the  Property
     */
    public String getString( String keyword) 
    {
        return getProperty(keyword,null);
    }
    
	/**
     * returns an property String 
	 * @param keyword property name to select
	 * @param def default, the value to return if the keyword is not found
	 * @return the String value of the  Property
	 */
	public String getString( String keyword, String def) 
	{
		return getProperty(keyword,def);
	}

    /** 
     * returns an property boolean 
     * @param keyword property name to select
     * @return the Set.value of the  Property
     */
    public boolean getBoolean( String keyword) 
    {
        return getBoolean(keyword, false);
    }

    /**
     * returns an property boolean 
     * @param keyword property name to select
     * @param def default value, 
     * @return the Set.value of the  Property, or def if the property is not set
     */
    public boolean getBoolean( String keyword, boolean def) 
    {
        boolean b = def;
        String value = getProperty(keyword);
        if (value != null){
			// Only "true", in any case, gives true. Any other set value, such as "yes" or "1",
			// gives false rather than def.
			b = Boolean.valueOf(value).booleanValue();			
        }
        return b;
    }
    
    /**
     * delete specified property and any related propertys defined in the CLI keyword set
     * @param prop name of property
     */
    public void removeProperty(String prop)
    {
    	String lck = prop.toLowerCase();
    	// Removes the same spellings getProperty tries, but not entries in the fallback table or
    	// the CLI defaults, so getProperty can still return a value afterwards.
    	super.remove(prop);
    	super.remove(lck);
    	super.remove(prop.toUpperCase());
    	if ( cli != null){
    		String alt = cli.getAltkeyword(lck);
    		if (alt != null) {
    			super.remove(alt);
    			super.remove(alt.toUpperCase());
    		}
    	}
    }
}
