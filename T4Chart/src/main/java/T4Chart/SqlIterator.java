/*
 * Adapts a JDBC result set to java.util.Iterator; subclasses turn each row into an object through
 * createObjectFromRow. The constructor reads one row ahead so that hasNext needs no database call,
 * and next converts the current row before advancing. The iterator holds the statement and the
 * result set, and close releases both.
 */
package T4Chart;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

abstract class SqlIterator implements Iterator {
    private PreparedStatement _stmt;
    private ResultSet         _rs;
    private boolean           _hasNext;
    
    SqlIterator(PreparedStatement stmt, ResultSet rs) {
        _stmt = stmt;
        _rs = rs;
        try { 
            // A failed first read, including one on a null result set, simply leaves the iterator
            // empty.
            _hasNext = rs.next(); 
        } catch(Exception e) {
            _hasNext = false;
        }
    }
    
    public boolean hasNext() {
        return _hasNext;
    }
    
    public Object next() {
        // Returns null when exhausted instead of throwing NoSuchElementException.
        if(!_hasNext)
            return null;
        try {
            Object result = createObjectFromRow(_rs);
            _hasNext = _rs.next();
            return result;
        } catch(Exception e) {
            throw new RuntimeException("Nested Exception : "+e.toString());
        }
    }
    
    public void remove() 
		throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
    
    abstract Object createObjectFromRow(ResultSet  rs) throws Exception;
    
    public void close() {
        try {
            _rs.close();
        } catch(Exception e) {}
        try {
            _stmt.close();
        } catch(Exception e) {}
    }

}
