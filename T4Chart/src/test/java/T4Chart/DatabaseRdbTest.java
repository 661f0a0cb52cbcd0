package T4Chart;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import rdbstub.ThinServer;

/**
 * Database with backend "rdb" through the driver and the stand-in thin server, started in-process
 * on port 1701 (Database.open's fixed port; it must be free) with the schema file and the test
 * data loaded into the schema t4test of the database t4_rdb.
 */
public class DatabaseRdbTest extends DatabaseTest {
  private static ThinServer server;

  @BeforeClass
  public static void startStandIn() throws Exception {
    String files = new File(DatabaseRdbTest.class.getResource("/t4chart-schema.sql").toURI()) + ","
      + new File(DatabaseRdbTest.class.getResource("/t4chart-testdata.sql").toURI());
    server = new ThinServer(new String[] {"-port", "1701", "-dir", Files.createTempDirectory("t4rdb").toString(),
                                          "-load", "t4_rdb.t4test=" + files});
    server.start();
  }

  @AfterClass
  public static void stopStandIn() {
    server.stop();
  }

  void open() {
    Database.getInstance().open("rdb", "localhost", "rdb", "rdb".toCharArray(), "t4test");
  }
}
