package oracle.rdb.jdbc.common;

/**
 * One segment of a blob: its bytes, how many of them count, and the 0-based byte offset of its
 * first byte within the blob.
 */
final class BlobSegment
{
  Object valObject; // the segment's byte[]
  int valLength;    // number of bytes of the segment
  long valOffset;   // offset of the first byte within the blob, from 0

  BlobSegment(byte[] data, int length, long offset)
  {
    valObject = data;
    valLength = length;
    valOffset = offset;
  }
}
