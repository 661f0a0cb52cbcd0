// Stand-in for the thin server: turns the SQL the driver and T4Chart send into SQL that H2 takes.
package rdbstub;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only what the driver or T4Chart send and H2 refuses is translated: `set schema '<name>'`,
 * `DATE ANSI '...'`, `SET TRANSACTION ...` (a no-op here), the dbkey (as H2's _ROWID_) and
 * `BEGIN SET ? = <expr>; END`, the text of the escape {? = call f(x)}.
 */
final class SqlText
{
    static final Pattern SET_SCHEMA = Pattern.compile("(?is)\\s*set\\s+schema\\s+'((?:[^']|'')*)'\\s*;?\\s*");
    static final Pattern SET_TRANSACTION = Pattern.compile("(?is)\\s*set\\s+transaction\\b.*");
    /** The escape {? = call f(x)}: its expression is run as a query and sent back as the out value. */
    static final Pattern CALL_SET = Pattern.compile("(?is)\\s*begin\\s+set\\s+\\?\\s*=\\s*(.*?)\\s*;?\\s*end\\s*;?\\s*");
    /** The suffix the client adds to an INSERT or UPDATE to get the row's dbkey back. */
    static final Pattern RETURNING = Pattern.compile("(?is)\\s+returning\\s+dbkey\\s+into\\s+\\?\\s*$");
    /** The select item the client adds before FROM. */
    static final Pattern DBKEY_ITEM = Pattern.compile("(?i)\\bdbkey\\s+as\\s+RDB\\$JDBC_ROW_ID\\b");
    static final Pattern DISTINCT = Pattern.compile("(?is)\\s*select\\s+distinct\\b");
    private static final Pattern DBKEY = Pattern.compile("(?i)(?<![\\w$.])(?:([A-Za-z_][\\w$]*)\\.)?dbkey(?![\\w$])");
    private static final Pattern DATE_ANSI = Pattern.compile("(?i)\\bdate\\s+ansi(\\s*)$");

    private SqlText() {}

    /** The H2 text of sql, or null when the statement has nothing to do here. */
    static String translate(String sql)
    {
        Matcher m = SET_SCHEMA.matcher(sql);
        // The schema itself is made by whoever loads the data (CREATE SCHEMA), not here.
        if (m.matches())
            return "SET SCHEMA \"" + m.group(1).replace("''", "'").toUpperCase().replace("\"", "\"\"") + "\"";
        if (SET_TRANSACTION.matcher(sql).matches())
            return null;
        // rewrite only outside string literals
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            int q = sql.indexOf('\'', i);
            if (q < 0)
                q = sql.length();
            out.append(plain(sql.substring(i, q)));
            int e = q + 1;
            while (e < sql.length()) {
                if (sql.charAt(e) == '\'') {
                    if (e + 1 < sql.length() && sql.charAt(e + 1) == '\'')
                        e++;
                    else
                        break;
                }
                e++;
            }
            e = Math.min(e + 1, sql.length());
            if (q < sql.length())
                out.append(sql, q, e);
            i = e;
        }
        return out.toString();
    }

    private static String plain(String part)
    {
        Matcher m = DBKEY.matcher(part);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String table = m.group(1) == null ? "" : m.group(1) + ".";
            m.appendReplacement(b, Matcher.quoteReplacement("CAST(" + table + "_ROWID_ AS VARCHAR(20))"));
        }
        m.appendTail(b);
        return DATE_ANSI.matcher(b.toString()).replaceAll("DATE$1");
    }
}
