package rdbstub;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Random;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scrollable and updatable result sets, BLOB and CLOB, through DriverManager and the
 * stand-in server.
 */
public class ScrollUpdateBlobTest {
  static final int SEGMENT = Session.SEGMENT;
  private static Connection cnx;

  @BeforeClass
  public static void load() throws Exception {
    cnx = StandIn.connect("scroll6");
    Statement st = cnx.createStatement();
    st.executeUpdate("create table S6 (ID integer primary key, NAME varchar(20))");
    PreparedStatement ps = cnx.prepareStatement("insert into S6 values (?, ?)");
    for (int i = 1; i <= 25; i++) {
      ps.setInt(1, i);
      ps.setString(2, "n" + i);
      ps.executeUpdate();
    }
    st.executeUpdate("create table B6 (ID integer primary key, B blob, C clob)");
  }

  private static int scrollAt(ResultSet rs, boolean moved) throws SQLException {
    assertTrue(moved);
    assertEquals(rs.getRow(), rs.getInt(1));
    return rs.getRow();
  }

  /** Every scroll move over 25 rows fetched 4 at a time. */
  @Test
  public void scrollsOverMoreRowsThanOneFetch() throws Exception {
    Statement st = cnx.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    st.setFetchSize(4);
    ResultSet rs = st.executeQuery("select ID, NAME from S6 order by ID");
    assertEquals(10, scrollAt(rs, rs.absolute(10)));
    assertEquals("n10", rs.getString(2));
    assertEquals(4, scrollAt(rs, rs.relative(-6)));
    assertEquals(5, scrollAt(rs, rs.next()));
    assertEquals(4, scrollAt(rs, rs.previous()));
    assertEquals(25, scrollAt(rs, rs.last()));
    assertTrue(rs.isLast());
    assertEquals(24, scrollAt(rs, rs.absolute(-2)));
    assertFalse(rs.isLast());
    assertEquals(1, scrollAt(rs, rs.first()));
    assertTrue(rs.isFirst());
    assertFalse(rs.previous());
    assertTrue(rs.isBeforeFirst());
    rs.afterLast();
    assertTrue(rs.isAfterLast());
    assertEquals(0, rs.getRow());
    assertEquals(25, scrollAt(rs, rs.previous()));
    rs.beforeFirst();
    assertEquals(1, scrollAt(rs, rs.next()));
    assertFalse(rs.absolute(26));
    assertTrue(rs.isAfterLast());
    rs.close();
  }

  /** Cache boundaries: moves onto the first and last rows of blocks of 4, and isLast at a block's end. */
  @Test
  public void scrollsAcrossFetchBlocks() throws Exception {
    Statement st = cnx.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    st.setFetchSize(4);
    ResultSet rs = st.executeQuery("select ID from S6 order by ID");
    assertTrue(rs.isBeforeFirst());
    for (int row : new int[] {4, 5, 9, 8, 24}) {
      assertEquals(row, scrollAt(rs, rs.absolute(row)));
    }
    assertFalse(rs.isLast());
    assertEquals(25, scrollAt(rs, rs.relative(1)));
    assertTrue(rs.isLast());
    assertFalse(rs.relative(1));
    rs.close();
    // 24 rows fill whole blocks: only a fetch that brings nothing tells that row 24 is the last.
    rs = st.executeQuery("select ID from S6 where ID <= 24 order by ID");
    assertEquals(24, scrollAt(rs, rs.absolute(24)));
    assertTrue(rs.isLast());
    assertFalse(rs.next());
    rs.close();
  }

  /** A backward move on a forward-only result set. */
  @Test
  public void forwardOnlyRefusesBackwardMoves() throws Exception {
    ResultSet rs = cnx.createStatement().executeQuery("select ID from S6 order by ID");
    assertTrue(rs.next());
    try {
      rs.previous();
      fail();
    } catch (SQLException e) {
      assertEquals(75, e.getErrorCode());
      assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid operation for forward only resultset"));
    }
    rs.close();
  }

  private static String rows(String sql) throws SQLException {
    ResultSet rs = cnx.createStatement().executeQuery(sql);
    StringBuilder b = new StringBuilder();
    while (rs.next()) {
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        b.append(rs.getString(i));
      }
      b.append(' ');
    }
    rs.close();
    return b.toString();
  }

  /** Update, insert, delete and refresh through an updatable result set. */
  @Test
  public void changesRowsThroughUpdatableResultSet() throws Exception {
    Statement st = cnx.createStatement();
    st.executeUpdate("create table U6 (ID integer primary key, NAME varchar(20), QTY integer)");
    st.executeUpdate("insert into U6 values (1, 'one', 1), (2, 'two', 2), (3, 'three', 3)");
    Statement up = cnx.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
    ResultSet rs = up.executeQuery("select ID, NAME, QTY from U6 order by ID");
    assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());

    assertTrue(rs.absolute(2));
    rs.updateString(2, "TWO");
    rs.updateInt(3, 22);
    assertFalse(rs.rowUpdated());
    rs.updateRow();
    assertEquals("TWO", rs.getString(2));
    assertEquals(22, rs.getInt(3));
    assertTrue(rs.rowUpdated());

    assertTrue(rs.first());
    assertFalse(rs.rowUpdated());
    rs.deleteRow();
    assertFalse(rs.rowDeleted());
    // The deleted row leaves the result; the cursor stays before the row that followed it.
    assertTrue(rs.next());
    assertEquals(2, rs.getInt(1));
    assertEquals(1, rs.getRow());

    rs.moveToInsertRow();
    rs.updateInt(1, 4);
    rs.updateString(2, "four");
    rs.updateInt(3, 4);
    rs.insertRow();
    rs.moveToCurrentRow();
    assertFalse(rs.rowInserted());
    // Inserted rows are not added to the result.
    assertTrue(rs.last());
    assertEquals(3, rs.getInt(1));

    st.executeUpdate("update U6 set QTY = 33 where ID = 3");
    assertEquals(3, rs.getInt(3));
    rs.refreshRow();
    assertEquals(33, rs.getInt(3));
    rs.close();
    assertEquals("2TWO22 3three33 4four4 ", rows("select ID, NAME, QTY from U6 order by ID"));

    // A row updated out of the query's WHERE is still updated, and the loop goes on to the next row.
    rs = cnx.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE)
        .executeQuery("select ID, QTY from U6 where QTY < 30 order by ID");
    StringBuilder seen = new StringBuilder();
    while (rs.next()) {
      seen.append(rs.getInt(1));
      if (rs.getInt(1) == 2) {
        rs.updateInt(2, 103);
        rs.updateRow();
        assertTrue(rs.rowUpdated());
      }
    }
    rs.close();
    assertEquals("24", seen.toString());
    assertEquals("2TWO103 3three33 4four4 ", rows("select ID, NAME, QTY from U6 order by ID"));
  }

  /**
   * The insert row: columns never set are left out of the INSERT (default or NULL), nothing
   * carries over to the next insert, and an insert with no value set is refused.
   */
  @Test
  public void insertRowLeavesUnsetColumnsOut() throws Exception {
    cnx.createStatement().executeUpdate(
        "create table I6 (ID integer primary key, NAME varchar(20), QTY integer default 7)");
    ResultSet rs = cnx.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE)
        .executeQuery("select ID, NAME, QTY from I6");
    rs.moveToInsertRow();
    rs.updateInt(1, 1);
    rs.updateString(2, "one");
    rs.updateInt(3, 1);
    rs.insertRow();
    rs.updateInt(1, 2);
    assertNull(rs.getString(2));
    rs.insertRow();
    try {
      rs.insertRow();
      fail();
    } catch (SQLException e) {
      assertEquals(86, e.getErrorCode());
    }
    rs.close();
    assertEquals("1one1 2null7 ", rows("select ID, NAME, QTY from I6 order by ID"));
  }

  /** Changes on a read-only result set. */
  @Test
  public void readOnlyResultSetRefusesChanges() throws Exception {
    ResultSet rs = cnx.createStatement().executeQuery("select ID, NAME from S6 order by ID");
    assertTrue(rs.next());
    try {
      rs.updateString(2, "x");
      fail();
    } catch (SQLException e) {
      assertEquals(76, e.getErrorCode());
    }
    rs.close();
  }

  private static byte[] bytes(int n) {
    byte[] b = new byte[n];
    new Random(n).nextBytes(b);
    return b;
  }

  private static String text(int n) {
    StringBuilder b = new StringBuilder(n);
    Random r = new Random(n);
    for (int i = 0; i < n; i++) {
      b.append((char) ('a' + r.nextInt(26)));
    }
    return b.toString();
  }

  /** BLOB and CLOB values larger than a segment, written three ways and as streams, and NULL. */
  @Test
  public void readsBlobsAndClobs() throws Exception {
    byte[] big = bytes(2 * SEGMENT + 100);
    String longText = text(SEGMENT + 50);
    PreparedStatement ps = cnx.prepareStatement("insert into B6 (ID, B, C) values (?, ?, ?)");
    ps.setInt(1, 1);
    ps.setBytes(2, big);
    ps.setString(3, longText);
    ps.executeUpdate();
    ps.setInt(1, 2);
    ps.setBinaryStream(2, new ByteArrayInputStream(big), big.length);
    ps.setString(3, "short");
    ps.executeUpdate();
    ps.setInt(1, 3);
    ps.setNull(2, java.sql.Types.BLOB);
    ps.setNull(3, java.sql.Types.CLOB);
    ps.executeUpdate();

    ResultSet rs = cnx.createStatement().executeQuery("select ID, B, C from B6 where ID <= 3 order by ID");
    assertTrue(rs.next());
    java.sql.Blob blob = rs.getBlob(2);
    assertEquals(big.length, blob.length());
    assertArrayEquals(Arrays.copyOfRange(big, SEGMENT - 2, SEGMENT + 3), blob.getBytes(SEGMENT - 1, 5));
    assertArrayEquals(big, blob.getBinaryStream().readAllBytes());
    assertEquals(SEGMENT - 2, blob.position(Arrays.copyOfRange(big, SEGMENT - 3, SEGMENT + 4), 1));
    assertArrayEquals(big, rs.getBytes(2));
    blob.truncate(SEGMENT + 5);
    assertEquals(SEGMENT + 5, blob.length());
    assertArrayEquals(Arrays.copyOf(big, SEGMENT + 5), blob.getBinaryStream().readAllBytes());
    java.sql.Clob clob = rs.getClob(3);
    assertEquals(longText.length(), clob.length());
    assertEquals(longText.substring(SEGMENT - 3, SEGMENT + 7), clob.getSubString(SEGMENT - 2, 10));
    assertEquals(longText, new BufferedReader(clob.getCharacterStream()).readLine());
    assertEquals(longText, new String(clob.getAsciiStream().readAllBytes(), "US-ASCII"));
    assertEquals(longText, rs.getString(3));
    assertTrue(rs.next());
    assertArrayEquals(big, rs.getBytes(2));
    assertEquals("short", rs.getClob(3).getSubString(1, 5));
    assertTrue(rs.next());
    assertNull(rs.getBlob(2));
    assertTrue(rs.wasNull());
    assertNull(rs.getClob(3));
    assertNull(rs.getBytes(2));
    assertNull(rs.getString(3));
    assertFalse(rs.next());
    rs.close();

    // Streams longer than the blob buffer reach the driver as streams, run or batched.
    byte[] small = bytes(1000);
    String url = StandIn.url("scroll6", "@blobbuffer=512");
    try (Connection sc = DriverManager.getConnection(url, "rdb", "rdb")) {
      ps = sc.prepareStatement("insert into B6 (ID, B) values (?, ?)");
      Object[][] rows = {{4, small, false}, {5, big, false}, {6, small, true}};
      for (Object[] r : rows) {
        ps.setInt(1, (Integer) r[0]);
        ps.setBinaryStream(2, new ByteArrayInputStream((byte[]) r[1]), ((byte[]) r[1]).length);
        if ((Boolean) r[2]) ps.addBatch(); else ps.executeUpdate();
      }
      ps.executeBatch();
      for (Object[] r : rows)
        assertArrayEquals((byte[]) r[1], readBack("select B from B6 where ID = " + r[0]));
    }
  }

  /** The driver's own writes, Blob.put and Statement.WriteBlob/WriteClob. */
  @Test
  public void writesThroughDriverCalls() throws Exception {
    cnx.createStatement().executeUpdate("insert into B6 (ID, B, C) values (10, X'01', 'x')");
    ResultSet rs = cnx.createStatement().executeQuery("select ID, B from B6 where ID = 10");
    assertTrue(rs.next());
    byte[] put = bytes(SEGMENT + 1);
    ((oracle.rdb.jdbc.common.Blob) rs.getBlob(2)).put(put);
    rs.close();
    assertArrayEquals(put, readBack("select B from B6 where ID = 10"));

    Statement st = cnx.createStatement();
    rs = st.executeQuery("select dbkey from B6 where ID = 10");
    assertTrue(rs.next());
    String dbkey = rs.getString(1);
    rs.close();
    oracle.rdb.jdbc.common.Statement own = (oracle.rdb.jdbc.common.Statement) st;
    byte[] written = bytes(SEGMENT);
    own.WriteBlob("B6", "B", dbkey, written);
    own.WriteClob("B6", "C", dbkey, "written clob");
    assertArrayEquals(written, readBack("select B from B6 where ID = 10"));
    assertEquals("written clob", new String(readBack("select C from B6 where ID = 10"), "UTF-8"));
  }

  private static byte[] readBack(String sql) throws Exception {
    ResultSet rs = cnx.createStatement().executeQuery(sql);
    assertTrue(rs.next());
    byte[] b = rs.getBytes(1);
    rs.close();
    return b;
  }

  /** Segment boundaries: values of exactly one segment and one byte more read back whole. */
  @Test
  public void readsBlobsAtSegmentBoundaries() throws Exception {
    PreparedStatement ps = cnx.prepareStatement("insert into B6 (ID, B) values (?, ?)");
    for (int extra = 0; extra <= 1; extra++) {
      ps.setInt(1, 20 + extra);
      ps.setBytes(2, bytes(SEGMENT + extra));
      ps.executeUpdate();
    }
    ResultSet rs = cnx.createStatement().executeQuery("select ID, B from B6 where ID in (20, 21) order by ID");
    for (int extra = 0; extra <= 1; extra++) {
      assertTrue(rs.next());
      java.sql.Blob blob = rs.getBlob(2);
      byte[] expect = bytes(SEGMENT + extra);
      assertEquals(expect.length, blob.length());
      assertArrayEquals(expect, blob.getBytes(1, expect.length));
      assertArrayEquals(Arrays.copyOfRange(expect, SEGMENT - 1, expect.length), blob.getBytes(SEGMENT, 2));
      // A match from the last byte of segment 0 goes on in segment 1 (or runs past the end);
      // a partial one there is passed over.
      byte[] pattern = Arrays.copyOfRange(expect, SEGMENT - 1, SEGMENT + 1);
      assertEquals(extra == 0 ? -1 : SEGMENT, blob.position(pattern, SEGMENT));
      pattern[1] = (byte) ~pattern[1];
      assertEquals(-1, blob.position(pattern, SEGMENT));
    }
    rs.close();
  }
}
