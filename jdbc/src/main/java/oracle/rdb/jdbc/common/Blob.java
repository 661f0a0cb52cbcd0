package oracle.rdb.jdbc.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Blob Class  
 */
public class Blob implements java.sql.Blob
{
    /**
     * The public read methods take 1-based positions, as in java.sql.Blob, while BlobSegment
     * offsets count bytes from 0; findSeg and getByteStream convert between the two.
     */
    ResultSet blobResultSet;       // ResultSet Blob is defined in
    Column    blobColumn;          // Column Blob is defined in
    long      blobLength;          // Length of Blob
    int       blobColumnIndex;     // Column Index of Blob
    int       blobNumSegs;         // Number of segments
    int       blobMaxSegSize;      // Length of each segment (max)
    /**
     * Counts segments fetched one at a time by nextSeg since the last open.
     */
    int       blobCurrentSegNum;   // Current segment number
    /**
     * Number of segments held in blobSegment; any segment index at or past this must be fetched
     * before use.
     */
    int       blobSegsRead;        // Number of segs read from DB
    /**
     * Running byte total, used as the 0-based offset of the next segment nextSeg fetches.
     */
    int       blobReadLength;      // Number of bytes read so far

    boolean   blobOpen;            // Blob Cursor open
    boolean   blobInsertOpen;      // Blob insert cursor open
    boolean   blobDeclared;        // Blob cursor declared
    boolean   blobInsertDeclared;  // Insert cursor declared
    boolean   blobActive;          // Blob cursor is active (Declare+Open)
    boolean   blobRead;	           // Blob has been read or was written
    boolean   blobEmpty;           // Blob is 0 length
    boolean   blobNoFormat;        // Suppress formatting of Blob contents

    Object[] blobSeg;             // Blob segments
    Vector   blobSegment;         // Blob segments as Vector of objects
    int[]    blobSegOffset;       // Offset of Blob Segments

    // Default segment separator char(s)
    String    blobSegSeparator;   //    none

    String    blobParentTableName;
    String    blobParentColumnName;
    
    // Rdb object the Blob lives with
    Rdb        RL;
 
    // Blob Cursor and Parent Cursor
    Cursor blobCursor;
    Cursor blobParentCursor;
    Cursor blobInsertCursor;

    // Release Cursor
    static final boolean RELEASE_IT       = true;
    static final boolean DONT_RELEASE_IT  = false;

    // Flags passed to declare() and close() to make the calls
    // easier to read.
    
    static final boolean OPEN_IT = true;   
    static final boolean DONT_OPEN_IT = false;   
    static final boolean BATCH_IT = true; 
    static final boolean DONT_BATCH_IT = false;   
    static final boolean FOR_INSERT = true;
    static final boolean FOR_READ = false;   


    /** Create a new, empty Blob
     *               @param        c  Connection object
     */

    Blob( Connection c )  throws SQLException
    {       
        // init clears RL, so RL has to be assigned after it.
        init();
        RL = c.getRL();

        if ( RL.tracing( Debug.TRACE_FLAG_JDBC_CLASSES ) )
        {
            Debug.method( this );
        }
    }

    /** Create a new Blob object for existing blob
     *
     *               @param        rl   Rdb connection
     *               @param        rs   result set to which Blob belongs
     *               @param        col  Column source of Blob
     *               @param        dbkcol Column source of Blob's (Blob) dbkey
     *               @param        cursHandle  Cursor handle
     *               @param        getData    If TRUE, load segments from database now
     */
    Blob( Rdb rl, ResultSet rs, Column col, Column dbkcol, int cursHandle, boolean getData   ) throws SQLException
    {
        if ( rl.tracing( Debug.TRACE_FLAG_JDBC_CLASSES ) )
        {
            Object[] args = { rs, col, new Integer( cursHandle ) };
            Debug.method( this, args );
        }
    
        // Initialize Blob variables    

        init();

        // Save our values     

        blobResultSet = rs;
        blobColumn = col;
        blobColumnIndex = col.sqlindex;
        RL = rl;

        // Allocate the cursors                   
        
        int ctx = rs.getRdbCtx();   

        // The parent cursor wraps the result set's existing handle; the blob cursor keeps handle 0
        // until declare assigns one.
        blobParentCursor = new Cursor( RL, ctx, cursHandle, null, null);
        blobCursor = new Cursor( RL, ctx, 0, null, 0L );

        // At this point we have a Blob, but the length,
        // segment list etc need to be retrieved.
        int rt = blobResultSet.rsetRowType;   

        // Save the Blob DBKEY for future accesses.

        if ( col != null )
        {
            // If Blob Dbkey was NULL, then blob is null: basta.    

            Long blobDbkey = (Long) col.getObject(rt);

            // With a null dbkey the blob stays unloaded, with no parent dbkey and no table or
            // column names.
            if ( blobDbkey != null )
            {  
                blobCursor.longDbkey = blobDbkey;

                String parentDbkey =  (String)dbkcol.getObject(rt);   
            
                // Save Parent's DBKEY
                if (parentDbkey != null) {
                    blobParentCursor.dbkey = new String( parentDbkey );
                }

                // The name-based declaration in declare uses these two names.
                blobParentTableName = rs.getTableName();
                blobParentColumnName = new String( col.getSqlname() ); 
            
                // Load the segments into the Blob now if requested
                if ( getData )
                loadSegs();
            }

        }
    }  //ctr


    /** Initialize all Blob class variables to some none value
     */
    protected void init()     throws SQLException
    {
       blobResultSet     = null;
       blobColumn        = null;
       blobColumnIndex   = 0;
	   RL                = null;
       blobCurrentSegNum = 0;
       blobSegsRead      = 0;
       blobReadLength    = 0;
       blobLength        = 0;
       blobOpen          = false;  
       blobInsertOpen    = false;     
       blobDeclared      = false;          
       blobInsertDeclared= false;          
       blobEmpty         = false;
       blobRead          = false;
       blobNoFormat      = false;
       blobActive        = false;
       blobSegSeparator  = null;
       blobSegment       = null;
       blobParentCursor  = null;
       blobCursor        = null;      
       blobInsertCursor  = null;       
       blobParentTableName = null;
       blobParentColumnName = null;
       blobSegOffset     = null;
    }

    /*  Finalize the Blob, that is, close any open cursor
     */
    protected void finalize( ) throws SQLException
    { 
        // Work is done only while the blob belongs to a result set and a cursor is still open; the
        // close is queued through addEntry rather than sent at once.
        if ( RL.tracing( Debug.TRACE_FLAG_JDBC_CLASSES | Debug.TRACE_FLAG_GARBAGE_COLLECTION ) )
        {
            Debug.method( this );
        }

        // If Field ResultSet has been closed, just skip all of this stuff.
        if ( blobResultSet != null && ( blobOpen || blobInsertOpen ) )
        	close( RELEASE_IT, BATCH_IT );  
    }



    /** Return  blob length in bytes
     *
     *@return   blob length in bytes
     */
    public long length() throws SQLException {

	    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
	    {
	        Debug.method( this );
	    }
	   // Until segments are loaded, each call opens the cursor again and the length comes from the
	   // open; after loadSegs or put, the stored length is returned with no database call.
	   if ( !blobRead )
		declare( OPEN_IT, FOR_READ );

	    return  blobLength;
   }

   /** Return a part or all of the blob as a byte array
    *
    * @param        pos        offset within the blob of the substring
    * @param        length    subsring length
    * @return          bytes in an array
    */
    public byte[] getBytes( long pos, int length ) throws SQLException {

        if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
        {
            Object[] args = { new Long( pos ), new Integer( length ) };
            Debug.method( this, args );
        }

	   // Only declared here; getByteStream loads every segment through loadSegs.
	   if ( !blobRead )
		declare( DONT_OPEN_IT,FOR_READ );

	  // Get the byte data as an output stream array

	  ByteArrayOutputStream bs =   getByteStream( pos, length );

	  // If we read anything, return it in a byte array, otherwise
	  // return an empty array....

	  byte[] bb;
	  // getByteStream gives null for an empty blob, a zero-length load or a position outside the
	  // blob, so callers always get an array.
	  if ( bs != null ) {
		bb = bs.toByteArray();
	  } else {
	      bb = new byte[ 0 ];
	  }

	  return bb;
    }

   /** Return all of the Blob as a byte array
    *
    * @return        bytes in an array
    */
    public byte[] getBytes( ) throws SQLException {
	// Position 1 with length -1 asks for the whole blob, plus one separator per segment when a
	// separator is set.
	return getBytes( 1, -1 );
    }

    /**
     * Return blob contents as a byte array, supporting the 
     * SUPPRESSFORMATBLOB keyword
     *
     * @param        suppressFormat flag indicating whether formatting should
     *	be suppressed 
     * @return        bytes in an array
     */
    public byte[] getBytes( boolean suppressFormat ) throws SQLException { 
	byte[] bb = null;
        /* Temporarily set blobNoFormat and then return blobNoFormat to
         * its previous value in case of future blob access
         */
	boolean savedVal = blobNoFormat;
	blobNoFormat = suppressFormat;
        try {
	  bb = getBytes( 1, -1 );
        } catch (SQLException se) {
	  // Restored before rethrowing so a failed read leaves the caller's setting as it was.
	  blobNoFormat = savedVal;
	  throw se;
        }
	blobNoFormat = savedVal;
	return bb;
    } 

   /** Return an input stream from which the blob contents can be read
    *
    * @return        blob as an InputStream
    */
    public InputStream getBinaryStream( ) throws SQLException {

    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Debug.method( this );
    }
	// The whole blob is read into memory before the stream is returned.
	return new ByteArrayInputStream( getBytes( ) );
    }

   /** Return position of a pattern within a blob
    *
    * @param        pattern   byte pattern
    * @param        start     position in blob to start search
    * @return         position, -1 if not found
    */
    public long position( byte[] pattern, long start ) throws SQLException {

    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Object[] args = { pattern, new Long( start ) };
        Debug.method( this, args );
    }

       // blobEmpty becomes true only after a load; an unloaded empty blob opens with zero
       // segments, and findSeg then also gives -1.
       if ( blobEmpty ) return -1;
	   if ( !blobRead )
		declare( OPEN_IT,FOR_READ );

	  // Look for the segment number where the start position occurs.
	  // Return -1 if its bigger than the blob

	  int i = findSeg( start );

	  if ( i == -1 ) return -1;

	  // Get segment to be searched, its offset in the blob,
	  // and a pointer into it, for the searching algorithm...

	  BlobSegment bs = (BlobSegment) blobSegment.elementAt(i );
	  byte[] bb = (byte[]) bs.valObject;
	  long offset = bs.valOffset;
      // The pattern must hold at least one byte, since pattern[0] is read on every step.
      int bp = (int) ( start - offset - 1 );  // ...position into blob segment
	  int blen = bb.length;               // ...length of the segment byte array
	  int plen = pattern.length;          // ...number of bytes in pattern
	  int pp;                             // ...pos into pattern we're matching
	  for( ; ; )                          // Loop termination inside algorithm
	  {
	   // We didn't find the char we were looking for. If there are
	   // no more bytes in the current segment, try the next
	   // one. If not, return -1 (can't match pattern)

	   if ( bp >= blen || pattern[0] != bb[bp++] )
	   {
	       if ( bp >= blen )
	       {
			if ( i + 1 < blobNumSegs )
			{
			    i++;
                // Read in next segment if its not already in memory
                if ( i >= blobSegsRead ) nextSeg();
                bs = (BlobSegment) blobSegment.elementAt( i );
			    bb = (byte[]) bs.valObject;
		            blen = bb.length;
			    bp = 0;
			    continue;
			}
			return -1;
	       }
	       continue;
	   }

	   // The first byte matches; compare the rest of the pattern
	   // using a separate scan position, so the search can resume
	   // right after this byte on a mismatch.

              pp = 1;
              int scanPos = bp;
              int scanSegIndex = i;
              byte[] scanBytes = bb;
              int scanLen = blen;

              // A one byte pattern is already matched
              if ( pp >= plen ) return bp + bs.valOffset;

              // Both returns report bp + bs.valOffset: bp already points one past the first
              // matched byte and bs is still the segment where the match began. Example: a match
              // at index 4 of the segment at offset 10 leaves bp at 5, so 15 is returned.
              while ( scanPos >= scanLen || pattern[pp++] == scanBytes[scanPos++] ) {

                // If the whole pattern matched, return its position. If the
                // pattern goes on, check to see if we must switch to a new segment.
                
                if ( pp >= plen ) return bp + bs.valOffset;

                // A comparison reaching the end of a segment goes on in the next one, fetching it
                // if needed; a pattern running past the last segment is not found.
                if ( scanPos >= scanLen  )  {
                    if ( scanSegIndex + 1 < blobNumSegs ) {
                        scanSegIndex++; 
                        // Read in next segment if its not already in memory
                        if ( scanSegIndex >= blobSegsRead ) nextSeg();
                        BlobSegment scanSegment = (BlobSegment) blobSegment.elementAt( scanSegIndex );
			scanBytes = (byte[]) scanSegment.valObject;
			scanLen = scanBytes.length;
			scanPos = 0;
                        continue;
                    }
                    return -1;
                }
              }
        }

    }

   /** Return position of a pattern within a blob
     *
     * @param        pattern   byte pattern
     * @param        start     position in blob to start search
     * @return         position, -1 if not found
     */
    public long position( java.sql.Blob pattern, long start ) throws SQLException {

    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Object[] args = { pattern, new Long( start ) };
        Debug.method( this, args );
    }

       // If it's not our pattern blob, the cast throws an exception
       
	  if ( blobEmpty ) return -1;
          if ( !blobRead )
          declare( OPEN_IT,FOR_READ );

          Blob rblob = (Blob) pattern;        

	   // A failure reading the pattern blob is reported as not found (-1) instead of being thrown.
	   try { byte[] bbPattern = rblob.getBytes(); return position( bbPattern, start );
	   } catch (SQLException e) { }
        return -1;
    }


   /** Copy bytes into the blob, replacing what is already there.
    *        NOT SUPPORTED
    *
    * @param              pos    position in blob to start copying
    * @param        bytes        bytes to copy into the blob
    */
    public int setBytes( long pos, byte[] bytes ) throws SQLException {


    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Object[] args = { new Long( pos ), bytes };
        Debug.method( this, args );
    }

      return setBytes( pos, bytes, 0, bytes.length );
    }

   /** Copy bytes into a segment of the blob, replacing what is already there.
    *        NOT SUPPORTED
    *
    * @param              pos    position in blob to start copying
    * @param        bytes        bytes to copy into the blob
    */
    public int setBytes( long pos, byte[] bytes, int offset, int len ) throws SQLException {

    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Object[] args = { new Long( pos ), bytes, new Integer( offset ), new Integer( len ) };
        Debug.method( this, args );
    }

	// Always throws 17023; the contents cannot be changed through this method.
	throw new RdbException( 17023, "<Blob.setBytes>" );
    }

   /** Return a output stream to which the blob can be written
     * starting at position pos. NOT SUPPORTED
     *
     * @return        Output stream into which bytes can be written
      */
    public OutputStream setBinaryStream(long pos)  throws SQLException {

    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Object[] args = { new Long( pos ) };
        Debug.method( this, args );
    }

	// Always throws 17023.
	throw new RdbException( 17023, "<Blob.setBinaryStream>" );
    }

   /** Cut the blob down to the specified length
    *
    * @param        len    new length of the blob
    * @exception RdbException
    */
    public void truncate(long len) throws SQLException {

    if ( RL.tracing( Debug.TRACE_FLAG_JDBC_METHODS ) )
    {
        Object[] args = { new Long( len) };
        Debug.method( this, args );
    }

	// If the blob is of zero length or doesn't exist, get out

	if ( blobNumSegs == 0 ) return;

	// Find the segment where the truncation point lies

        int segNum = findSeg( len );

	// findSeg gives -1 for len of 0 or less, or beyond the blob, so those leave the blob
	// unchanged.
	if ( segNum == -1 ) return;

	// Remove any subsequent segments and adjust # segs

	int i;
	for ( i = blobNumSegs - 1; i > segNum; i -- )
	blobSegment.removeElementAt(i);

	// The loop stops with i equal to segNum, so segNum + 1 segments remain.
	blobNumSegs = i + 1;
	blobLength = len;

	// Adjust the length of the segment, because its probable
	// the location of the truncation lies within the future last
	// segment. If the offset of the new end of the blob is bigger 
	// than the current accumulate offset, copy the bytes from the 
	// segment into a new byte array exactly the length desired

	BlobSegment bs = (BlobSegment) blobSegment.elementAt( segNum );
	byte[] bytes = (byte[]) bs.valObject;
        int blen = bytes.length;   
	// Example: with 10-byte segments, truncate(15) finds segment 1 at offset 10, so nlen is 5 and
	// bytes 1 to 15 remain.
	int nlen = (int)( len - bs.valOffset );

	// When len ends exactly at the segment's end, nlen equals blen and the array is kept as it is.
	if ( nlen < blen )
        {
	  byte[] bb = new byte[nlen];
          for ( i = 0; i < nlen; i ++ )
          	bb[i] = bytes[i]; 

          // Install the new length and bytes array into blob segment

          bs.valObject = bb;
	  bs.valLength = nlen;
        } 
    } 

    /** Read the ENTIRE Blob into a segment list 
     *
     *               @return         The number of bytes read
     */
      long loadSegs( ) throws SQLException
      {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) ) 
            Debug.method( this );

		  // FetchBlob fills these with the maximum segment size, the segment count and the total
		  // bytes, in that order.
		  long[] counts = new long[3];
		  int totalLen = 0;

		  // If we've already read the Blob, skip doing it again.
		  // The length is stored in the class as a long...

		  if ( blobRead ) return blobLength;

             // Declared but not opened; FetchBlob reads every segment through the declared handle
             // in one call.
             declare( DONT_OPEN_IT, FOR_READ );  
             
             blobSegment = RL.FetchBlob( blobParentCursor.ctx,
                                         blobCursor.cHandle, 
                                         blobParentCursor.dbkey, counts  );

		  blobActive     = true;
		  blobRead       = true;
		  blobMaxSegSize  = (int) counts[0];	// max segment size         
		  blobNumSegs     = (int) counts[1];	// total # segments         
		  blobReadLength  = (int) counts[2];	// total # bytes read       

		  blobLength         = blobReadLength;      // set blobLength to blobReadLength
		  blobCurrentSegNum  = 0;			// no segs yet read        
		  // Every segment is now in memory, so findSeg and getByteStream never call nextSeg for
		  // this blob.
		  blobSegsRead       = blobNumSegs;	// all are read

		// Complain if the length doesn't match the number of reported bytes         

		if ( blobNumSegs == 0 ) blobEmpty = true;
		else
		{     
			for (int i=0; i< blobNumSegs; ++i) {
				BlobSegment bs = (BlobSegment) blobSegment.elementAt(i);
				// Null entries count as zero bytes in the length check.
				if (bs != null) totalLen += bs.valLength;
			}
		}

		// The cursor is released before the check so a length mismatch does not leave it open.
		close( RELEASE_IT, DONT_BATCH_IT );

		if ( !blobEmpty && (totalLen != blobLength) ){

			  throw new RdbException( 17001 );
		}

		  // 0 for an empty blob, which getByteStream treats as nothing to return.
		  return totalLen;
           
    }  //loadSegs   

    /** Return a byte stream of all or some of the Blob's contents
     *
     *               @param        pos  offset of stream within blob 
     *               @param        length number of bytes desired
     *               @return any array of bytes containing the blob, or null
     */
	ByteArrayOutputStream getByteStream( long pos, int length ) throws SQLException
	{
        if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )
        {
            Object[] args = { new Long( pos ), new Integer( length ) };
            Debug.method( this, args );
        }

            int segSize  = 0;			// Current segment length
        // A length of -1 is replaced below by the whole size including separators: 3 segments, 100
        // bytes and a two-character separator give 106.
        int needed   = length;		// Number of bytes needed
            long  offset   = 0;			// Current segment offset
            int sepLen   = 0;
            byte[] sep = null;

            // Nothing to return for an empty blob; load the segments
            // if they have not been read yet
                
            if ( blobEmpty ) return null;       
	        if ( !blobRead && loadSegs() == 0) return null;
               

            // If we might need the separator, convert it to bytes now.
            
            if ( blobSegSeparator != null )
            {
                 sepLen = blobSegSeparator.length();
                 sep    = blobSegSeparator.getBytes(); 
            }

         // If no length was supplied (-1), return the whole thing...

        if ( needed == -1 ) needed = (int) blobLength + blobNumSegs * sepLen;  

	  // Set blob segment pointer to the segment containing pos
	  // and the read position in the segment

	  int i  = findSeg( pos );

	  if ( i == -1 ) return null;

	  // Create a byte stream to return contents in  
	   
	  ByteArrayOutputStream  buf = new ByteArrayOutputStream(needed ) ;

	  // Put the first segment into the buffer. 

	  BlobSegment bs = (BlobSegment) blobSegment.elementAt( i );
	  byte[] bb      = (byte[]) bs.valObject;
      segSize  = bs.valLength;     // Segment length
	  offset   = bs.valOffset;     // Segment offset into blob
	 
      int len;
	  // start is 1-based within the segment: pos 15 with 10-byte segments gives segment 1, offset
	  // 10, start 5, and copying begins at index 4.
	  int start = (int) ( pos - offset );   // Start in current seg
	  segSize -= start - 1;                 // bytes of the first segment from start on

	  while ( needed > 0 )
	  {
	       if ( segSize > needed )
		    len = needed;
	       else
		    len = segSize;

	       buf.write( bb, start -1,  len );

	       // Add the field separator, if there is one
               
	       if ( blobSegSeparator != null ) buf.write( sep, 0,  sepLen );

	       needed -= len;                
	       // Later segments are copied from index 0.
	       start  = 1;  // Subsequent segments start at offset 1

	       // Stop reading

	       if ( needed <= 0 ) continue;

	       // Read next segment, if it is not already in memory

	       i ++;

	       // Stops when segments run out even if bytes are still needed, so the result can be
	       // shorter than asked for.
	       if ( i >= blobNumSegs ) break;   

	       // Only reached for segments not yet in memory; after loadSegs this never happens.
	       if ( i >= blobSegsRead )  nextSeg();      
	       
	       bs = (BlobSegment) blobSegment.elementAt( i );
	       
	       bb = (byte[]) bs.valObject;
           segSize  = bs.valLength;
	  }
	  return buf;
    }

    
    /** Declare an RDB cursor to do a FETCH BLOB
     *
     *               @param          openIt       Open the cursor immediately
     *               @param          forInsert    Declare the insert cursor
     */
    void declare( boolean openIt, boolean forInsert )   throws    SQLException
    {
        // Each kind of cursor is declared once per object; later calls only open it.
        if ( (!forInsert && !blobDeclared) || ( forInsert && !blobInsertDeclared ) )
        {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )
            {
                Object[] args = { new Boolean( openIt ), new Boolean( forInsert ) };
                Debug.method( this, args );
            }
    
            int insert = (forInsert) ? 1 : 0;
            
            int bc;
    
            // Insert is always declared by table and column name. Read is too when the result set
            // fetches more than one row at a time and the column value is not converted; otherwise
            // it is declared against the parent cursor handle and column index.
            int prefetch = 0;
    
            if (forInsert) {
                prefetch = 1;
            } else {
                if ( blobResultSet.getActualFetchSize() > 1 && !blobColumn.getValConvertBlob() )
                    prefetch = 1;
            }
    
                        if ( prefetch == 0 )
            {
                // With this call, the parent Cursor handle is used 
                
                bc = RL.DecBlobCurs( blobParentCursor.ctx,
                                     blobParentCursor.cHandle,
                                     blobColumnIndex, prefetch,
                                     insert );
            } else {
                bc = RL.DecBlobCursCol( blobParentCursor.ctx,
                                        blobParentTableName,
                                        blobParentColumnName,
                                        insert );
            }                       
    
            blobActive = true;
    
            if ( forInsert )
            {
                blobInsertDeclared = true;
                // The insert cursor is created only here and stays null until the first insert
                // declare, so close checks it for null.
                blobInsertCursor = new Cursor( RL, blobParentCursor.ctx, 
                                               0, null, 0L );
                blobInsertCursor.cHandle = bc;
            } else {
                blobDeclared = true;
                blobCursor.cHandle = bc;
            }
        }
    
        // Opens on every call with openIt, even when the cursor was declared earlier.
        if ( openIt ) open( forInsert ); /* open now */               
    }


    /** Open a  RDB cursor to do a FETCH BLOB
     *
     *               @return blob length returned by the open
     */
    long open( boolean forInsert ) throws    SQLException
    {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )    
                Debug.method( this );

		    int[] counts = new int[2];

            int bc = ( forInsert ) ? blobInsertCursor.cHandle : blobCursor.cHandle;
            
		    // Returns the blob length and fills counts with the maximum segment size and the
		    // segment count.
		    blobLength = RL.OpenBlobCurs( blobParentCursor.ctx, 
                                          bc,
                                          blobParentCursor.dbkey, counts); 
		
		    blobMaxSegSize =  counts[0];
		    blobNumSegs    =  counts[1];
		    blobSeg        = new Object[blobNumSegs]; 
		    blobSegOffset  = new int[ blobNumSegs ];
		    	 
		    blobCurrentSegNum = 0;
		    // Nothing fetched yet; from here nextSeg fetches segments one at a time.
		    blobSegsRead      = 0;
		    blobReadLength    = 0;
		    blobSegment       = new Vector( blobNumSegs );
		    	 
                
            if (forInsert) blobInsertOpen   = true;
		    else blobOpen   = true;

		    return blobLength;
                        
    }

        /** Close an Insert RDB cursor
         *  Close an Read RDB cursor
     *
         *  @param  release  Release cursor if closed
     */
	void close( boolean release) throws    SQLException
    {
        close( release, DONT_BATCH_IT);
    }

    /** Close an Insert RDB cursor
     *  Close an Read RDB cursor
     *
     *  @param  release  Release cursor if closed
     *  @param  batchIt  Saves up Cursor close to send in batch
     */

	void close( boolean release, boolean batchIt ) throws    SQLException

	{
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )    
                Debug.method( this );
                
	   // With no result set nothing is sent to the server, but the open flags are still cleared
	   // below.
	   if (blobResultSet != null) {
            // Batched closes are queued as 99058 entries; the handles are kept and blobActive is
            // not changed.
            if (batchIt) {
                if ( blobOpen )
                    RL.addEntry( 99058, blobParentCursor.ctx, blobCursor.cHandle );
                        if ( blobInsertOpen )
                    RL.addEntry( 99058, blobParentCursor.ctx, blobInsertCursor.cHandle );

            } else {
    
                // Closes an open cursor, or a declared but unopened one when release is asked for.
                if ( blobOpen || ( blobCursor.cHandle != 0 && release == true ) )
                    RL.CloseCurs( blobCursor, release ); 

                if ( blobInsertOpen || ( (blobInsertCursor!= null && blobInsertCursor.cHandle != 0) && release == true ) )
                    RL.CloseCurs( blobInsertCursor, release ); 
                            
                // If cursor was released, clear the handles

                if ( release )
                {                                                                  
                    // Handles are zeroed after release so later close calls skip them.
                    blobCursor.cHandle = 0;
                    if ( blobInsertCursor != null ) blobInsertCursor.cHandle = 0;
				    blobActive = false;
               }
            }
	   }

       blobOpen = false;
       blobInsertOpen = false;
    }

    /** Read Blob segments until a particular segment is reached
     *
     *               @param    segNum	Count of segments to read
     *               @return	# segments actually read
     */

        private int readToSeg( int segNum ) throws SQLException

    {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )    
             {
            Object[] args = { new Integer( segNum ) };
                Debug.method( this, args );
            }

            // Return the lesser of this segment or the num total

            int maxSeg = segNum > blobNumSegs ? blobNumSegs : segNum;

            while ( blobCurrentSegNum < maxSeg ) nextSeg();

            // Clamped to the segment count: readToSeg(10) on a 4-segment blob fetches up to
            // segment 4 and returns 4.
            return  maxSeg;
    }

    /* Read the next Blob segment, if any, from the 
        // rdb buffer into the Blob segment list
        */    
        private int nextSeg( ) throws SQLException             
        {         
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )
             {
                Debug.method( this );
             }

     
    
             // If no more segments remain, just return -1.
             // If no current segment count set, just return -1
             				 
             if ( blobCurrentSegNum == blobNumSegs || blobNumSegs == 0 ) return -1;
            
             // One segment of at most blobMaxSegSize bytes, in order from the open blob cursor.
             byte[] bb = RL.FetchBlobSeg(  blobParentCursor.ctx, blobCursor.cHandle, blobMaxSegSize );

             // The offset is the byte count fetched before this segment: segments of 10 and 7
             // bytes get offsets 0 and 10, and the next one 17.
             BlobSegment bs = new BlobSegment( bb, bb.length, blobReadLength );
              
             // Add it to the Blob tail!!!
               
             blobSegment.add( bs );
             blobCurrentSegNum++;
             blobSegsRead++;
             blobReadLength += bb.length;

             return bb.length;         
        }     

    /** Find segment containing the position
     *
     * @param        pos  Position into the blob we want the segment containing it
     * @return            The requested segment
     */
    private int findSeg( long pos ) throws SQLException                                                                        
    {
           if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS )  )
           {
                Object[] args = { new Long( pos ) };
                Debug.method( this, args );
           }

       // Look for the segment whose offset is immediately less than the
       // target position, adding each byte array length to a accumulator.
       // Getting to the desired segment is finished when the segment
       //  offset + length are less than the target. That is, the "+1" segment...

      int  startOffset = 0;
      int  i = -1;
      int  segSize  = 0;
      byte[] bb;
      BlobSegment bs;
       
      // With no segments there is nothing to find.
      if ( blobNumSegs == 0 ) return -1;

      // With 10-byte segments, pos 1 and pos 10 give segment 0 and pos 11 gives segment 1; pos of
      // 0 or less never enters the loop and gives -1.
      while ( startOffset +  segSize  < pos  )
      {
         startOffset += segSize; 

         i++;  

	 // If segment # is bigger than total, its not in the blob
	 if ( i >= blobNumSegs ) return -1;                      

         // Get next segment, if its not in memory already     
             
         if ( i >= blobSegsRead )
         {
	    // If we've read all the segments, but not found the right
	    // one, its illegal.
	    if ( blobRead ) return -1;               
            // The blobRead check above means this fetch happens only for a blob still being read
            // one segment at a time.
            nextSeg( );                                                    
         }
            
         // Now look at the size of the next segment

         bs = (BlobSegment) blobSegment.elementAt( i );
         bb = (byte[]) bs.valObject;                     

         // A segment without data counts as zero length
         if (bb != null)
         {
             segSize    = bb.length;                         
         }
         else
         {
             segSize    = 0;
         }
      }        

      return i;       
    }

        // Return the Blob's contents as a string, by
        // stuffing the byte array in the blob segments into a String.

        public String dataToString( int maxLen )
        {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )
                Debug.method( this );

            byte[] bb;

            // maxLen -1 means the whole blob. "<null>" appears only when the read throws, since
            // getBytes otherwise returns an array, possibly empty.
            try { bb = getBytes( 1, maxLen ); } catch (SQLException e) {bb = null; };

            if ( bb == null ) return  new String( "<null>" );
        
            // Decoded with the platform default charset.
            return new String( bb );
          
        }

        // Write a byte array as a single blob segment.

        public void put( byte[] bb ) throws SQLException
        {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )
            Debug.method( this );

            int len = bb.length;
            int lenWritten;

            try
            {
                declare( OPEN_IT, FOR_INSERT );
                	
            // Put all of the info into the Blob blobber so
            // it will work properly when called upon to read out
                
            blobLength        = len;
            // State is set so later reads return bb from memory with no fetch.
            blobRead          = true;
            blobNumSegs       = 1;
            blobCurrentSegNum = 0;
            blobSegsRead      = 1;
            blobReadLength    = 0;
            blobEmpty         = false;
            blobMaxSegSize    = len;
            blobSegment       = new Vector(blobNumSegs);

            // Add the segment to the Blob vector    
                
            BlobSegment bs = new BlobSegment( bb, bb.length, 0 );
            blobSegment.add( bs );        
        
            // The separator is passed along with the bytes to the write.
            lenWritten = RL.WriteBlobSeg( blobParentCursor.ctx, blobInsertCursor.cHandle, blobSegSeparator, bb );

            // A short write throws 99010.
            if ( lenWritten != len ) throw new RdbException( 99010, "Blob.put" );
        
            // Closed without release, so the insert handle stays declared.
            close( false );

            } catch ( SQLException e ) {

            throw e;
            }
        }


        /** Specify a string which should separate logical 'segments'
         *  read from the database.
         *
         * @param        sep Separator to put between multiple Blob segments
         */
        public void setSegSeparator( String sep )
        {
            if ( RL.tracing( Debug.TRACE_FLAG_NONJDBC_METHODS ) )
            {
                Object[] args = { sep };
                Debug.method( this, args );
            }

            // getByteStream appends the separator after every segment, including the last.
            blobSegSeparator = new String( sep );
        }

  // JDBC 4.x methods this driver does not support.

  public void free() throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS))
      Debug.method(this);
    throw new RdbException(17023, "<Blob.free()>");
  }

  public java.io.InputStream getBinaryStream(long pos, long length) throws SQLException
  {
    if (RL.tracing(Debug.TRACE_FLAG_JDBC_METHODS)) {
      Object[] args = { new Long(pos), new Long(length) };
      Debug.method(this, args);
    }
    throw new RdbException(17023, "<Blob.getBinaryStream(long, long)>");
  }

}
