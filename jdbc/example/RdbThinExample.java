/*
 * Runs one round trip through the rdbThin JDBC driver. It connects with the URL, user and password
 * from the arguments or their defaults, and recreates a fruit table. It then inserts three rows
 * through one reused prepared statement and prints them back in id order. Connection, statements
 * and result set are all closed by try-with-resources.
 */
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The rdbThin driver's example: connects, creates a table, inserts rows with a prepared
 * statement, then queries and prints them. Arguments (all optional): URL, user, password.
 */
public class RdbThinExample {
  public static void main(String[] args) throws SQLException {
    String url = args.length > 0 ? args[0] : "jdbc:rdbThin://localhost:1701/example";
    String user = args.length > 1 ? args[1] : "rdb";
    String password = args.length > 2 ? args[2] : "rdb";
    try (Connection c = DriverManager.getConnection(url, user, password);
         Statement s = c.createStatement()) {
      try {
        // Dropping first lets the example be rerun; the exception on a first run is ignored.
        s.executeUpdate("drop table fruit");
      } catch (SQLException e) {
        // first run: there is no table yet
      }
      s.executeUpdate("create table fruit (id integer, name varchar(20), price decimal(6,2), picked date)");
      String[] names = {"apple", "pear", "plum"};
      try (PreparedStatement ps = c.prepareStatement("insert into fruit values (?, ?, ?, ?)")) {
        for (int i = 0; i < names.length; i++) {
          ps.setInt(1, i + 1);
          ps.setString(2, names[i]);
          // Price is 0.75 times the row number: 0.75, 1.50 and 2.25.
          ps.setBigDecimal(3, new BigDecimal("0.75").multiply(BigDecimal.valueOf(i + 1)));
          // Appends the row number as the day digit, giving days 1, 2 and 3 of the month.
          ps.setDate(4, Date.valueOf("2024-09-0" + (i + 1)));
          // Each executeUpdate sends the parameters set just before it, so one statement inserts
          // all three rows.
          ps.executeUpdate();
        }
      }
      try (ResultSet rs = s.executeQuery("select id, name, price, picked from fruit order by id")) {
        while (rs.next()) {
          System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getBigDecimal("price")
                             + " " + rs.getDate("picked"));
        }
      }
    }
  }
}
