// Stand-in for the thin server: column descriptors, values and row images of the protocol.
package rdbstub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;

import oracle.rdb.jdbc.common.ConstantsImp;
import oracle.rdb.jdbc.common.TextLiterals;

/**
 * One select-list item or parameter marker as GetColInfo (99900) describes it, mapped from the H2
 * type by map(), with the row type code its values travel with.
 */
class Desc implements ConstantsImp
{
    static final String DBKEY_NAME = "RDB$JDBC_ROW_ID";
    /** Row "type code" of a blob column: a blob id (3), or its text (10) when asked converted. */
    static final int BLOB = -1;
    static final int MAX_VARCHAR = 32000;

    int sqltype, sqllen, octetLen, chronoScale, scale, flags;
    /** Row type code (ConstantsImp.JAVA_TYPE_*), or BLOB. */
    int code;
    /** H2's java.sql.Types value, used to bind and read values. */
    int jdbcType;
    /** The select-list label sent as the name, and the table column behind it. */
    String name = "", column = "";

    private Desc(int sqltype, int sqllen, int octetLen, int code)
    {
        this.sqltype = sqltype;
        this.sqllen = sqllen;
        this.octetLen = octetLen;
        this.code = code;
    }

    /** H2 type, precision and scale to the SQLDA description. */
    static Desc map(int type, String typeName, int precision, int scl)
    {
        Desc d;
        switch (type) {
            case Types.CHAR:
            case Types.NCHAR:
                int n = Math.max(1, Math.min(precision, MAX_VARCHAR));
                d = new Desc(SQLDA_CHAR, n, n, JAVA_TYPE_VAR_STRING);
                break;
            case Types.BOOLEAN:
            case Types.BIT:
            case Types.TINYINT:
                d = new Desc(SQLDA_TINYINT, 1, 1, JAVA_TYPE_BYTE);
                break;
            case Types.SMALLINT:
                d = new Desc(SQLDA_SMALLINT, 2, 2, JAVA_TYPE_SHORT);
                break;
            case Types.INTEGER:
                d = new Desc(SQLDA_INTEGER, 4, 4, JAVA_TYPE_INT);
                break;
            case Types.BIGINT:
                d = new Desc(SQLDA_QUADWORD, 8, 8, JAVA_TYPE_LONG);
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                if (scl < 0 || scl > 18 || "DECFLOAT".equalsIgnoreCase(typeName))
                    return varchar(type, precision);
                // scaled exact numerics travel as the unscaled long (value * 10^scale)
                d = new Desc(SQLDA_QUADWORD, 8, 8, JAVA_TYPE_LONG);
                d.scale = scl;
                break;
            case Types.REAL:
                d = new Desc(SQLDA_FLOAT, 4, 4, JAVA_TYPE_FLOAT);
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                d = new Desc(SQLDA_FLOAT, 8, 8, JAVA_TYPE_DOUBLE);
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                d = new Desc(SQLDA2_DATETIME, 8, 8, JAVA_TYPE_DATE);
                d.chronoScale = type == Types.DATE ? 1 : type == Types.TIME ? 2 : 3;
                break;
            case Types.BLOB:
            case Types.CLOB:
            case Types.NCLOB:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                d = new Desc(SQLDA_SEGSTRING, 8, 8, BLOB);
                break;
            default:
                // VARCHAR, and everything else read as its text
                return varchar(type, precision);
        }
        d.jdbcType = type;
        return d;
    }

    private static Desc varchar(int type, int precision)
    {
        int n = precision <= 0 || precision > MAX_VARCHAR ? MAX_VARCHAR : precision;
        Desc d = new Desc(SQLDA_VARCHAR, n, n + 4, JAVA_TYPE_STRING);
        d.jdbcType = type;
        return d;
    }

    /** The dbkey: a select item named RDB$JDBC_ROW_ID, or the marker of `returning DBKEY into ?`. */
    static Desc dbkey()
    {
        Desc d = new Desc(SQLDA_VARCHAR, 20, 24, JAVA_TYPE_STRING);
        d.jdbcType = Types.VARCHAR;
        d.name = DBKEY_NAME;
        return d;
    }

    static Desc[] columns(ResultSetMetaData m) throws SQLException
    {
        if (m == null)
            return new Desc[0];
        Desc[] out = new Desc[m.getColumnCount()];
        for (int i = 0; i < out.length; i++) {
            String label = m.getColumnLabel(i + 1);
            if (DBKEY_NAME.equalsIgnoreCase(label))
                out[i] = dbkey();
            else
                out[i] = map(m.getColumnType(i + 1), m.getColumnTypeName(i + 1),
                             m.getPrecision(i + 1), m.getScale(i + 1));
            out[i].name = label;
            out[i].column = m.getColumnName(i + 1);
        }
        return out;
    }

    /** Parameter markers as H2 reports them; an unknown type is VARCHAR(32000). */
    static Desc[] params(ParameterMetaData m, int count) throws SQLException
    {
        Desc[] in = new Desc[count];
        for (int i = 0; i < count; i++) {
            in[i] = map(m.getParameterType(i + 1), m.getParameterTypeName(i + 1),
                        m.getPrecision(i + 1), m.getScale(i + 1));
            in[i].flags = SQLFLAG_INPUT_PARAM;
        }
        return in;
    }

    /** One 99900 block: k=10 ints, then 4 strings. */
    void write(DataOutputStream r) throws IOException
    {
        r.writeInt(10);
        // the precision of character data is its length; the driver derives it for the other types
        int precision = sqltype == SQLDA_CHAR || sqltype == SQLDA_VARCHAR ? sqllen : 0;
        int[] slots = {sqltype, sqllen, octetLen, 0, 0, chronoScale, 0, scale, precision, flags};
        for (int v : slots)
            r.writeInt(v);
        r.writeInt(4);
        r.writeUTF(name == null ? "" : name);
        r.writeUTF("");
        r.writeUTF("");
        r.writeUTF("");
    }

    boolean isText()
    {
        return jdbcType == Types.CLOB || jdbcType == Types.NCLOB || code == JAVA_TYPE_STRING
            || code == JAVA_TYPE_VAR_STRING;
    }

    // ------------------------------------------------------------------ values

    /** Reads column i of the current H2 row as the value the row image carries. */
    Object read(ResultSet rs, int i) throws SQLException
    {
        if (rs.getObject(i) == null)
            return null;
        switch (code) {
            case JAVA_TYPE_BYTE:
                Object o = rs.getObject(i);
                return o instanceof Boolean ? (byte) (((Boolean) o) ? 1 : 0) : rs.getByte(i);
            case JAVA_TYPE_SHORT:
                return rs.getShort(i);
            case JAVA_TYPE_INT:
                return rs.getInt(i);
            case JAVA_TYPE_LONG:
                // a value beyond the quadword is refused, not wrapped
                java.math.BigInteger unscaled = rs.getBigDecimal(i).setScale(scale, RoundingMode.HALF_UP).unscaledValue();
                if (unscaled.bitLength() > 63)
                    throw new SQLException(TextLiterals.getOraMsg(26) + rs.getBigDecimal(i), "22003"); // "Numeric Overflow"
                return unscaled.longValue();
            case JAVA_TYPE_FLOAT:
                return rs.getFloat(i);
            case JAVA_TYPE_DOUBLE:
                return rs.getDouble(i);
            case JAVA_TYPE_DATE:
                LocalDateTime t;
                if (chronoScale == 1)
                    t = rs.getObject(i, LocalDate.class).atStartOfDay();
                else if (chronoScale == 2)
                    t = rs.getObject(i, LocalTime.class).atDate(LocalDate.of(1970, 1, 1));
                else
                    t = rs.getObject(i, LocalDateTime.class);
                return ticks(t);
            case BLOB:
                return isText() ? (Object) rs.getString(i) : rs.getBytes(i);
            default:
                return rs.getString(i);
        }
    }

    /**
     * A value the client set (a parameter, or a column of an updatable row) as the object H2 binds:
     * unscaled longs get their scale, Rdb dates become the DATE, TIME or TIMESTAMP of the item.
     */
    Object toH2(Object v)
    {
        if (v == null)
            return null;
        if (v instanceof Long && code == JAVA_TYPE_DATE) {
            LocalDateTime t = dateTime((Long) v);
            return chronoScale == 1 ? t.toLocalDate() : chronoScale == 2 ? (Object) t.toLocalTime() : t;
        }
        if (v instanceof Number && code == JAVA_TYPE_LONG && scale > 0)
            return BigDecimal.valueOf(((Number) v).longValue(), scale);
        if (v instanceof byte[] && isText())
            return new String((byte[]) v);
        if (v instanceof String && code == BLOB && !isText())
            return ((String) v).getBytes();
        return v;
    }

    /** A date as the driver sends it: local wall-clock 100-ns ticks since 1858-11-17 (UTC arithmetic). */
    static long ticks(LocalDateTime t)
    {
        return t.toEpochSecond(ZoneOffset.UTC) * 10000000L + t.getNano() / 100 + VMS_DATE_0;
    }

    static LocalDateTime dateTime(long ticks)
    {
        long since = ticks - VMS_DATE_0;
        return LocalDateTime.ofEpochSecond(Math.floorDiv(since, 10000000L),
                                           (int) Math.floorMod(since, 10000000L) * 100, ZoneOffset.UTC);
    }

    // ------------------------------------------------------------------ row images

    /**
     * A row image: protocol byte 0, then per column its type code and value. blobTypes holds the
     * client's byte per select item; a negative one asks for the blob as text.
     */
    static byte[] image(Desc[] cols, Object[] row, byte[] blobTypes, long[] blobIds) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeByte(0);
        for (int i = 0; i < cols.length; i++) {
            Object v = row[i];
            int code = cols[i].code;
            if (v == null) {
                o.writeByte(JAVA_TYPE_NULL);
                continue;
            }
            if (code == BLOB) {
                if (blobTypes != null && i < blobTypes.length && blobTypes[i] < 0) {
                    o.writeByte(JAVA_TYPE_STRING);
                    o.writeUTF(v instanceof byte[] ? new String((byte[]) v) : (String) v);
                } else {
                    o.writeByte(JAVA_TYPE_LONG);
                    o.writeLong(++blobIds[0]);
                }
                continue;
            }
            o.writeByte(code);
            switch (code) {
                case JAVA_TYPE_BYTE:
                    o.writeByte((Byte) v);
                    break;
                case JAVA_TYPE_SHORT:
                    o.writeShort((Short) v);
                    break;
                case JAVA_TYPE_INT:
                    o.writeInt((Integer) v);
                    break;
                case JAVA_TYPE_LONG:
                case JAVA_TYPE_DATE:
                    o.writeLong((Long) v);
                    break;
                case JAVA_TYPE_FLOAT:
                    o.writeFloat((Float) v);
                    break;
                case JAVA_TYPE_DOUBLE:
                    o.writeDouble((Double) v);
                    break;
                case JAVA_TYPE_VAR_STRING:
                    // the client pads to the declared length itself
                    o.writeShort(cols[i].sqllen);
                    o.writeUTF(((String) v).replaceAll(" +$", ""));
                    break;
                default:
                    o.writeUTF((String) v);
            }
        }
        return b.toByteArray();
    }
}
