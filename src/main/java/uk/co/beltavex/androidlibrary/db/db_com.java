/*
 * Sends SQL statements to a remote server by POSTing form fields (user, password, server,
 * database, table, query) to sql.php on the host stored in preferences, and turns the reply into
 * lists of data_record. SQL_queryToServer builds SELECT, INSERT, UPDATE and DELETE text from
 * parts. process_multiDataToDatabase builds a multi-row INSERT and sends it through
 * send_SQL_insert, and the other process_ methods adapt records to these senders. Every send first
 * runs sys_connectionTest, which posts an empty query; failures leave their text in ERRORmessage.
 * Each reply goes through sys_getHttpContent, sys_convertStreamToString, sys_serverRefused and
 * convertStringToDatabaseEntryArray in that order, while the return_recordsThatMatch methods
 * filter records locally without any network call.
 */
package uk.co.beltavex.androidlibrary.db;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.system.preferences;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class db_com {

	/**
	 * Kept public and reused to build fresh db_com instances for the extra connection tests in
	 * process_dataRecordtoDatabase and send_SQL_insert.
	 */
	public Context context;
	sys_log LOG;

	/**
	 * Supplies the server host, database name and credentials; every request reads them again, so
	 * changed preferences apply to the next call.
	 */
	preferences prefObject;

	/**
	 * Last failure text, set by sys_connectionTest and sys_serverRefused; only the constructor
	 * resets it to "", so a caller should read it right after a false or null result.
	 */
	public String ERRORmessage;

	public db_com(Context context_in) {

		LOG = new sys_log(context, "db_com");
		this.ERRORmessage = "";
		this.context = context_in;
		this.prefObject = new preferences(context_in);

	}

	/***********************************************************************
	 * Use this to get the last time this table was updated
	 */
	public String getTableLastUpdateTime(String tableName) {


		// Runs against the catalogue database (sys_database is set to information_schema below).
		// For table items in database shop it yields SELECT UPDATE_TIME FROM TABLES WHERE
		// TABLE_SCHEMA = 'shop' AND TABLE_NAME = 'items', with both names escaped.
		String SQL_Statement = "SELECT " + "UPDATE_TIME" + " FROM " + "TABLES" + " WHERE  " + "TABLE_SCHEMA" + " = '" + escapeSqlValue(prefObject.GET_Preference("SYSTEM_DB_DATABASE")) + "' AND " + "TABLE_NAME" + " = '" + escapeSqlValue(tableName) + "' ";


		try {

			ArrayList<NameValuePair> DB_values = new ArrayList<NameValuePair>();
			DB_values.add(new BasicNameValuePair("sys_user", prefObject.GET_Preference("SYSTEM_DB_USERNAME")));
			DB_values.add(new BasicNameValuePair("sys_password", prefObject.GET_Preference("SYSTEM_DB_PASSWORD")));
			DB_values.add(new BasicNameValuePair("sys_server", prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY")));
			DB_values.add(new BasicNameValuePair("sys_database", "information_schema"));
			DB_values.add(new BasicNameValuePair("sys_query", SQL_Statement));
			// There is no connection test here; a failed post, an unparsable reply or no matching
			// row all end in "".
			InputStream in = sys_getHttpContent(DB_values, "https://" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "/sql.php");


			String raw_String_result = sys_convertStreamToString(in);
			ArrayList<data_record> RESULTS_list = convertStringToDatabaseEntryArray(tableName, raw_String_result);
			if (RESULTS_list != null && RESULTS_list.size() > 0) {
				return RESULTS_list.get(0).getData("UPDATE_TIME");
			}

		} catch (Exception e) {

		}


		return "";

	}


	/***************************************************
	 * This process multiple records.
	 */

	public boolean process_multiDataToDatabase(String table, String statement, ArrayList<data_record> recordArray) {
		boolean dataWasLoaded = false;


		// An empty or null list returns false before any network call.
		if (recordArray == null || recordArray.size() == 0) {
			return dataWasLoaded;
		}

		// Only the exact word INSERT gets the INTO clause, and its column list comes from the
		// first record alone, so every record must have the same value keys in the same order. The
		// table name is used as given, without the database prefix that SQL_queryToServer adds.
		if (statement.contentEquals("INSERT")) {
			statement = statement + " INTO " + table + " (" + convertKeysToString(recordArray.get(0)) + ") ";
			statement += " VALUES ";
		}

		int row_number = recordArray.size() - 1;
		String values_string = " ";


		// Two records {a:1,b:2} and {a:3,b:4} give VALUES ( '1', '2' ), ( '3', '4' ) with extra
		// spaces. The comma goes after every row except the last one (row_number).
		for (int i = 0; i < recordArray.size(); i++) {
			values_string += " (" + convertValuesToString(recordArray.get(i)) + ") ";
			if (!(i == row_number)) {
				values_string += ", ";
			} else {
				values_string += " ";
			}
		}

		statement += values_string;

		LOG.message("process_multiDataToDatabase", " COMPLETE STATEMENT : " + statement);

		// send_SQL_insert runs its own connection test and returns true only for an empty or
		// JSON-array reply.
		dataWasLoaded = send_SQL_insert(table, statement);


		return dataWasLoaded;
	}


	/***************************************************
	 * This processes a database record that has been
	 * tagged as INSERT or UPDATE. It will then
	 * perform the relevant function on the server
	 */

	public boolean process_dataRecordtoDatabase(data_record recordToProcess) {

		boolean dataWasLoaded = false;

		LOG.message("process_dataRecordtoDatabase", " PROCESSING RECORD " + recordToProcess.debugObjectOutputRaw());

		// Table and statement come from fields stored in the record itself.
		String table = recordToProcess.getData("DB_TABLE");
		String statement = recordToProcess.getData("DB_STATEMENT");
		String[] keys = null;
		String[] values = null;
		String where = null;
		String orderBy = null;


		// contains is used, so any statement text holding INSERT takes this branch first. VALUES
		// are passed unescaped because the INSERT branch of SQL_queryToServer quotes and escapes
		// them itself.
		if (statement.contains("INSERT")) {
			LOG.message("process_dataRecordtoDatabase", " PROCESSING RECORD : INSERT");
			keys = convertKeysToStringArray(recordToProcess, "KEYS");
			values = convertKeysToStringArray(recordToProcess, "VALUES");
		} else if (statement.contains("UPDATE")) {
			LOG.message("process_dataRecordtoDatabase", " PROCESSING RECORD : UPDATE");
			// For UPDATE each entry is already key='escaped value', and SQL_queryToServer only
			// joins them with commas.
			values = convertKeysToStringArray(recordToProcess, "KEYSANDVALUES");
			// A non-empty DB_ID wins and gives WHERE id='…'. Otherwise DB_WHERE is passed through,
			// and SQL_queryToServer adds WHERE if it is missing.
			if (recordToProcess.getData("DB_ID").length() > 0) {
				where = " WHERE id='" + escapeSqlValue(recordToProcess.getData("DB_ID")) + "' ";
			} else {
				where = recordToProcess.getData("DB_WHERE");
			}

		}

		// This test runs on a separate instance, so any failure text lands in db_conn's
		// ERRORmessage. SQL_queryToServer then tests again on this instance, making two test round
		// trips before the statement.
		db_com db_conn = new db_com(context);

		if (db_conn.sys_connectionTest()) {

			if (recordToProcess.getAllKeyNames().size() > 0) {
				// For INSERT and UPDATE, SQL_queryToServer returns an empty but non-null list on
				// success, so non-null means the server accepted the statement.
				dataWasLoaded = SQL_queryToServer(statement, keys, table, values, where, orderBy) != null;
			}
		}

		return dataWasLoaded;
	}

	/***************************************************
	 * This processes a  list of records that are
	 * tagged as DELETE and performs a single query
	 * to delete these records
	 */
	public boolean process_deleteMultiRecords(ArrayList<data_record> recordsToDelete, String table, String key) {
		boolean recordsDeleted = false;


		for (int i = 0; i < recordsToDelete.size(); i++) {
			LOG.message("process_deleteMultiRecords", "TO DELETE " + recordsToDelete.get(i).debugObjectOutputRaw());
		}

		// With key id and ids 4 and 7, this gives WHERE id IN ('4', '7' ), which SQL_queryToServer
		// uses unchanged because it already holds WHERE.
		String whereStatement = returnWhereStatementFromArray(key, recordsToDelete);
		LOG.message("process_deleteMultiRecords", " WHERE IN : " + whereStatement);


		// Success is a non-null result, meaning the connection test passed and the reply was not a
		// refusal.
		recordsDeleted = SQL_queryToServer("DELETE", null, table, null, whereStatement, null) != null;

		return recordsDeleted;
	}


	public String returnWhereStatementFromArray(String idField, ArrayList<data_record> recordsToDelete) {

		String whereStatement = "";


		// A null or empty list, or a missing idField, returns "" instead of a clause.
		if (recordsToDelete == null || recordsToDelete.size() == 0) {
			return whereStatement;
		}

		if (idField == null || idField.length() == 0) {
			return whereStatement;
		}


		int rows = recordsToDelete.size() - 1;

		whereStatement = " WHERE " + idField + " IN (";

		for (int i = 0; i < recordsToDelete.size(); i++) {


			// Values are escaped and single-quoted; the last one gets a space instead of a comma
			// before the closing bracket.
			whereStatement += "'" + escapeSqlValue(recordsToDelete.get(i).getData(idField)) + "'";
			if (!(i == rows)) {
				whereStatement += ", ";
			} else {
				whereStatement += " ";
			}


		}
		whereStatement += ") ";


		return whereStatement;
	}


	/***************************************************
	 * This returns just the records that string match
	 * with the input parameters
	 *
	 * Like or Equals
	 *
	 */
	public ArrayList<data_record> return_recordsThatMatch_String(String field, String operator, String value, ArrayList<data_record> localRecords) {

		// The same record objects from localRecords are added to the result, not copies.
		ArrayList<data_record> results_array = new ArrayList<data_record>();
		LOG.message("return_recordsThatMatch_String", " INSIDE string match");


		LOG.message("return_recordsThatMatch_String", " ===== input ");
		for (int i = 0; i < localRecords.size(); i++) {
			LOG.message("return_recordsThatMatch_String", "============" + localRecords.get(i).debugObjectOutputRaw());
		}


		for (int i = 0; i < localRecords.size(); i++) {

			boolean found_match = false;
			LOG.message("return_recordsThatMatch_String", " searching");

			LOG.message("return_recordsThatMatch_String", " Compares " + localRecords.get(i).getData(field).toLowerCase() + " to " + value.toLowerCase());


			// Matching ignores case: = needs the whole field to be equal, while LIKE is a plain
			// substring test in which % has no special meaning. With LIKE, ann matches Joanna. Any
			// other operator matches nothing, so the result is empty.
			if (operator.contentEquals("=")) {
				if (localRecords.get(i).getData(field).toLowerCase().contentEquals(value.toLowerCase())) {
					found_match = true;
				}
			} else if (operator.contentEquals("LIKE")) {
				if (localRecords.get(i).getData(field).toLowerCase().contains(value.toLowerCase())) {
					found_match = true;
				}
			}


			if (found_match) {
				LOG.message("return_recordsThatMatch_String", " found match");
				results_array.add(localRecords.get(i));
			}

		}


		return results_array;

	}


	/***************************************************
	 * This returns just the records whose value
	 * matches the input parameters
	 *
	 * Numerical compare
	 *
	 */
	public ArrayList<data_record> return_recordsThatMatch_Number(String field, String operator, String value, ArrayList<data_record> localRecords) {

		ArrayList<data_record> results_array = new ArrayList<data_record>();

		LOG.message("return_recordsThatMatch_String", " INSIDE number match");

		for (int i = 0; i < localRecords.size(); i++) {

			boolean found_match = false;
			LOG.message("return_recordsThatMatch_Number", " searching");


			// Colons, dots, dashes and spaces are stripped before parsing, so times compare as
			// digit strings: 09:05 becomes 905 and 10:00 becomes 1000, so 905 < 1000. Text that
			// still isn't digits makes Long.parseLong throw out of this method.
			String string_recordvalue = localRecords.get(i).getData(field).replace(":", "").replace(".", "").replace("-", "").replace(" ", "");
			long int_recordvalue = Long.parseLong(string_recordvalue);

			long input_value = Long.parseLong(value.replace(":", "").replace(".", "").replace("-", "").replace(" ", ""));


			// Supported operators are =, <, >, <= and >=; any other operator leaves found_match
			// false for every record.
			if (operator.contentEquals("=")) {
				if (int_recordvalue == input_value) {
					found_match = true;
				}
			} else if (operator.contentEquals("<")) {
				if (int_recordvalue < input_value) {
					found_match = true;
				}
			} else if (operator.contentEquals(">")) {
				if (int_recordvalue > input_value) {
					found_match = true;
				}
			} else if (operator.contentEquals("<=")) {
				if (int_recordvalue <= input_value) {
					found_match = true;
				}
			} else if (operator.contentEquals(">=")) {
				if (int_recordvalue >= input_value) {
					found_match = true;
				}
			}


			if (found_match) {
				results_array.add(localRecords.get(i));
			}

		}


		return results_array;

	}


	/**
	 * Joins the value key names with commas, unquoted and padded with spaces.
	 * convertValuesToString walks the same getValueKeyNames order, so columns and values line up.
	 */
	public String convertKeysToString(data_record recordToProcess) {
		String fieldNames = " ";

		ArrayList<String> keys = recordToProcess.getValueKeyNames();

		int rows = keys.size() - 1;

		for (int i = 0; i < keys.size(); i++) {
			fieldNames += keys.get(i);
			if (!(i == rows)) {
				fieldNames += ", ";
			} else {
				fieldNames += " ";
			}
		}

		LOG.message("convertKeysToString", "fieldNames  : " + fieldNames);

		return fieldNames;
	}

	public String convertValuesToString(data_record recordToProcess) {
		String values = " ";

		ArrayList<String> keys = recordToProcess.getValueKeyNames();

		int rows = keys.size() - 1;

		for (int i = 0; i < keys.size(); i++) {
			// Each value is escaped, then single-quoted: O'Neil becomes 'O\'Neil'.
			values += "'" + escapeSqlValue(recordToProcess.getData(keys.get(i))) + "'";
			if (!(i == rows)) {
				values += ", ";
			} else {
				values += " ";
			}
		}

		LOG.message("convertValuesToString", "values  : " + values);

		return values;
	}


	public String[] convertKeysToStringArray(data_record recordToProcess, String task) {

		ArrayList<String> results_list = null;

		// Three forms are produced: KEYSANDVALUES gives escaped key='value' items for UPDATE,
		// while VALUES and KEYS give raw lists for the INSERT branch of SQL_queryToServer.
		if (task.contentEquals("KEYSANDVALUES")) {
			results_list = new ArrayList<String>();
			ArrayList<String> keys = recordToProcess.getValueKeyNames();

			for (int i = 0; i < keys.size(); i++) {
				results_list.add(keys.get(i) + "='" + escapeSqlValue(recordToProcess.getData(keys.get(i))) + "'");
			}
		} else if (task.contentEquals("VALUES")) {
			results_list = new ArrayList<String>();
			ArrayList<String> keys = recordToProcess.getValueKeyNames();

			for (int i = 0; i < keys.size(); i++) {
				results_list.add(recordToProcess.getData(keys.get(i)));
			}
		} else if (task.contentEquals("KEYS")) {
			results_list = new ArrayList<String>();
			ArrayList<String> keys = recordToProcess.getValueKeyNames();

			for (int i = 0; i < keys.size(); i++) {
				results_list.add(keys.get(i));
			}
		}

		for (int i = 0; i < results_list.size(); i++) {
			LOG.message("convertKeysToStringArray", "result list : " + results_list.get(i));
		}

		String[] output = results_list.toArray(new String[results_list.size()]);

		return output;

	}

	/**
	 * Entry i of the result is the record's value for fieldsToGet[i], so the output keeps the
	 * requested order.
	 */
	public String[] return_valuesAsStringArray(String[] fieldsToGet, data_record source_data) {
		String[] returnedData = new String[fieldsToGet.length];

		for (int i = 0; i < fieldsToGet.length; i++) {
			LOG.message("return_valuesAsStringArray", source_data.getData(fieldsToGet[i]));
			returnedData[i] = source_data.getData(fieldsToGet[i]);

		}


		return returnedData;
	}


	/**
	 * Sends an empty query to the server; an "empty query" reply means
	 * the server and credentials are usable.
	 */
	public boolean sys_connectionTest() {

		boolean CONNECTION_TEST_STATUS = false;

		try {

			LOG.message("SQL_queryToServer", " : attempting to connect to server");
			ArrayList<NameValuePair> DB_values = new ArrayList<NameValuePair>();
			DB_values.add(new BasicNameValuePair("sys_user", prefObject.GET_Preference("SYSTEM_DB_USERNAME")));
			DB_values.add(new BasicNameValuePair("sys_password", prefObject.GET_Preference("SYSTEM_DB_PASSWORD")));
			DB_values.add(new BasicNameValuePair("sys_server", prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY")));
			DB_values.add(new BasicNameValuePair("sys_database", prefObject.GET_Preference("SYSTEM_DB_DATABASE")));
			// Empty table and query ask the server to run nothing; only a reply containing Query
			// was empty proves that the server was reached and the login worked.
			DB_values.add(new BasicNameValuePair("sys_table", ""));
			DB_values.add(new BasicNameValuePair("sys_query", ""));

			InputStream in = sys_getHttpContent(DB_values, "https://" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "/sql.php");


			String raw_String_result = sys_convertStreamToString(in);

			LOG.message("SQL_queryToServer", " : query to test : " + "https://" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "/sql.php" + "?");


			// If the post failed, sys_getHttpContent gives null and the conversion gives "". That
			// contains neither marker, so ERRORmessage becomes the could-not-contact text. The
			// denied check runs before the 404 check.
			if (raw_String_result != null && raw_String_result.contains("Query was empty")) {
				CONNECTION_TEST_STATUS = true;

			} else {
				if (raw_String_result.contains("denied for user")) {

					ERRORmessage = "Access was denied. Username or Passowrd not accepted!";
					Log.e("return ", raw_String_result);
				} else if (raw_String_result.contains("404")) {

					ERRORmessage = "The server appears to be down, please check settings!";
					Log.e("return ", raw_String_result);
				} else {

					ERRORmessage = "Could not contact cloud servers!";
					Log.e("return ", raw_String_result);

				}
				CONNECTION_TEST_STATUS = false;
			}


		} catch (Exception e) {
			// An exception here returns false without touching ERRORmessage.
			CONNECTION_TEST_STATUS = false;
		}

		return CONNECTION_TEST_STATUS;
	}


	/***************************************************************
	 * This gets data from the server using the data_record homogeneous array
	 */
	public ArrayList<data_record> SQL_getDataFromServer(data_record record, String timestamp_in) {

		// The record carries the table name under table and the ORDER BY text under order.
		String table = record.getData("table");
		String where = "";
		String order_by = record.getData("order");

		// A timestamp longer than two characters limits the rows to those with a later timestamp
		// column. SQL_queryToServer then prefixes the WHERE.
		if (timestamp_in != null && timestamp_in.length() > 2) {

			where = " timestamp > '" + escapeSqlValue(timestamp_in) + "' ";

		}

		return SQL_queryToServer("SELECT", null, table, null, where, order_by);

	}

	public ArrayList<data_record> SQL_queryToServer(String SQL_STATEMENT, String[] SQL_SELECT, String SQL_FROM, String[] SQL_DATA, String SQL_WHERE, String SQL_ORDER_BY) {
		// Returns null on a failed connection test, an exception or a refused reply. A SELECT,
		// GET_TIME or GET_DATE returns the parsed rows, possibly an empty list. INSERT, UPDATE and
		// DELETE return an empty list on success.
		boolean deviceHasConnection = sys_connectionTest();

		ArrayList<data_record> RESULT_list = new ArrayList<data_record>();

		if (deviceHasConnection) {
			boolean requiresReturn = true;

			String data_return = "";
			String data_where = "";
			String data_order = "";
			String masterSQL_statement = null;

			if (SQL_STATEMENT.contentEquals("SELECT")) {

				// A first column containing ALL, or no columns, selects *. Otherwise {id, name}
				// becomes `id`,`name` once the trailing comma is cut.
				if (SQL_SELECT == null || SQL_SELECT.length == 0 || SQL_SELECT[0].contains("ALL")) {
					data_return = " * ";
				} else {
					for (int i = 0; i < SQL_SELECT.length; i++) {
						data_return = data_return + "`" + SQL_SELECT[i] + "`" + ",";
					}
					data_return = data_return.substring(0, data_return.length() - 1);
				}


				if (SQL_WHERE != null && SQL_WHERE.length() != 0) {
					// This check is case-sensitive: a fragment without the word WHERE gets it
					// prepended, so both " timestamp > 'x' " and " WHERE id IN (…) " work.
					if (!SQL_WHERE.contains("WHERE")) {
						data_where = " WHERE " + SQL_WHERE;
					} else {
						data_where = SQL_WHERE;
					}

				} else {
					data_where = "";
				}

				if (SQL_ORDER_BY != null && SQL_ORDER_BY.length() >= 1) {
					// name gives ORDER BY name ASC, and name DESC or name ASC stay as given. name
					// LIMIT 5 gives ORDER BY name LIMIT 5, with no ASC added after the LIMIT.
					if (!SQL_ORDER_BY.contains("DESC") && (!SQL_ORDER_BY.contains("ASC") || SQL_ORDER_BY.contains("LIMIT"))) {
						if (SQL_ORDER_BY.contains("LIMIT")) {
							data_order = "ORDER BY " + SQL_ORDER_BY;
						} else {
							data_order = "ORDER BY " + SQL_ORDER_BY + " ASC";
						}
					} else {
						data_order = "ORDER BY " + SQL_ORDER_BY;
					}
				} else {
					data_order = "";
				}

				// The table is qualified with the database preference, as in SELECT * FROM
				// shop.items WHERE ….
				masterSQL_statement = SQL_STATEMENT + " " + data_return + " " + "FROM" + " " + prefObject.GET_Preference("SYSTEM_DB_DATABASE") + "." + SQL_FROM + " " + data_where + " " + data_order;

				requiresReturn = true;

			} else if (SQL_STATEMENT.contentEquals("INSERT")) {

				LOG.message("SQL_queryToServer", " : insert : TAGGED");

				String data_keys = "";
				// SQL_SELECT holds the column names and SQL_DATA the values; both must be
				// non-empty and equal in length. Keys {name, created} with data {O'Neil, NOW()}
				// give INSERT INTO db.t ( name, created) VALUES ( 'O\'Neil', NOW()), where the
				// literal NOW() is left unquoted.
				for (int i = 0; i < SQL_SELECT.length; i++) {
					data_keys += " " + SQL_SELECT[i] + ",";
				}
				data_keys = data_keys.substring(0, data_keys.length() - 1);

				String SQL_DATA_values = "";
				for (int i = 0; i < SQL_DATA.length; i++) {

					if (SQL_DATA[i].contentEquals("NOW()")) {
						SQL_DATA_values += " " + SQL_DATA[i] + ",";
					} else {
						SQL_DATA_values += " '" + escapeSqlValue(SQL_DATA[i]) + "',";
					}
				}
				SQL_DATA_values = SQL_DATA_values.substring(0, SQL_DATA_values.length() - 1);
				masterSQL_statement = SQL_STATEMENT + " " + "INTO " + prefObject.GET_Preference("SYSTEM_DB_DATABASE") + "." + SQL_FROM + " (" + data_keys + ") VALUES (" + SQL_DATA_values + ")";

				requiresReturn = false;

			} else if (SQL_STATEMENT.contentEquals("UPDATE")) {

				String data_keyValuePairs = "";
				for (int i = 0; i < SQL_DATA.length; i++) {
					data_keyValuePairs += " " + SQL_DATA[i] + ",";
				}

				data_keyValuePairs = data_keyValuePairs.substring(0, data_keyValuePairs.length() - 1);

				// UPDATE and DELETE call contains on SQL_WHERE directly, so it must be non-null
				// here.
				if (!SQL_WHERE.contains("WHERE")) {
					data_where = " WHERE " + SQL_WHERE;
				} else {
					data_where = SQL_WHERE;
				}

				masterSQL_statement = SQL_STATEMENT + " " + prefObject.GET_Preference("SYSTEM_DB_DATABASE") + "." + SQL_FROM + " SET " + data_keyValuePairs + " " + data_where;
				requiresReturn = false;
			} else if (SQL_STATEMENT.contentEquals("DELETE")) {

				if (!SQL_WHERE.contains("WHERE")) {
					data_where = " WHERE " + SQL_WHERE;
				} else {
					data_where = SQL_WHERE;
				}

				// No space is added before data_where; this works because both the prepended WHERE
				// and returnWhereStatementFromArray's clause begin with a space.
				masterSQL_statement = SQL_STATEMENT + " " + "FROM" + " " + prefObject.GET_Preference("SYSTEM_DB_DATABASE") + "." + SQL_FROM + data_where;
				requiresReturn = false;
			} else if (SQL_STATEMENT.contentEquals("GET_TIME")) {
				// GET_TIME and GET_DATE ignore the table and keep requiresReturn true, so the
				// single-row reply is parsed into a record.
				masterSQL_statement = "SELECT CURRENT_TIME()";

			} else if (SQL_STATEMENT.contentEquals("GET_DATE")) {
				masterSQL_statement = "SELECT CURRENT_DATE()";
			}

			// Built only for the log line below, where the password shows as asterisks; the POST
			// itself sends the stored password.
			String otherflags = "";
			otherflags += "sys_user=" + prefObject.GET_Preference("SYSTEM_DB_USERNAME") + "&";
			otherflags += "sys_password=****&";
			otherflags += "sys_server=" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "&";
			otherflags += "sys_database=" + prefObject.GET_Preference("SYSTEM_DB_DATABASE") + "&";
			otherflags += "sys_table=" + SQL_FROM + "&";

			LOG.message("SQL_queryToServer", " : query to test : " + "https://" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "/sql.php" + "?" + otherflags + "sys_query=" + masterSQL_statement);


			try {

				LOG.message("SQL_queryToServer", " : attempting to connect to server");
				ArrayList<NameValuePair> DB_values = new ArrayList<NameValuePair>();
				DB_values.add(new BasicNameValuePair("sys_user", prefObject.GET_Preference("SYSTEM_DB_USERNAME")));
				DB_values.add(new BasicNameValuePair("sys_password", prefObject.GET_Preference("SYSTEM_DB_PASSWORD")));
				DB_values.add(new BasicNameValuePair("sys_server", prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY")));
				DB_values.add(new BasicNameValuePair("sys_database", prefObject.GET_Preference("SYSTEM_DB_DATABASE")));
				DB_values.add(new BasicNameValuePair("sys_table", SQL_FROM));
				DB_values.add(new BasicNameValuePair("sys_query", masterSQL_statement));

				InputStream in = sys_getHttpContent(DB_values, "https://" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "/sql.php");

				// If the post failed, in is null and this line throws, so the catch returns null.
				LOG.message("SQL_queryToServer", "SQL_queryToServer : Result Data : " + in.toString());

				// convert the input stream to a string here
				String raw_String_result = sys_convertStreamToString(in);

				// A refusal gives null even for SELECT. An accepted statement that needs no rows
				// keeps the empty list from the start, which callers treat as success.
				if (sys_serverRefused(raw_String_result)) {
					RESULT_list = null;
				} else if (requiresReturn) {


					LOG.message("SQL_queryToServer", " Convert call : result data (RAW STRING) :" + raw_String_result);


					RESULT_list = convertStringToDatabaseEntryArray(SQL_FROM, raw_String_result);
				}
			} catch (Exception e) {
				RESULT_list = null;
				LOG.message("SQL_queryToServer", " : failed getting data from server " + e);

			}
		} else {
			LOG.message("SQL_queryToServer", " : failed connection to server");
			RESULT_list = null;
		}

		return RESULT_list;
	}

	/**
	 * operationData is the table name sent as sys_table. The connection test runs on a new
	 * instance, but a refusal is still written to this instance's ERRORmessage.
	 */
	public boolean send_SQL_insert(String operationData, String SQL_Statement) {

		boolean hasInsertedIntoDatabase = false;

		String webServer = "https://" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "/";
		boolean deviceHasConnection = new db_com(context).sys_connectionTest();

		if (deviceHasConnection) {

			String otherflags = "";
			otherflags += "sys_user=" + prefObject.GET_Preference("SYSTEM_DB_USERNAME") + "&";
			otherflags += "sys_password=****&";
			otherflags += "sys_server=" + prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY") + "&";
			otherflags += "sys_database=" + prefObject.GET_Preference("SYSTEM_DB_DATABASE") + "&";
			otherflags += "sys_table=" + operationData + "&";
			LOG.message("send_SQL_insert", "SQL_queryToServer : query to test : " + webServer + "sql.php" + "?" + otherflags + "sys_query=" + SQL_Statement);


			try {

				LOG.message("send_SQL_insert", "SQL_queryToServer : attempting to connect to server");
				InputStream in = null;
				ArrayList<NameValuePair> DB_values = new ArrayList<NameValuePair>();
				DB_values.add(new BasicNameValuePair("sys_user", prefObject.GET_Preference("SYSTEM_DB_USERNAME")));
				DB_values.add(new BasicNameValuePair("sys_password", prefObject.GET_Preference("SYSTEM_DB_PASSWORD")));
				DB_values.add(new BasicNameValuePair("sys_server", prefObject.GET_Preference("SYSTEM_DB_SERVER_PRIMARY")));
				DB_values.add(new BasicNameValuePair("sys_database", prefObject.GET_Preference("SYSTEM_DB_DATABASE")));
				DB_values.add(new BasicNameValuePair("sys_table", operationData));
				DB_values.add(new BasicNameValuePair("sys_query", SQL_Statement));


				// The post is made here directly rather than through sys_getHttpContent. Any HTTP
				// failure returns false at once, and the finally block still shuts the client down
				// first.
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpPost httpPost = new HttpPost(webServer + "sql.php");
					httpPost.setEntity(new UrlEncodedFormEntity(DB_values));

					HttpResponse response = httpClient.execute(httpPost);
					HttpEntity entity = response.getEntity();
					in = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
				} catch (Exception e) {
					return false;
				} finally {
					httpClient.getConnectionManager().shutdown();
				}


				LOG.message("send_SQL_insert", "SQL_queryToServer : Result Data : " + in.toString());


				// True when the reply is blank or starts with [; any other text counts as refused.
				hasInsertedIntoDatabase = !sys_serverRefused(sys_convertStreamToString(in));


			} catch (Exception e) {

				LOG.message("send_SQL_insert", "SQL_queryToServer : failed getting data from server " + e);
				hasInsertedIntoDatabase = false;
			}
		} else {
			LOG.message("send_SQL_insert", "SQL_queryToServer : failed connection to server");
			hasInsertedIntoDatabase = false;
		}
		return hasInsertedIntoDatabase;

	}


	private String escapeSqlValue(String value) {
		if (value == null) {
			return value;
		}
		// Backslashes must be doubled before quotes get their backslash; in the other order the
		// added backslash would itself be doubled. So a\b'c becomes a\\b\'c. Null is returned as
		// is.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * The server answers rows and finished statements as a JSON array, and a refused statement
	 * with the database's error text, which is kept in ERRORmessage.
	 */
	private boolean sys_serverRefused(String raw_String_result) {
		// [] or any array reply counts as accepted, and so does a blank reply from a statement
		// that returns nothing. The input must be non-null, which sys_convertStreamToString
		// ensures.
		if (raw_String_result.trim().length() == 0 || raw_String_result.trim().startsWith("[")) {
			return false;
		}
		ERRORmessage = raw_String_result.trim();
		return true;
	}

	private String sys_convertStreamToString(InputStream is) {
		String result = "";
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */

		try {
			// ISO-8859-1 maps every byte to one char, so reading never fails on malformed text.
			// The 8 is the reader's buffer size in chars.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line, the last one too, gets a newline, so the result ends with one; the
				// parser later strips it as a control character.
				sb.append(line + "\n");

			}
			// result is set only after the loop, so a null stream or a read error yields "" rather
			// than partial text; closing is attempted either way.
			result = sb.toString();

		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Parses the server's JSON-like reply into a list of records
	 */
	public ArrayList<data_record> convertStringToDatabaseEntryArray(String operationData, String raw_String_result) {

		ArrayList<data_record> RESULT_LIST = new ArrayList<data_record>();

		// Replies of ten characters or fewer, such as [] plus its newline, give an empty list
		// without parsing.
		if (raw_String_result != null && raw_String_result.length() > 10) {

			try {
				// The text is split on marker strings. [{"id":"1","n":"a"},{"id":"2","n":"b"}]
				// yields the rows id=#=1=##=n=#=a and id=#=2=##=n=#=b. A reply without [{" makes
				// index 1 throw, and the catch returns an empty list.
				String inputData = raw_String_result.replace("[{\"", "=#####=");
				inputData = inputData.split("=#####=")[1];
				inputData = inputData.replace("\"}]", "");

				// The row marker added at the end lets the split below treat the last row like the
				// others; split drops the trailing empty piece, so no blank row appears.
				inputData = inputData + "=#####=";

				inputData = inputData.replace("\"},{\"", "=#####=");
				inputData = inputData.replace("\",\"", "=##=");
				inputData = inputData.replace("\":\"", "=#=");

				String[] dataRowRecords;
				if (inputData.contains("=#####=")) {
					dataRowRecords = inputData.split("=#####=");
				} else {
					dataRowRecords = new String[] { inputData };
				}

				for (int i = 0; i < dataRowRecords.length; i++) {
					String[] dataRowFieldCompontnets;
					if (dataRowRecords[i].contains("=##=")) {
						dataRowFieldCompontnets = dataRowRecords[i].split("=##=");
					} else {
						dataRowFieldCompontnets = new String[] { dataRowRecords[i] };
					}
					data_record rEntity = new data_record();

					for (int c = 0; c < dataRowFieldCompontnets.length; c++) {

						String[] KEY_VALUE_set = dataRowFieldCompontnets[c].split("=#=");

						// a key without a value gets an empty value
						if (KEY_VALUE_set.length == 1) {
							KEY_VALUE_set = new String[] {KEY_VALUE_set[0], ""};
						}

						// remove control characters
						KEY_VALUE_set[0] = KEY_VALUE_set[0].replaceAll("\\p{Cc}", "");
						// This also removes the newline that stays on the last value after the
						// closing "}] is cut.
						KEY_VALUE_set[1] = KEY_VALUE_set[1].replaceAll("\\p{Cc}", "");

						String str_value = KEY_VALUE_set[1];
						// The escaped form backslash-n becomes a real newline. The forms are tried
						// in order, and only the first one found is replaced.
						if (str_value.contains("\\n")) {
							str_value = str_value.replace("\\n", "\n");
						} else if (str_value.contains("\\\n")) {
							str_value = str_value.replace("\\\n", "\n");
						} else if (str_value.contains("\\\\n")) {
							str_value = str_value.replace("\\\\n", "\n");
						}

						rEntity.setData(KEY_VALUE_set[0], str_value);

					}

					RESULT_LIST.add(rEntity);

				}

				return RESULT_LIST;
			} catch (Exception e) {

				RESULT_LIST = new ArrayList<data_record>();
				return RESULT_LIST;
			}
		} else {
			RESULT_LIST = new ArrayList<data_record>();
			return RESULT_LIST;

		}
	}


	/**
	 * The parameters are sent form-encoded in a POST. Any failure returns null, which
	 * sys_convertStreamToString turns into "", so callers see an empty reply.
	 */
	public InputStream sys_getHttpContent(ArrayList<NameValuePair> parameters, String phpLocation) {
		InputStream in = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(phpLocation);
			httpPost.setEntity(new UrlEncodedFormEntity(parameters));

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// read whole here, so that the client is shut down and a failed read is no reply
			in = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
		} catch (Exception e) {

		} finally {
			// Runs on success and failure alike; it is safe only because the body was already
			// copied into memory above.
			httpClient.getConnectionManager().shutdown();
		}

		return in;

	}

}
