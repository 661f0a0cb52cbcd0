/*
 * Tests the conversions in Convert and a few helpers: type codes in both directions, applying and
 * removing scale, date encoding round trips, counting parameter markers, and serializing a
 * QueueEntry. Each test stands alone. datesRoundTrip changes the JVM default time zone and
 * restores it afterwards. Two tests build an Rdb as a dynamic proxy whose every method returns
 * Boolean.FALSE, so no server is needed.
 */
package oracle.rdb.jdbc.common;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

public class ConvertTest {

  @Test
  public void typeMappingBothWays() throws Exception {
    // server codes -> java.sql.Types
    assertEquals(1, Convert.rdbTypeToXtype((short) 453, 10, 0, 0));
    assertEquals(12, Convert.rdbTypeToXtype((short) 449, 10, 0, 0));
    assertEquals(-6, Convert.rdbTypeToXtype((short) 515, 1, 0, 0));
    assertEquals(5, Convert.rdbTypeToXtype((short) 501, 2, 0, 0));
    assertEquals(4, Convert.rdbTypeToXtype((short) 497, 4, 0, 0));
    assertEquals(-5, Convert.rdbTypeToXtype((short) 505, 8, 0, 0));
    // The last argument picks the numeric type: code 505 with scale 0 is BIGINT (-5), but with
    // scale 2 it becomes DECIMAL (3).
    assertEquals(3, Convert.rdbTypeToXtype((short) 505, 8, 0, 2));
    assertEquals(7, Convert.rdbTypeToXtype((short) 481, 4, 0, 0));
    assertEquals(8, Convert.rdbTypeToXtype((short) 481, 8, 0, 0));
    // The third argument picks the date kind: 1, 2 and 3 give DATE (91), TIME (92) and TIMESTAMP
    // (93).
    assertEquals(91, Convert.rdbTypeToXtype((short) 519, 8, 1, 0));
    assertEquals(92, Convert.rdbTypeToXtype((short) 519, 8, 2, 0));
    assertEquals(93, Convert.rdbTypeToXtype((short) 519, 8, 3, 0));
    assertEquals(2004, Convert.rdbTypeToXtype((short) 509, 8, 0, 0));
    // An unrecognised server code falls back to OTHER (1111).
    assertEquals(1111, Convert.rdbTypeToXtype((short) 12345, 8, 0, 0));
    // java.sql.Types -> server codes
    short[] x = { 1, 12, -1, -6, 5, 4, -5, 3, 7, 8, 91, 93, 2004, -3, 1111 };
    // Pairs with x index by index. LONGVARCHAR (-1) shares 449 with VARCHAR, and OTHER (1111) gets
    // 453, the same code as CHAR.
    short[] r = { 453, 449, 449, 515, 501, 497, 505, 505, 481, 481, 519, 519, 509, 516, 453 };
    for (int i = 0; i < x.length; i++) {
      assertEquals("xtype " + x[i], r[i], Convert.xtypeToRdbType(x[i]));
    }
    // character set ID -> name, and a mixed-case keyword -> its value type on the command line
    assertEquals("SHIFT_JIS", CharacterSet.getName(CharacterSet.RDB_K_CSET_MS_KANJI));
    CLI cli = new CLI("usage");
    cli.addKeyword(ConstantsImp.KEYWORD_POOLSERVER, "ps", 0, null);
    // The flag is spelled -poolServer on the command line, and getString returns the argument that
    // follows it.
    assertEquals("h", cli.load(new String[] {"-poolServer", "h"}).getString(ConstantsImp.KEYWORD_POOLSERVER));
  }

  @Test
  public void scaleBothWays() throws SQLException {
    // applyScale multiplies by 10^scale (123 with scale 2 gives 12300), and checkScale divides
    // (12345 gives 123.45 as a Double).
    assertEquals(Long.valueOf(12300), Convert.applyScale(123, 2));
    assertEquals(Double.valueOf(123.45), Convert.checkScale(12345, 2));
    // negative scale: stored value counts hundreds
    assertEquals(Long.valueOf(123), Convert.applyScale(12345, -2));
    // With scale -2 the roles swap: applyScale divides 12345 by 100 to give 123, and checkScale
    // multiplies 123 to give 12300 as a Long.
    assertEquals(Long.valueOf(12300), Convert.checkScale(123, -2));
    // values for a DECIMAL(…,2) column are sent unscaled, rounded half up
    assertEquals(Long.valueOf(124), Convert.BigDecimalToXtype(new BigDecimal("1.235"), (short) 3, 2));
    assertEquals(Long.valueOf(150), Convert.stringToXtype("1.5", (short) 3, 2));
    // The result keeps the Integer type for type code 4: 5 at scale 2 becomes 500.
    assertEquals(Integer.valueOf(500), Convert.numberToXtype(Integer.valueOf(5), (short) 4, 2));
    // a BigDecimal stored as given keeps its fraction when queued for a batch
    Rdb rl = (Rdb) Proxy.newProxyInstance(Rdb.class.getClassLoader(), new Class[] { Rdb.class },
                                          (p, m, a) -> Boolean.FALSE);
    Column col = new Column(rl, "T", "D", 8, (short) 3, 1);
    col.setSqlscale(2);
    col.setObject(0, new BigDecimal("1.25"), false);
    // Element 1 of the standardized entry holds the unscaled value, so 1.25 at scale 2 becomes
    // 125.
    assertEquals(Long.valueOf(125), col.standardizeObj(0)[1]);
    try {
      // 400 at scale 2 is 40000, which exceeds the short maximum 32767 for type code 5.
      Convert.numberToXtype(Integer.valueOf(400), (short) 5, 2);
      fail("40000 does not fit a SMALLINT");
    } catch (SQLException e) {
      // The expected code comes from RdbException.getErr rather than a literal, so the test
      // follows whatever mapping getErr applies.
      assertEquals(RdbException.getErr(17026), e.getErrorCode());
    }
  }

  @Test
  public void datesRoundTrip() throws SQLException {
    // a zone with an offset and summer time, so the local wall clock differs from UTC
    TimeZone saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    try {
      datesInZone();
    } finally {
      // The finally block restores the saved zone even when an assertion fails, so other tests see
      // the original default.
      TimeZone.setDefault(saved);
    }
  }

  private void datesInZone() throws SQLException {
    // These valueOf factories read the text in the default zone, so the millisecond values below
    // are Berlin wall-clock instants.
    long day = Date.valueOf("2024-03-15").getTime();
    long time = Time.valueOf("13:45:30").getTime();
    long ts = Timestamp.valueOf("2024-07-01 12:34:56.789").getTime();
    assertEquals(day, Convert.rdbDateToGMT(Convert.GMTToRdbDate(day, (short) 91), (short) 91));
    assertEquals(time, Convert.rdbDateToGMT(Convert.GMTToRdbDate(time, (short) 92), (short) 92));
    // The .789 milliseconds survive the round trip, so the encoding keeps sub-second precision.
    assertEquals(ts, Convert.rdbDateToGMT(Convert.GMTToRdbDate(ts, (short) 93), (short) 93));
    // local wall clock since 1858-11-17: local midnight of 1970-01-01 is VMS_DATE_0
    assertEquals(ConstantsImp.VMS_DATE_0,
                 Convert.GMTToRdbDate(Date.valueOf("1970-01-01").getTime(), (short) 93));
    // a DATE keeps the day only, a TIME the time of day only
    assertEquals(day, Convert.rdbDateToGMT(Convert.GMTToRdbDate(day + 3600000, (short) 91), (short) 91));
    // A timestamp on another day but with the same clock time reads back equal to Time.valueOf,
    // which is dated 1970-01-01.
    assertEquals(time, Convert.rdbDateToGMT(Convert.GMTToRdbDate(
        Timestamp.valueOf("2024-07-01 13:45:30").getTime(), (short) 92), (short) 92));
    // the default formats keep the afternoon: noon is not read back as midnight
    assertEquals(Long.valueOf(Time.valueOf("12:30:00").getTime()),
                 Convert.stringToXtype("12:30:00.000", (short) 92, 0));
    // The default format prints 13, not 01, and always three fraction digits.
    assertEquals("2024-07-01 13:45:30.000", ConstantsImp.RDB_DEFAULT_TIMESTAMP_FORMAT.format(
        Timestamp.valueOf("2024-07-01 13:45:30")));
  }

  @Test
  public void countParamsSkipsQuotesAndComments() throws SQLException {
    assertEquals(2, Convert.countParams(
        "select '?', \"a?\" from t where a = ? and b = 'it''s ?' -- ?\n and c = ? /* ? */"));
    // In the call escape syntax, both the return marker and the argument marker count.
    assertEquals(2, Convert.countParams("{? = call f(?)}"));
    assertEquals(0, Convert.countParams("select 'a?b' from t"));
  }

  @Test
  public void serializedEntryReadsBack() throws Exception {
    Rdb rl = (Rdb) Proxy.newProxyInstance(Rdb.class.getClassLoader(), new Class[] { Rdb.class },
                                          (p, m, a) -> Boolean.FALSE);
    Object[] args = { Integer.valueOf(3), Integer.valueOf(7), Integer.valueOf(0), Boolean.TRUE,
                      Boolean.TRUE, Integer.valueOf(10), "x" };
    // serializeObject produces bytes that a plain ObjectInputStream can read back into a
    // QueueEntry.
    byte[] b = Convert.serializeObject(new QueueEntry(rl, 99064, args));
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
    QueueEntry qe = (QueueEntry) in.readObject();
    assertEquals(99064, qe.action);
    // Arrays.equals compares the elements with equals, so all seven arguments, including the
    // string, must come back equal.
    assertTrue(Arrays.equals(args, qe.args));
  }
}
