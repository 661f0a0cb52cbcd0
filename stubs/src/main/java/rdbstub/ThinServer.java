// Stand-in for the thin server: accepts the driver's sockets on this machine and gives each its Session.
package rdbstub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.rdb.jdbc.common.CLI;
import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.Properties;
import oracle.rdb.jdbc.common.RdbException;
import oracle.rdb.jdbc.common.TextLiterals;

/**
 * The server half of the driver's protocol, with the SQL run by an embedded H2 database: one
 * database per dbSpec of a Connect, file-based under the -dir folder and kept open while the
 * server runs. Settings: -port (default 1701, 0 picks a free one), -dir, -user, -password,
 * -load db.schema=file[,file...] (at start, when db has no such schema: creates it and runs the files in it).
 * It listens on the loopback address only. Tests start it in-process with
 * {@code new ThinServer(args).start()} and end it with {@link #stop()}.
 */
public class ThinServer
{
    static final String USAGE =
        "usage: rdbstub.ThinServer [-port n] [-dir h2folder] [-user name] [-password pw]"
        + " [-load db.schema=file[,file...]]";
    static final int MAX_CLIENTS = 100;

    final String user, password;
    final File dir;
    private final String load;
    private int port;
    private ServerSocket listener;
    private volatile boolean stopped;
    /** Statement, cursor and blob-cursor handles (and ctx values) from one counter, never reused. */
    private final AtomicInteger handles = new AtomicInteger();
    private final AtomicInteger clientIds = new AtomicInteger();
    final List<Session> sessions = new ArrayList<Session>();
    /** One open connection per database keeps it alive while the server runs. */
    private final Map<String, Connection> databases = new HashMap<String, Connection>();

    public ThinServer(String[] args) throws Exception
    {
        CLI cli = new CLI(USAGE);
        cli.addKeyword(ConstantsImp.KEYWORD_PORT, ConstantsImp.KEYWORD_PORT_SHORT, 1, "1701");
        cli.addKeyword("dir", null, 0,
                       new File(System.getProperty("java.io.tmpdir"), "rdbstub").getPath());
        cli.addKeyword(ConstantsImp.KEYWORD_USER, ConstantsImp.KEYWORD_USER_SHORT, 0, "rdb");
        cli.addKeyword(ConstantsImp.KEYWORD_PASSWORD, ConstantsImp.KEYWORD_PASSWORD_SHORT, 0, "rdb");
        cli.addKeyword("load", null, 0, null);
        Properties p = cli.load(args);
        port = p.getInt(ConstantsImp.KEYWORD_PORT);
        dir = new File(p.getString("dir")).getAbsoluteFile();
        user = p.getString(ConstantsImp.KEYWORD_USER);
        password = p.getString(ConstantsImp.KEYWORD_PASSWORD);
        load = p.getString("load");
    }

    public static void main(String[] args) throws Exception
    {
        ThinServer server = new ThinServer(args);
        server.start().join();
    }

    /** Binds the port, runs the -load setting and starts the accept loop; returns that loop's thread. */
    public Thread start() throws IOException, SQLException
    {
        try {
            listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            log(TextLiterals.getTextLiteral(9) + port); // "Unable to listen on port "
            throw e;
        }
        port = listener.getLocalPort();
        if (load != null)
            load(load);
        log(TextLiterals.getTextLiteral(14) + ConstantsImp.RDB_VERSION + ":" + ConstantsImp.INSTANCE);
        log(TextLiterals.getTextLiteral(8) + port); // "Listening on port "
        Thread t = new Thread(this::acceptLoop, "rdbstub-" + port);
        t.start();
        return t;
    }

    private void acceptLoop()
    {
        log(TextLiterals.getTextLiteral(12)); // "Waiting for clients"
        while (!stopped) {
            try {
                Socket s = listener.accept();
                Session session = new Session(this, s, TextLiterals.getTextLiteral(22) + clientIds.incrementAndGet());
                synchronized (sessions) {
                    sessions.add(session);
                }
                log(TextLiterals.getTextLiteral(20) + " " + session.clientId); // "Client connecting"
                Thread t = new Thread(session, session.clientId);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped)
                    log(TextLiterals.getTextLiteral(10) + e); // "Failed I/O: "
            }
        }
    }

    /** Stops listening, ends every client's connection and closes the databases. */
    public void stop()
    {
        if (stopped)
            return;
        stopped = true;
        try {
            listener.close();
        } catch (IOException e) {}
        for (Session s : sessions())
            s.kill();
        synchronized (databases) {
            for (Connection c : databases.values()) {
                try {
                    c.close();
                } catch (SQLException e) {}
            }
            databases.clear();
        }
        log(TextLiterals.getTextLiteral(24) + port); // "Successfully stopped Rdb Thin Server : "
    }

    /**
     * db.schema=file[,file...]: the schema named as `set schema 'schema'` selects it (upper case),
     * created and filled by H2's RUNSCRIPT of each file, only when db does not have it yet.
     */
    private void load(String setting) throws SQLException
    {
        int dot = setting.indexOf('.'), eq = setting.indexOf('=');
        if (dot < 0 || eq < dot)
            throw new RdbException(USAGE, 99028);
        String schema = setting.substring(dot + 1, eq).toUpperCase();
        try (Connection c = open(setting.substring(0, dot))) {
            PreparedStatement exists =
                c.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?");
            exists.setString(1, schema);
            ResultSet rs = exists.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0)
                return;
            String quoted = "\"" + schema.replace("\"", "\"\"") + "\"";
            Statement s = c.createStatement();
            s.execute("CREATE SCHEMA " + quoted);
            s.execute("SET SCHEMA " + quoted);
            for (String file : setting.substring(eq + 1).split(",")) {
                // one statement per file: H2 keeps the first file name of a RUNSCRIPT statement
                PreparedStatement run = c.prepareStatement("RUNSCRIPT FROM ?");
                run.setString(1, new File(file).getAbsolutePath());
                run.execute();
            }
            log("loaded " + setting);
        }
    }

    public int getPort()
    {
        return port;
    }

    int nextHandle()
    {
        return handles.incrementAndGet();
    }

    List<Session> sessions()
    {
        synchronized (sessions) {
            return new ArrayList<Session>(sessions);
        }
    }

    void ended(Session s)
    {
        synchronized (sessions) {
            sessions.remove(s);
        }
        log(TextLiterals.getTextLiteral(7) + " " + s.clientId); // "Client terminating"
    }

    /** The one login accepted: the user (any case) and its password. */
    boolean login(String u, String pw)
    {
        return user.equalsIgnoreCase(u) && password.equals(pw);
    }

    /** True when node:port names this server, so a pass-thru Init is served here. */
    boolean isSelf(String node, int p)
    {
        if (p != port)
            return false;
        try {
            InetAddress a = InetAddress.getByName(node);
            return a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens a new H2 session on the database of dbSpec, creating the database on first use. */
    Connection open(String dbSpec) throws SQLException
    {
        String url = "jdbc:h2:file:" + new File(dir, dbSpec.replaceAll("[^A-Za-z0-9_.-]", "_")).getPath();
        synchronized (databases) {
            if (stopped)
                throw new SQLException(TextLiterals.getRdbJMsg(36), "08001");
            if (!databases.containsKey(url))
                databases.put(url, DriverManager.getConnection(url, "sa", ""));
        }
        return DriverManager.getConnection(url, "sa", "");
    }

    /** The lines GetServerStatus answers. */
    String[] status()
    {
        return new String[] {
            TextLiterals.getTextLiteral(8) + port,
            TextLiterals.getTextLiteral(stopped ? 48 : 35), // "Unavailable" / "Available"
            sessions().size() + " clients of " + MAX_CLIENTS,
            TextLiterals.getTextLiteral(14) + ConstantsImp.RDB_VERSION + ":" + ConstantsImp.INSTANCE };
    }

    static void log(String msg)
    {
        System.out.println("rdbstub: " + msg);
    }
}
