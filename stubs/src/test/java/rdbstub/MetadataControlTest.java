/*
 * JUnit tests of metadata, the SHOW and SET commands, the control connection, the statement cache,
 * tracing, the encrypted login and a pass-through gateway, all against the database named by DB.
 * The @BeforeClass method creates the three tables the tests read, one of them with a quoted
 * mixed-case name. connect adds URL options through StandIn.url. traced runs one query with a
 * temporary log file and returns the text written to that file. Every test that sets a
 * DriverManager log writer clears it again in a finally block, so later tests don't write into it.
 */
package rdbstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.ThinConnect;
import oracle.rdb.jdbc.common.Util;

/**
 * Through DriverManager and the in-process stand-in: metadata, SHOW and SET, the control
 * connection, the statement cache, tracing, the encrypted login and pass-thru.
 */
public class MetadataControlTest
{
    static final String DB = "meta7";

    @BeforeClass
    public static void tables() throws Exception
    {
        try (Connection c = StandIn.connect(DB); Statement s = c.createStatement()) {
            s.execute("create table meta_t (id integer primary key, name varchar(20))");
            s.execute("create table meta_u (code char(4))");
            s.execute("create table \"Mixed\" (x integer)");
        }
    }

    static Connection connect(String options, String password) throws Exception
    {
        return DriverManager.getConnection(StandIn.url(DB, options), "rdb", password);
    }

    /** Column col of every row, the result set closed. */
    static String lines(ResultSet rs, int col) throws SQLException
    {
        List<String> l = new ArrayList<String>();
        while (rs.next())
            l.add(rs.getString(col).trim());
        rs.close();
        return l.toString();
    }

    static String show(Statement s, String sql) throws SQLException
    {
        return lines(s.executeQuery(sql), 1);
    }

    static SQLException refused(Statement s, String sql)
    {
        try {
            s.executeQuery(sql);
        } catch (SQLException e) {
            return e;
        }
        throw new AssertionError(sql);
    }

    /** The driver's trace of a connection with these options that runs one query. */
    static String traced(String options) throws Exception
    {
        File log = File.createTempFile("trace7", ".log");
        log.deleteOnExit();
        try (Connection c = connect("@logfile=" + log + options, "rdb")) {
            c.createStatement().executeQuery("select id from meta_t").close();
        } finally {
            DriverManager.setLogWriter(null); // the log file is the JVM's DriverManager writer
        }
        return new String(Files.readAllBytes(log.toPath()));
    }

    @Test
    public void metadata() throws Exception
    {
        try (Connection c = StandIn.connect(DB)) {
            DatabaseMetaData md = c.getMetaData();
            assertEquals("rdb", md.getUserName());
            assertEquals(StandIn.url(DB, ""), md.getURL());
            assertEquals(ConstantsImp.RDB_PRODUCT_NAME, md.getDatabaseProductName());
            assertEquals(ConstantsImp.VERSION_PRETTY, md.getDatabaseProductVersion());
            assertEquals(ConstantsImp.RDB_THIN_PRETTY_NAME, md.getDriverName());
            assertEquals(ConstantsImp.DRIVER_VERSION_PRETTY, md.getDriverVersion());
            assertEquals("[META_T, META_U]", lines(md.getTables(null, null, "META%", new String[] {"TABLE"}), 3));
            ResultSet rs = md.getColumns(null, null, "META_T", "%");
            List<String> cols = new ArrayList<String>();
            while (rs.next())
                cols.add(rs.getString("COLUMN_NAME") + " " + rs.getInt("DATA_TYPE"));
            assertEquals("[ID 4, NAME 12]", cols.toString());

            // Sizes of a table with large objects read as int; types as a query of it reports them.
            Statement s = c.createStatement();
            s.execute("create table lob_t (ok boolean, photo blob, note clob, price decimal(9,2))");
            java.sql.ResultSetMetaData q = s.executeQuery("select * from lob_t").getMetaData();
            rs = md.getColumns(null, null, "LOB_T", "%");
            int i = 0;
            while (rs.next()) {
                i++;
                rs.getInt("COLUMN_SIZE");
                rs.getInt("CHAR_OCTET_LENGTH");
                assertEquals(q.getColumnType(i), rs.getInt("DATA_TYPE"));
                assertEquals(q.getColumnTypeName(i), rs.getString("TYPE_NAME"));
            }
            assertEquals(4, i);
            s.execute("drop table lob_t");
        }
    }

    @Test
    public void showCommands() throws Exception
    {
        try (Connection c = StandIn.connect(DB); Statement s = c.createStatement()) {
            assertEquals("[" + DB + "]", show(s, "show database"));
            assertEquals("[rdb]", show(s, "show user"));
            String tail = " " + ConstantsImp.VERSION_PRETTY + " 20040303 B433"; // the greeting's version
            assertEquals("[" + ConstantsImp.RDB_PRODUCT_NAME + " " + ConstantsImp.VERSION_PRETTY + ", "
                         + ConstantsImp.RDB_THIN_PRETTY_NAME + tail + ", " + ConstantsImp.RDB_SHARED_PRETTY_NAME + tail
                         + ", " + ConstantsImp.RDB_THINSRV_PRETTY_NAME + tail + "]", show(s, "show version"));
            assertEquals("B889", Util.toPCSIVersion("20080809")); // month 08 and day 09 are not octal
            assertTrue(show(s, "show connection").matches(
                "\\[" + StandIn.url(DB, "").replace(".", "\\.") + ", As rdb  \\(RDB\\$CLIENT_ID_\\d+\\)]"));
            assertEquals("[true]", show(s, "show autocommit"));
            assertEquals("[100]", show(s, "show fetchsize"));
            assertEquals("[0 ( 0x00000000 )]", show(s, "show tracelevel"));
            assertEquals("[Sql statement cache size ( current : maximum )   0:0]", show(s, "show sqlcache"));
            assertEquals("[META_T, META_U, Mixed]", lines(s.executeQuery("show tables"), 3));
            assertEquals("[ID, NAME]", lines(s.executeQuery("show table meta_t"), 4));
            assertEquals(28, refused(s, "show nonsense").getErrorCode()); // 99028 syntax error
        }
    }

    @Test
    public void showParsesNamesAndPatterns() throws Exception
    {
        try (Connection c = StandIn.connect(DB); Statement s = c.createStatement()) {
            // quoted keeps its case, unquoted is upper-cased; a % makes a table pattern
            assertEquals("[X]", lines(s.executeQuery("show table \"Mixed\""), 4));
            assertEquals("[]", lines(s.executeQuery("show table Mixed"), 4));
            assertEquals("[META_T, META_U]", lines(s.executeQuery("show tables meta%"), 3));
            assertEquals("[Mixed]", lines(s.executeQuery("show tables \"Mix%\""), 3));
            assertEquals("[]", lines(s.executeQuery("show views"), 3));
            String system = lines(s.executeQuery("show system tables"), 3);
            assertTrue(system, system.contains("USERS") && !system.contains("META_T"));
        }
    }

    @Test
    public void setCommands() throws Exception
    {
        StringWriter trace = new StringWriter();
        try (Connection c = StandIn.connect(DB); Statement s = c.createStatement()) {
            s.execute("set fetchsize 7");
            assertEquals("[7]", show(s, "show fetchsize"));
            assertEquals(7, s.getFetchSize());
            s.execute("set autocommit off");
            assertEquals("[false]", show(s, "show autocommit"));
            s.executeUpdate("insert into meta_u values ('off')");
            c.rollback();
            assertEquals("[0]", show(s, "select count(*) from meta_u where code = 'off'"));
            s.executeUpdate("insert into meta_u values ('kept')");
            s.executeUpdate("set fetchsize 7"); // handled here: the open transaction stays
            c.commit();
            assertEquals("[1]", show(s, "select count(*) from meta_u where code = 'kept'"));
            s.execute("set autocommit on");
            assertEquals("[true]", show(s, "show autocommit"));
            DriverManager.setLogWriter(new PrintWriter(trace));
            s.execute("set tracelevel 512");
            s.executeQuery("select id from meta_t"); // run after SETs, released when the next SQL comes
            s.execute("set tracelevel 0");
            s.execute("set sqlcache 5");
            assertEquals("[Sql statement cache size ( current : maximum )   0:5]", show(s, "show sqlcache"));
            DriverManager.setLogWriter(new PrintWriter(trace));
            s.execute("set tracelevel 1");
            assertEquals("[1 ( 0x01000000 )]", show(s, "show tracelevel"));
            s.execute("set tracelevel 512"); // 512: the requests sent
            show(s, "select x from system_range(1, 15)");
            s.execute("set tracelevel 0");
        } finally {
            DriverManager.setLogWriter(null);
        }
        assertTrue(trace.toString(), trace.toString().contains("executeQuery( \"show tracelevel\""));
        assertTrue(trace.toString(), trace.toString().contains("ReleaseStmt"));
        // fetch size 7: 15 rows come in blocks of 7, 7 and 1
        assertEquals(3, trace.toString().split("FetchMoreRows").length - 1);
    }

    @Test
    public void controlConnection() throws Exception
    {
        try (Connection other = StandIn.connect(DB);
             Connection c = connect("@control=1@operation=show", "rdb");
             Statement s = c.createStatement()) {
            String id = show(other.createStatement(), "show connection").replaceAll(".*\\((.*)\\)]", "$1");
            ResultSet rs = s.executeQuery("show clients");
            List<String> clients = new ArrayList<String>();
            while (rs.next())
                clients.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
            assertTrue(clients.toString(), clients.contains(id + " rdb " + DB + " Idle"));
            String server = show(s, "show server");
            assertTrue(server, server.startsWith("[Listening on port " + StandIn.port() + ", Available, "));
            assertEquals("[localhost:" + StandIn.port() + " Available]", show(s, "show servers"));
            assertEquals(28, refused(s, "select id from meta_t").getErrorCode());
            s.execute("stop client " + id);
            refused(other.createStatement(), "select id from meta_t");
        }
        assertNotNull(DriverManager.getConnection(StandIn.url(DB, "@control=1@operation=ping")));
    }

    @Test
    public void statementCacheTrimsLeastRecentlyUsed() throws Exception
    {
        try (Connection c = connect("@sqlcache=2", "rdb"); Statement s = c.createStatement()) {
            for (String col : new String[] {"id", "name", "id", "id, name", "name", "id"}) {
                s.executeQuery("select " + col + " from meta_t").close();
                Thread.sleep(3); // the cache's clock counts milliseconds
            }
            // misses: id, name, "id, name" (evicts name), name (evicts id), id; hits: the second id
            assertEquals("[Sql statement cache size ( current : maximum )   2:2, "
                         + "Sql statement cache efficiency (hits / total = %)   1/6=16%]", show(s, "show sqlcache stat"));
            s.execute("set sqlcache 1");
            assertEquals("[Sql statement cache size ( current : maximum )   1:1]", show(s, "show sqlcache"));
            s.executeQuery("select id from meta_t").close(); // the one kept is the last used
            assertTrue(show(s, "show sqlcache stat").endsWith("2/7=28%]"));
            for (int i = 0; i < 2; i++) // the second prepare is a cache hit
                assertEquals(1, c.prepareStatement("select name from meta_t where id = ?").getParameterMetaData()
                                 .getParameterCount());
        }
    }

    @Test
    public void tracing() throws Exception
    {
        String log = traced("@tracelevel=1");
        assertTrue(log, log.contains("Statement") && log.contains(".executeQuery( \"select id from meta_t\""));
    }

    @Test
    public void encryptedLogin() throws Exception
    {
        String log = traced("@security=1@tracelevel=512"); // 512: the requests sent
        assertTrue(log, log.contains("Init_Secure") && log.contains("Connect(encrypt)"));
        try {
            connect("@security=1", "wrong");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("AUTH_FAIL"));
        }
        // the algorithms set on a link are the ones its next encrypted login uses
        ThinConnect tc = new ThinConnect();
        String url = StandIn.url(DB, "@security=1@user=rdb@password=rdb");
        oracle.rdb.jdbc.common.Properties none = new oracle.rdb.jdbc.common.Properties();
        try (Connection c = tc.connect(url, none)) {
            oracle.rdb.jdbc.rdbThin.Rdb rl = (oracle.rdb.jdbc.rdbThin.Rdb) tc.getRdbLib();
            rl.setSecurity(1, null, null, "NoSuchCipher", null);
            try {
                tc.connect(url, none);
                fail();
            } catch (SQLException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("NoSuchCipher"));
            }
            rl.setSecurity(1, "DH", null, "AES/ECB/PKCS5Padding", null);
            tc.connect(url, none).close();
        }
    }

    @Test
    public void passThru() throws Exception
    {
        ThinServer gateway = new ThinServer(new String[] {"-port", "0", "-dir", Files.createTempDirectory("gw7").toString()});
        gateway.start();
        String url = "jdbc:rdbThin://localhost:" + gateway.getPort() + ">localhost:" + StandIn.port() + "/" + DB;
        try (Connection c = DriverManager.getConnection(url, "rdb", "rdb"); Statement s = c.createStatement()) {
            // meta_t exists in the target's database only
            assertEquals("[0]", show(s, "select count(*) from meta_t"));
        } finally {
            gateway.stop();
        }
    }
}
