/*
 * Keeps keyed data in a Hashtable as CacheEntry objects stamped with millisecond times, capped by
 * maxEntries. Each get refreshes the found entry's stamp and counts a hit or a miss. When a put
 * pushes the size past the cap, getLRU removes the entry with the oldest stamp and its data is
 * handed back.
 */
package oracle.rdb.jdbc.common;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class Cache {
  
  public final int DEF_MAX_ENTRIES = 100;
  
  private Integer hashId;
  private int maxEntries;
  private long hits;
  private long misses;
  private long lastCleared;
  private long lastReset;
  private Hashtable cache;
  
  
  public Cache() {
    createCache(new Integer(0), DEF_MAX_ENTRIES);
  }

  public Cache(Integer hashId) {
    createCache(hashId, DEF_MAX_ENTRIES); 
  }
  
  public Cache(int siz) {
    createCache(new Integer(0), siz);
  }

  /**
   * A size of -1 becomes Integer.MAX_VALUE, so needsTrimming, put and trim never evict.
   */
  public void createCache(Integer hashId, int siz) {
    this.hashId = hashId;
    this.cache = new Hashtable();
    if (siz == -1) {
      this.maxEntries = Integer.MAX_VALUE;
    } else {
      this.maxEntries = siz;
    }
    this.hits = 0;
    this.misses = 0;
    this.lastCleared = stamp();
    this.lastReset = this.lastCleared;
  }
  
  void setMaxEntries(int siz) {
    if (siz == -1) {
      this.maxEntries = Integer.MAX_VALUE;
    } else {
      this.maxEntries = siz;
    }
  }

  int getMaxEntries() {
    return this.maxEntries;
  }

  int size() {
    return this.cache.size();
  }
  
  boolean needsTrimming() {
    return (this.cache.size() > this.maxEntries);
  }
  
  void reset() {
    this.hits = 0;
    this.misses = 0;
    this.lastReset = stamp();
  }
  
  public Object get(Object key) {
    CacheEntry ce = (CacheEntry)this.cache.get(key);
    if (ce == null) {
      this.misses++;
      return null;
    }
    this.hits++;
    ce.setTimestamp();
    return ce.getData();
  }
  
  /**
   * Putting an existing key replaces its entry without growing the table. Example: with maxEntries
   * 2 and two keys held, a third key makes the size 3, which is more than 2. The oldest-stamped
   * entry is then removed and its data returned; otherwise null is returned.
   */
  public Object put(Object key, Object data) {
    CacheEntry ce = new CacheEntry(data, stamp());
    cache.put(key, ce);
    if (cache.size() > this.maxEntries) {
      ce = getLRU(true);
      return ce.getData();
    }
    return null;
  }
    
  /**
   * Removes at most one entry per call, so after the cap is lowered it must be called until it
   * returns null.
   */
  public Object trim() {
    if (cache.size() > this.maxEntries) {
      CacheEntry ce = getLRU(true);
      return ce.getData();
    }
    return null;
  }
  
  public void clear() {
    clear(false);
  }
  
  public void clear(boolean resetStats) {
    this.cache.clear();
    this.lastCleared = stamp();
    if (resetStats) 
      reset();
  }
  
  /**
   * Keys must be Strings or the cast throws. An lruTS of 0 means no candidate yet. Strict < keeps
   * the first-enumerated entry among equal stamps. Returns null when the table is empty.
   */
  public CacheEntry getLRU(boolean removeIt) {
    String lruS = null;
    long lruTS = 0;
    CacheEntry lru = null;
    Enumeration keys = this.cache.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      CacheEntry ce = (CacheEntry)this.cache.get(key);
      long ts = ce.getTimestamp();
      if (lruTS == 0 || ts < lruTS) {
        lruTS = ts;
        lru = ce;
        lruS = key;
      }
    }
    if (removeIt && lru != null) {
      this.cache.remove(lruS);
    }
    return lru;
  }
  
  public void remove(Object o) {
    this.cache.remove(o);
  }
  
  /**
   * Entries touched within the same millisecond get equal stamps.
   */
  long stamp() {
    return (new Date()).getTime();
  }
  
  Enumeration keys() {
    return this.cache.keys();
  }
  
  long getHits() {
    return this.hits;
  }
  
  long getMisses() {
    return this.misses;
  }
}
