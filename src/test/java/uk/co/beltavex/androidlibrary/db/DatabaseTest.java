/*
 * Integration tests that drive db_com, db_sync and preferences through SqlStub, while a direct
 * JDBC connection seeds and inspects the same database. Before each test the stub starts, the
 * SYSTEM_DB_ preferences point the client at it, android_id is fixed and three tables are emptied.
 * After each test the connection closes and the stub stops. insert and column are the test's own
 * prepared-statement helpers, so each expectation is checked against the server rather than
 * through the client under test.
 */
package uk.co.beltavex.androidlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import sqlserver.SqlStub;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.system.fileutils;
import uk.co.beltavex.androidlibrary.system.preferences;

/**
 * The database client, table sync and the preferences that use them, against the sql.php
 * stand-in and the MariaDB server that .ci/run starts (database, user and password "humax").
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * The db.name property overrides the database name, and the same value serves as user and
	 * password below.
	 */
	static final String DB = System.getProperty("db.name", "humax");
	static final String JDBC = "jdbc:mariadb://127.0.0.1:3306/" + DB;

	SqlStub stub;
	Context context;
	preferences prefs;
	Connection sql;

	@Before
	public void connect() throws Exception {
		// The stub is given the database's host and port, and the client is configured with the
		// stub's own address.
		stub = new SqlStub(0, "127.0.0.1:3306");
		context = RuntimeEnvironment.getApplication();
		prefs = new preferences(context);
		prefs.SET_Preference("SYSTEM_DB_SERVER_PRIMARY", stub.address());
		prefs.SET_Preference("SYSTEM_DB_USERNAME", DB);
		prefs.SET_Preference("SYSTEM_DB_PASSWORD", DB);
		prefs.SET_Preference("SYSTEM_DB_DATABASE", DB);
		Settings.System.putString(context.getContentResolver(), "android_id", "device-1");
		sql = DriverManager.getConnection(JDBC, DB, DB);
		// Rows from earlier tests are cleared, so counts and lookups see only this test's rows.
		for (String table : new String[] {"global_devices", "global_devices_settings", "global_permissions"}) {
			sql.createStatement().execute("DELETE FROM " + table);
		}
	}

	@After
	public void close() throws Exception {
		sql.close();
		stub.stop();
	}

	void insert(String table, String... columnsAndValues) throws Exception {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// columnsAndValues alternates name and value, so (a,"1",b,"2") builds "(a,b) VALUES
		// (?,?)".
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			columns.append(i > 0 ? "," : "").append(columnsAndValues[i]);
			marks.append(i > 0 ? ",?" : "?");
		}
		PreparedStatement statement = sql.prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")");
		// The value at odd index i binds to parameter i/2+1: index 1 goes to parameter 1 and index
		// 3 to parameter 2.
		for (int i = 1; i < columnsAndValues.length; i += 2) statement.setString(i / 2 + 1, columnsAndValues[i]);
		statement.execute();
	}

	String column(String query, String... params) throws Exception {
		PreparedStatement statement = sql.prepareStatement(query);
		for (int i = 0; i < params.length; i++) statement.setString(i + 1, params[i]);
		ResultSet rows = statement.executeQuery();
		StringBuilder out = new StringBuilder();
		while (rows.next()) out.append(out.length() > 0 ? "," : "").append(rows.getString(1));
		return out.toString();
	}

	static data_record record(String... pairs) {
		data_record record = new data_record();
		for (int i = 0; i < pairs.length; i += 2) record.setData(pairs[i], pairs[i + 1]);
		return record;
	}

	@Test
	public void connectionTestAcceptsTheLoginAndSaysWhyARefusedOneFails() {
		// With a wrong password the test fails with the access-denied text, and a later SELECT on
		// the same client returns null instead of a list.
		assertTrue(new db_com(context).sys_connectionTest());
		prefs.SET_Preference("SYSTEM_DB_PASSWORD", "wrong");
		db_com refused = new db_com(context);
		assertFalse(refused.sys_connectionTest());
		assertEquals("Access was denied. Username or Passowrd not accepted!", refused.ERRORmessage);
		assertEquals(null, refused.SQL_queryToServer("SELECT", null, "global_permissions", null, "", null));
	}

	@Test
	public void queriesSelectInsertUpdateAndDelete() throws Exception {
		db_com db = new db_com(context);
		// Values with a quote, a newline and a non-ASCII letter must reach the server unchanged,
		// which the direct JDBC read below confirms.
		db.SQL_queryToServer("INSERT", new String[] {"permissions_username", "permissions_key"}, "global_permissions",
				new String[] {"ann", "it's on\ntwo lines"}, null, null);
		db.SQL_queryToServer("INSERT", new String[] {"permissions_username", "permissions_key"}, "global_permissions",
				new String[] {"bob", "Bé"}, null, null);
		ArrayList<data_record> rows = db.SQL_queryToServer("SELECT", new String[] {"permissions_username", "permissions_key"},
				"global_permissions", null, "permissions_key <> 'none'", "permissions_username DESC");
		assertEquals(2, rows.size());
		assertEquals("bob", rows.get(0).getData("permissions_username"));
		assertEquals("it's on\ntwo lines", rows.get(1).getData("permissions_key"));
		assertEquals("Bé", rows.get(0).getData("permissions_key"));
		assertEquals("Bé", column("SELECT permissions_key FROM global_permissions WHERE permissions_username=?", "bob"));
		// Only the requested columns come back; id was not selected, so it reads as "".
		assertEquals("", rows.get(0).getData("id"));

		// For UPDATE, the values array carries ready-made col='value' assignments and the where
		// string is passed as raw SQL.
		db.SQL_queryToServer("UPDATE", null, "global_permissions", new String[] {"permissions_key='C'"}, "permissions_username='bob'", null);
		assertEquals("C", column("SELECT permissions_key FROM global_permissions WHERE permissions_username=?", "bob"));
		db.SQL_queryToServer("DELETE", null, "global_permissions", null, "permissions_username='ann'", null);
		assertEquals("bob", column("SELECT permissions_username FROM global_permissions"));
	}

	@Test
	public void recordsAreInsertedUpdatedByIdOrWhereInsertedInBulkAndDeleted() throws Exception {
		db_com db = new db_com(context);
		// The DB_TABLE and DB_STATEMENT keys choose the table and statement, and the record's
		// other keys are the column data.
		assertTrue(db.process_dataRecordtoDatabase(record("DB_TABLE", "global_permissions", "DB_STATEMENT", "INSERT",
				"permissions_username", "ann", "permissions_key", "A")));
		String id = column("SELECT id FROM global_permissions WHERE permissions_username=?", "ann");
		// DB_ID targets one row by id; DB_WHERE, below, supplies a whole WHERE clause, keyword
		// included.
		db.process_dataRecordtoDatabase(record("DB_TABLE", "global_permissions", "DB_STATEMENT", "UPDATE", "DB_ID", id,
				"permissions_key", "by id"));
		assertEquals("by id", column("SELECT permissions_key FROM global_permissions WHERE id=?", id));
		db.process_dataRecordtoDatabase(record("DB_TABLE", "global_permissions", "DB_STATEMENT", "UPDATE",
				"DB_WHERE", " WHERE permissions_username='ann' ", "permissions_key", "by where"));
		assertEquals("by where", column("SELECT permissions_key FROM global_permissions WHERE id=?", id));
		// A statement that the server refuses is no success.
		assertFalse(db.process_dataRecordtoDatabase(record("DB_TABLE", "global_permissions", "DB_STATEMENT", "INSERT", "no_column", "x")));
		// Bulk insert and bulk delete also return false when the server refuses an unknown column.
		assertFalse(db.process_multiDataToDatabase("global_permissions", "INSERT", new ArrayList<>(Arrays.asList(record("no_column", "x")))));
		assertFalse(db.process_deleteMultiRecords(new ArrayList<>(Arrays.asList(record("no_column", "x"))), "global_permissions", "no_column"));

		// Both records of one bulk call arrive, joining ann.
		assertTrue(db.process_multiDataToDatabase("global_permissions", "INSERT", new ArrayList<>(Arrays.asList(
				record("permissions_username", "bob", "permissions_key", "B"), record("permissions_username", "cy", "permissions_key", "C")))));
		assertEquals("ann,bob,cy", column("SELECT permissions_username FROM global_permissions ORDER BY permissions_username"));
		// Every row whose permissions_username equals a listed record's value is deleted, leaving
		// only bob.
		assertTrue(db.process_deleteMultiRecords(new ArrayList<>(Arrays.asList(record("permissions_username", "ann"),
				record("permissions_username", "cy"))), "global_permissions", "permissions_username"));
		assertEquals("bob", column("SELECT permissions_username FROM global_permissions"));
	}

	@Test
	public void tableDataUpdateTimeAndLocalMatches() throws Exception {
		insert("global_permissions", "permissions_username", "ann", "permissions_key", "10");
		insert("global_permissions", "permissions_username", "Bob", "permissions_key", "2");
		db_com db = new db_com(context);
		// The client's value equals the server's MAX(timestamp) for the table.
		assertEquals(column("SELECT MAX(timestamp) FROM global_permissions"), db.getTableLastUpdateTime("global_permissions"));
		// The second argument is a since-timestamp: "" returns every row, and a far-future one
		// returns none.
		ArrayList<data_record> rows = db.SQL_getDataFromServer(record("table", "global_permissions", "order", "permissions_username"), "");
		assertEquals("ann", rows.get(0).getData("permissions_username"));
		assertEquals(2, rows.size());
		assertEquals(0, db.SQL_getDataFromServer(record("table", "global_permissions"), "2999-01-01 00:00:00").size());
		// "=" matching ignores case, so bob finds Bob; LIKE with "" matches every row.
		assertEquals("Bob", db.return_recordsThatMatch_String("permissions_username", "=", "bob", rows).get(0).getData("permissions_username"));
		assertEquals(2, db.return_recordsThatMatch_String("permissions_username", "LIKE", "", rows).size());
		// Number matching compares numerically: "10" > "5" holds, although as strings "10" sorts
		// before "5".
		assertEquals("ann", db.return_recordsThatMatch_Number("permissions_key", ">", "5", rows).get(0).getData("permissions_username"));
		assertEquals(2, db.return_recordsThatMatch_Number("permissions_key", "<=", "10", rows).size());
		assertEquals(2, db.return_recordsThatMatch_Number("timestamp", "<", "2999-01-01 00:00:00", rows).size());
	}

	@Test
	public void syncPullsATableOnceSkipsItWhileUnchangedAndPullsAgainAfterAChange() throws Exception {
		ArrayList<data_record> tables = new ArrayList<>(Arrays.asList(record("name", "Permissions", "table", "global_permissions", "mode", "ALL"),
				record("name", "Devices", "table", "global_devices", "mode", "STAFF")));
		db_sync sync = new db_sync(context);
		// An empty mode takes all tables; SITE lets only one qualify.
		assertEquals(2, sync.get_syncTables(tables, "mode", "").size());
		assertEquals(1, sync.get_syncTables(tables, "mode", "SITE").size());

		insert("global_permissions", "permissions_username", "ann", "permissions_key", "line one\nline two");
		data_record table = tables.get(0);
		// A FULL sync writes the table to the local cache, with multi-line values and server ids
		// kept, and leaves syncMESSAGES empty.
		sync.sync_table(table, "FULL");
		ArrayList<data_record> cached = new fileutils(context).read_SQLfromFile("global_permissions", null, null);
		assertEquals(1, cached.size());
		assertEquals("line one\nline two", cached.get(0).getData("permissions_key"));
		assertNotEquals("", cached.get(0).getData("id"));
		assertEquals("", sync.syncMESSAGES);

		// A second sync with no newer server timestamp is skipped.
		sync.sync_table(table, "FULL");
		assertEquals("Skipped (no change)", sync.syncMESSAGES);

		// The test waits over a second so the new row's timestamp is later than the cached latest
		// one.
		Thread.sleep(1100);
		insert("global_permissions", "permissions_username", "bob", "permissions_key", "B");
		// A fresh db_sync still pulls, because the server's timestamp has moved past the cached
		// one.
		sync = new db_sync(context);
		sync.sync_table(table, "FULL");
		assertEquals("", sync.syncMESSAGES);
		// Reading with the .data suffix reaches the same file.
		assertEquals(2, new fileutils(context).read_SQLfromFile("global_permissions.data", null, null).size());

		prefs.SET_Preference("SYSTEM_DB_PASSWORD", "wrong");
		// A refused login writes nothing, so the two cached rows remain.
		new db_sync(context).sync_table(table, "FULL");
		assertEquals(2, new fileutils(context).read_SQLfromFile("global_permissions", null, null).size());
	}

	@Test
	public void deviceIsRegisteredThenUpdatedAndTakesANewLicence() throws Exception {
		prefs.SET_Preference("SYSTEM_LOCATION_CODE", "SITE1");
		// The first registration inserts the device row with the site code, keyed by the fixed
		// android_id serial.
		assertTrue(prefs.registerDevice());
		assertEquals("New Device, Registering!", prefs.message);
		assertEquals("SITE1", column("SELECT devices_sitecode FROM global_devices WHERE devices_serial=?", "device-1"));
		// A licence offered on the server is adopted by the next registerDevice into
		// SYSTEM_LICENSE, copied into devices_license, and devices_license_new is cleared.
		PreparedStatement offer = sql.prepareStatement("UPDATE global_devices SET devices_license_new=? WHERE devices_serial=?");
		offer.setString(1, "2030-01-01-ABC-KEY");
		offer.setString(2, "device-1");
		offer.execute();
		assertTrue(prefs.registerDevice());
		assertEquals("Updating register.", prefs.message);
		assertEquals("2030-01-01-ABC-KEY", prefs.GET_Preference("SYSTEM_LICENSE"));
		assertEquals("2030-01-01-ABC-KEY|", column("SELECT CONCAT(devices_license,'|',devices_license_new) FROM global_devices"));
	}

	@Test
	public void settingsAreSentToTheServerAndTakeItsNewValues() throws Exception {
		prefs.SET_Preference("SYSTEM_LOCATION_CODE", "SITE1");
		// CALL has a pending newvalue on the server; MODE has none.
		insert("global_devices_settings", "devices_settings_sitecode", "SITE1", "devices_settings_serial", "device-1",
				"devices_settings_preference", "CALL", "devices_settings_value", "HttpPost", "devices_settings_newvalue", "HttpClient");
		insert("global_devices_settings", "devices_settings_sitecode", "SITE1", "devices_settings_serial", "device-1",
				"devices_settings_preference", "MODE", "devices_settings_value", "FREESAT", "devices_settings_newvalue", "");
		// Each record with a field is sent to the server, CALL's pending value is adopted locally,
		// and the record without a field is skipped.
		prefs.SET_initPrefs(new ArrayList<>(Arrays.asList(record("field", "HUMAX", "value", "10.0.0.1"),
				record("field", "CALL", "value", "HttpPost"), record("field", "MODE", "value", "NON-FREESAT"), record("name", "no field"))));
		assertEquals("HttpClient", prefs.GET_Preference("CALL"));
		String settings = "SELECT CONCAT(devices_settings_value,'|',devices_settings_newvalue) FROM global_devices_settings WHERE devices_settings_preference=?";
		// Afterwards each server value equals what the device holds and newvalue is empty; MODE's
		// server value is replaced by the local NON-FREESAT.
		assertEquals("10.0.0.1|", column(settings, "HUMAX"));
		assertEquals("HttpClient|", column(settings, "CALL"));
		assertEquals("NON-FREESAT|", column(settings, "MODE"));
	}

	@Test
	public void userIsStoredWithTheAuthorityKeysOfTheCachedPermissions() {
		// setupUser reads permissions from this cached file, which is written directly here with
		// no sync.
		new fileutils(context).write_SQLdataToFile("global_permissions.data", new ArrayList<>(Arrays.asList(
				record("id", "1", "permissions_username", "ann", "permissions_key", "EDIT"),
				record("id", "2", "permissions_username", "bob", "permissions_key", "VIEW"),
				record("id", "3", "permissions_username", "ann", "permissions_key", "ADMIN"))));
		prefs.setupUser(record("staff_username", "ann", "staff_firstname", "Ann", "staff_lastname", "Lee"));
		assertEquals("Ann Lee", prefs.GET_Preference("USER_NAME"));
		// ann's keys are joined in file order, each after a space, and bob's VIEW is left out.
		assertEquals(" EDIT ADMIN", prefs.GET_Preference("USER_AUTHORITY"));
		prefs.setupUser(record("staff_username", "ROOT"));
		assertEquals("ROOT", prefs.GET_Preference("USER_USERNAME"));
		assertEquals("_", prefs.GET_Preference("USER_AUTHORITY"));
	}
}
