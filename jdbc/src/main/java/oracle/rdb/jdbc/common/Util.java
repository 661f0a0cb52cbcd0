package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Simple bag-o-tools used commonly between rdbThin and rdbNative.
 */
public class Util implements ConstantsImp {

  /**
   * Parse out the sections of the generic URL that specify the database path.
   *
   * @param url The URL to be parsed.
   * @return A set of {@link java.util.Properties} describing in detail the
   * contents of an URL.
   */
  public static Properties parseURL(String url) throws SQLException {
    return(parseURL(url, null));
  }
 
  /**
   * Parsed values go into a new Properties, and defInfo is only passed to its constructor, never
   * written to.
   */
  public static Properties parseURL(String url, Properties defInfo) 
    throws SQLException {

    String prefix= "";
    String dbName= "";
    String passPort= null, passNode= null, sPort= "", sNode= "";
    String connType= "";
    Properties info;

    if(defInfo != null)
      info= new Properties(defInfo);
    else
      info= new Properties();

    int prefixLen= 0;

    // Connection types: 0 = native, 1 = thin, 2 = SSL
    if(url.startsWith("jdbc:rdbThin:")) {
      prefix= "jdbc:rdbThin:";
      prefixLen= prefix.length();
      connType= String.valueOf(RDB_CONNECT_TYPE_THIN);
    }
    else if(url.startsWith("jdbc:rdbThinSSL:")) {
      prefix= "jdbc:rdbThinSSL:";
      prefixLen= prefix.length();
      connType= String.valueOf(RDB_CONNECT_TYPE_THINSSL);
    }
    else if(url.startsWith("jdbc:rdbNative:")) {
      prefix= "jdbc:rdbNative:";
      prefixLen= prefix.length();
      connType= String.valueOf(RDB_CONNECT_TYPE_NATIVE);
    }
    else {
      // An unknown prefix keeps prefixLen 0, so the whole URL becomes the database name and the
      // type is reported as native.
      prefix= "jdbc:rdbNative:";
      connType= String.valueOf(RDB_CONNECT_TYPE_NATIVE);
    }

    try {
      // Next, remove the known prefix from the name if it's there.
      dbName= new String(url.substring(prefixLen));

      // Now, there are several possible formats:
      //      gdb_name
      //      //node:port/gdb_name
      //      //passnode:passport>node:port/gdb_name
      // each optionally followed by a list of options:
      //      gdb_name@option1@option2

      if(dbName.startsWith("//")) {
        // Skip the servername and stash it, and skip the / character.
        int pos= dbName.indexOf("/", 2);

        String namePort= dbName.substring(2, pos);

        if(pos == dbName.length()) {
          // At the end.
          dbName= new String("");
        }
        else
          dbName= dbName.substring(pos + 1);

        // Example: "//gw:1701>host:5517/db" gives passNode "gw", passPort "1701", sNode "host",
        // sPort "5517" and dbName "db"; without a colon, node and port stay "".
        pos= namePort.indexOf(":");
	int pos2= namePort.indexOf(">");

	if(pos != -1) {
	  if(pos2 == -1) {
	    // No pass-thru node.
            sPort= namePort.substring(pos + 1);
            sNode= namePort.substring(0, pos);
	  }
	  else {
	    passPort= namePort.substring(pos + 1, pos2);
            passNode= namePort.substring(0, pos);

	    // With no colon after '>', pos becomes -1 and the substring throws.
	    pos= namePort.indexOf(":", pos2);
	    sPort= namePort.substring(pos + 1);
	    sNode= namePort.substring(pos2 + 1, pos);
	  }
	}
      }

      // Parse out any additional arguments that are appended to the dbName.
      int pos= dbName.indexOf("@");
      if(pos != -1) {
        String dbInfo= dbName.substring(pos);
        dbName= dbName.substring(0, pos);

        StringTokenizer toks= new StringTokenizer(dbInfo, "@=");
        while(toks.hasMoreTokens()) {
          String tokName= toks.nextToken();

          String tokValue;
          if(toks.hasMoreTokens()) {
            tokValue= toks.nextToken();
            info.put(tokName, tokValue);
          }
          else
            info.put(tokName, "");
        }
      }
    }
    catch(Exception e) {
      RdbException re= new RdbException(99024, "'" + url +
                                        "'");
      re.setNextException(new RdbException(99009, e));
      throw(re);
    }

    // Transform the parse strings into properties.
    try {
      // These keys are always set, and they override any option of the same name given after '@';
      // passport and passthru are set only for the pass-thru form.
      info.put("prefix", prefix);
      info.put("conntype", connType);
      info.put("database", dbName);
      info.put("port", sPort);
      info.put("node", sNode);

      if(passPort != null)
	info.put("passport", passPort);

      if(passNode != null)
	info.put("passthru", passNode);
    }
    catch(Exception e) {
      throw(new RdbException(e));
    }

    return(info);
  }

  /**
   * Builds a local, already executed one-column result set with one row per line, each cut to 80
   * characters; an empty array gives no rows.
   */
  static public java.sql.ResultSet getTextRS(Rdb RL, String header,
                                             String[] lines) 
    throws Exception {

    int numLines= lines.length;
    int i;
    Object col[];
    String st;

    ResultSet rs= new ResultSet(RL, null, numLines, 1, 
				true);
    rs.rsetLocal= true;
    rs.rsetExecuted= true;
    ResultSetMetaData rsmd= new ResultSetMetaData(RL, rs, 1);
    rs.rsetMetaData= rsmd;
    rsmd.newColumn("", 1, header, (short) java.sql.Types.CHAR, (short) 80);

    for(i= 0; i < numLines; i++) {
      col= new Object[1];
      if(lines[i].length() > 80)
	st= lines[i].substring(0, 80);
      else
	st= new String(lines[i]);

      col[0]= st;

      rs.addRow(col);
    }

    return(rs);
  }


  // Hex digit characters used by toHex() and toHexLittleEndian().
  public static final char[] nibChar= {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };


  /**
   * Always 8 characters, least significant byte first: 0x12345678 gives "78563412".
   */
  static public String toHex(int a) {

    StringBuffer b= new StringBuffer();
    int len= 4;
    int d, c;

    for(int j= 0; j < len; j++) {
      d= (a >> (8*j));
      c= ((d & 0xF0) >> 4);
      b.append(nibChar[c]);

      c= (d & 0x0F);
      b.append(nibChar[c]);
    }

    return(b.toString());
  }

  /**
   * Most significant byte first: 0x1234 gives "00001234", or "1234" with suppressZero; zero with
   * suppressZero gives "".
   */
  static public String toHexLittleEndian(int a, boolean suppressZero) {

    StringBuffer b= new StringBuffer();
    int len= 4;
    int d, c;
    boolean lead= true;

    for(int j= len - 1; j >= 0; j--) {
      d= (a >> (8*j));

      if(!suppressZero || !lead || (d & 0xFF) != 0) {
        c= ((d & 0xF0) >> 4);
        b.append(nibChar[c]);

        c= (d & 0x0F);
        b.append(nibChar[c]);

        lead= false;
      }
    }

    return(b.toString());
  }

  /**
   * Take an incoming string encoded as BLDVER
   * and convert it to it's "pretty" string equivalent.
   *
   * @param inVer A 8 character string. The bldver is of the form:
   * YYYYMMDD
   * @return A string formatted according to the following:
   * <OL>
   * <LI>A leading "B"</LI>
   * <LI>A character representing the year from 2000. 1=2001, 2=2002.
   * The value is used as an index into the character table
   * "$1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ", where:
   * <PRE>
   * Yr     Encoded Character
   * 0      $
   * 1      1
   * ...
   * 9      9
   * 10     0
   * 11     A
   * ...
   * 36     Z
   * </PRE></LI>
   * <LI>A character representing the month.  It is encoded according to the
   * same rules as the year.</LI>
   * <LI>A character representing the day.  It is also encoded the same
   * way.</LI>
   * </OL>
   */
  public static String toPCSIVersion(String inVer) {
    // The resulting string is B<year><month><day>
    String yy= inVer.substring(0, 4);
    String mm= inVer.substring(4, 6);
    String dd= inVer.substring(6, 8);

    // Years are offset from 2000; results outside 0 to 36 make charAt throw.
    int y= (Integer.valueOf(yy)).intValue() - 2000;
    int m= (Integer.valueOf(mm)).intValue();
    int d= (Integer.valueOf(dd)).intValue();

    return(toPCSIVersion(y, m, d));
  }

  public static String toPCSIVersion(int si) {

    // Example: 20110915 gives y 2011, m 9, d 15, and so "BA9E".
    int y= si/10000;
    int md= si - y*10000;
    int m= md/100;
    int d= md - m*100;

    return(toPCSIVersion(y - 2000, m, d));
  }

  public static String toPCSIVersion(int y, int m, int d) {
    String rad32= "$1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    // Index 0 is '$', 1 to 9 are digits, 10 is '0', and 11 onward are letters.
    return("B" + rad32.charAt(y) + rad32.charAt(m) + rad32.charAt(d));
  }

  /**
   * Convert an BLDVER integer to it's pretty string equivalent for display
   * purposes.  For example, convert 52000 to "V5.2-0".
   */
  public static String prettyVersion(int si) {

    // Example: 72100 gives "V7.2-100"; the last part is not zero-padded, so 52000 gives "V5.2-0".
    int p1= si/1000;
    int p2= p1/10;
    int p3= si - p1*1000;
    int p4= p1 - p2*10;

    return("V" + p2 + "." + p4 + "-" + p3);
  }

  /**
   * Convert an BLDVER string to it's pretty string equivalent for display
   * purposes.  For example, convert "52000" to "V5.2-000".
   */
  public static String prettyVersion(String si) {
    // Needs at least five characters; the last three are kept as written.
    return("V" + si.substring(0, 1) + "." + si.substring(1, 2) + "-" +
      si.substring(2, 5));
  }
}
