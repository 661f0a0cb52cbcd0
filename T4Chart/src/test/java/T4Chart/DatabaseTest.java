/*
 * Holds the Database checks shared by every backend. Each subclass prepares data in its own way
 * and implements open() to connect the singleton. listsAndCharts then checks nodes, tables,
 * columns, the date range and a value query against the known test data.
 */
package T4Chart;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Test;

/**
 * What Database does on the schema file and the test data, for one backend.
 */
public abstract class DatabaseTest {

  /** Opens the shared Database on the loaded test data. */
  abstract void open();

  /** Runs the statements of a classpath SQL file, one per ';' at a line end. */
  static void runScript(Connection cnx, String resource) throws Exception {
    InputStream in = DatabaseTest.class.getResourceAsStream(resource);
    // The \A delimiter makes next() return the whole stream. Lines starting with -- are blanked
    // before splitting.
    String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
    Statement stmt = cnx.createStatement();
    // A statement ends only at a ';' followed by optional whitespace and a newline, so a ';'
    // inside a line does not split it.
    for (String sql : text.split(";\\s*\n")) {
      if (sql.trim().length() > 0) stmt.execute(sql.trim());
    }
    stmt.close();
  }

  /**
   * The schema runs before the data so the inserts find their tables.
   */
  static void load(Connection cnx) throws Exception {
    runScript(cnx, "/t4chart-schema.sql");
    runScript(cnx, "/t4chart-testdata.sql");
  }

  @Test
  public void listsAndCharts() {
    open();
    Database db = Database.getInstance();
    try {
      assertEquals(Arrays.asList("alpha", "beta"), db.getNodes());
      assertEquals(Arrays.asList("cpu", "mem"), db.getTables("alpha"));
      assertEquals(Arrays.asList("cpu"), db.getTables("beta"));
      assertEquals(Arrays.asList("User CPU", "System CPU"), db.getColumns("cpu"));
      assertEquals(Arrays.asList(Timestamp.valueOf("2024-03-01 10:00:00"),
                                 Timestamp.valueOf("2024-03-01 10:10:00")),
                   db.getDatesRange("alpha", "cpu", "ts"));
      // The 10:01 start excludes the 10:00 row that getDatesRange reports, leaving the 10:05 and
      // 10:10 rows.
      SqlIterator it = db.getItemValues("alpha", "cpu", "System CPU", "ts",
                                        "2024-03-01 10:01:00", "2024-03-01 10:11:00");
      Vector rows = new Vector();
      while (it.hasNext()) rows.add(it.next());
      it.close();
      assertEquals(Arrays.asList(
          Arrays.asList(Timestamp.valueOf("2024-03-01 10:05:00"), 2.0),
          Arrays.asList(Timestamp.valueOf("2024-03-01 10:10:00"), 3.0)), rows);
    } finally {
      // Closing in finally leaves the shared singleton disconnected for the next test even after a
      // failed assertion.
      db.close();
    }
  }
}
