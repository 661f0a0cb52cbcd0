package T4Chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Database with backend "mysql" against the MariaDB of this machine (127.0.0.1:3306, root, empty
 * password), on a database t4test that the test creates.
 */
public class DatabaseMySQLTest extends DatabaseTest {

  @BeforeClass
  public static void createDatabase() throws Exception {
    Connection cnx = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?useSSL=false", "root", "");
    cnx.createStatement().execute("DROP DATABASE IF EXISTS t4test");
    cnx.createStatement().execute("CREATE DATABASE t4test");
    cnx.setCatalog("t4test");
    load(cnx);
    cnx.close();
  }

  @Test
  public void notConnectedBeforeOpen() {
    Database.getInstance().close();
    try {
      Database.getInstance().getNodes();
      fail();
    } catch (RuntimeException e) {
      assertEquals("You are not connected to the database", e.getMessage());
    }
    // A refused login is only printed, and leaves the program not connected.
    Database.getInstance().open("mysql", "127.0.0.1", "root", "wrong".toCharArray(), "t4test");
    try {
      Database.getInstance().getNodes();
      fail();
    } catch (RuntimeException e) {
      assertEquals("You are not connected to the database", e.getMessage());
    }
  }

  void open() {
    Database.getInstance().open("mysql", "127.0.0.1", "root", new char[0], "t4test");
  }
}
