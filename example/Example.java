/*
 * Exercises the driver end to end: connects with the URL, user and password taken from up to three
 * arguments or defaults, creates or empties an item table, inserts three rows through one reused
 * PreparedStatement and prints each row ordered by id.
 */
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * A short client: connect, create a table, insert rows with a PreparedStatement, query and print
 * them. Arguments: URL, user, password.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Class.forName("ctree.jdbc.Driver");
		String url = args.length > 0 ? args[0] : "jdbc:ctree://localhost:6597/demo";
		try (Connection conn = DriverManager.getConnection(url, args.length > 1 ? args[1] : "ADMIN",
				args.length > 2 ? args[2] : "secret")) {
			Statement stmt = conn.createStatement();
			stmt.executeUpdate("CREATE TABLE IF NOT EXISTS item(id INT PRIMARY KEY, name VARCHAR(20), price DECIMAL(9,2))");
			// Emptying the table first lets reruns insert ids 1 to 3 again without primary-key
			// clashes.
			stmt.executeUpdate("DELETE FROM item");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO item VALUES (?, ?, ?)");
			String[] names = { "apple", "pear", "plum" };
			for (int i = 0; i < names.length; i++) {
				insert.setInt(1, i + 1);
				insert.setString(2, names[i]);
				// The price is 1.25 times the row number and keeps scale 2, giving 1.25, 2.50 and
				// 3.75.
				insert.setBigDecimal(3, new BigDecimal("1.25").multiply(BigDecimal.valueOf(i + 1)));
				insert.executeUpdate();
			}
			ResultSet rs = stmt.executeQuery("SELECT id, name, price FROM item ORDER BY id");
			while (rs.next())
				System.out.println(rs.getInt(1) + " " + rs.getString("name") + " " + rs.getBigDecimal(3));
			rs.close();
			stmt.close();
		}
	}
}
