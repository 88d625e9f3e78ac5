/*
 * Stand-in for the server script sql.php that the library's database client (db_com) posts to; the
 * real one can't be had here. A small HTTPS server that takes the form fields sys_user,
 * sys_password, sys_database and sys_query, logs in to a real MariaDB server with them, runs the
 * query as it is given and answers:
 *   - rows as a JSON array of objects with string values ([{"k":"v",...},...]; SQL NULL as ""),
 *   - "[]" for a statement that returns no rows,
 *   - the database's error text otherwise ("Query was empty", "Access denied for user ...").
 *
 * The form is decoded and the answer written in ISO-8859-1, as db_com posts and reads them.
 * Its key and certificate come from the PKCS12 key store that -Djavax.net.ssl.keyStore and
 * -Djavax.net.ssl.keyStorePassword name (the build makes target/sqlstub.p12 for 127.0.0.1).
 *
 * Run: java -cp mariadb-java-client.jar -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
 *          stubs/sqlserver/SqlStub.java [port] [mariadb host:port]
 * (port 0, the default, lets the system choose; MariaDB defaults to 127.0.0.1:3306).
 */
package sqlserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SqlStub {

	final HttpsServer server;
	final String database;

	public SqlStub(int port, String database) throws Exception {
		this.database = database;
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/sql.php", exchange -> {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] body = answer(form).getBytes(StandardCharsets.ISO_8859_1);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=iso-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** host:port, as the SYSTEM_DB_SERVER_PRIMARY preference takes it. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	String answer(Map<String, String> form) {
		Properties login = new Properties();
		login.setProperty("user", form.getOrDefault("sys_user", ""));
		login.setProperty("password", form.getOrDefault("sys_password", ""));
		String url = "jdbc:mariadb://" + database + "/" + form.getOrDefault("sys_database", "");
		try (Connection connection = DriverManager.getConnection(url, login);
				Statement statement = connection.createStatement()) {
			if (!statement.execute(form.getOrDefault("sys_query", ""))) return "[]";
			try (ResultSet rows = statement.getResultSet()) {
				ResultSetMetaData columns = rows.getMetaData();
				StringBuilder json = new StringBuilder("[");
				while (rows.next()) {
					json.append(json.length() > 1 ? ",{" : "{");
					for (int c = 1; c <= columns.getColumnCount(); c++) {
						String value = rows.getString(c);
						json.append(c > 1 ? "," : "").append(quote(columns.getColumnLabel(c))).append(':')
								.append(quote(value == null ? "" : value));
					}
					json.append('}');
				}
				return json.append(']').toString();
			}
		} catch (SQLException e) {
			return e.getMessage();
		}
	}

	static String quote(String value) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : value.toCharArray()) {
			switch (ch) {
				case '"': out.append("\\\""); break;
				case '\\': out.append("\\\\"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\t': out.append("\\t"); break;
				default: out.append(ch);
			}
		}
		return out.append('"').toString();
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return form;
	}

	public static void main(String[] args) throws Exception {
		SqlStub stub = new SqlStub(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? args[1] : "127.0.0.1:3306");
		System.out.println("listening on " + stub.address());
	}
}
