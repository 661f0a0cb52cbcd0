package T4Chart;

/**
 * What the main window and its dialogs share.
 */
public class T4ChartVariables
{
  /**
   * The timestamp column that every data table of the schema holds; passed to Database as tsCol.
   */
  public String tsColumnName = "ts";
}
