// Stand-in for the thin server: one client socket, its requests and their replies.
package rdbstub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.QueueEntry;
import oracle.rdb.jdbc.common.Security;
import oracle.rdb.jdbc.common.TextLiterals;

/**
 * Reads the requests of one socket field by field, as Client.java writes them, and answers each in the
 * layout Client.java reads. A reply is built whole before it is sent, so an error can replace it.
 */
class Session implements Runnable, ConstantsImp
{
    /** Blob segments are cut at this size. */
    static final int SEGMENT = 16384;

    final ThinServer server;
    final Socket socket;
    final String clientId;
    volatile String user = "", dbSpec = "", state = TextLiterals.getTextLiteral(38); // "Unconnected"

    private DataInputStream in;
    private DataOutputStream sock;
    private final ByteArrayOutputStream reply = new ByteArrayOutputStream();
    private final DataOutputStream r = new DataOutputStream(reply);
    private Connection db;
    private boolean control, quit;
    private Security security;
    /** The first error of a setter sent without reply, told on the next replied request. */
    private SQLException deferred;
    private final long[] blobIds = {0};
    private final Map<Integer, Stmt> stmts = new HashMap<Integer, Stmt>();
    private final Map<Integer, Curs> cursors = new HashMap<Integer, Curs>();
    private final Map<Integer, BlobCurs> blobs = new HashMap<Integer, BlobCurs>();

    /** A prepared statement (PrepareStmt 99003). */
    static class Stmt
    {
        int handle, type, dbkeyCol = -1, moreVar = -1;
        boolean query, returnsDbkey, moreDir;
        String table, pk, lastDbkey;
        PreparedStatement ps;
        Desc[] out, in;
        /** Values as the client sent them: parameters, and select items set for an updatable row. */
        Object[] inVals, outVals;
        boolean[] inSet, outSet;
    }

    /** A cursor: its rows are read whole when it opens, so commits never close it. */
    static class Curs
    {
        int handle;
        Stmt stmt;
        String table;
        List<Object[]> rows;
        int pos;
    }

    /** A blob cursor over one column of the row whose dbkey comes with the open/fetch. */
    static class BlobCurs
    {
        Curs parent;
        int col;
        String table, column, dbkey;
        boolean insert;
        byte[] data;
        int pos;
        ByteArrayOutputStream written;
    }

    Session(ThinServer server, Socket socket, String clientId)
    {
        this.server = server;
        this.socket = socket;
        this.clientId = clientId;
    }

    public void run()
    {
        try {
            socket.setTcpNoDelay(true);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            sock = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            sock.writeInt(RDB_VERSION);
            sock.writeInt(INSTANCE);
            sock.writeUTF(clientId);
            sock.writeInt(ThinServer.MAX_CLIENTS);
            sock.writeInt(server.sessions().size());
            sock.writeInt((int) ProcessHandle.current().pid());
            sock.flush();
            while (!quit) {
                int code;
                try {
                    code = in.readInt();
                } catch (EOFException e) {
                    break;
                }
                String idle = state;
                if (db != null)
                    state = TextLiterals.getTextLiteral(36); // "Busy"
                reply.reset();
                boolean replied;
                try {
                    replied = request(code);
                } catch (SQLException e) {
                    replied = true;
                    error(e);
                } catch (UTFDataFormatException e) {
                    // a text of more than 65535 bytes in the reply being built
                    replied = true;
                    error(new SQLException(TextLiterals.getOraMsg(70) + e.getMessage(), "22001"));
                } catch (RuntimeException e) {
                    replied = true;
                    error(new SQLException(e.toString(), "HY000"));
                }
                if (replied) {
                    reply.writeTo(sock);
                    sock.flush();
                }
                if (state.equals(TextLiterals.getTextLiteral(36)))
                    state = idle;
            }
        } catch (IOException e) {
            if (!socket.isClosed())
                ThinServer.log(TextLiterals.getTextLiteral(23) + clientId + " " + e); // "Connection to Client lost "
        } finally {
            detach(false);
            kill();
            server.ended(this);
        }
    }

    void kill()
    {
        try {
            socket.close();
        } catch (IOException e) {}
    }

    private void error(SQLException e) throws IOException
    {
        String msg = String.valueOf(e.getMessage());
        if (msg.length() > 8000)
            msg = msg.substring(0, 8000);
        reply.reset();
        r.writeInt(-1);
        r.writeUTF(e.getSQLState() == null ? "RR000" : e.getSQLState());
        r.writeUTF(msg);
    }

    /** Throws the error a batched setter left, once its request's fields are read. */
    private void pending() throws SQLException
    {
        SQLException e = deferred;
        deferred = null;
        if (e != null)
            throw e;
    }

    private void ok(int value) throws IOException
    {
        r.writeInt(1);
        r.writeInt(value);
    }

    /** Serves one request; false when the request has no reply. */
    private boolean request(int code) throws IOException, SQLException
    {
        switch (code) {
            // ---------------------------------------------------------------- session
            case 99001: // Init
                in.readInt(); in.readInt(); in.readInt();
                ok(server.nextHandle());
                return true;
            case 99996: { // Init_remote: redirect, unless the named server is this one
                String node = in.readUTF();
                int port = in.readInt();
                if (server.isSelf(node, port)) {
                    ok(server.nextHandle());
                } else {
                    ThinServer.log(TextLiterals.getTextLiteral(28) + node + ":" + port); // "Redirected to : "
                    ok(CTXID_REDIRECTION);
                    r.writeUTF(node);
                    r.writeInt(port);
                }
                return true;
            }
            case 99991: { // InitControl
                String u = in.readUTF(), pw = in.readUTF();
                in.readUTF(); in.readInt(); in.readInt(); in.readInt();
                login(u, pw);
                control = true;
                user = u;
                state = TextLiterals.getTextLiteral(34); // "<CONTROL CONNECTION>"
                ok(server.nextHandle());
                return true;
            }
            case 99998: { // Init_Secure: our half of the DH exchange of Security.java
                int level = in.readInt();
                String agree = in.readUTF(), cipher = in.readUTF(), secret = in.readUTF();
                ByteArrayOutputStream key = new ByteArrayOutputStream();
                DataOutputStream k = new DataOutputStream(key);
                byte[] theirs = new byte[in.readInt()];
                in.readFully(theirs);
                k.writeInt(theirs.length);
                k.write(theirs);
                try {
                    security = new Security(level, agree, cipher, secret, r,
                                            new DataInputStream(new ByteArrayInputStream(key.toByteArray())));
                    security.receivePublicKey();
                    r.writeInt(1);
                    security.sendPublicKey();
                } catch (Exception e) {
                    throw new SQLException(e.toString(), "28000");
                }
                return true;
            }
            case 99002: { // Connect
                in.readInt();
                String spec = in.readUTF(), u = in.readUTF(), pw = in.readUTF();
                in.readUTF(); in.readUTF(); in.readInt(); in.readInt(); in.readInt(); in.readInt();
                int ctx = connect(spec, u, pw);
                r.writeInt(3);
                r.writeInt(3);
                r.writeInt(ctx);
                r.writeUTF(clientId);
                r.writeInt(DEFAULT_FETCH_SIZE);
                return true;
            }
            case 99997: { // Connect(encrypt)
                in.readInt();
                String spec = in.readUTF();
                byte[] u = new byte[in.readUnsignedByte()];
                in.readFully(u);
                byte[] pw = new byte[in.readUnsignedByte()];
                in.readFully(pw);
                in.readUTF(); in.readUTF(); in.readInt(); in.readInt();
                if (security == null)
                    throw new SQLException("%RDB-E-AUTH_FAIL, no key exchange", "28000");
                String du, dp;
                try {
                    du = new String(security.decrypt(u));
                    dp = new String(security.decrypt(pw));
                } catch (Exception e) {
                    throw new SQLException("%RDB-E-AUTH_FAIL, " + e, "28000");
                }
                ok(connect(spec, du, dp));
                return true;
            }
            case 99023: { // Disconnect, also with ctx 0 after a failed Connect
                in.readInt();
                boolean fin = in.readBoolean();
                detach(fin);
                // the client sends nothing more on this socket: the session ends after the reply,
                // so a closed connection leaves SHOW CLIENTS
                quit = true;
                ok(0);
                return true;
            }
            case 99994: // Cleanup
                in.readInt();
                releaseAll();
                r.writeInt(0);
                return true;
            case 99049: // SetTraceLev (ctx, level): the level is not used here
                in.readInt();
                in.readInt();
                r.writeInt(0);
                return true;
            case 99999: // quitServer: no reply
                quit = true;
                return false;

            // ---------------------------------------------------------------- control
            case 99906: { // GetConnections
                List<Session> all = server.sessions();
                r.writeInt(2);
                r.writeInt(all.size());
                for (Session s : all) {
                    r.writeUTF(s.clientId);
                    r.writeUTF(s.user);
                    r.writeUTF(s.dbSpec);
                    r.writeUTF(s.state);
                }
                return true;
            }
            case 99907: { // GetServerStatus
                String[] lines = server.status();
                r.writeInt(8);
                r.writeInt(lines.length);
                for (String l : lines)
                    r.writeUTF(l);
                return true;
            }
            case 99909: // GetServers
                r.writeInt(2);
                r.writeInt(1);
                r.writeUTF("localhost:" + server.getPort() + " " + TextLiterals.getTextLiteral(35));
                return true;
            case 99995: { // stopClient
                String id = in.readUTF();
                Session target = null;
                for (Session s : server.sessions())
                    if (s.clientId.equals(id) || s.clientId.equals(TextLiterals.getTextLiteral(22) + id))
                        target = s;
                if (target == null)
                    throw new SQLException(TextLiterals.getRdbJMsg(29) + id, "RR000"); // "No such client, ..."
                ThinServer.log(TextLiterals.getTextLiteral(21) + clientId + ": " + target.clientId); // "Forced disconnect by "
                target.kill();
                r.writeInt(0);
                return true;
            }
            case 99992: // stopServer: answered, then everything stops
                r.writeInt(0);
                reply.writeTo(sock);
                sock.flush();
                reply.reset();
                new Thread(server::stop).start();
                return false;

            // ---------------------------------------------------------------- statements
            case 99003: { // PrepareStmt
                in.readInt();
                int type = in.readInt();
                in.readInt();
                String sql = in.readUTF(), table = in.readUTF();
                pending();
                Stmt s = prepare(type, sql, table);
                r.writeInt(5);
                r.writeInt(s.handle);
                r.writeInt(s.out.length);
                r.writeInt(s.in.length);
                r.writeInt(0);
                r.writeInt(0);
                return true;
            }
            case 99900: { // GetColInfo: all items at once, the client reads them one by one
                in.readInt();
                Stmt s = stmts.get(in.readInt());
                in.readInt();
                boolean dirIn = in.readBoolean();
                Desc[] d = s == null ? new Desc[0] : dirIn ? s.in : s.out;
                r.writeInt(5);
                r.writeInt(d.length);
                for (Desc x : d)
                    x.write(r);
                return true;
            }
            case 99006: { // ExecuteStmt
                in.readInt();
                Stmt s = stmt(in.readInt());
                pending();
                ok(execute(s));
                return true;
            }
            case 99007: { // ExecuteImmed
                in.readInt();
                in.readInt();
                String sql = in.readUTF();
                pending();
                ok(immediate(sql));
                return true;
            }
            case 99008: { // ExecuteInto: a row follows when res > 0
                in.readInt();
                Stmt s = stmt(in.readInt());
                pending();
                Object[] row = into(s);
                r.writeInt(2);
                if (row == null) {
                    r.writeInt(0);
                } else {
                    r.writeInt(1);
                    writeImage(s.out, row, null);
                }
                return true;
            }
            case 99068: { // ExecuteInsert
                in.readInt();
                Stmt s = stmt(in.readInt());
                pending();
                ok(executeInsert(s));
                return true;
            }
            case 99019: { // ReleaseStmt
                in.readInt();
                int h = in.readInt();
                pending();
                release(h);
                ok(0);
                return true;
            }

            // ---------------------------------------------------------------- cursors
            case 99046: { // Select: declare + open; the rows come with FetchMoreRows
                in.readInt();
                in.readUTF();
                String table = in.readUTF();
                Stmt s = stmt(in.readInt());
                in.readBoolean();
                in.readInt();
                bytes();
                pending();
                Curs c = declare(s, table.length() > 0 ? table : s.table);
                open(c);
                ok(c.handle);
                return true;
            }
            case 99051: { // FetchMoreRows
                in.readInt();
                Curs c = cursor(in.readInt());
                in.readInt();
                int size = in.readInt();
                byte[] bt = bytes();
                in.readInt();
                pending();
                r.writeInt(1);
                rows(c, Math.max(1, Math.abs(size)), bt);
                return true;
            }
            case 99050: { // CloseCurs, of a cursor or a blob cursor
                in.readInt();
                int h = in.readInt();
                boolean release = in.readBoolean();
                pending();
                Curs c = cursors.get(h);
                if (c != null)
                    c.rows = null;
                if (release) {
                    cursors.remove(h);
                    blobs.remove(h);
                }
                ok(0);
                return true;
            }
            // ---------------------------------------------------------------- updatable rows
            case 99013: { // DeleteRow
                in.readInt();
                in.readInt();
                Stmt s = stmt(in.readInt());
                String dbkey = in.readUTF();
                pending();
                ok(update("DELETE FROM " + s.table + " WHERE _ROWID_ = ?", dbkey));
                return true;
            }
            case 99053: // UpdateRow
            case 99055: { // RefreshRow
                in.readInt();
                Curs c = cursors.get(in.readInt());
                Stmt s = stmt(in.readInt());
                String dbkey = in.readUTF();
                byte[] bt = bytes();
                pending();
                int res = code == 99053 ? updateRow(s, dbkey) : 1;
                Object[] row = findRow(s, dbkey);
                r.writeInt(2);
                r.writeInt(row == null ? 0 : res);
                if (row == null) {
                    r.writeShort(0);
                } else {
                    writeImage(s.out, row, bt);
                    if (c != null && c.rows != null)
                        for (int i = 0; i < c.rows.size(); i++)
                            if (dbkey.equals(c.rows.get(i)[s.dbkeyCol]))
                                c.rows.set(i, row);
                }
                return true;
            }
            case 99054: { // InsertRow: res, then the new row's dbkey
                in.readInt();
                Stmt s = stmt(in.readInt());
                pending();
                String dbkey = insertRow(s);
                ok(1);
                r.writeUTF(dbkey);
                return true;
            }

            // ---------------------------------------------------------------- transactions
            case 99020: { // StartTrans: a negative type commits the current one first
                in.readInt();
                int trans = in.readInt();
                pending();
                if (trans < 0 && db != null && !db.getAutoCommit())
                    db.commit();
                kind(Math.abs(trans));
                ok(0);
                return true;
            }
            case 99056: { // SetDefTrans: autocommit and the transaction kind
                in.readInt();
                int autoCommit = in.readInt();
                int trans = in.readInt();
                in.readInt(); in.readInt(); in.readInt();
                pending();
                if (db != null && db.getAutoCommit() != (autoCommit != 0))
                    db.setAutoCommit(autoCommit != 0);
                kind(trans);
                ok(0);
                return true;
            }
            case 99021: // CommitTrans
            case 99022: // RollTrans; with nothing active both answer 0
                in.readInt();
                pending();
                if (db != null && !db.getAutoCommit()) {
                    if (code == 99021)
                        db.commit();
                    else
                        db.rollback();
                }
                ok(0);
                return true;
            case 99063: // ExecuteBatch
                batch();
                return true;

            // ---------------------------------------------------------------- blobs
            case 99012: { // DecBlobCurs: a column of the parent cursor's rows
                in.readInt();
                Curs c = cursor(in.readInt());
                int col = in.readInt();
                in.readInt();
                int insert = in.readInt();
                pending();
                BlobCurs b = new BlobCurs();
                b.parent = c;
                b.col = col;
                b.table = c.table;
                b.column = c.stmt.out[col].column;
                b.insert = insert != 0;
                ok(blob(b));
                return true;
            }
            case 99067: { // DecBlobCursCol: table and column
                in.readInt();
                BlobCurs b = new BlobCurs();
                b.table = in.readUTF();
                b.column = in.readUTF();
                b.insert = in.readInt() != 0;
                pending();
                ok(blob(b));
                return true;
            }
            case 99011: { // OpenBlobCurs: length, largest segment, number of segments
                in.readInt();
                BlobCurs b = blobCursor(in.readInt());
                String dbkey = in.readUTF();
                pending();
                b.dbkey = dbkey;
                b.pos = 0;
                if (b.insert) {
                    b.written = new ByteArrayOutputStream();
                    b.data = new byte[0];
                } else {
                    b.data = load(b);
                }
                r.writeInt(3);
                r.writeLong(b.data.length);
                r.writeInt(Math.min(SEGMENT, b.data.length));
                r.writeInt((b.data.length + SEGMENT - 1) / SEGMENT);
                return true;
            }
            case 99017: { // FetchBlobSeg
                in.readInt();
                BlobCurs b = blobCursor(in.readInt());
                int size = in.readInt();
                pending();
                if (b.data == null)
                    b.data = load(b);
                int n = Math.max(0, Math.min(size > 0 ? size : SEGMENT, b.data.length - b.pos));
                r.writeInt(2);
                r.writeInt(n);
                r.write(b.data, b.pos, n);
                b.pos += n;
                return true;
            }
            case 99059: { // FetchBlob: every segment, then -1
                in.readInt();
                BlobCurs b = blobCursor(in.readInt());
                String dbkey = in.readUTF();
                pending();
                b.dbkey = dbkey;
                b.data = load(b);
                int n = b.data.length;
                r.writeInt(6);
                r.writeInt(Math.min(SEGMENT, n));
                r.writeInt((n + SEGMENT - 1) / SEGMENT);
                r.writeLong(n);
                for (int p = 0; p < n; p += SEGMENT) {
                    r.writeInt(Math.min(SEGMENT, n - p));
                    r.write(b.data, p, Math.min(SEGMENT, n - p));
                }
                r.writeInt(-1);
                return true;
            }
            case 99052: { // WriteBlobSeg: appended to what this cursor wrote, the column is updated
                in.readInt();
                BlobCurs b = blobCursor(in.readInt());
                in.readUTF();
                byte[] seg = new byte[in.readInt()];
                in.readFully(seg);
                pending();
                if (b.written == null)
                    b.written = new ByteArrayOutputStream();
                b.written.write(seg);
                writeColumn(b.table, b.column, b.dbkey, b.written.toByteArray());
                ok(seg.length);
                return true;
            }
            case 99061: // WriteBlob
            case 99062: { // WriteClob
                in.readInt();
                in.readInt();
                String table = in.readUTF(), column = in.readUTF(), dbkey = in.readUTF();
                Object data;
                if (code == 99061) {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    data = b;
                } else {
                    data = in.readUTF();
                }
                pending();
                writeColumn(table, column, dbkey, data);
                ok(data instanceof byte[] ? ((byte[]) data).length : ((String) data).length());
                return true;
            }
            // ---------------------------------------------------------------- values
            case 99035: case 99036: case 99037: case 99038: case 99039:
            case 99040: case 99041: case 99042: case 99044: case 99057:
                return setter(code);
            case 99024: case 99026: case 99027: case 99028: case 99029:
            case 99031: case 99033: case 99034: case 99043:
                getter(code);
                return true;
            default:
                // no length on the wire: an unknown request leaves the stream unreadable
                ThinServer.log(TextLiterals.getRdbJMsg(25) + code); // "Server Protocol error : "
                throw new IOException("unknown request " + code);
        }
    }

    // -------------------------------------------------------------------- session helpers

    private void login(String u, String pw) throws SQLException
    {
        if (!server.login(u, pw))
            throw new SQLException("%RDB-E-AUTH_FAIL, authentication failed for user " + u, "28000");
    }

    /** The login, then a context: -1 on a control connection, else a session on dbSpec's database. */
    private int connect(String spec, String u, String pw) throws SQLException
    {
        pending();
        login(u, pw);
        if (control)
            return CTXID_CONTROL;
        if (spec.length() == 0)
            throw new SQLException(TextLiterals.getOraMsg(66), "08001"); // "Invalid Syntax or Database name is null"
        detach(false);
        db = server.open(spec);
        db.setAutoCommit(true);
        user = u;
        dbSpec = spec;
        state = TextLiterals.getTextLiteral(37); // "Idle"
        return server.nextHandle();
    }

    /** Ends the database session: commits if asked, else rolls back. */
    private void detach(boolean commit)
    {
        releaseAll();
        if (db != null) {
            try {
                if (!db.getAutoCommit()) {
                    if (commit)
                        db.commit();
                    else
                        db.rollback();
                }
                db.close();
            } catch (SQLException e) {}
            db = null;
        }
        if (!control)
            state = TextLiterals.getTextLiteral(38);
    }

    /**
     * A transaction kind (0 read-only, 1-3 read/write READ COMMITTED, REPEATABLE READ, SERIALIZABLE)
     * as H2 has it: the isolation level. H2 has no read-only session (the client refuses writes then).
     */
    private void kind(int trans) throws SQLException
    {
        if (db != null && trans >= 1 && trans <= 3)
            db.setTransactionIsolation(trans == 1 ? Connection.TRANSACTION_READ_COMMITTED
                : trans == 2 ? Connection.TRANSACTION_REPEATABLE_READ : Connection.TRANSACTION_SERIALIZABLE);
    }

    private void releaseAll()
    {
        for (Integer h : new ArrayList<Integer>(stmts.keySet()))
            release(h);
        cursors.clear();
        blobs.clear();
    }

    private void release(int handle)
    {
        Stmt s = stmts.remove(handle);
        if (s == null)
            return;
        for (Iterator<Curs> i = cursors.values().iterator(); i.hasNext();)
            if (i.next().stmt == s)
                i.remove();
        try {
            if (s.ps != null)
                s.ps.close();
        } catch (SQLException e) {}
    }

    private Connection db() throws SQLException
    {
        if (db == null)
            throw new SQLException(TextLiterals.getRdbJMsg(32), "08003"); // "No Rdb Thin Server connection ..."
        return db;
    }

    private Stmt stmt(int handle) throws SQLException
    {
        Stmt s = stmts.get(handle);
        if (s == null)
            throw new SQLException(TextLiterals.getOraMsg(9) + handle, "HY000"); // "Closed Statement"
        return s;
    }

    private Curs cursor(int handle) throws SQLException
    {
        Curs c = cursors.get(handle);
        if (c == null)
            throw new SQLException(TextLiterals.getOraMsg(18) + handle, "24000"); // "Invalid cursor"
        return c;
    }

    private BlobCurs blobCursor(int handle) throws SQLException
    {
        BlobCurs b = blobs.get(handle);
        if (b == null)
            throw new SQLException(TextLiterals.getOraMsg(18) + handle, "24000");
        return b;
    }

    private byte[] bytes() throws IOException
    {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    // -------------------------------------------------------------------- statements

    private Stmt prepare(int type, String sql, String table) throws SQLException
    {
        if (sql.trim().length() == 0)
            throw new SQLException("%SQL-F-SYNTAX_ERR, empty statement", "42000");
        Stmt s = new Stmt();
        s.type = type;
        s.table = table;
        String text = sql;
        Matcher m = SqlText.RETURNING.matcher(text);
        if (m.find()) {
            s.returnsDbkey = true;
            text = text.substring(0, m.start());
        }
        Matcher call = SqlText.CALL_SET.matcher(text);
        if (call.matches())
            text = "SELECT " + call.group(1);
        // a client-added dbkey that H2 cannot give makes the client retry without it
        boolean dbkey = s.returnsDbkey || SqlText.DBKEY_ITEM.matcher(text).find();
        if (dbkey && SqlText.DISTINCT.matcher(text).lookingAt())
            throw new SQLException("%SQL-F-SYNTAX_ERR, no dbkey for DISTINCT", "42000");
        String h2 = SqlText.translate(text);
        try {
            if (h2 == null) {
                s.out = new Desc[0];
                s.in = new Desc[0];
            } else {
                if (s.returnsDbkey && type == STMT_TYPE_INSERT)
                    s.pk = integerKey(table);
                s.ps = s.pk != null ? db().prepareStatement(h2, new String[] {s.pk}) : db().prepareStatement(h2);
                ResultSetMetaData md = s.ps.getMetaData();
                try {
                    s.out = Desc.columns(md);
                } catch (SQLException e) {
                    // a bare ? H2 can't type (abs(?) of {? = call abs(?)}): typed as a number instead
                    if (!call.matches() || e.getErrorCode() != 50004)
                        throw e;
                    s.ps.close();
                    s.ps = db().prepareStatement(h2.replace("?", "CAST(? AS DECFLOAT)"));
                    s.out = Desc.columns(md = s.ps.getMetaData());
                }
                s.query = md != null;
                s.in = Desc.params(s.ps.getParameterMetaData(), s.ps.getParameterMetaData().getParameterCount());
            }
        } catch (SQLException e) {
            if (s.ps != null)
                s.ps.close();
            if (dbkey)
                throw new SQLException("%SQL-F-SYNTAX_ERR, " + e.getMessage(), "42000");
            throw e;
        }
        if (s.returnsDbkey) {
            // nOut 0; the last input marker is the dbkey's, read back with GetStrVal
            s.out = new Desc[0];
            Desc[] in = Arrays.copyOf(s.in, s.in.length + 1);
            in[s.in.length] = Desc.dbkey();
            in[s.in.length].flags = SQLFLAG_OUTPUT_PARAM;
            s.in = in;
        }
        for (int i = 0; i < s.out.length; i++)
            if (Desc.DBKEY_NAME.equals(s.out[i].name))
                s.dbkeyCol = i;
        s.inVals = new Object[s.in.length];
        s.inSet = new boolean[s.in.length];
        s.outVals = new Object[s.out.length];
        s.outSet = new boolean[s.out.length];
        s.handle = server.nextHandle();
        stmts.put(s.handle, s);
        return s;
    }

    /** Client stmtType of an INSERT. */
    private static final int STMT_TYPE_INSERT = 3;

    /** The single integer primary key column of table (its values are H2's _ROWID_), or null. */
    private String integerKey(String table) throws SQLException
    {
        int dot = table.lastIndexOf('.');
        String schema = dot < 0 ? db().getSchema() : table.substring(0, dot).toUpperCase();
        List<String> keys = new ArrayList<String>();
        try (ResultSet rs = db().getMetaData().getPrimaryKeys(null, schema, table.substring(dot + 1).toUpperCase())) {
            while (rs.next())
                keys.add(rs.getString("COLUMN_NAME"));
        }
        if (keys.size() != 1)
            return null;
        Desc d = columnDesc(table, keys.get(0));
        boolean integer = d.code == JAVA_TYPE_BYTE || d.code == JAVA_TYPE_SHORT || d.code == JAVA_TYPE_INT
            || (d.code == JAVA_TYPE_LONG && d.scale == 0);
        return integer ? keys.get(0) : null;
    }

    private Desc columnDesc(String table, String column) throws SQLException
    {
        try (PreparedStatement p = db().prepareStatement("SELECT " + column + " FROM " + table + " WHERE 1=0")) {
            return Desc.columns(p.getMetaData())[0];
        }
    }

    /** Binds the parameters set so far (the dbkey marker of `returning DBKEY` has no value). */
    private void bind(Stmt s) throws SQLException
    {
        int n = s.returnsDbkey ? s.in.length - 1 : s.in.length;
        for (int i = 0; i < n; i++)
            if (s.inSet[i])
                s.ps.setObject(i + 1, s.in[i].toH2(s.inVals[i]));
    }

    private int immediate(String sql) throws SQLException
    {
        String h2 = SqlText.translate(sql);
        if (h2 == null)
            return 0;
        try (Statement st = db().createStatement()) {
            return st.execute(h2) ? 0 : Math.max(0, st.getUpdateCount());
        }
    }

    private int execute(Stmt s) throws SQLException
    {
        if (s.ps == null)
            return 0;
        bind(s);
        if (s.query) {
            s.ps.executeQuery().close();
            return 0;
        }
        return s.ps.executeUpdate();
    }

    /** ExecuteInsert: the update count; the new row's dbkey is kept for the dbkey marker. */
    private int executeInsert(Stmt s) throws SQLException
    {
        int n = execute(s);
        if (s.returnsDbkey && s.type == STMT_TYPE_INSERT && n > 0)
            s.lastDbkey = newDbkey(s.ps, s.table, s.pk);
        return n;
    }

    private String newDbkey(PreparedStatement ps, String table, String pk) throws SQLException
    {
        if (pk != null) {
            try (ResultSet g = ps.getGeneratedKeys()) {
                if (g.next())
                    return g.getString(1);
            }
        }
        // rows of a table without an integer key get increasing row ids
        try (Statement st = db().createStatement();
             ResultSet rs = st.executeQuery("SELECT CAST(MAX(_ROWID_) AS VARCHAR(20)) FROM " + table)) {
            // The dbkey returned here is the table's largest _ROWID_, read by a separate query
            // after the insert, rather than a value the insert itself hands back, as Rdb's
            // RETURNING DBKEY does for the inserted row.
            rs.next();
            return rs.getString(1);
        }
    }

    /** ExecuteInto: a query gives its first row (e.g. the value of {? = call f(x)}). */
    private Object[] into(Stmt s) throws SQLException
    {
        if (!s.query) {
            execute(s);
            return null;
        }
        bind(s);
        List<Object[]> rows = materialize(s, s.ps.executeQuery());
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<Object[]> materialize(Stmt s, ResultSet rs) throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        try {
            while (rs.next()) {
                Object[] row = new Object[s.out.length];
                for (int i = 0; i < row.length; i++)
                    row[i] = s.out[i].read(rs, i + 1);
                rows.add(row);
            }
        } finally {
            rs.close();
        }
        return rows;
    }

    private Curs declare(Stmt s, String table)
    {
        Curs c = new Curs();
        c.stmt = s;
        c.table = table;
        c.handle = server.nextHandle();
        cursors.put(c.handle, c);
        return c;
    }

    private void open(Curs c) throws SQLException
    {
        Stmt s = c.stmt;
        if (s.query) {
            bind(s);
            c.rows = materialize(s, s.ps.executeQuery());
        } else {
            execute(s);
            c.rows = new ArrayList<Object[]>();
        }
        c.pos = 0;
    }

    /** A row block: numCols (0 = no more), then per row status(1), length, image; short = end. */
    private void rows(Curs c, int n, byte[] blobTypes) throws IOException, SQLException
    {
        if (c.rows == null)
            throw new SQLException(TextLiterals.getOraMsg(18), "24000");
        Desc[] cols = c.stmt.out;
        if (cols.length == 0 || c.pos >= c.rows.size()) {
            r.writeShort(0);
            return;
        }
        r.writeShort(cols.length);
        int sent = 0;
        for (; sent < n && c.pos < c.rows.size(); sent++) {
            Object[] row = c.rows.get(c.pos++);
            byte[] image = Desc.image(cols, row, blobTypes, blobIds);
            if (image.length > Short.MAX_VALUE) {
                // the client reads a short length: stop with an error header instead
                r.writeInt(-1);
                r.writeUTF("22001");
                r.writeUTF(TextLiterals.getOraMsg(70) + image.length); // "Data size bigger than max size ..."
                return;
            }
            r.writeInt(1);
            r.writeShort(image.length);
            r.write(image);
        }
        if (sent < n) {
            r.writeInt(1);
            r.writeShort(0);
        }
    }

    private void writeImage(Desc[] cols, Object[] row, byte[] blobTypes) throws IOException
    {
        byte[] image = Desc.image(cols, row, blobTypes, blobIds);
        r.writeShort(image.length);
        r.write(image);
    }

    // -------------------------------------------------------------------- updatable rows

    private int update(String sql, Object... values) throws SQLException
    {
        try (PreparedStatement p = db().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                p.setObject(i + 1, values[i]);
            return p.executeUpdate();
        }
    }

    /** The select items set with dirIn false, the dbkey left out: their columns and H2 values. */
    private List<Object> changed(Stmt s, List<String> columns)
    {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < s.out.length; i++) {
            if (s.outSet[i] && i != s.dbkeyCol) {
                columns.add(s.out[i].column);
                values.add(s.out[i].toH2(s.outVals[i]));
                s.outSet[i] = false;
            }
        }
        return values;
    }

    /** UPDATE of the select items set with dirIn false, on the row of the dbkey. */
    private int updateRow(Stmt s, String dbkey) throws SQLException
    {
        List<String> cols = new ArrayList<String>();
        List<Object> values = changed(s, cols);
        if (values.isEmpty())
            return 0;
        values.add(dbkey);
        return update("UPDATE " + s.table + " SET " + String.join(" = ?, ", cols) + " = ? WHERE _ROWID_ = ?",
                      values.toArray());
    }

    /** INSERT of the select items set with dirIn false; the others are left out. */
    private String insertRow(Stmt s) throws SQLException
    {
        List<String> cols = new ArrayList<String>();
        List<Object> values = changed(s, cols);
        String sql = "INSERT INTO " + s.table + (values.isEmpty() ? " DEFAULT VALUES" : " (" + String.join(", ", cols)
            + ") VALUES (" + String.join(", ", Collections.nCopies(cols.size(), "?")) + ")");
        String pk = integerKey(s.table);
        try (PreparedStatement p = pk != null ? db().prepareStatement(sql, new String[] {pk}) : db().prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++)
                p.setObject(i + 1, values.get(i));
            p.executeUpdate();
            return newDbkey(p, s.table, pk);
        }
    }

    /**
     * The row of this dbkey as its table now holds it: the statement's select items read by
     * column name, not through the query, whose WHERE the changed row may no longer match.
     */
    private Object[] findRow(Stmt s, String dbkey) throws SQLException
    {
        if (s.dbkeyCol < 0 || !s.query)
            return null;
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < s.out.length; i++)
            items.add(i == s.dbkeyCol ? "CAST(_ROWID_ AS VARCHAR(20))" : s.out[i].column);
        try (PreparedStatement p = db().prepareStatement("SELECT " + String.join(", ", items) + " FROM " + s.table
                                                         + " WHERE _ROWID_ = ?")) {
            p.setString(1, dbkey);
            List<Object[]> rows = materialize(s, p.executeQuery());
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    // -------------------------------------------------------------------- blobs

    private int blob(BlobCurs b)
    {
        int h = server.nextHandle();
        blobs.put(h, b);
        return h;
    }

    /** The blob of the dbkey's row: from the parent cursor's rows, or read by table and column. */
    private byte[] load(BlobCurs b) throws SQLException
    {
        if (b.parent != null && b.parent.rows != null && b.parent.stmt.dbkeyCol >= 0) {
            for (Object[] row : b.parent.rows) {
                if (row[b.parent.stmt.dbkeyCol].equals(b.dbkey)) {
                    Object v = row[b.col];
                    return v == null ? new byte[0] : v instanceof byte[] ? (byte[]) v : ((String) v).getBytes();
                }
            }
        }
        byte[] v = readColumn(b.table, b.column, b.dbkey);
        return v == null ? new byte[0] : v;
    }

    private byte[] readColumn(String table, String column, String dbkey) throws SQLException
    {
        try (PreparedStatement p = db().prepareStatement("SELECT " + column + " FROM " + table + " WHERE _ROWID_ = ?")) {
            p.setString(1, dbkey);
            try (ResultSet rs = p.executeQuery()) {
                if (!rs.next())
                    return null;
                Desc d = Desc.columns(rs.getMetaData())[0];
                Object v = d.read(rs, 1);
                return v instanceof String ? ((String) v).getBytes() : (byte[]) v;
            }
        }
    }

    private void writeColumn(String table, String column, String dbkey, Object data) throws SQLException
    {
        Desc d = columnDesc(table, column);
        update("UPDATE " + table + " SET " + column + " = ? WHERE _ROWID_ = ?", d.toH2(data), dbkey);
    }

    // -------------------------------------------------------------------- values

    /** Keeps a value the client set: a parameter, or (dirIn false) a column of an updatable row. */
    private void set(Stmt s, int varNum, boolean dirIn, Object value, boolean more) throws SQLException
    {
        Object[] vals = dirIn ? s.inVals : s.outVals;
        boolean[] isSet = dirIn ? s.inSet : s.outSet;
        if (varNum < 0 || varNum >= vals.length)
            throw new SQLException(TextLiterals.getOraMsg(3) + ": " + (varNum + 1), "07009"); // "Invalid column index"
        // consecutive SetBinVal chunks of one value are joined while `more` is set
        if (value instanceof byte[] && s.moreVar == varNum && s.moreDir == dirIn && vals[varNum] instanceof byte[]) {
            byte[] head = (byte[]) vals[varNum], tail = (byte[]) value;
            byte[] all = Arrays.copyOf(head, head.length + tail.length);
            System.arraycopy(tail, 0, all, head.length, tail.length);
            value = all;
        }
        s.moreVar = more ? varNum : -1;
        s.moreDir = dirIn;
        vals[varNum] = value;
        isSet[varNum] = true;
    }

    /** The Set* requests; with bat true nothing is answered and an error waits for the next reply. */
    private boolean setter(int code) throws IOException, SQLException
    {
        in.readInt();
        int handle = in.readInt(), varNum = in.readInt();
        boolean dirIn = in.readBoolean();
        Object value;
        boolean more = false;
        switch (code) {
            case 99035: value = in.readUTF(); break;
            case 99036: value = in.readByte(); break;
            case 99037: value = in.readShort(); break;
            case 99038: value = in.readInt(); break;
            case 99039: value = in.readLong(); break;
            case 99040: value = in.readLong(); break;
            case 99041: value = in.readFloat(); break;
            case 99042: value = in.readDouble(); break;
            case 99044: value = in.readBoolean() ? null : Boolean.FALSE; break;
            default: value = bytes(); break; // 99057
        }
        boolean bat = in.readBoolean();
        if (code == 99057)
            more = in.readBoolean();
        try {
            if (!bat)
                pending();
            Stmt s = stmt(handle);
            if (value != Boolean.FALSE)
                set(s, varNum, dirIn, value, more);
        } catch (SQLException e) {
            if (!bat)
                throw e;
            if (deferred == null)
                deferred = e;
        }
        if (bat)
            return false;
        r.writeInt(0);
        return true;
    }

    /** The Get* requests: a parameter's value (the client reads select items from its own row cache). */
    private void getter(int code) throws IOException, SQLException
    {
        in.readInt();
        int handle = in.readInt(), varNum = in.readInt();
        // GetFloatVal, GetDoubleVal and GetNullInd have no dirIn; GetStrVal adds a subType
        if (code != 99033 && code != 99034 && code != 99043)
            in.readBoolean();
        if (code == 99024)
            in.readInt();
        pending();
        Stmt s = stmt(handle);
        if (varNum < 0 || varNum >= s.in.length)
            throw new SQLException(TextLiterals.getOraMsg(3), "07009");
        Desc d = s.in[varNum];
        Object v = s.returnsDbkey && varNum == s.in.length - 1 ? s.lastDbkey : s.inVals[varNum];
        if (code == 99043) {
            r.writeInt(1);
            r.writeInt(v == null ? 1 : 0);
            return;
        }
        Number n = number(v);
        String text = v == null ? "" : v instanceof byte[] ? new String((byte[]) v)
            : d.code == JAVA_TYPE_DATE && v instanceof Long ? dateText(d, (Long) v) : v.toString();
        switch (code) {
            case 99024: r.writeInt(1); r.writeUTF(text); break;
            case 99026: r.writeInt(1); r.writeByte(n.byteValue()); break;
            case 99027: r.writeInt(1); r.writeShort(n.shortValue()); break;
            case 99028: r.writeInt(1); r.writeInt(n.intValue()); break;
            case 99029:
            case 99031: r.writeInt(1); r.writeLong(n.longValue()); break;
            case 99033: r.writeInt(1); r.writeFloat(n.floatValue()); break;
            case 99034: r.writeInt(1); r.writeDouble(n.doubleValue()); break;
        }
    }

    private static Number number(Object v)
    {
        if (v instanceof Number)
            return (Number) v;
        try {
            return new BigDecimal(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return Integer.valueOf(0);
        }
    }

    private static String dateText(Desc d, long ticks)
    {
        LocalDateTime t = Desc.dateTime(ticks);
        return d.chronoScale == 1 ? t.toLocalDate().toString()
            : d.chronoScale == 2 ? t.toLocalTime().toString() : t.toString().replace('T', ' ');
    }

    // -------------------------------------------------------------------- batches

    /** ExecuteBatch: serialized QueueEntry objects, run in order, one count per execute entry. */
    private void batch() throws IOException, SQLException
    {
        byte[][] entries = new byte[in.readInt()][];
        for (int i = 0; i < entries.length; i++)
            entries[i] = bytes();
        pending();
        List<Integer> counts = new ArrayList<Integer>();
        List<String> errors = new ArrayList<String>();
        for (byte[] entry : entries) {
            int action = 0;
            try {
                QueueEntry qe = (QueueEntry) new ObjectInputStream(new ByteArrayInputStream(entry)).readObject();
                action = qe.getAction();
                Object[] a = qe.getArgs();
                switch (action) {
                    case 99064: { // SET_COLUMN: ctx, sHandle, varNum, dirIn, batched, dtype, value
                        int dtype = (Integer) a[5];
                        if (dtype != JAVA_TYPE_MISSING)
                            set(stmt((Integer) a[1]), (Integer) a[2], (Boolean) a[3],
                                dtype == JAVA_TYPE_NULL ? null : a[6], false);
                        break;
                    }
                    case 99007: { // EXECUTE_IMMEDIATE: ctx, stmtType, sql
                        int type = (Integer) a[1];
                        if (type == 1 || type == 6 || type == 15)
                            throw new SQLException(TextLiterals.getRdbJMsg(22), "21000"); // "Batched query returned a ResultSet"
                        counts.add(immediate((String) a[2]));
                        break;
                    }
                    case 99006:
                        counts.add(execute(stmt((Integer) a[1])));
                        break;
                    case 99068:
                        counts.add(executeInsert(stmt((Integer) a[1])));
                        break;
                    case 99008: {
                        Stmt s = stmt((Integer) a[1]);
                        counts.add(s.query ? (into(s) == null ? 0 : 1) : execute(s));
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                if (action != 99064)
                    counts.add(BATCHUPD_ERR);
                errors.add(String.valueOf(e.getMessage()));
            }
        }
        r.writeInt(1);
        r.writeInt(counts.size());
        for (int c : counts)
            r.writeInt(c);
        r.writeInt(errors.size());
        for (String e : errors)
            r.writeUTF(e.length() > 8000 ? e.substring(0, 8000) : e);
    }
}
