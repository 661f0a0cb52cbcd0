package oracle.rdb.jdbc.common;

import java.util.Date;

/**
 * An entry of the SQL statement cache (data and time of last use) or of a row cache (one row
 * image as received from the server).
 */
public final class CacheEntry
{
  private Object ceData;
  private long ceTimestamp;
  private byte[] ceRow;

  CacheEntry(Object data, long stamp)
  {
    ceData = data;
    ceTimestamp = stamp;
  }

  CacheEntry(byte[] row)
  {
    ceRow = row;
  }

  Object getData()
  {
    return ceData;
  }

  /**
   * Marks the entry as used now, on the same millisecond clock as Cache.stamp().
   */
  void setTimestamp()
  {
    ceTimestamp = (new Date()).getTime();
  }

  long getTimestamp()
  {
    return ceTimestamp;
  }

  byte[] getRow()
  {
    return ceRow;
  }
}
