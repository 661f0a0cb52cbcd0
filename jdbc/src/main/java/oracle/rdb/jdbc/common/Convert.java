package oracle.rdb.jdbc.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Static conversions between the server's SQLDA types and values and the JDBC types (xtypes, the
 * java.sql.Types codes) and Java values the driver works with.
 */
final class Convert implements ConstantsImp
{
  private static final long TICKS_PER_MILLI = 10000L;
  private static final long TICKS_PER_SECOND = 10000000L;
  private static final long TICKS_PER_DAY = 86400L * TICKS_PER_SECOND;

  private Convert()
  {
  }

  //----- Type mapping ---------------------------------------------------//

  /**
   * Maps an SQLDA type with no length, subtype or scale known.
   */
  static short rdbTypeToXtype(short rdbType)
  {
    return rdbTypeToXtype(rdbType, 0, 0, 0);
  }

  /**
   * Maps an SQLDA type code to its java.sql.Types code.
   * For 481 the length chooses REAL (4) or DOUBLE; for 519 the subtype (sqlchrono_scale) chooses
   * 1 DATE, 2 TIME, anything else TIMESTAMP; exact numerics with a scale become DECIMAL.
   * An unknown code gives OTHER (1111), which Column reports as an unsupported column type.
   */
  static short rdbTypeToXtype(short rdbType, int len, int subtype, int scale)
  {
    switch (rdbType) {
      case SQLDA_CHAR:
        return Types.CHAR;
      case SQLDA_VARCHAR:
      case SQLDA_ASCIZ:
        return Types.VARCHAR;
      case SQLDA_TINYINT:
        return Types.TINYINT;
      case SQLDA_SMALLINT:
        return Types.SMALLINT;
      case SQLDA_INTEGER:
        return Types.INTEGER;
      case SQLDA_QUADWORD:
      case SQLDA_DECIMAL:
      case SQLDA2_INTERVAL:
        return (short) ((scale != 0) ? Types.DECIMAL : Types.BIGINT);
      case SQLDA_SURROGATE:
        return Types.BIGINT;
      case SQLDA_FLOAT:
        return (short) ((len == 4) ? Types.REAL : Types.DOUBLE);
      case SQLDA_DATE:
        return Types.TIMESTAMP;
      case SQLDA2_DATETIME:
        if (subtype == 1) {
          return Types.DATE;
        } else if (subtype == 2) {
          return Types.TIME;
        }
        return Types.TIMESTAMP;
      case SQLDA_SEGSTRING:
        return Types.BLOB;
      case SQLDA_VARBYTE:
        return Types.VARBINARY;
      default:
        return Types.OTHER;
    }
  }

  /**
   * The reverse mapping, used for columns built locally or re-typed by the driver.
   */
  static short xtypeToRdbType(short xtype)
  {
    switch (xtype) {
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
        return SQLDA_VARCHAR;
      case Types.BIT:
      case Types.TINYINT:
        return SQLDA_TINYINT;
      case Types.SMALLINT:
        return SQLDA_SMALLINT;
      case Types.INTEGER:
        return SQLDA_INTEGER;
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
        return SQLDA_QUADWORD;
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
        return SQLDA_FLOAT;
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        return SQLDA2_DATETIME;
      case Types.BLOB:
        return SQLDA_SEGSTRING;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        return SQLDA_VARBYTE;
      default:
        return SQLDA_CHAR;
    }
  }

  /**
   * The type name reported by getColumnTypeName: the JDBC name of the type, or the server's own
   * SQL name where it differs (DOUBLE PRECISION, LIST OF BYTE VARYING).
   */
  static String toXtypeName(short xtype)
  {
    switch (xtype) {
      case Types.BIT: return "BIT";
      case Types.TINYINT: return "TINYINT";
      case Types.BIGINT: return "BIGINT";
      case Types.LONGVARBINARY: return "LONGVARBINARY";
      case Types.VARBINARY: return "VARBINARY";
      case Types.BINARY: return "BINARY";
      case Types.LONGVARCHAR: return "LONGVARCHAR";
      case Types.NULL: return "NULL";
      case Types.CHAR: return "CHAR";
      case Types.NUMERIC: return "NUMERIC";
      case Types.DECIMAL: return "DECIMAL";
      case Types.INTEGER: return "INTEGER";
      case Types.SMALLINT: return "SMALLINT";
      case Types.FLOAT: return "FLOAT";
      case Types.REAL: return "REAL";
      case Types.DOUBLE: return "DOUBLE PRECISION";
      case Types.VARCHAR: return "VARCHAR";
      case Types.DATE: return "DATE";
      case Types.TIME: return "TIME";
      case Types.TIMESTAMP: return "TIMESTAMP";
      case Types.OTHER: return "OTHER";
      case Types.JAVA_OBJECT: return "JAVA_OBJECT";
      case Types.DISTINCT: return "DISTINCT";
      case Types.STRUCT: return "STRUCT";
      case Types.ARRAY: return "ARRAY";
      case Types.BLOB: return "LIST OF BYTE VARYING";
      case Types.CLOB: return "CLOB";
      case Types.REF: return "REF";
      default: return "UNKNOWN";
    }
  }

  //----- Value conversions ----------------------------------------------//
  //
  // The result is what Column.setColumnInDb and standardizeObj expect for the xtype: a String
  // (or byte[]) for character types; String, byte[] or InputStream for binary ones; for exact
  // numerics the value already shifted by the scale (value * 10^scale) as Byte, Short, Integer or
  // Long; Float or Double for approximate numerics; Java milliseconds as a Long for dates.
  // BOOLEAN (16) converts like BIT, CLOB (2005) like LONGVARCHAR.

  static Object stringToXtype(String x, short xtype, int scale)
    throws SQLException
  {
    if (x == null) {
      return null;
    }
    switch (xtype) {
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.CLOB:
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
      case Types.BLOB:
        return x;
      case Types.BIT:
      case Types.BOOLEAN:
        if (x.trim().equalsIgnoreCase("true")) {
          return new Byte((byte) 1);
        } else if (x.trim().equalsIgnoreCase("false")) {
          return new Byte((byte) 0);
        }
        return BigDecimalToXtype(toBigDecimal(x), xtype, scale);
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
        return BigDecimalToXtype(toBigDecimal(x), xtype, scale);
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        return new Long(stringToDate(x.trim(), xtype));
      default:
        return unsupported(xtype);
    }
  }

  static Object objectToXtype(Object x, short xtype, int scale)
    throws SQLException
  {
    if (x == null) {
      return null;
    } else if (x instanceof String) {
      return stringToXtype((String) x, xtype, scale);
    } else if (x instanceof Number) {
      return numberToXtype((Number) x, xtype, scale);
    } else if (x instanceof Boolean) {
      return numberToXtype(new Byte((byte) (((Boolean) x).booleanValue() ? 1 : 0)),
                           xtype, scale);
    } else if (x instanceof Character) {
      return stringToXtype(x.toString(), xtype, scale);
    } else if (x instanceof java.util.Date) {
      // java.sql.Date, Time and Timestamp print in the JDBC escape formats for character columns.
      if (isCharType(xtype)) {
        return x.toString();
      }
      return numberToXtype(new Long(((java.util.Date) x).getTime()), xtype, scale);
    } else if (x instanceof byte[] || x instanceof java.io.InputStream) {
      if (isCharType(xtype) || isBinaryType(xtype)) {
        return x;
      }
      throw new RdbException(17004, ": " + xtype);
    } else if (x instanceof Blob) {
      return objectToXtype(((Blob) x).getBytes(), xtype, scale);
    } else if (x instanceof Clob) {
      return objectToXtype(((Clob) x).getBytes(), xtype, scale);
    }
    throw new RdbException(17059, x.getClass().getName());
  }

  static Object numberToXtype(Number x, short xtype, int scale)
    throws SQLException
  {
    if (x == null) {
      return null;
    }
    if (x instanceof BigDecimal) {
      return BigDecimalToXtype((BigDecimal) x, xtype, scale);
    }
    switch (xtype) {
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.CLOB:
        return x.toString();
      case Types.FLOAT:
      case Types.REAL:
        return new Float(x.floatValue());
      case Types.DOUBLE:
        return new Double(x.doubleValue());
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        return new Long(x.longValue());
      case Types.BIT:
      case Types.BOOLEAN:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
        if ((x instanceof Float) || (x instanceof Double)) {
          double d = x.doubleValue();
          if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new RdbException(17026);
          }
          return BigDecimalToXtype(new BigDecimal(d), xtype, scale);
        }
        return BigDecimalToXtype(BigDecimal.valueOf(x.longValue()), xtype, scale);
      default:
        return unsupported(xtype);
    }
  }

  static Object BigDecimalToXtype(BigDecimal x, short xtype, int scale)
    throws SQLException
  {
    if (x == null) {
      return null;
    }
    switch (xtype) {
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.CLOB:
        return x.toPlainString();
      case Types.FLOAT:
      case Types.REAL:
        return new Float(x.floatValue());
      case Types.DOUBLE:
        return new Double(x.doubleValue());
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        return new Long(x.longValue());
      case Types.BIT:
      case Types.BOOLEAN:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
        // Shift into stored units; digits beyond the scale are rounded half up.
        BigDecimal bd = x.movePointRight(scale).setScale(0, RoundingMode.HALF_UP);
        long l;
        try {
          l = bd.longValueExact();
        } catch (ArithmeticException e) {
          throw new RdbException(17026);
        }
        switch (xtype) {
          case Types.BIGINT:
          case Types.NUMERIC:
          case Types.DECIMAL:
            return new Long(l);
          case Types.INTEGER:
            if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
              throw new RdbException(17026);
            }
            return new Integer((int) l);
          case Types.SMALLINT:
            if (l < Short.MIN_VALUE || l > Short.MAX_VALUE) {
              throw new RdbException(17026);
            }
            return new Short((short) l);
          default:
            if (l < Byte.MIN_VALUE || l > Byte.MAX_VALUE) {
              throw new RdbException(17026);
            }
            return new Byte((byte) l);
        }
      default:
        return unsupported(xtype);
    }
  }

  //----- Scale ------------------------------------------------------------//

  /**
   * User units to stored units: value * 10^scale. A negative scale divides, rounding half up;
   * for example 12345 with scale -2 is stored as 123.
   */
  static Number applyScale(long value, int scale)
  {
    if (scale == 0) {
      return new Long(value);
    }
    return new Long(BigDecimal.valueOf(value).movePointRight(scale)
                    .setScale(0, RoundingMode.HALF_UP).longValue());
  }

  /**
   * Stored units to user units: value * 10^-scale. The class follows Column.getClassName: a
   * Double for a positive scale, a Long for a negative one (and for none).
   */
  static Number checkScale(long value, int scale)
  {
    if (scale > 0) {
      return new Double(BigDecimal.valueOf(value, scale).doubleValue());
    } else if (scale < 0) {
      return new Long(BigDecimal.valueOf(value, scale).longValue());
    }
    return new Long(value);
  }

  //----- Dates --------------------------------------------------------------//
  //
  // An Rdb date is the local wall-clock time in 100-ns ticks since 1858-11-17
  // 00:00, so rdb = (millis + local offset) * 10000 + VMS_DATE_0, and the reverse resolves the
  // offset for that local time. A DATE keeps only the day (00:00) and a TIME only the time of
  // day (on 1970-01-01), so the server and the driver agree on both. The wall clock is read and
  // set field by field through java.sql.Timestamp, in the same calendar and zone rules as
  // java.sql.Date/Time/Timestamp.valueOf and toString (java.time's differ for old dates: local
  // mean time offsets, and the Julian calendar before 1582).

  static long GMTToRdbDate(long javaMillis, short xtype)
    throws SQLException
  {
    try {
      LocalDateTime ldt = new java.sql.Timestamp(javaMillis).toLocalDateTime();
      long ticks = ldt.toEpochSecond(ZoneOffset.UTC) * TICKS_PER_SECOND
                   + ldt.getNano() / 100;
      if (xtype == Types.DATE) {
        ticks = Math.floorDiv(ticks, TICKS_PER_DAY) * TICKS_PER_DAY;
      } else if (xtype == Types.TIME) {
        ticks = Math.floorMod(ticks, TICKS_PER_DAY);
      }
      return ticks + VMS_DATE_0;
    } catch (RuntimeException e) {
      throw new RdbException(99018, e);
    }
  }

  static long rdbDateToGMT(long rdbDate, short xtype)
    throws SQLException
  {
    try {
      long ticks = rdbDate - VMS_DATE_0;
      LocalDateTime ldt = LocalDateTime.ofEpochSecond(
          Math.floorDiv(ticks, TICKS_PER_SECOND),
          (int) (Math.floorMod(ticks, TICKS_PER_SECOND) * 100), ZoneOffset.UTC);
      return java.sql.Timestamp.valueOf(ldt).getTime();
    } catch (RuntimeException e) {
      throw new RdbException(99018, e);
    }
  }

  //----- Statements -----------------------------------------------------------//

  /**
   * Counts the parameter markers of the SQL as the user wrote it: each ? outside a quoted
   * literal ('...'), a quoted identifier ("...") and a comment (-- to the end of the line, or
   * between the block comment markers).
   */
  static int countParams(String sql)
    throws SQLException
  {
    int n = 0;
    int len = sql.length();
    for (int i = 0; i < len; i++) {
      char c = sql.charAt(i);
      if (c == '\'' || c == '"') {
        int e = sql.indexOf(c, i + 1);
        i = (e < 0) ? len : e;
      } else if (sql.startsWith(COMMENT_SQL, i)) {
        int e = sql.indexOf('\n', i);
        i = (e < 0) ? len : e;
      } else if (sql.startsWith(COMMENT_C, i)) {
        int e = sql.indexOf(COMMENT_C_END, i + 2);
        i = (e < 0) ? len : e + 1;
      } else if (c == '?') {
        n++;
      }
    }
    return n;
  }

  /**
   * Java serialization of a batch entry; the server reads it back with an
   * ObjectInputStream.
   */
  static byte[] serializeObject(Object obj)
    throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(bos);
    oos.writeObject(obj);
    oos.close();
    return bos.toByteArray();
  }

  //----- Helpers --------------------------------------------------------------//

  private static boolean isCharType(short xtype)
  {
    return xtype == Types.LONGVARCHAR || xtype == Types.CHAR || xtype == Types.VARCHAR || xtype == Types.CLOB;
  }

  private static boolean isBinaryType(short xtype)
  {
    return xtype == Types.LONGVARBINARY || xtype == Types.VARBINARY || xtype == Types.BINARY || xtype == Types.BLOB;
  }

  private static BigDecimal toBigDecimal(String x)
    throws SQLException
  {
    try {
      return new BigDecimal(x.trim());
    } catch (NumberFormatException e) {
      throw new RdbException(17059, x);
    }
  }

  private static Object unsupported(short xtype)
    throws SQLException
  {
    switch (xtype) {
      case Types.NULL:
      case Types.OTHER:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.REF:
        throw new RdbException(17005, ": " + xtype);
      default:
        throw new RdbException(17004, ": " + xtype);
    }
  }

  /**
   * Reads a date, time or timestamp in the JDBC escape formats, or else in the driver's default
   * formats, as Java milliseconds.
   */
  private static long stringToDate(String x, short xtype)
    throws SQLException
  {
    try {
      switch (xtype) {
        case Types.DATE:
          return (x.length() > 10) ? java.sql.Timestamp.valueOf(x).getTime()
                                   : java.sql.Date.valueOf(x).getTime();
        case Types.TIME:
          return java.sql.Time.valueOf(x).getTime();
        default:
          return (x.length() <= 10) ? java.sql.Date.valueOf(x).getTime()
                                    : java.sql.Timestamp.valueOf(x).getTime();
      }
    } catch (IllegalArgumentException e) {
      SimpleDateFormat f = (xtype == Types.DATE) ? RDB_DEFAULT_DATE_FORMAT
                         : (xtype == Types.TIME) ? RDB_DEFAULT_TIME_FORMAT
                         : RDB_DEFAULT_DATETIME_FORMAT;
      // SimpleDateFormat is not thread-safe, and these are shared.
      synchronized (f) {
        try {
          return f.parse(x).getTime();
        } catch (ParseException pe) {
          throw new RdbException(99018, x);
        }
      }
    }
  }
}
