/*
 * Rewrites the brace-delimited JDBC escape clauses in an SQL statement into native SQL text.
 * makeNative is the entry point: it drops one trailing semicolon, then calls parseEscape
 * repeatedly until a pass changes nothing. parseEscape walks the statement as tokens and copies
 * quoted literals and identifiers untouched. It recurses at each '{' and passes the text inside
 * the braces to doEscape when it reaches the matching '}'. doEscape chooses a translation by the
 * leading keyword, and for fn escapes rewrites the call using parseFunction to split the
 * arguments. The name-to-code tables are built once for the shared instance from getInstance, and
 * getFunctions lists function names by reading the category and flag bits packed into those codes.
 */
package oracle.rdb.jdbc.common;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

class Escape
    implements oracle.rdb.jdbc.common.ConstantsImp
{

    static final String ESCAPE_DELIMS    = "{}";
    /**
     * Compared with single tokens from a tokenizer that returns each brace as its own token, so
     * each of these must stay one character long.
     */
    static final String ESCAPE_START     = "{";
    static final String ESCAPE_END       = "}";
    static final String ESCAPE_CALL      = "call";
    /**
     * Both forms are compared with whole whitespace-separated tokens of a '? = call' escape, so
     * the prefix may be spaced as '? = call' or '?= call'.
     */
    static final String ESCAPE_PARAM     = "?";
    static final String ESCAPE_PARAM_EQUALS = "?=";
    static final String ESCAPE_EQUALS    = "=";
    /**
     * doEscape matches these prefixes with startsWith against the trimmed, lowercased escape text,
     * so they must stay lowercase; only the leading letters are checked, not a whole word.
     */
    static final String ESCAPE_DATE      = "d";
    static final String ESCAPE_TIME      = "t";
    static final String ESCAPE_TIMESTAMP = "ts";
    static final String ESCAPE_FUNCTION  = "fn";
    static final String ESCAPE_ESCAPE    = "escape";
    static final String ESCAPE_OUTER_JOIN = "oj";
    /**
     * Stripped from the end of a translated fn escape, so a call with an empty argument list loses
     * its parentheses.
     */
    static final String ESCAPE_EMPTY_PARENS = "()";

    // function type
    static final int FUNCTION_TYPE_ANY      = 0;
    /**
     * Category selectors passed to getFunctions as its ft argument; each one is turned into a bit
     * mask there rather than compared with keyword codes directly.
     */
    static final int FUNCTION_TYPE_NUMERIC  = 1;
    static final int FUNCTION_TYPE_STRING   = 2;
    static final int FUNCTION_TYPE_DATETIME = 3;
    static final int FUNCTION_TYPE_SYSTEM   = 4;
    static final int FUNCTION_TYPE_CONVERT  = 5;

    // flag definitions
    static final int FUNCTION_UNAVAILABLE = 0x40000000;
    
    /**
     * Flag bit carried in a keyword code; as an int it is Integer.MIN_VALUE. getFunctions lists
     * flagged functions only when addFunctions is true, while the FUNCTION_UNAVAILABLE bit always
     * hides a function from that list.
     */
    static final int FUNCTION_SQL_ADD     = 0x80000000;

    // keywords recognized.
    static final int KEYWORD_ABS            = 0x80000001;
    /**
     * Each code packs two parts. The low 24 bits are a unique id whose range gives the category:
     * below 0x20 numeric, bit 0x20 string, bit 0x40 date/time, bit 0x80 system, bit 0x100 convert.
     * The top two bits are the flags above, so KEYWORD_ACOS 0x40000002 is numeric id 2 marked
     * unavailable. doEscape switches on the full value, so every code must stay distinct, and
     * getFunctions depends on each id keeping its category bits.
     */
    static final int KEYWORD_ACOS           = 0x40000002;
    static final int KEYWORD_ASIN           = 0x40000003;
    static final int KEYWORD_ATAN           = 0x40000004;
    static final int KEYWORD_ATAN2          = 0x40000005;
    static final int KEYWORD_CEILING        = 0x80000006;
    static final int KEYWORD_COS            = 0x80000007;
    static final int KEYWORD_COT            = 0x40000008;
    static final int KEYWORD_DEGRESS        = 0x40000009;
    static final int KEYWORD_EXP            = 0x8000000a;
    static final int KEYWORD_FLOOR          = 0x8000000b;
    static final int KEYWORD_LOG            = 0x8000000c;
    static final int KEYWORD_LOG10          = 0x8000000d;
    static final int KEYWORD_MOD            = 0x8000000e;
    static final int KEYWORD_PI             = 0x0000000f;
    static final int KEYWORD_POWER          = 0x80000010;
    static final int KEYWORD_RADIANS        = 0x40000011;
    static final int KEYWORD_RAND           = 0x40000012;
    static final int KEYWORD_ROUND          = 0x80000013;
    static final int KEYWORD_SIGN           = 0x80000014;
    static final int KEYWORD_SIN            = 0x80000015;
    static final int KEYWORD_SQRT           = 0x80000016;
    static final int KEYWORD_TAN            = 0x80000017;
    static final int KEYWORD_TRUNCATE       = 0x80000018;
    static final int KEYWORD_ASCII          = 0x80000020;
    static final int KEYWORD_CHAR           = 0x80000021;
    static final int KEYWORD_CONCAT         = 0x00000022;
    static final int KEYWORD_DIFFERENCE     = 0x40000024;
    static final int KEYWORD_INSERT         = 0x00000025;
    static final int KEYWORD_LCASE          = 0x00000026;
    static final int KEYWORD_LEFT           = 0x00000027;
    static final int KEYWORD_LENGTH         = 0x00000028;
    static final int KEYWORD_LOCATE         = 0x00000029;
    static final int KEYWORD_LTRIM          = 0x0000002a;
    static final int KEYWORD_REPEAT         = 0x8000002b;
    static final int KEYWORD_REPLACE        = 0x8000002c;
    static final int KEYWORD_RIGHT          = 0x0000002d;
    static final int KEYWORD_RTRIM          = 0x0000002e;
    static final int KEYWORD_SOUNDEX        = 0x4000002f;
    static final int KEYWORD_SPACE          = 0x00000030;
    static final int KEYWORD_SUBSTRING      = 0x00000031;
    static final int KEYWORD_UCASE          = 0x00000032;
    static final int KEYWORD_CURDATE        = 0x00000040;
    static final int KEYWORD_CURTIME        = 0x00000041;
    static final int KEYWORD_DAYNAME        = 0x00000042;
    static final int KEYWORD_DAYOFMONTH     = 0x00000043;
    static final int KEYWORD_DAYOFWEEK      = 0x00000044;
    static final int KEYWORD_DAYOFYEAR      = 0x00000045;
    static final int KEYWORD_HOUR           = 0x00000046;
    static final int KEYWORD_MINUTE         = 0x00000047;
    static final int KEYWORD_MONTH          = 0x00000048;
    static final int KEYWORD_MONTHNAME      = 0x00000049;
    static final int KEYWORD_NOW            = 0x0000004a;
    static final int KEYWORD_QUARTER        = 0x0000004b;
    static final int KEYWORD_SECOND         = 0x0000004c;
    static final int KEYWORD_TIMESTAMPADD   = 0x0000004d;
    static final int KEYWORD_TIMESTAMPDIFF  = 0x0000004e;
    static final int KEYWORD_WEEK           = 0x0000004f;
    static final int KEYWORD_YEAR           = 0x00000050;
    static final int KEYWORD_DATABASE       = 0x00000080;
    static final int KEYWORD_IFNULL         = 0x00000081;
    static final int KEYWORD_USER           = 0x00000082;
    static final int KEYWORD_CONVERT        = 0x00000100;

    // interval keywords
    static final int KEYWORD_SQL_TSI_FRAC_SECOND = 1;
    /**
     * Codes for the interval argument of TIMESTAMPADD and TIMESTAMPDIFF; 0 stays unused because
     * doEscape uses it for an interval name that is not in the table.
     */
    static final int KEYWORD_SQL_TSI_SECOND      = 2;
    static final int KEYWORD_SQL_TSI_MINUTE      = 3;
    static final int KEYWORD_SQL_TSI_HOUR        = 4;
    static final int KEYWORD_SQL_TSI_DAY         = 5;
    static final int KEYWORD_SQL_TSI_WEEK        = 6;
    static final int KEYWORD_SQL_TSI_MONTH       = 7;
    static final int KEYWORD_SQL_TSI_QUARTER     = 8;
    static final int KEYWORD_SQL_TSI_YEAR        = 9;
        
    // datatype keywords
    static final int KEYWORD_DT_BIGINT        = 1;
    /**
     * Codes for the target type of CONVERT; 0 again stands for a name that is not in the table,
     * which doEscape sends to its default branch.
     */
    static final int KEYWORD_DT_BINARY        = 2;
    static final int KEYWORD_DT_BIT           = 3;
    static final int KEYWORD_DT_CHAR          = 4;
    static final int KEYWORD_DT_DATE          = 5;
    static final int KEYWORD_DT_DECIMAL       = 6;
    static final int KEYWORD_DT_DOUBLE        = 7;
    static final int KEYWORD_DT_FLOAT         = 8;
    static final int KEYWORD_DT_INTEGER       = 9;
    static final int KEYWORD_DT_LONGVARBINARY = 10;
    static final int KEYWORD_DT_LONGVARCHAR   = 11;
    static final int KEYWORD_DT_REAL          = 12;
    static final int KEYWORD_DT_SMALLINT      = 13;
    static final int KEYWORD_DT_TIME          = 14;
    static final int KEYWORD_DT_TIMESTAMP     = 15;
    static final int KEYWORD_DT_TINYINT       = 16;    
    static final int KEYWORD_DT_VARBINARY     = 17;    
    static final int KEYWORD_DT_VARCHAR       = 18;    
    
    /**
     * Name-to-code tables that the constructor fills and later code only reads; the keys are
     * uppercase, so a name must be uppercased before it is looked up.
     */
    private Hashtable functions;
    private Hashtable intervals;
    private Hashtable datatypes;

    /**
     * Created on the first call to getInstance.
     */
    static private Escape instance = null;

// Constructor
    Escape() {
     // Function names mapped to the packed KEYWORD codes; doEscape still accepts an fn call whose
     // name is absent here and passes it through as written.
     Hashtable  f = new Hashtable();
        f.put ("ABS", new Integer(KEYWORD_ABS));
        f.put ("ACOS", new Integer(KEYWORD_ACOS));
        f.put ("ASIN", new Integer(KEYWORD_ASIN));
        f.put ("ATAN", new Integer(KEYWORD_ATAN));
        f.put ("ATAN2", new Integer(KEYWORD_ATAN2));
        f.put ("CEILING", new Integer(KEYWORD_CEILING));
        f.put ("COS", new Integer(KEYWORD_COS));
        f.put ("COT", new Integer(KEYWORD_COT));
        f.put ("DEGREES", new Integer(KEYWORD_DEGRESS));
        f.put ("EXP", new Integer(KEYWORD_EXP));
        f.put ("FLOOR", new Integer(KEYWORD_FLOOR));
        f.put ("LOG", new Integer(KEYWORD_LOG));
        f.put ("LOG10", new Integer(KEYWORD_LOG10));
        f.put ("MOD", new Integer(KEYWORD_MOD));
        f.put ("PI", new Integer(KEYWORD_PI));
        f.put ("POWER", new Integer(KEYWORD_POWER));
        f.put ("RADIANS", new Integer(KEYWORD_RADIANS));
        f.put ("RAND", new Integer(KEYWORD_RAND));
        f.put ("ROUND", new Integer(KEYWORD_ROUND));
        f.put ("SIGN", new Integer(KEYWORD_SIGN));
        f.put ("SIN", new Integer(KEYWORD_SIN));
        f.put ("SQRT", new Integer(KEYWORD_SQRT));
        f.put ("TAN", new Integer(KEYWORD_TAN));
        f.put ("TRUNCATE", new Integer(KEYWORD_TRUNCATE));

        f.put ("ASCII", new Integer(KEYWORD_ASCII));
        f.put ("CHAR", new Integer(KEYWORD_CHAR));
        f.put ("CONCAT", new Integer(KEYWORD_CONCAT));
        f.put ("DIFFERENCE", new Integer(KEYWORD_DIFFERENCE));
        f.put ("INSERT", new Integer(KEYWORD_INSERT));
        f.put ("LCASE", new Integer(KEYWORD_LCASE));
        f.put ("LEFT", new Integer(KEYWORD_LEFT));
        f.put ("LENGTH", new Integer(KEYWORD_LENGTH));
        f.put ("LOCATE", new Integer(KEYWORD_LOCATE));
        f.put ("LTRIM", new Integer(KEYWORD_LTRIM));
        f.put ("REPEAT", new Integer(KEYWORD_REPEAT));
        f.put ("REPLACE", new Integer(KEYWORD_REPLACE));
        f.put ("RIGHT", new Integer(KEYWORD_RIGHT));
        f.put ("RTRIM", new Integer(KEYWORD_RTRIM));
        f.put ("SOUNDEX", new Integer(KEYWORD_SOUNDEX));
        f.put ("SPACE", new Integer(KEYWORD_SPACE));
        f.put ("SUBSTRING", new Integer(KEYWORD_SUBSTRING));
        f.put ("UCASE", new Integer(KEYWORD_UCASE));

        f.put ("CURDATE", new Integer(KEYWORD_CURDATE));
        f.put ("CURTIME", new Integer(KEYWORD_CURTIME));
        f.put ("DAYNAME", new Integer(KEYWORD_DAYNAME));
        f.put ("DAYOFMONTH", new Integer(KEYWORD_DAYOFMONTH));
        f.put ("DAYOFWEEK", new Integer(KEYWORD_DAYOFWEEK));
        f.put ("DAYOFYEAR", new Integer(KEYWORD_DAYOFYEAR));
        f.put ("HOUR", new Integer(KEYWORD_HOUR));
        f.put ("MINUTE", new Integer(KEYWORD_MINUTE));
        f.put ("MONTH", new Integer(KEYWORD_MONTH));
        f.put ("MONTHNAME", new Integer(KEYWORD_MONTHNAME));
        f.put ("NOW", new Integer(KEYWORD_NOW));
        f.put ("QUARTER", new Integer(KEYWORD_QUARTER));
        f.put ("SECOND", new Integer(KEYWORD_SECOND));
        f.put ("TIMESTAMPADD", new Integer(KEYWORD_TIMESTAMPADD));
        f.put ("TIMESTAMPDIFF", new Integer(KEYWORD_TIMESTAMPDIFF));
        f.put ("WEEK", new Integer(KEYWORD_WEEK));
        f.put ("YEAR", new Integer(KEYWORD_YEAR));

        f.put ("DATABASE", new Integer(KEYWORD_DATABASE));
        f.put ("IFNULL", new Integer(KEYWORD_IFNULL));
        f.put ("USER", new Integer(KEYWORD_USER));
        f.put ("CONVERT", new Integer(KEYWORD_CONVERT));

        functions = f;

        // intervals
        Hashtable i = new Hashtable();
        // The trimmed, uppercased first argument of a TIMESTAMPADD or TIMESTAMPDIFF call must
        // match one of these names exactly.
        i.put("SQL_TSI_FRAC_SECOND", new Integer(KEYWORD_SQL_TSI_FRAC_SECOND));
        i.put("SQL_TSI_SECOND",      new Integer(KEYWORD_SQL_TSI_SECOND));
        i.put("SQL_TSI_MINUTE",      new Integer(KEYWORD_SQL_TSI_MINUTE));
        i.put("SQL_TSI_HOUR",        new Integer(KEYWORD_SQL_TSI_HOUR));
        i.put("SQL_TSI_DAY",         new Integer(KEYWORD_SQL_TSI_DAY));
        i.put("SQL_TSI_WEEK",        new Integer(KEYWORD_SQL_TSI_WEEK));
        i.put("SQL_TSI_MONTH",       new Integer(KEYWORD_SQL_TSI_MONTH));
        i.put("SQL_TSI_QUARTER",     new Integer(KEYWORD_SQL_TSI_QUARTER));
        i.put("SQL_TSI_YEAR",        new Integer(KEYWORD_SQL_TSI_YEAR));

        intervals = i;

        // datatypes
        Hashtable t = new Hashtable();
        // CHAR also appears in the function table; the two tables are separate, so '{fn char(65)}'
        // and 'convert(x, CHAR)' are resolved independently.
        t.put("BIGINT",          new Integer(KEYWORD_DT_BIGINT));
        t.put("BINARY",          new Integer(KEYWORD_DT_BINARY));
        t.put("BIT",             new Integer(KEYWORD_DT_BIT));
        t.put("CHAR",            new Integer(KEYWORD_DT_CHAR));
        t.put("DATE",            new Integer(KEYWORD_DT_DATE));
        t.put("DECIMAL",         new Integer(KEYWORD_DT_DECIMAL));
        t.put("DOUBLE",          new Integer(KEYWORD_DT_DOUBLE));
        t.put("FLOAT",           new Integer(KEYWORD_DT_FLOAT));
        t.put("INTEGER",         new Integer(KEYWORD_DT_INTEGER));
        t.put("LONGVARBINARY",   new Integer(KEYWORD_DT_LONGVARBINARY));
        t.put("LONGVARCHAR",     new Integer(KEYWORD_DT_LONGVARCHAR));
        t.put("REAL",            new Integer(KEYWORD_DT_REAL));
        t.put("SMALLINT",        new Integer(KEYWORD_DT_SMALLINT));
        t.put("TIME",            new Integer(KEYWORD_DT_TIME));
        t.put("TIMESTAMP",       new Integer(KEYWORD_DT_TIMESTAMP));
        t.put("TINYINT",         new Integer(KEYWORD_DT_TINYINT));
        t.put("VARBINARY",       new Integer(KEYWORD_DT_VARBINARY));
        t.put("VARCHAR",         new Integer(KEYWORD_DT_VARCHAR));

        datatypes = t;
    }

    /**
     * Builds the shared Escape and its three tables on the first call; every later call returns
     * that same object.
     */
    static Escape getInstance() {
        if (instance == null) {
            instance = new Escape();
        }
        return instance;
    }


    //+++
    // makeNative
    //
    // Function:
    //   Creates a native SQL string.
    //
    // Inputs:
    //   RL - RDB link.
    //   sqlStr - input string that can contain escape sequences.
    //   dialect - SQL dialect name.
    //
    // Returns:
    //   A string that does not contain escape sequences.
    //
    //---
    String makeNative (Rdb RL, String sqlStr, String dialect)
                throws SQLException {
        if (RL.tracing (Debug.TRACE_FLAG_NONJDBC_METHODS)) {
            Debug.method ("rdb.Escape", "makeNative", null);
        }
	StringBuffer sqlBuf = new StringBuffer();	
        boolean inBraces = false;
        boolean possibleChange = false;
        // dialect is dereferenced here, before sqlStr is checked for null, so it must not be null;
        // makeNative only passes the resulting flag on to parseEscape.
        boolean useJdbcDialect = dialect.equalsIgnoreCase("jdbc14");

        // Remove a trailing semicolon
        if (sqlStr == null) {
            // A null statement yields null without any translation or trace output.
            return null;
        }
        int strLen = sqlStr.length();
        // Only one semicolon is removed, and only when it is the very last character: 'select 1;;'
        // becomes 'select 1;' and 'select 1; ' is left as it is.
        if (strLen > 0 && sqlStr.charAt(strLen-1) == ';') {
            --strLen;
	}
        String res = sqlStr.substring (0, strLen);
        String lastres = new String("");   

        // Iterate through the statement until no more changes
        while (true) {		
	    // Each pass translates the escapes that one parseEscape scan reaches; the loop stops at
	    // the first pass whose output equals its input, so a statement with no braces costs a
	    // single pass, and any brace text still present is scanned again by the next pass.
	    lastres = parseEscape(RL, res, useJdbcDialect);
	   
            // Check if no more changes
            if (res.equals(lastres)) {
                // append the last portion of the statement - this will be
                // the portion that has already had transforms applied
                sqlBuf.append(res);
                break;
            }

	    // The translated text becomes the input of the next pass.
	    res = lastres;
        }
        // End while 

        res = sqlBuf.toString();

        // Only full tracing logs the translated statement, which can be long.
        if (RL.tracing(Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
            Object[] args = {res};
            Debug.method("rdb.Escape", "makeNative returned ", args);
        }
        return res;
    }



    //+++
    // doEscape
    //
    // Function:
    //    Translates a piece of Jdbc escaped SQL into native SQL.
    //
    // Inputs:
    //   strIn - escaped string.
    //
    // Returns:
    //   A native SQL string.
    //
    //---
    String doEscape (Rdb RL, String strIn)
		throws SQLException {

        if (RL.tracing (Debug.TRACE_FLAG_NONJDBC_METHODS)) {
            Object[] args = {strIn};
            Debug.method ("rdb.Escape", "doEscape", args);
        }

        String retStr;
        // strIn is the text between one pair of braces. Trimming lets the prefixes match despite
        // leading blanks, and the lowercase copy is used only for matching, so the returned SQL
        // keeps the caller's case.
        String str = strIn.trim();
        String lstr = str.toLowerCase();

        // Any Exception raised in this block is replaced by the catch at the end with RdbException
        // 99021, which quotes strIn. That covers an index error from a missing argument and the
        // SQLException built below for a malformed call.
        try {
            if (lstr.startsWith(ESCAPE_ESCAPE)) {
                /* The escape clause is passed through unchanged. */
                retStr = str;
            } else if (lstr.startsWith(ESCAPE_FUNCTION)) {
                // Drops 'fn' and the one character after it, so 'fn ucase(x)' leaves 'ucase(x)';
                // the second trim removes any further blanks.
                String fstr = str.substring(ESCAPE_FUNCTION.length()+1);
                fstr = fstr.trim(); // trim blank
                // The name ends at the first blank or '('. Uppercasing it matches the table keys,
                // and its length is later used to cut the name off fstr, which works because these
                // ASCII names keep their length when uppercased.
                StringTokenizer st = new StringTokenizer (fstr, " (");
                String fnName = st.nextToken ();
                fnName = fnName.trim();
                fnName = fnName.toUpperCase();
                // Translate the function
                Integer fni = (Integer) functions.get(fnName);
                // An unknown name maps to FUNCTION_TYPE_ANY (0), which equals no KEYWORD code, so
                // it takes the default branch and fstr is emitted as written.
                int fn = (fni != null) ? fni.intValue() : FUNCTION_TYPE_ANY;

                switch (fn) {
                case KEYWORD_IFNULL:
                    // Only the name is replaced and the argument list is kept verbatim: 'ifnull(a,
                    // 0)' becomes 'coalesce(a, 0)'.
                    fstr = "coalesce".concat(fstr.substring(fnName.length()) );
                    break;
                case KEYWORD_LOCATE:
                  {
                    // LOCATE(s1, s2[, start]) becomes ' position( s1 in s2 from start)'. There is
                    // no count check here, so fewer than two arguments fail at elementAt and end
                    // up as error 99021.
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    StringBuffer strBuf = new StringBuffer(" position( ");
		    int numPars = par.size();
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" in ");
                    strBuf.append(par.elementAt(1));
                    if (numPars > 2) {
                        strBuf.append(" from ");
                        strBuf.append(par.elementAt(2));
                    }
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_CEILING:    // CEIL
                    // CEILING, TRUNCATE, CHAR, LCASE and UCASE only swap the name and keep the
                    // argument text; 'ceiling(x)' gives 'CEIL(x)'.
                    fstr = "CEIL".concat(fstr.substring(fnName.length()) );
                    break;
                case KEYWORD_LOG:      // LOG (arg) = LN (arg)
                    fnName ="LN";
                    // Cuts by the length of 'LOG', which equals the name's length in this case, so
                    // 'log(x)' gives 'LN(x)'.
                    fstr = fnName.concat(fstr.substring("LOG".length()) );
                    break;
                case KEYWORD_LOG10:
                    // Rewrites the call as two-argument LOG with the base 10 last. For 'LOG10(x)',
                    // lastIndexOf finds ')' at 7, substring(5, 7) is '(x', and the result is
                    // 'LOG(x,10)'. With no ')' the index is -1 and substring throws, giving error
                    // 99021.
                    int li = fstr.lastIndexOf(")");
                    fnName ="LOG";
                    fstr = fnName.concat(fstr.substring("LOG10".length(),li) ).concat(",10)");
                    break;
                case KEYWORD_PI:
                    // The whole call, parentheses included, is replaced by a numeric literal.
                    fstr = "3.1415926535897932";
                    break;
                case KEYWORD_TRUNCATE:
                    fstr = "TRUNC".concat(fstr.substring(fnName.length()) );
                    break;
                case KEYWORD_CHAR: 
                    fstr = "CHR".concat(fstr.substring(fnName.length()) );
                    break;
                case KEYWORD_LCASE:
                    fstr = "LOWER".concat(fstr.substring(fnName.length()) );
                    break;
                case KEYWORD_LEFT:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // LEFT(s, n) becomes ' substring( s from 1 for n)'; a count other than two
                    // raises RdbException 17068.
                    StringBuffer strBuf = new StringBuffer(" substring( ");
		    int numPars = par.size();
                    if (numPars != 2) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" from 1 for ");
                    strBuf.append(par.elementAt(1));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_RIGHT:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // RIGHT(s, n) starts at LENGTH(s)+1-n and takes n characters, so s is written
                    // twice in the output. For RIGHT('abcde', 2) the start is 5+1-2 = 4, which
                    // gives 'de'.
                    StringBuffer strBuf = new StringBuffer(" substring( ");
		    int numPars = par.size();
                    if (numPars != 2) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" from (LENGTH(");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(") +1- ");
                    strBuf.append(par.elementAt(1));
                    strBuf.append(") for ");
                    strBuf.append(par.elementAt(1));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_UCASE:
                    fstr = "UPPER".concat(fstr.substring(fnName.length()) );
                    break;
                case KEYWORD_SPACE:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // SPACE(n) becomes '(cast ('' as char(n)))', a cast of an empty literal to a
                    // fixed-length CHAR of n characters; it needs exactly one argument.
                    StringBuffer strBuf = new StringBuffer("(cast ('' ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(" as char(");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")))");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_RTRIM:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // RTRIM and LTRIM both become the standard trim, trailing or leading, with a
                    // single blank as the character to remove; each needs exactly one argument.
                    StringBuffer strBuf = new StringBuffer(" trim( trailing ' ' from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_LTRIM:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    StringBuffer strBuf = new StringBuffer(" trim( leading ' ' from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_INSERT:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    StringBuffer strBuf = new StringBuffer(" substring( ");
		    int numPars = par.size();
                    // Requires exactly four arguments; the pieces below are joined with the ||
                    // concatenation operator.
                    if (numPars != 4) {
		        throw new RdbException (17068);
		    }
                    // Arguments are (s, start, len, s2). The output is the first start-1
                    // characters of s, then all of s2, then s from position
                    // start+len. For insert('abcdef', 2, 3, 'XY') that gives 'a' || 'XY' || 'ef'.
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" from 1 for ");
                    strBuf.append(par.elementAt(1));
                    strBuf.append("-1)||(");
                    strBuf.append(par.elementAt(3));
                    strBuf.append(")||substring(");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" from (");
                    strBuf.append(par.elementAt(1));
                    strBuf.append(" + ");
                    strBuf.append(par.elementAt(2));
                    strBuf.append("))");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_REPEAT:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // REPEAT(s, n) becomes ' LPAD('',n * length(s),s)', which pads an empty string
                    // with copies of s to n times its length; REPEAT('ab', 3) pads to length 6.
                    StringBuffer strBuf = new StringBuffer(" LPAD('',");
		    int numPars = par.size();
                    if (numPars != 2) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(1));
                    strBuf.append(" * length(");
                    strBuf.append(par.elementAt(0));
                    strBuf.append("),");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_SUBSTRING:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // Two or three arguments map to ' substring( s from start)', adding ' for len'
                    // when a length is given; any other count raises 17068.
                    StringBuffer strBuf = new StringBuffer(" substring( ");
		    int numPars = par.size();
                    if ((numPars < 2) || (numPars > 3)) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" from ");
                    strBuf.append(par.elementAt(1));
                    if( numPars == 3){
                        strBuf.append(" for ") ;
                        strBuf.append(par.elementAt(2));
                    }
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_CURTIME:
                    // The no-argument date and time functions become SQL special values; the whole
                    // call text is replaced, so any argument list is dropped.
                    fstr = "CURRENT_TIME";
                    break;
                case KEYWORD_CURDATE:
                    fstr = "CURRENT_DATE";
                    break;
                case KEYWORD_TIMESTAMPADD:
                  {
                    // TIMESTAMPADD(interval, count, ts) becomes '( ts + interval 'count' UNIT )',
                    // with the count placed inside the interval literal.
                    // TIMESTAMPADD(SQL_TSI_DAY,3,col) gives '( col + interval '3'  DAY )'.
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    StringBuffer strBuf = new StringBuffer("( ");
		    int numPars = par.size();
                    if (numPars != 3) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(2));
                    strBuf.append(" + interval '");
                    strBuf.append(par.elementAt(1));
                    strBuf.append("' ");
                    String intervalName = (String) par.elementAt(0);
                    intervalName = intervalName.toUpperCase();
                    intervalName = intervalName.trim();
                    Integer tini = (Integer) intervals.get(intervalName);
                    int tin = (tini != null) ? tini.intValue() : 0;
                    switch (tin) {
                      case KEYWORD_SQL_TSI_FRAC_SECOND:
                          strBuf.append(" SECOND(2) )");
                          break;
                      case KEYWORD_SQL_TSI_SECOND:
                          strBuf.append(" SECOND ) ");
                          break;
                      case KEYWORD_SQL_TSI_MINUTE:
                          strBuf.append(" MINUTE )");
                          break;
                      case KEYWORD_SQL_TSI_HOUR:
                          strBuf.append(" HOUR )");
                          break;
                      case KEYWORD_SQL_TSI_DAY:
                          strBuf.append(" DAY )");
                          break;
                      case KEYWORD_SQL_TSI_WEEK:
                          // Weeks and quarters have no unit of their own in this mapping, so they
                          // are written as day and month intervals multiplied by 7 and by 3.
                          strBuf.append(" DAY * 7 )");
                          break;
                      case KEYWORD_SQL_TSI_MONTH:
                          strBuf.append(" MONTH )");
                          break;
                      case KEYWORD_SQL_TSI_QUARTER:
                          strBuf.append(" MONTH * 3 )");
                          break;
                      case KEYWORD_SQL_TSI_YEAR:
                          strBuf.append(" YEAR ) ");
                          break;
                      default:
                          break;
                    }
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_TIMESTAMPDIFF:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // The three opening parentheses pair with the ' ) ' after the subtraction, the
                    // ')' inside the unit text, and the final ') ' below.
                    // TIMESTAMPDIFF(SQL_TSI_WEEK,a,b) gives '((( b - a )  DAY )/7 ) '.
                    StringBuffer strBuf = new StringBuffer("((( ");
		    int numPars = par.size();
                    if (numPars != 3) {
		        throw new RdbException (17068);
		    }
                    // The result is the third argument minus the second, qualified by the interval
                    // unit.
                    strBuf.append(par.elementAt(2));
                    strBuf.append(" - ");
                    strBuf.append(par.elementAt(1) );
                    strBuf.append(" ) ");
                    String intervalName = (String) par.elementAt(0);
                    intervalName = intervalName.toUpperCase();
                    intervalName = intervalName.trim();
                    Integer tini = (Integer) intervals.get(intervalName);
                    int tin = (tini != null) ? tini.intValue() : 0;
                    switch (tin) {
                      case KEYWORD_SQL_TSI_FRAC_SECOND:
                          strBuf.append(" SECOND(2) )");
                          break;
                      case KEYWORD_SQL_TSI_SECOND:
                          strBuf.append(" SECOND ) ");
                          break;
                      case KEYWORD_SQL_TSI_MINUTE:
                          strBuf.append(" MINUTE )");
                          break;
                      case KEYWORD_SQL_TSI_HOUR:
                          strBuf.append(" HOUR )");
                          break;
                      case KEYWORD_SQL_TSI_DAY:
                          strBuf.append(" DAY )");
                          break;
                      case KEYWORD_SQL_TSI_WEEK:
                          // Week and quarter differences divide a day or month difference by 7 or
                          // 3 inside the outer parentheses.
                          strBuf.append(" DAY )/7 ");
                          break;
                      case KEYWORD_SQL_TSI_MONTH:
                          strBuf.append(" MONTH )");
                          break;
                      case KEYWORD_SQL_TSI_QUARTER:
                          strBuf.append(" MONTH )/3 ");
                          break;
                      case KEYWORD_SQL_TSI_YEAR:
                          strBuf.append(" YEAR ) ");
                          break;
                      default:
                          break;
                    }
                    strBuf.append(") ");
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_CONVERT:
                  {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    StringBuffer strBuf = new StringBuffer(" cast( ");
		    int numPars = par.size();
                    // CONVERT(value, type[, size]) becomes ' cast( value as TYPE)'. 32165 is the
                    // length used for the variable-length types when no size is given, and a third
                    // argument replaces it.
                    String maxSize = new String("32165");
                    if (numPars == 3) {  
                        maxSize = (String) par.elementAt(2);
                    }
                    else if (numPars != 2) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(" as ");
                    String dtype = (String) par.elementAt(1);
                    dtype = dtype.trim();
                    dtype = dtype.toUpperCase();
                    // The type name is trimmed and uppercased before lookup; a name not in the
                    // table gives 0 and is appended in uppercase by the default branch.
                    // 'convert(x, VARCHAR)' yields ' cast( x as  VARCHAR(32165))'.
                    Integer dtii = (Integer) datatypes.get(dtype);
                    int dti = (dtii != null) ? dtii.intValue() : 0;
                    switch (dti) {
                      case KEYWORD_DT_BIGINT:
                      case KEYWORD_DT_BINARY:
                      case KEYWORD_DT_BIT:
                      case KEYWORD_DT_DECIMAL:
                      case KEYWORD_DT_DOUBLE:
                      case KEYWORD_DT_FLOAT:
                      case KEYWORD_DT_INTEGER:
                      case KEYWORD_DT_REAL:
                      case KEYWORD_DT_SMALLINT:
                      case KEYWORD_DT_TIME:
                      case KEYWORD_DT_TIMESTAMP:
                      case KEYWORD_DT_TINYINT:
                      default:
                            strBuf.append(dtype);
                            if( numPars == 3)
                                strBuf.append( (String) par.elementAt(2));
                          break;
                      case KEYWORD_DT_DATE:
                          // DATE is cast to the ANSI date type, and any size argument is ignored.
                          strBuf.append(" DATE ANSI ");
                          break;
                      case KEYWORD_DT_CHAR:
                          // CHAR gets a length only when a third argument is given.
                          strBuf.append(" CHAR");
                          if( numPars == 3) {
                              strBuf.append("(");
                              maxSize = (String) par.elementAt(2);
                              strBuf.append(maxSize);
                              strBuf.append(")");
                            }
                          break;
                      case KEYWORD_DT_VARCHAR:
                      case KEYWORD_DT_VARBINARY:
                      case KEYWORD_DT_LONGVARBINARY:
                      case KEYWORD_DT_LONGVARCHAR:
                          // All four variable-length and long types are cast to VARCHAR, using
                          // either the given length or the default.
                          if( numPars == 3) {
                              maxSize = (String) par.elementAt(2);
                          }
                          strBuf.append( " VARCHAR(");
                          strBuf.append( maxSize );
                          strBuf.append( ")");
                          break;
                    }
                    strBuf.append(")");                    
                    fstr = strBuf.toString();
		    break;
		  }
                case KEYWORD_DATABASE:
                    // Replaced by a scalar subquery that reads the trimmed rdb$file_name from
                    // rdb$database; any arguments are dropped.
                    fstr="(select trim(rdb$file_name) from rdb$database)";
                    break;
                 case KEYWORD_USER:
                     fstr = "CURRENT_USER";
                     break;
               case KEYWORD_WEEK: // res is from 1..365/366 julian days /7 + 1 
                   {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // For julian day 8 the text computes ((8-1)/7)+1, which is 2 when the division
                    // truncates; days 1 to 7 give week 1.
                    StringBuffer strBuf = new StringBuffer("(((extract( JULIAN from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")-1)/7)+1 )");
                    fstr = strBuf.toString();
		    break;
		   }
               case KEYWORD_QUARTER:
                   {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // The decode maps months 1-3 to 1, 4-6 to 2, 7-9 to 3 and 10-12 to 4.
                    StringBuffer strBuf = new StringBuffer("decode(extract( MONTH from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                strBuf.append("),1,1, 2,1, 3,1, 4,2, 5,2, 6,2, 7,3, 8,3, 9,3, 10,4, 11,4, 12,4 )");
                    fstr = strBuf.toString();
		    break;
		   }
               case KEYWORD_MONTHNAME:
                   {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // The decode turns the extracted month number into an English month name.
                    StringBuffer strBuf = new StringBuffer(" decode(extract( MONTH from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append("), 1,'January', 2,'February', 3,'March', 4,'April',5,'May', 6,'June',7,'July',8,'August',9,'September',10,'October',11,'November',12,'December')");
                    fstr = strBuf.toString();
		    break;
		   }
               case KEYWORD_DAYOFWEEK:
                   {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // The decode shifts WEEKDAY by one, so 7 becomes 1 and 1 becomes 2. With the
                    // DAYNAME table below, where 1 is Monday and 7 is Sunday, this makes Sunday
                    // day 1 and Monday day 2.
                    StringBuffer strBuf = new StringBuffer(" decode(extract( WEEKDAY from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append("),1,2, 2,3, 3,4, 4,5, 5,6, 6,7, 7,1 )");
                    fstr = strBuf.toString();
		    break;
		   }
                 case KEYWORD_MONTH:
                 case KEYWORD_SECOND:
                 case KEYWORD_HOUR:
                 case KEYWORD_MINUTE:
                 case KEYWORD_YEAR:
                     {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // These five names are also valid extract fields, so the uppercased function
                    // name is used as the field: '{fn month(d)}' gives ' extract( MONTH from d)'.
                    StringBuffer strBuf = new StringBuffer(" extract( ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(fnName);
                    strBuf.append(" from ");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		   }
                 case KEYWORD_DAYOFYEAR:
                     {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // Day of year is the JULIAN field of extract; exactly one argument is
                    // required.
                    StringBuffer strBuf = new StringBuffer(" extract( ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append("JULIAN");
                    strBuf.append(" from ");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		   }   
                 case KEYWORD_DAYNAME:
                     {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // Uses the same WEEKDAY numbering as DAYOFWEEK, mapped to English day names
                    // instead of numbers.
                    StringBuffer strBuf = new StringBuffer(" decode(extract( WEEKDAY from ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append(par.elementAt(0));
                    strBuf.append("),1,'Monday', 2,'Tuesday', 3,'Wednesday', 4,'Thursday', 5,'Friday', 6,'Saturday', 7,'Sunday' )");
                    fstr = strBuf.toString();
		    break;
		   }   
                 case KEYWORD_NOW:
                       fstr = "CURRENT_TIMESTAMP";
                       break;
                 case KEYWORD_DAYOFMONTH:
                     {
                    Vector par = parseFunction(RL, fstr.substring(fnName.length()));
                    // Day of month is the DAY field of extract.
                    StringBuffer strBuf = new StringBuffer(" extract( ");
		    int numPars = par.size();
                    if (numPars != 1) {
		        throw new RdbException (17068);
		    }
                    strBuf.append("DAY");
                    strBuf.append(" from ");
                    strBuf.append(par.elementAt(0));
                    strBuf.append(")");
                    fstr = strBuf.toString();
		    break;
		   } 
               default:
                   break;
                }
                // remove trailing ()
                int endC = fstr.length();
                // Drops a '()' left at the end of a call that was passed through or renamed;
                // 'rand()' takes the default branch and becomes 'rand'.
                if (fstr.endsWith(ESCAPE_EMPTY_PARENS)) {
                  endC = endC - ESCAPE_EMPTY_PARENS.length();
                }
                retStr = fstr.substring(0, endC);
            } else if (lstr.startsWith(ESCAPE_DATE)) {
                // The 'd' prefix is replaced and the literal kept, so {d 'yyyy-mm-dd'} becomes '
                // DATE ANSI 'yyyy-mm-dd''. Only the first letter is checked, so any content
                // beginning with 'd' reaches this branch.
                retStr = " DATE ANSI".concat(str.substring(ESCAPE_DATE.length()));
            } else if (lstr.startsWith(ESCAPE_TIMESTAMP)) {
                // Timestamp must be tested before time: in the reverse order, 'ts 'x'' would
                // become ' TIMEs 'x''.
                retStr = " TIMESTAMP".concat(str.substring(ESCAPE_TIMESTAMP.length()));
            } else if (lstr.startsWith(ESCAPE_TIME)) {
                retStr = " TIME".concat(str.substring(ESCAPE_TIME.length()));
            } else if (lstr.startsWith(ESCAPE_CALL)) {
                // A plain call escape is returned without its braces but otherwise unchanged.
                retStr = str;
            } else if (lstr.startsWith(ESCAPE_PARAM)) {
                    // Check it is an valid call escape.
                    try {
                        boolean allOk = true;
                        // The tokens are split on whitespace, so '?=call' forms a single token and
                        // fails the check; the text is then returned unchanged.
                        StringTokenizer st = new StringTokenizer (str);
                        String tok1 = st.nextToken();
                        if (tok1.equals(ESCAPE_PARAM)) {
                            String tok2 = st.nextToken();
                            if (!tok2.equals(ESCAPE_EQUALS)) {
                                allOk = false;
                            }
                        } else if (!tok1.equals(ESCAPE_PARAM_EQUALS)) {
                            allOk = false;
                        }

                        if (allOk) {
                            String tok3 = st.nextToken();
                            if (!tok3.equals(ESCAPE_CALL)) {
                                allOk = false;
                            }
                        }
                        
                        if (allOk) {
                          // Extract the invocation and reformat it for the Rdb language.
                          String sStart = str.substring(str.indexOf(ESCAPE_CALL) + ESCAPE_CALL.length());
                          retStr = " BEGIN SET ? = ".concat(sStart).concat ("; END");
                        } else {
                          retStr = str;
                        }
                    } catch (NoSuchElementException E) {
			// Too few tokens, as in '? =', raise an SQLException with SQLState 42000. It is thrown
			// inside the outer try, whose catch rethrows it as error 99021.
			throw new SQLException (
			    TextLiterals.getRdbJMsg (4).concat(str).concat("'"),
			      "42000",
			      99004);
                    }
            } else if (lstr.startsWith(ESCAPE_OUTER_JOIN)) {
                /* The oj keyword is dropped and the join is passed through. */
                retStr = str.substring(ESCAPE_OUTER_JOIN.length()+1);
            } else {
                // Any other content, including text that is no escape at all, is returned trimmed.
                retStr = str;
            }
        } catch (Exception e) {
            // The message argument is strIn wrapped in double quotes, untrimmed.
            throw new RdbException (99021,
                                      '"' + strIn + '"');
        }

        if (RL.tracing (Debug.TRACE_FLAG_NONJDBC_METHODS, Debug.TRACE_FLAG_FULL)) {
            Object[] args = {retStr};
            Debug.method ("rdb.Escape",
                          "doEscape returned: ",
                          args);
        }

        return retStr;
    }

    //+++
    // parseEscape
    //
    // Function:
    //   Finds an escape clause in a statement and translates it.
    //
    //---
    String parseEscape (Rdb RL, String inStr, boolean useJdbcDialect)
                throws SQLException {
        // Quotes, braces and colons come back as separate tokens; a colon has no branch below and
        // is copied like plain text.
        StringTokenizer st = new StringTokenizer(inStr, "\'\"}{:", true);
        StringBuffer strBuf = new StringBuffer();
        int level = 0;
        while (st.hasMoreTokens()) {
            String tok1 = st.nextToken();

            // A single-quoted literal is copied through its closing quote without interpretation,
            // so braces inside it are not treated as escapes. A doubled quote, as in 'it''s',
            // closes the literal and opens a new one, which produces the same text.
            if (tok1.equals ("'")) {
                // String
                strBuf.append(tok1);
                while (st.hasMoreTokens()) {
                    tok1 = st.nextToken();
                    strBuf.append(tok1);
                    if (tok1.equals ("'")) {
                        break;
                    }
                }
            } else if (tok1.equals ("\"")) {
                // Quoted identifier
                strBuf.append(tok1);
                // Double-quoted identifiers are copied the same way, so braces inside them stay
                // literal.
                while (st.hasMoreTokens()) {
                    tok1 = st.nextToken();
                    strBuf.append(tok1);
                    if (tok1.equals ("\"")) {
                        break;
                    }
                }
            } else if (tok1.equals (ESCAPE_START)) {
                // Escape sequence
                StringBuffer rest = new StringBuffer();
                // The opening brace itself is dropped. Everything after it goes to a recursive
                // call, which translates the escape at its closing brace and returns it followed
                // by the untouched rest. A '{' with nothing after it is simply lost.
                while (st.hasMoreTokens()) {
                    tok1 = st.nextToken();
                    rest.append(tok1);
                }
                if (rest.length() > 0) {
                    // Parse the new string
                    String res = parseEscape (RL, rest.toString(), useJdbcDialect);
                    // Scanning resumes over the returned text, so further escapes after this one
                    // are handled in the same pass. The new delimiter set omits ':', which was
                    // only ever copied, so the output is the same.
                    st = new StringTokenizer(res, "\'\"}{", true);
                }
            } else if (tok1.equals (ESCAPE_END)) {
                // A closing brace ends the escape opened by the caller. strBuf holds its contents,
                // doEscape translates them, and the remaining tokens are appended raw for the
                // caller to scan.
                String res = doEscape (RL, strBuf.toString());
                StringBuffer out = new StringBuffer(res);
                while (st.hasMoreTokens()) {
                    tok1 = st.nextToken();
                    out.append(tok1);
                }
                return out.toString();
            } else {
                strBuf.append(tok1);
            }
        }
        // Reached when no closing brace occurs at this level, so the text comes back with any
        // opening brace dropped and nothing translated.
        return strBuf.toString();
    }


    //+++
    // parseFunction
    //
    // Function:
    //   Splits the argument list of a function into its parameters.
    //
    // Inputs:
    //  RL - RDB link.
    //  fnStr - argument list of the function.
    //
    // Returns:
    //  Vector of parameter strings.
    //
    //---

    Vector parseFunction (Rdb RL, String fnStr)
                throws SQLException {

        if (RL.tracing (Debug.TRACE_FLAG_NONJDBC_METHODS)) {
            Object[] args = {fnStr};
            Debug.method ("rdb.Escape", "parseFunction", args);
        }

        // The result always has at least one element, because the last buffer is added after the
        // loop; '()' yields a single empty string.
        Vector par = new Vector(1);
        try {
            // Arguments are not trimmed, so blanks around them are kept: '(a, b)' gives 'a' and '
            // b'. Callers trim the ones they look up as names.
            StringTokenizer st = new StringTokenizer (fnStr, "\'(),", true);
            StringBuffer strBuf = new StringBuffer();

            int level = 0;
            while (st.hasMoreTokens()) {
                String tok1 = st.nextToken();

                // A quoted literal is copied whole, so commas and parentheses inside quotes
                // neither split arguments nor change the nesting level.
                if (tok1.equals ("'")) {
                    // String
                    strBuf.append(tok1);
                    while (st.hasMoreTokens()) {
                        tok1 = st.nextToken();
                        strBuf.append(tok1);
                        if (tok1.equals ("'")) {
                            break;
                        }
                    }
                } else if (tok1.equals ("(")) {
                    // The first '(' opens level 1 and is dropped; only parentheses nested inside
                    // the outer pair are kept.
                    if (level++ > 0) {
			strBuf.append(tok1);
		    }
                } else if (tok1.equals (")")) {
                    // The ')' that closes the outer pair ends parsing, so any text after it is
                    // ignored; inner closing parentheses are kept.
                    if (--level <= 0) {
			break;
		    }
		    strBuf.append(tok1);
                } else if (tok1.equals (",")) {
                    // Only commas at the outer level separate arguments: '(a, substring(b,1,2))'
                    // gives 'a' and ' substring(b,1,2)'.
                    if (level == 1) {
                        par.addElement(strBuf.toString());
                        strBuf = new StringBuffer();
                    } else {
		        strBuf.append(tok1);
		    }
                } else {
                    // Text read at level 0 before the first '(', such as a blank between the name
                    // and '(', joins the first argument.
                    strBuf.append(tok1);
                }
            }
            par.addElement(strBuf.toString());
        } catch (Exception e) {
            // Any exception while splitting is reported as error 99021 carrying the unsplit
            // argument text.
            throw new RdbException (99021,
                                      fnStr);
        }

        return par;
    }

    //+++
    // getFunctions
    //
    // Function:
    //   Lists the available escape functions of a type.
    //
    // Inputs:
    //  ft - function type.
    //  addFunctions - whether to include functions flagged FUNCTION_SQL_ADD.
    //
    // Returns:
    //  list of functions as a string.
    //
    //---

    String getFunctions (int ft, boolean addFunctions) {

        boolean firstOne = true;
        // With mask 0 the numeric functions are chosen by id range instead of by a bit. An ft
        // value not listed below also leaves mask 0, so it lists the numeric functions too.
        int mask = 0;

        StringBuffer strBuf = new StringBuffer();

	Enumeration e = functions.keys();
        switch (ft) {
            case FUNCTION_TYPE_ANY:
                // All bits are set, so every nonzero code passes the mask test and every function
                // without the unavailable flag is considered.
                mask = 0xFFFFFFFF;
                break;
            case FUNCTION_TYPE_NUMERIC:
                mask = 0x0;
                break;
            case FUNCTION_TYPE_STRING:
                mask = 0x20;
                break;
            case FUNCTION_TYPE_DATETIME:
                mask = 0x40;
                break;
            case FUNCTION_TYPE_SYSTEM:
                mask = 0x80;
                break;
            case FUNCTION_TYPE_CONVERT:
                mask = 0x100;
                break;
        }

	while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            int id = ((Integer)functions.get(key)).intValue();
            // Strips the two flag bits so the id can be range-tested: ABS 0x80000001 gives 1.
            int val =id & 0x00FFFFFF;
            // Numeric functions have values below 0x20; other types
            // are selected by the mask, unavailable ones are left out
            if (((mask == 0 && val < 0x20) || ((id & mask) != 0))
                    && (id & FUNCTION_UNAVAILABLE) == 0) {
               // The condition reduces to addF != 0 && !addFunctions, so flagged functions are
               // listed only when addFunctions is true. Case by case, a numeric list with
               // addFunctions false holds only PI.
               int addF = id & FUNCTION_SQL_ADD; 
               if (addF != 0 && (addF == 0 || !addFunctions)) {
                   // skip this function
                   continue;
               }
               // Names are joined with commas and no spaces, in Hashtable enumeration order, which
               // is not sorted; an empty string means no function matched.
               if (firstOne) {
                    firstOne = false;
                } else {
                    strBuf.append(",");
                }

                strBuf.append (key);
            }
        }
        return strBuf.toString();
    }
}
