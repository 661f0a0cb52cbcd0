package rdbstub;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.*;
import java.util.ServiceLoader;
import java.util.TimeZone;
import org.junit.Test;

/** The driver as a caller uses it: DriverManager, java.sql interfaces, the stand-in. */
public class DriverTest {
  static final String DB = "driver5";
  static final String TYPES = "c char(4), v varchar(10), si smallint, i integer, b bigint, d decimal(9,2),"
      + " r real, f double, dt date, tm time, ts timestamp";
  static final String VALUES = "('ab', 'xyz', -7, 70000, 9000000000, -123.45, 1.5, 2.25, DATE '2024-03-01',"
      + " TIME '23:59:58', TIMESTAMP '2024-03-01 00:00:01.5')";
  static final Object[] EXPECTED = {"ab  ", "xyz", (short) -7, 70000, 9000000000L, new BigDecimal("-123.45"),
      1.5f, 2.25, Date.valueOf("2024-03-01"), Time.valueOf("23:59:58"), Timestamp.valueOf("2024-03-01 00:00:01.5")};

  static Connection connect() throws Exception {
    return StandIn.connect(DB);
  }

  static int count(Statement s, String sql) throws SQLException {
    try (ResultSet rs = s.executeQuery(sql)) {
      assertTrue(rs.next());
      return rs.getInt(1);
    }
  }

  /** The getter of the expected value's class, by index or by name. */
  static Object get(ResultSet rs, Object like, int i, String name) throws SQLException {
    boolean n = name != null;
    if (like instanceof Short) return n ? rs.getShort(name) : rs.getShort(i);
    if (like instanceof Integer) return n ? rs.getInt(name) : rs.getInt(i);
    if (like instanceof Long) return n ? rs.getLong(name) : rs.getLong(i);
    if (like instanceof BigDecimal) return n ? rs.getBigDecimal(name) : rs.getBigDecimal(i);
    if (like instanceof Float) return n ? rs.getFloat(name) : rs.getFloat(i);
    if (like instanceof Double) return n ? rs.getDouble(name) : rs.getDouble(i);
    if (like instanceof Date) return n ? rs.getDate(name) : rs.getDate(i);
    if (like instanceof Time) return n ? rs.getTime(name) : rs.getTime(i);
    if (like instanceof Timestamp) return n ? rs.getTimestamp(name) : rs.getTimestamp(i);
    return n ? rs.getString(name) : rs.getString(i);
  }

  // ---------------------------------------------------------------- what a caller does

  @Test public void connectAndClose() throws Exception {
    String url = StandIn.url(DB, "");
    boolean listed = false; // DriverManager finds it through META-INF/services, no Class.forName
    for (Driver x : ServiceLoader.load(Driver.class))
      listed |= x instanceof oracle.rdb.jdbc.rdbThin.Driver;
    assertTrue(listed);
    Driver d = DriverManager.getDriver(url);
    assertEquals("oracle.rdb.jdbc.rdbThin.Driver", d.getClass().getName());
    assertTrue(d.acceptsURL(url));
    assertFalse(d.acceptsURL("jdbc:mysql://localhost/" + DB));
    DriverPropertyInfo[] info = d.getPropertyInfo(url, null);
    assertEquals("user", info[0].name);
    assertEquals("password", info[1].name);
    try {
      DriverManager.getConnection(url, "rdb", "wrong");
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("%RDB-E-AUTH_FAIL"));
    }
    try (Connection other = connect(); Statement s = other.createStatement()) {
      String sessions = "select count(*) from information_schema.sessions";
      int before = count(s, sessions);
      Connection c = DriverManager.getConnection(url, "rdb", "rdb");
      assertFalse(c.isClosed());
      assertEquals(before + 1, count(s, sessions));
      c.close();
      assertTrue(c.isClosed());
      assertEquals(before, count(s, sessions));
    }
  }

  @Test public void queries() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table q (" + TYPES + ")");
      s.executeUpdate("insert into q values " + VALUES);
      s.executeUpdate("insert into q (i) select x from system_range(1, 9)");
      ResultSet rs = s.executeQuery("select * from q order by i desc");
      assertTrue(rs.next());
      ResultSetMetaData md = rs.getMetaData();
      assertEquals(11, md.getColumnCount());
      for (int i = 1; i <= 11; i++) {
        Object like = EXPECTED[i - 1];
        assertEquals(md.getColumnName(i), like, get(rs, like, i, null));
        assertEquals(md.getColumnName(i), like, get(rs, like, i, md.getColumnName(i)));
        assertFalse(rs.wasNull());
      }
      assertEquals("D", md.getColumnName(6));
      assertEquals(Types.DECIMAL, md.getColumnType(6));
      assertEquals(2, md.getScale(6));
      assertEquals(10, md.getPrecision(4));
      assertEquals(10, md.getPrecision(2));
      assertEquals(new BigDecimal("-123.45"), rs.getObject("D"));
      assertEquals(Timestamp.valueOf("2024-03-01 00:00:01.5"), rs.getObject(11));
      for (int i = 9; i >= 1; i--) {
        assertTrue(rs.next());
        assertEquals(i, rs.getInt("I"));
        assertNull(rs.getString("V"));
        assertTrue(rs.wasNull());
      }
      assertFalse(rs.next());
      rs.close();
      s.setMaxRows(3);
      rs = s.executeQuery("select i from q");
      assertTrue(rs.next() && rs.next() && rs.next());
      assertFalse(rs.next());
      s.setMaxRows(0);
      s.setFetchSize(2);
      rs = s.executeQuery("select i from q where i < 10 order by i");
      for (int i = 1; i <= 9; i++) {
        assertTrue(rs.next());
        assertEquals(i, rs.getInt(1));
      }
      assertFalse(rs.next());
      rs = s.executeQuery("select * from q where 1 = 0");
      assertEquals(11, rs.getMetaData().getColumnCount());
      assertFalse(rs.next());
    }
  }

  @Test public void updates() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      assertEquals(0, s.executeUpdate("create table u (i integer, t varchar(5))"));
      assertEquals(1, s.executeUpdate("insert into u values (1, 'a')"));
      assertEquals(2, s.executeUpdate("insert into u values (2, 'b'), (3, 'c')"));
      assertFalse(s.execute("update u set t = 'z' where i > 1"));
      assertEquals(2, s.getUpdateCount());
      assertNull(s.getResultSet());
      assertTrue(s.execute("select t from u where i = 3"));
      assertEquals(-1, s.getUpdateCount());
      ResultSet rs = s.getResultSet();
      assertTrue(rs.next());
      assertEquals("z", rs.getString(1));
      // the driver's execute(sql, rs) runs the query into the result set it is given
      assertTrue(((oracle.rdb.jdbc.common.Statement) s).execute("select i from u where t = 'a'",
          (oracle.rdb.jdbc.common.ResultSet) rs));
      assertSame(rs, s.getResultSet());
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
      assertEquals(3, s.executeUpdate("delete from u"));
      assertFalse(s.execute("drop table u"));
      try {
        s.executeUpdate("insert into u values (1, 'a')");
        fail();
      } catch (SQLException e) {
        assertEquals("42S02", e.getSQLState());
        assertTrue(e.getMessage(), e.getMessage().contains("Table \"U\" not found"));
      }
    }
  }

  @Test public void preparedStatements() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table p (k integer, v varchar(10), y tinyint, sh smallint, i integer, b bigint,"
          + " d decimal(10,3), f real, g double, bo boolean, dt date, tm time, ts timestamp, by varbinary(10))");
      PreparedStatement ps = c.prepareStatement("insert into p values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
      ParameterMetaData pm = ps.getParameterMetaData();
      assertEquals(14, pm.getParameterCount());
      assertEquals(Types.INTEGER, pm.getParameterType(5));
      assertEquals(Types.VARCHAR, pm.getParameterType(2));
      Object[][] rows = {
          {"str", (byte) 5, (short) -6, 7, 1L << 40, new BigDecimal("-1.250"), 0.5f, 1e100, true,
           Date.valueOf("2020-02-29"), Time.valueOf("00:00:01"), Timestamp.valueOf("1999-12-31 23:59:59.25"),
           new byte[] {1, 2, 3}},
          {"", (byte) -128, Short.MAX_VALUE, Integer.MIN_VALUE, Long.MAX_VALUE, new BigDecimal("9999999.999"),
           -3.25f, -0.125, false, Date.valueOf("1858-11-17"), Time.valueOf("23:59:59"),
           Timestamp.valueOf("1970-01-01 00:00:00"), new byte[0]}};
      for (int k = 0; k < rows.length; k++) {
        Object[] r = rows[k];
        ps.setInt(1, k);
        ps.setString(2, (String) r[0]);
        ps.setByte(3, (Byte) r[1]);
        ps.setShort(4, (Short) r[2]);
        ps.setInt(5, (Integer) r[3]);
        ps.setLong(6, (Long) r[4]);
        ps.setBigDecimal(7, (BigDecimal) r[5]);
        ps.setFloat(8, (Float) r[6]);
        ps.setDouble(9, (Double) r[7]);
        ps.setBoolean(10, (Boolean) r[8]);
        ps.setDate(11, (Date) r[9]);
        ps.setTime(12, (Time) r[10]);
        ps.setTimestamp(13, (Timestamp) r[11]);
        ps.setBytes(14, (byte[]) r[12]);
        assertEquals(1, ps.executeUpdate());
      }
      ps.setInt(1, 2);
      for (int i = 2; i <= 14; i++)
        ps.setNull(i, pm.getParameterType(i));
      assertEquals(1, ps.executeUpdate());
      PreparedStatement q = c.prepareStatement("select * from p where k = ?");
      for (int k = 0; k < rows.length; k++) {
        q.setInt(1, k);
        ResultSet rs = q.executeQuery();
        assertTrue(rs.next());
        Object[] r = rows[k];
        assertEquals(r[0], rs.getString(2));
        assertEquals(r[1], rs.getByte(3));
        assertEquals(r[2], rs.getShort(4));
        assertEquals(r[3], rs.getInt(5));
        assertEquals(r[4], rs.getLong(6));
        assertEquals(r[5], rs.getBigDecimal(7));
        assertEquals(r[6], rs.getFloat(8));
        assertEquals(r[7], rs.getDouble(9));
        assertEquals(r[8], rs.getBoolean(10));
        assertEquals(r[9], rs.getDate(11));
        assertEquals(r[10], rs.getTime(12));
        assertEquals(r[11], rs.getTimestamp(13));
        assertArrayEquals((byte[]) r[12], rs.getBytes(14));
        assertFalse(rs.next());
      }
      String nulls = String.join(" is null and ", "v y sh i b d f g bo dt tm ts by".split(" "));
      assertEquals(1, count(s, "select count(*) from p where k = 2 and " + nulls + " is null"));
      q.clearParameters();
      try {
        q.executeQuery();
        fail();
      } catch (SQLException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("Missing IN or OUT parameter"));
      }
    }
  }

  @Test public void callableStatements() throws Exception {
    try (Connection c = connect()) {
      CallableStatement cs = c.prepareCall("{? = call abs(?)}");
      cs.registerOutParameter(1, Types.INTEGER);
      cs.setInt(2, -5);
      cs.execute();
      assertEquals(5, cs.getInt(1));
      cs.setInt(2, 9);
      cs.execute();
      assertEquals(9, cs.getInt(1));
    }
  }

  @Test public void transactions() throws Exception {
    String isolation = "select isolation_level from information_schema.sessions where session_id = session_id()";
    try (Connection c = connect(); Statement s = c.createStatement(); Connection other = connect();
         Statement o = other.createStatement()) {
      assertTrue(c.getAutoCommit());
      other.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ); // no transaction open yet
      try (ResultSet rs = o.executeQuery(isolation)) {
        assertTrue(rs.next());
        assertEquals("REPEATABLE READ", rs.getString(1));
      }
      s.executeUpdate("create table t (i integer)");
      s.executeUpdate("insert into t values (1)");
      assertEquals(1, count(o, "select count(*) from t"));
      c.setAutoCommit(false);
      s.executeUpdate("insert into t values (2)");
      c.commit();
      s.executeUpdate("insert into t values (4)");
      c.rollback();
      s.executeUpdate("insert into t values (8)");
      s.execute("commit");
      s.executeUpdate("insert into t values (16)");
      s.execute("rollback");
      assertEquals(11, count(o, "select sum(i) from t"));
      c.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
      try (ResultSet rs = s.executeQuery(isolation)) {
        assertTrue(rs.next());
        assertEquals("READ COMMITTED", rs.getString(1));
      }
      c.commit();
      c.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
      try (ResultSet rs = s.executeQuery(isolation)) {
        assertTrue(rs.next());
        assertEquals("REPEATABLE READ", rs.getString(1));
      }
      c.commit();
      c.setReadOnly(true);
      assertTrue(c.isReadOnly());
      try {
        s.executeUpdate("insert into t values (32)");
        fail();
      } catch (SQLException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("read only"));
      }
      assertEquals(11, count(s, "select sum(i) from t"));
    }
  }

  @Test public void batches() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table ba (i integer primary key)");
      s.addBatch("insert into ba values (1)");
      s.addBatch("insert into ba values (2), (3)");
      s.addBatch("delete from ba where i > 2");
      assertArrayEquals(new int[] {1, 2, 1}, s.executeBatch());
      PreparedStatement ps = c.prepareStatement("insert into ba values (?)");
      for (int i = 4; i <= 6; i++) {
        ps.setInt(1, i);
        ps.addBatch();
      }
      assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
      assertEquals(5, count(s, "select count(*) from ba"));
    }
  }

  @Test public void escapes() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      String sql = "select {fn ucase('ab')}, {d '2024-01-02'}, {t '10:11:12'}, {ts '2024-01-02 10:11:12.5'}, b.y"
          + " from {oj (select 1 x) a left outer join (select 2 y) b on a.x = b.y}";
      String text = c.nativeSQL(sql);
      assertFalse(text, text.contains("{") || text.contains(" oj "));
      assertTrue(text, text.contains("UPPER('ab')") && text.contains("DATE ANSI '2024-01-02'"));
      ResultSet rs = s.executeQuery(sql);
      assertTrue(rs.next());
      assertEquals("AB", rs.getString(1));
      assertEquals(Date.valueOf("2024-01-02"), rs.getDate(2));
      assertEquals(Time.valueOf("10:11:12"), rs.getTime(3));
      assertEquals(Timestamp.valueOf("2024-01-02 10:11:12.5"), rs.getTimestamp(4));
      rs.getInt(5);
      assertTrue(rs.wasNull());
      // Weeks and quarters added, a difference taken from the first timestamp to the second,
      // and an insert longer than the text it replaces.
      rs = s.executeQuery("select {fn timestampadd(SQL_TSI_WEEK,2,{ts '2024-01-01 10:00:00'})},"
          + " {fn timestampadd(SQL_TSI_QUARTER,1,{ts '2024-01-01 10:00:00'})},"
          + " cast({fn timestampdiff(SQL_TSI_DAY,{ts '2024-01-01 00:00:00'},{ts '2024-01-15 00:00:00'})} as integer),"
          + " {fn insert('abcdef', 2, 1, 'XYZ')}");
      assertTrue(rs.next());
      assertEquals(Timestamp.valueOf("2024-01-15 10:00:00"), rs.getTimestamp(1));
      assertEquals(Timestamp.valueOf("2024-04-01 10:00:00"), rs.getTimestamp(2));
      assertEquals(14, rs.getInt(3));
      assertEquals("aXYZcdef", rs.getString(4));
      assertEquals("call abs(-3)", c.nativeSQL("{call abs(-3)}").trim());
      assertFalse(s.execute("{call set(@x, 3)}"));
      CallableStatement cs = c.prepareCall("{call set(@y, cast(? as integer))}");
      cs.setInt(1, 4);
      cs.execute();
      assertEquals(7, count(s, "select @x + @y"));
    }
  }

  // ---------------------------------------------------------------- the rules underneath

  /** Each column type: JDBC type, class of getObject, precision and scale, and reads as other types. */
  @Test public void typeMapping() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table tm (" + TYPES + ", bo boolean, n numeric(12,0), bl blob)");
      s.executeUpdate("insert into tm values " + VALUES.replace(")", ", true, 123456789012, X'0102')"));
      ResultSet rs = s.executeQuery("select * from tm");
      assertTrue(rs.next());
      ResultSetMetaData md = rs.getMetaData();
      int[] types = {Types.CHAR, Types.VARCHAR, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.DECIMAL,
          Types.REAL, Types.DOUBLE, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TINYINT, Types.BIGINT, Types.BLOB};
      for (int i = 1; i <= types.length; i++) {
        assertEquals(md.getColumnName(i), types[i - 1], md.getColumnType(i));
        if (i <= EXPECTED.length)
          assertEquals(md.getColumnName(i), EXPECTED[i - 1], rs.getObject(i));
      }
      assertEquals(4, md.getColumnDisplaySize(1));
      assertEquals(10, md.getColumnDisplaySize(2));
      assertEquals(0, md.getScale(5));
      assertEquals(0, md.getScale(13));
      assertEquals("-123.45", rs.getString(6));
      assertEquals(-123, rs.getInt(6));
      assertEquals(-123.45, rs.getDouble(6), 1e-9);
      assertEquals("-7", rs.getString(3));
      assertEquals(new BigDecimal("70000"), rs.getBigDecimal(4));
      assertEquals(1.5, rs.getDouble(7), 0);
      assertEquals(2, rs.getInt(8));
      assertEquals("2024-03-01", rs.getString(9));
      assertEquals("23:59:58", rs.getString(10));
      assertEquals("2024-03-01 00:00:01.5", rs.getString(11));
      assertEquals(Date.valueOf("2024-03-01"), rs.getDate(11));
      assertEquals(Time.valueOf("00:00:01").getTime() + 500, rs.getTime(11).getTime());
      assertTrue(rs.getBoolean(12));
      assertEquals(123456789012L, rs.getLong(13));
      assertArrayEquals(new byte[] {1, 2}, rs.getBytes(14));
      try {
        rs.getShort(4);
        fail();
      } catch (SQLException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("Numeric Overflow"));
      }
    }
  }

  /** NULL of every type: each getter family, wasNull, and NULL parameters of every kind. */
  @Test public void nullHandling() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table nu (k integer, " + TYPES + ")");
      PreparedStatement ps = c.prepareStatement("insert into nu values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
      ps.setInt(1, 1);
      ps.setString(2, null);
      ps.setString(3, null);
      ps.setObject(4, null);
      ps.setNull(5, Types.INTEGER);
      ps.setNull(6, Types.BIGINT);
      ps.setBigDecimal(7, null);
      ps.setNull(8, Types.REAL);
      ps.setNull(9, Types.DOUBLE);
      ps.setDate(10, null);
      ps.setTime(11, null);
      ps.setTimestamp(12, null);
      assertEquals(1, ps.executeUpdate());
      s.executeUpdate("insert into nu values (2, " + VALUES.substring(1));
      ResultSet rs = s.executeQuery("select * from nu order by k");
      assertTrue(rs.next());
      for (int i = 2; i <= 12; i++) {
        assertNull(rs.getString(i));
        assertTrue(rs.wasNull());
        assertEquals(0, rs.getInt(i));
        assertTrue(rs.wasNull());
        assertEquals(0.0, rs.getDouble(i), 0);
        assertNull(rs.getBigDecimal(i));
        assertTrue(rs.wasNull());
        assertNull(rs.getObject(i));
        assertFalse(rs.getBoolean(i));
      }
      assertNull(rs.getDate(10));
      assertNull(rs.getTimestamp(12));
      assertTrue(rs.wasNull());
      assertTrue(rs.next());
      rs.getInt(5);
      assertFalse(rs.wasNull());
      assertEquals(1, count(s, "select count(*) from nu where v is null and ts is null and d is null"));
    }
  }

  /** DECIMAL values keep their scale both ways; scale 0 reads as BIGINT; long values stay exact. */
  @Test public void decimalScale() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table ds (k integer, d2 decimal(9,2), d6 decimal(18,6), d0 decimal(15,0), b bigint)");
      String[][] rows = {{"0.10", "-0.000001", "0", "9007199254740993"},
                         {"-9999999.99", "999999999999.999999", "-123456789012345", "-9223372036854775808"}};
      PreparedStatement ps = c.prepareStatement("insert into ds values (?, ?, ?, ?, ?)");
      for (int k = 0; k < rows.length; k++) {
        ps.setInt(1, k);
        for (int i = 0; i < 3; i++)
          ps.setBigDecimal(i + 2, new BigDecimal(rows[k][i]));
        ps.setLong(5, Long.parseLong(rows[k][3]));
        ps.executeUpdate();
      }
      s.executeUpdate("insert into ds values (2, 1.01, 2, 3, 4)");
      ResultSet rs = s.executeQuery("select d2, d6, d0, b from ds order by k");
      for (String[] row : rows) {
        assertTrue(rs.next());
        for (int i = 0; i < 4; i++) {
          assertEquals(row[i], rs.getString(i + 1));
          assertEquals(new BigDecimal(row[i]), rs.getBigDecimal(i + 1));
          assertEquals(new BigDecimal(row[i]), new BigDecimal(rs.getObject(i + 1).toString()));
        }
      }
      assertTrue(rs.next());
      assertEquals(new BigDecimal("2.000000"), rs.getBigDecimal(2));
      assertEquals(new BigDecimal("1.0"), rs.getBigDecimal(1, 1));
      ps = c.prepareStatement("select k from ds where d2 = ?");
      ps.setBigDecimal(1, new BigDecimal("-9999999.990"));
      rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
    }
  }

  /** Dates, times and timestamps next to midnight read back unchanged in zones east and west of UTC. */
  @Test public void datesAcrossMidnightAndZones() throws Exception {
    TimeZone zone = TimeZone.getDefault();
    String[] stamps = {"2024-03-01 23:59:59.999", "2024-03-02 00:00:00.0", "1969-12-31 23:59:59.5",
        "1858-11-16 23:00:00.0", "2024-03-31 02:30:00.0"};
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table dz (z varchar(40), k integer, dt date, tm time, ts timestamp)");
      PreparedStatement ins = c.prepareStatement("insert into dz values (?, ?, ?, ?, ?)");
      PreparedStatement sel = c.prepareStatement("select k, dt, tm, ts, cast(ts as varchar(30)) from dz where z = ?"
          + " and ts = ? order by k");
      for (String id : new String[] {"Pacific/Kiritimati", "America/Los_Angeles", "Europe/Berlin", "UTC"}) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        try {
          for (int k = 0; k < stamps.length; k++) {
            Timestamp ts = Timestamp.valueOf(stamps[k]);
            ins.setString(1, id);
            ins.setInt(2, k);
            ins.setDate(3, Date.valueOf(stamps[k].substring(0, 10)));
            ins.setTime(4, Time.valueOf(stamps[k].substring(11, 19)));
            ins.setTimestamp(5, ts);
            ins.executeUpdate();
            sel.setString(1, id);
            sel.setTimestamp(2, ts);
            ResultSet rs = sel.executeQuery();
            assertTrue(id + " " + ts, rs.next());
            assertEquals(id, stamps[k].substring(0, 10), rs.getDate(2).toString());
            assertEquals(id, stamps[k].substring(11, 19), rs.getTime(3).toString());
            assertEquals(id, ts, rs.getTimestamp(4));
            assertTrue(id + " " + rs.getString(5), rs.getString(5).startsWith(ts.toString().replaceAll("\\.0$", "")));
          }
        } finally {
          TimeZone.setDefault(zone);
        }
      }
    }
  }

  /** A failing batch entry: BatchUpdateException with a count per entry (-3 for the failed one). */
  @Test public void batchErrors() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      s.executeUpdate("create table be (i integer primary key)");
      s.addBatch("insert into be values (1)");
      s.addBatch("insert into be values (1)");
      s.addBatch("insert into nosuch values (1)");
      s.addBatch("insert into be values (2)");
      try {
        s.executeBatch();
        fail();
      } catch (BatchUpdateException e) {
        assertArrayEquals(new int[] {1, -3, -3, 1}, e.getUpdateCounts());
      }
      PreparedStatement ps = c.prepareStatement("insert into be values (?)");
      for (int i : new int[] {3, 2, 4}) {
        ps.setInt(1, i);
        ps.addBatch();
      }
      try {
        ps.executeBatch();
        fail();
      } catch (BatchUpdateException e) {
        assertArrayEquals(new int[] {1, -3, 1}, e.getUpdateCounts());
      }
      assertEquals(4, count(s, "select count(*) from be"));
      assertEquals(0, s.executeBatch().length);
    }
  }
}
