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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.rdb.jdbc.common.CLI;
import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.Properties;
import oracle.rdb.jdbc.common.TextLiterals;

/**
 * The server half of the driver's protocol, with the SQL run by an embedded H2 database: one
 * database per dbSpec of a Connect, file-based under the -dir folder and kept open while the
 * server runs. Settings (D11): -port (default 1701, 0 picks a free one), -dir, -user, -password.
 * It listens on the loopback address only. Tests start it in-process with
 * {@code new ThinServer(args).start()} and end it with {@link #stop()}.
 */
public class ThinServer
{
    static final String USAGE =
        "usage: rdbstub.ThinServer [-port n] [-dir h2folder] [-user name] [-password pw]";
    static final int MAX_CLIENTS = 100;

    final String user, password;
    final File dir;
    private int port;
    private ServerSocket listener;
    private volatile boolean stopped;
    /** D3: statement, cursor and blob-cursor handles (and ctx values) from one counter, never reused. */
    private final AtomicInteger handles = new AtomicInteger();
    private final AtomicInteger clientIds = new AtomicInteger();
    final List<Session> sessions = new ArrayList<Session>();
    /** One open connection per database keeps it alive while the server runs. */
    private final Map<String, Connection> databases = new HashMap<String, Connection>();

    public ThinServer(String[] args) throws Exception
    {
        // JDK 17 refuses KeyAgreement.generateSecret("DES"), used by the encrypted login, without it.
        System.setProperty("jdk.crypto.KeyAgreement.legacyKDF", "true");
        CLI cli = new CLI(USAGE);
        cli.addKeyword(ConstantsImp.KEYWORD_PORT, ConstantsImp.KEYWORD_PORT_SHORT, 1, "1701");
        cli.addKeyword("dir", null, 0,
                       new File(System.getProperty("java.io.tmpdir"), "rdbstub").getPath());
        cli.addKeyword(ConstantsImp.KEYWORD_USER, ConstantsImp.KEYWORD_USER_SHORT, 0, "rdb");
        cli.addKeyword(ConstantsImp.KEYWORD_PASSWORD, ConstantsImp.KEYWORD_PASSWORD_SHORT, 0, "rdb");
        Properties p = cli.load(args);
        port = p.getInt(ConstantsImp.KEYWORD_PORT);
        dir = new File(p.getString("dir")).getAbsoluteFile();
        user = p.getString(ConstantsImp.KEYWORD_USER);
        password = p.getString(ConstantsImp.KEYWORD_PASSWORD);
    }

    public static void main(String[] args) throws Exception
    {
        ThinServer server = new ThinServer(args);
        server.start().join();
    }

    /** Binds the port and starts the accept loop; returns that loop's thread. */
    public Thread start() throws IOException
    {
        try {
            listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            log(TextLiterals.getTextLiteral(9) + port); // "Unable to listen on port "
            throw e;
        }
        port = listener.getLocalPort();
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

    /** D10: one user (any case) and its password. */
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

    /** D8 GetServerStatus lines. */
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
