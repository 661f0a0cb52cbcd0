package oracle.rdb.jdbc.common;

import java.util.Vector;

/**
 * A cache of rows.
 */
public final class RowCache
{
	private Vector cacheClumpTable;
	private Object[] cObj;
	private boolean[] cNull;

	int cCount = 0; // column count (supports metadata)
	int cStartIndex; // which row is stored at cRows[0]
	int cRowIndex; // which row is current (cRows[cRowIndex-cStartIndex])
	boolean eosFound; // was end of stream found yet?
	boolean isQueue; // is this rowcache a TABLE or QUEUE?
	private Vector cRows; // of CacheEntry
	int cMaxSize; // maximum cache size
	int cFetchSize;
	int cRsetType;

	/**
	 * Constructs an empty RowCache
	 * @param numColumns Number of columns for metadata
	 * @param fetchSize The row prefetch value
	 * @param rsetType Type of resultset (forward only, scroll sensitive, etc)
	 * @param maxSize Maximum number of entries to have in the cache
	 */
	public RowCache(int numColumns, int fetchSize, int rsetType, int maxSize)
	{
		cNull = null;
		cRows = new Vector(fetchSize);
		cObj = null;
		eosFound = false;
		isQueue = false;
		cRowIndex = 0;
		cStartIndex = 1;
		cacheClumpTable = new Vector();
		cFetchSize = fetchSize;
		cCount = numColumns;
		cMaxSize = maxSize;

		if ((cMaxSize == 0) &&
		    (rsetType == java.sql.ResultSet.TYPE_FORWARD_ONLY)) {
			cMaxSize = fetchSize;
		}

		cRsetType = rsetType;
	}

	/**
	 * addRow ()
	 *
	 * Adds a row at the end of the cache.
	 *
	 * @param row the row to add.
	 */
	public void addRow(byte[] row)
	{
		if (cMaxSize > 0) {
			if (cRows.size() >= cMaxSize) {
				int lastOne;

				if ((cMaxSize == cFetchSize) &&
				    (cRsetType == java.sql.ResultSet.TYPE_FORWARD_ONLY)) {
					// Case of forward only resultset
					// Optimization; just create a new cache
					cRows = new Vector(cFetchSize);
					lastOne = cFetchSize;
				} else {
					// Case of normal prefetch caching

					// Remove the first rows from the cRows vector
					if (cFetchSize > cRowIndex - cStartIndex) {
						lastOne = (cRowIndex > cStartIndex) ? cRowIndex - cStartIndex - 1 : 0;
					} else {
						lastOne = cFetchSize;
					}
					for (int i = 0; i < lastOne; i++)
						cRows.removeElementAt(0);
				}

				// Update the cache start index
				cStartIndex += lastOne;
			}
		}

		// Add the new row to the cache
		cRows.addElement(new CacheEntry(row));
	}

	/**
	 * replaceRow ()
	 *
	 * Replaces the current row with the given row.
	 *
	 * @param row the row to store.
	 */
	public void replaceRow(byte[] row)
	{
		if (cRowIndex < 1) {
			// case of insert row use
			if (cRows.isEmpty()) {
				cRows.addElement(new CacheEntry(row));
			} else {
				cRows.setElementAt(new CacheEntry(row), 0);
			}
		} else {
			// case of row update
			cRows.setElementAt(new CacheEntry(row), cRowIndex - cStartIndex);
		}
	}

	/**
	 * replaceRow ()
	 *
	 * Replaces the nth row with the given row.
	 *
	 * @param row the row to store.
	 */
	public void replaceRow(int idx, byte[] row)
	{
		if (cRowIndex < 1) {
			// case of insert row use
			if (cRows.isEmpty()) {
				cRows.addElement(new CacheEntry(row));
			} else {
				cRows.setElementAt(new CacheEntry(row), 0);
			}
		} else {
			// case of row update
			cRows.setElementAt(new CacheEntry(row), idx - cStartIndex);
		}
	}

	/**
	 * getRowCount ()
	 * . 
	 * Returns the count of rows in the cache (not necessarily all readable).
	 */
	public int getRowCount()
	{
		return (cRows.size());
	}

	/**
	 * getUnreadCount ()
	 * . 
	 * Returns the count of rows in the cache that have not been read yet
	 */
	public int getUnreadCount()
	{
		return (cRows.size() - (cRowIndex - cStartIndex + 1));
	}

	/**
	 * getColCount ()
	 * . 
	 * Returns the count of columns in the rows in the cache
	 */
	public int getColCount()
	{
		return (cCount);
	}

	/**
	 * getIsQueue ()
	 * . 
	 * Returns true if this cache is a queue (not a table)
	 */
	public boolean getIsQueue()
	{
		return (isQueue);
	}

	/**
	 * setIsQueue ()
	 * . 
	 * Set the RowCache type to be queue if the argument is true
	 */
	public void setIsQueue(boolean val)
	{
		isQueue = val;
	}

	/**
	 * getRow ()
	 * . 
	 * Returns the next row or null if at end of stream
	 */
	public byte[] getRow()
	{
		return (getRow(++cRowIndex));
	}

	public byte[] getRow(boolean incrIndex)
	{
		if (incrIndex) {
			cRowIndex++;
		}

		return (getRow(cRowIndex));
	}

	/**
	 * getAbsRow (int index)
	 * . 
	 * Returns the nth row or null if that one is outside of range;
	 * a negative index counts back from the end of the cache.
	 *
	 * @param index a absolute index in the list of rows.
	 */
	public byte[] getAbsRow(int index)
	{
		if (index == 0) {
			return (null);
		} else if (index > 0) {
			return (getRow(index));
		} else {
			return (getRow(cRows.size() + index + cStartIndex));
		}
	}

	/**
	 * getRelRow (int index)
	 * Moves the current row by index rows and returns that row.
	 * Added to support scrollable resultset.
	 */
	public byte[] getRelRow(int index)
	{
		cRowIndex += index;
		return (getRow(cRowIndex));
	}

	public byte[] getRow(int index)
	{
		byte[] row = null;

		if (! cRows.isEmpty()) {
			if (index < 1) {
				cRowIndex = 0;
			} else {
				int i = index - cStartIndex;

				cRowIndex = index;

				if (i >= cRows.size()) {
						cRowIndex = cRows.size() + cStartIndex;
				} else {
					CacheEntry ce =
						(CacheEntry) cRows.elementAt(i);

					row = ce.getRow();
					if (isQueue) {
						// Cached rows are removed
						// after getting them.
						cRows.removeElementAt(i);
					}
				}
			}
		}

		return (row);
	}

	/**
	 * removeRow ()
	 * . 
	 * Removes the current row (cancel delete case)
	 */
	public void removeRow()
	{
		if (! cRows.isEmpty()) {
			cRows.removeElementAt(cRowIndex - cStartIndex);
		}
	}

	/**
	 * removeRow (int index)
	 * . 
	 * Removes the nth row 
	 *
	 * @param index index in the list of rows.
	 */
	public void removeRow(int index)
	{
		if (!cRows.isEmpty()) {
			if (index < 1) {
				cRowIndex = 0;
			} else if (index - cStartIndex >= cRows.size()) {
				cRowIndex = cRows.size() + cStartIndex;
			} else {
				cRowIndex = index;
				cRows.removeElementAt(cRowIndex - cStartIndex);
			}
		}
	}

	/**
     * setObjs ()
     *
	 * Sets the list of column values
	 *
	 * @param objs an array of column values
	 */
	public void setObjs(Object[] objs)
	{
		cObj = objs;
	}

	/**
     * setNulls ()
     *
	 * Sets the null indicator list for column values
	 *
	 * @param nulls and array of null indicators
	 */
	public void setNulls(boolean[] nulls)
	{
		cNull = nulls;
	}

	/**
     * getObjs ()
     *
	 * Return the list of column values
	 *
	 * @return objs an array of column values
	 */
	public Object[] getObjs()
	{
		return (cObj);
	}

	/**
     * getNulls ()
     *
	 * Return the list of null indicators
	 *
	 * @return nulls an array of null indicators
	 */
	public boolean[] getNulls()
	{
		return (cNull);
	}


	/**
     * getStartIndex ()
     *
	 * Return the the row index for the first row in cache
	 */
	public int getStartIndex()
	{
		return (cStartIndex);
	}


	/**
     * getRowIndex ()
     *
	 * Return the the row index for the current row
	 */
	public int getRowIndex()
	{
		return (cRowIndex);
	}


	/**
     * getEndIndex ()
     *
	 * Return the the row index for the last row in cache
	 */
	public int getEndIndex()
	{
		return (cStartIndex + cRows.size());
	}


	/**
     * setStartIndex ()
     *
	 * Set the the row index for the first row in cache
	 */
	public void setStartIndex(int start)
	{
		cStartIndex = start;
	}


	/**
     * setRowIndex ()
     *
	 * Set the the row index for the seek pointer in cache
	 */
	public void setRowIndex(int val)
	{
		cRowIndex = val;
	}


	/**
     * setEOS ()
     *
	 * Signify that the last row of the stream has been found
	 */
	public void setEOS()
	{
		eosFound = true;
	}

	/**
     * EOS ()
     *
	 * Is this the last row of the stream?
	 *
	 * @return true of the end-of-stream has been found
	 */
	public boolean EOS()
	{
		return (eosFound);
	}


	/**
	 * isBeforeFirst -- is the resultset before the first row?
	 * @return boolean value representing whether resultset is before first
	 */
	public boolean isBeforeFirst()
	{
		if (cRows.isEmpty()) {
			return (false);
		}
		return (cRowIndex == 0);
	}

	/**
	 * isFirst -- is the resultset on the first row?
	 * @return boolean value representing whether resultset is on first
	 */
	public boolean isFirst()
	{
		return (cRowIndex == 1);
	}
	/**
	 * isAfterLast -- is the resultset after the last row?
	 * @return boolean value representing whethere resultset is after last
	 */
	public boolean isAfterLast()
	{
		return (cRowIndex >= cRows.size() + cStartIndex) && (eosFound);
	}

	/**
	 * isLast -- is the resultset on the last row?
	 * @return boolean value representing whethere resultset is on last
	 */
	public boolean isLast()
	{
		return (cRowIndex == cRows.size() + cStartIndex - 1) && (eosFound);
	}


	/** 
	* Reset member variables to their initilazed value
	*/
	public void clear(int fetchSize)
	{
		cNull = null;
		cRows = new Vector(fetchSize * 2);
		cObj = null;
		eosFound = false;
		isQueue = false;
		cRowIndex = 0;
		cStartIndex = 1;
		cacheClumpTable = new Vector();
		cFetchSize = fetchSize;
	}

	public void clear()
	{
		clear(cFetchSize);
	}

	boolean isEmpty()
	{
		return (cRows.isEmpty());
	}
}
