package rdbstub;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Test helper: one stand-in thin server per test JVM, started in-process on a free port with a
 * fresh database folder and the login rdb/rdb.
 */
public class StandIn {
  private static ThinServer server;

  public static synchronized int port() throws Exception {
    if (server == null) {
      String dir = Files.createTempDirectory("rdbstub").toString();
      server = new ThinServer(new String[] {"-port", "0", "-dir", dir, "-user", "rdb", "-password", "rdb"});
      server.start();
    }
    return server.getPort();
  }

  /** jdbc:rdbThin://localhost:port/db followed by the @key=value options. */
  public static String url(String db, String options) throws Exception {
    return "jdbc:rdbThin://localhost:" + port() + "/" + db + options;
  }

  public static Connection connect(String db) throws Exception {
    return DriverManager.getConnection(url(db, ""), "rdb", "rdb");
  }
}
