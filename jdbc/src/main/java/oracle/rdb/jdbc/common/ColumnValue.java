package oracle.rdb.jdbc.common;

/**
 * The value held in one slot of a Column. A null valObject is SQL NULL; an empty slot is a null
 * ColumnValue reference. Column.copySelectToUpdate lets two slots share one holder, so a holder is
 * never changed after it is made.
 */
final class ColumnValue
{
  final Object valObject;        // the value, already converted to the column's type
  final boolean valScaleApplied; // true if the column scale has already been applied

  /**
   * A value whose scale has not been applied.
   */
  ColumnValue(Object value)
  {
    this(value, false);
  }

  ColumnValue(Object value, boolean scaleApplied)
  {
    valObject = value;
    valScaleApplied = scaleApplied;
  }
}
