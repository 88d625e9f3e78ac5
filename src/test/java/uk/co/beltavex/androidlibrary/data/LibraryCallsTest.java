/*
 * Robolectric tests for data_record_tools, data_standard, preferences, view_container_handler,
 * license and the wifi helpers. Each test builds small data_record lists by hand and checks the
 * resulting strings. The helpers record, list and joined keep expectations to one line, with
 * joined turning a list into the comma-separated values of one field. setUp fixes android_id so
 * that serial-dependent output has a known value.
 */
package uk.co.beltavex.androidlibrary.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import uk.co.beltavex.androidlibrary.core.core_checkWifiConnected;
import uk.co.beltavex.androidlibrary.core.core_enableWifi;
import uk.co.beltavex.androidlibrary.gui.view_container;
import uk.co.beltavex.androidlibrary.system.license;
import uk.co.beltavex.androidlibrary.system.preferences;

/** The library's calls that draw nothing: records, generated data, preferences, licence, wifi. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	Context context;
	data_record_tools tools;
	preferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		tools = new data_record_tools(context);
		prefs = new preferences(context);
		// The fixed android_id is what ^SERIAL returns in generatedDataForEachToken.
		Settings.System.putString(context.getContentResolver(), "android_id", "device-1");
	}

	static data_record record(String... pairs) {
		data_record record = new data_record();
		// pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < pairs.length; i += 2) record.setData(pairs[i], pairs[i + 1]);
		return record;
	}

	static ArrayList<data_record> list(data_record... records) {
		// The list is copied into a new ArrayList because the tools take ArrayList and
		// Arrays.asList returns a fixed-size list.
		return new ArrayList<>(Arrays.asList(records));
	}

	static String joined(ArrayList<data_record> records, String field) {
		StringBuilder out = new StringBuilder();
		// The separator is added only once something has been written, so list(a, b) joined on n
		// gives "a,b".
		for (data_record r : records) out.append(out.length() > 0 ? "," : "").append(r.getData(field));
		return out.toString();
	}

	@Test
	public void sortSearchMaskAndRemove() {
		data_record b = record("n", "b", "t", "Beta"), a = record("n", "a", "t", "alpha"), c = record("n", "c", "t", "Gamma");
		assertEquals("a,b,c", joined(tools.sortRecords(list(b, c, a), "n", "ASC"), "n"));
		assertEquals("c,b,a", joined(tools.sortRecords(list(b, c, a), "n", "DESC"), "n"));
		// Sorting on a key that no record has keeps the input order b,c.
		assertEquals("b,c", joined(tools.sortRecords(list(b, c), "missing", "ASC"), "n"));
		// Search ignores case: Beta, alpha and Gamma each contain an a, so all three come back in
		// input order.
		assertEquals("b,a,c", joined(tools.return_searchResultsFromList(new String[] {"t"}, "A", list(b, a, c)), "n"));
		// Across several fields, "bet" matches only b, through its t value Beta.
		assertEquals("b", joined(tools.return_searchResultsFromList(new String[] {"n", "t"}, "bet", list(a, b, c)), "n"));
		// The mask keeps records whose t contains "amm" (only Gamma), and removeFromList drops
		// those same records.
		assertEquals("c", joined(tools.return_listFromMask(list(a, b, c), "t", "amm"), "n"));
		assertEquals("a,b", joined(tools.removeFromList(list(a, b, c), "t", "amm"), "n"));
		// The record n=c carries no t, yet c is still removed, so a partial record is enough to
		// match.
		assertEquals("a,c", joined(tools.removeListFromList(list(b, record("n", "c")), list(a, b, c)), "n"));
	}

	@Test
	public void categoryTreeAndValidParents() {
		ArrayList<data_record> tree = list(record("id", "1", "uuid", "A", "parent", "root", "name", "Films"),
				record("id", "2", "uuid", "B", "parent", "A", "name", "Drama"),
				record("id", "3", "uuid", "C", "parent", "B", "name", "Crime"),
				record("id", "4", "uuid", "D", "parent", "root", "name", "News"));
		// Roots come first and deeper levels follow, with names indented two spaces per ui_level:
		// Drama at level 1 gets 2 spaces and Crime at level 2 gets 4.
		ArrayList<data_record> categories = tools.return_catagoryList(tree, "parent", "uuid", "name");
		assertEquals("Films,News,  Drama,    Crime", joined(categories, "name"));
		assertEquals("0,0,1,2", joined(categories, "ui_level"));

		// Crime's chain runs C to B to A, so A is an ancestor; News hangs only from root.
		assertTrue(tools.return_testPathParent(tree, tree.get(2), "parent", "uuid", "A"));
		assertFalse(tools.return_testPathParent(tree, tree.get(3), "parent", "uuid", "A"));
		// B's parent is A, not AB, which only starts with A.
		assertFalse(tools.return_testPathParent(list(record("uuid", "AB", "parent", "D"), tree.get(0)), tree.get(1), "parent", "uuid", "D"));
		// Parents that B may take: not its own descendants (C), not itself (id 2).
		assertEquals("root,A,D", joined(tools.return_validParents(tree, "2", "name", "uuid", "parent", "B", true), "uuid"));
	}

	@Test
	public void lookupsAndReshaping() {
		ArrayList<data_record> table = list(record("name", "colour", "value", "red"), record("name", "size", "value", "L"),
				record("name", "colour", "value", "blue"), record("name", "empty", "value", ""));
		// When names repeat, the later row wins, so colour becomes blue; an empty list gives null
		// rather than an empty record.
		data_record flat = tools.return_DataRecordFromArrayList("name", "value", table);
		assertEquals("blue", flat.getData("colour"));
		assertEquals("L", flat.getData("size"));
		assertNull(tools.return_DataRecordFromArrayList("name", "value", list()));
		// return_valueFromTable gives the first match (red, not blue) and "" when nothing matches.
		assertEquals("red", tools.return_valueFromTable(table, "name", "colour", "value"));
		assertEquals("", tools.return_valueFromTable(table, "name", "weight", "value"));
		assertEquals("L", tools.return_recordFromList("name", "size", table).getData("value"));
		// Lookup is exact: "siz" does not match "size".
		assertNull(tools.return_recordFromList("name", "siz", table));
		// The fourth row's empty value is left out, so four rows give three strings.
		assertArrayEquals(new String[] {"red", "L", "blue"}, tools.return_stringArrayFromDataRecords("value", table));
		assertNull(tools.return_stringArrayFromDataRecords("value", list()));

		data_record original = record("id", "7", "name", "x");
		// Editing the clone leaves the original unchanged, and the clone still carries every
		// field.
		data_record clone = tools.cloneDataRecord(original);
		clone.setData("name", "y");
		assertEquals("x", original.getData("name"));
		assertEquals("7", clone.getData("id"));

		// The matched resource_path gets SYSTEM_MEDIA_LOCATION as a prefix; u9 has no resource, so
		// its path is the prefix alone, /media/.
		prefs.SET_Preference("SYSTEM_MEDIA_LOCATION", "/media/");
		ArrayList<data_record> items = tools.resolveResourceToPath(list(record("img", "u1"), record("img", "u9")), "img", "path",
				list(record("resource_uuid", "u1", "resource_path", "a.png")));
		assertEquals("/media/a.png,/media/", joined(items, "path"));
	}

	@Test
	public void generatedDataForEachToken() {
		data_standard standard = new data_standard(context);
		prefs.SET_Preference("SYSTEM_LOCATION_CODE", "SITE1");
		prefs.SET_Preference("USER_NAME", "Ann Lee");
		prefs.SET_Preference("USER_USERNAME", "ann");
		prefs.SET_Preference("SYSTEM_DB_USERNAME", "dbuser");
		prefs.SET_Preference("SYSTEM_LICENSE", "2030-01-01-AB-KEY");
		String uid = standard.setGeneratedData("^GENERATE_UID");
		assertTrue(uid.matches("[A-Za-z0-9]{32}"));
		assertNotEquals(uid, standard.setGeneratedData("^GENERATE_UID"));
		assertEquals("SITE1", standard.setGeneratedData("^SITECODE"));
		assertEquals("Ann Lee", standard.setGeneratedData("^CURRENTNAME"));
		assertEquals("ann", standard.setGeneratedData("^CURRENTUSERNAME"));
		assertTrue(standard.setGeneratedData("^TIMENOW").matches("\\d\\d:\\d\\d:\\d\\d"));
		// Only the leading token counts: "^DATENOW extra" still gives today in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), standard.setGeneratedData("^DATENOW extra"));
		assertEquals("device-1", standard.setGeneratedData("^SERIAL"));
		assertEquals("dbuser", standard.setGeneratedData("^DBUSER"));
		assertEquals("2030-01-01-AB-KEY", standard.setGeneratedData("^LICENSE"));
		// Unknown tokens and plain text come back unchanged.
		assertEquals("^UNKNOWN", standard.setGeneratedData("^UNKNOWN"));
		assertEquals("plain", standard.setGeneratedData("plain"));

		// Mode 2 gives 28 hour entries, and "07" at index 9 puts hour 00 at index 2.
		assertEquals(24 + 4, standard.retrun_time_hours(2).size());
		assertEquals("07", standard.retrun_time_hours(2).get(9).getData("value"));
		// Index 63, past the minute values, holds an empty value.
		assertEquals("", standard.retrun_time_minutes(2).get(63).getData("value"));
		assertEquals("2012", standard.retrun_date_year(0).get(12).getData("value"));
		assertEquals("Mar", standard.retrun_date_month(1).get(3).getData("unit"));
		// February has 29 days in 2024 and 28 in the century year 2100, which is not divisible by
		// 400; each entry's unit is the weekday name of that day.
		assertEquals(29, standard.retrun_date_days(0, "2024", "02").size());
		assertEquals("Thu", standard.retrun_date_days(0, "2024", "02").get(0).getData("unit"));
		assertEquals(28, standard.retrun_date_days(0, "2100", "02").size());
	}

	@Test
	public void preferencesAreStoredEncryptedAndFilledFromDefaults() {
		// The SharedPreferences file "SD" holds an encoded form, so the raw stored string must not
		// contain the plain value, while GET_Preference returns it decoded.
		prefs.SET_Preference("HUMAX", "10.0.0.1");
		assertEquals("10.0.0.1", prefs.GET_Preference("HUMAX"));
		String stored = context.getSharedPreferences("SD", Context.MODE_PRIVATE).getString("HUMAX", "");
		assertFalse(stored.contains("10.0.0.1"));
		// A key that was never set reads as "", not null.
		assertEquals("", prefs.GET_Preference("NEVER_SET"));

		ArrayList<data_record> settings = list(record("field", "HUMAX", "value_default", "1.1.1.1"),
				record("field", "MODE", "value_default", "FREESAT"));
		// SET_allNullPrefsIfNeeded fills only unset keys: HUMAX keeps its value and MODE takes its
		// default.
		prefs.SET_allNullPrefsIfNeeded(settings);
		assertEquals("10.0.0.1", prefs.GET_Preference("HUMAX"));
		assertEquals("FREESAT", prefs.GET_Preference("MODE"));
		prefs.SET_Preference("MODE", "NON-FREESAT");
		// SET_allToDefault overwrites every listed key, whether set or not.
		prefs.SET_allToDefault(settings);
		assertEquals("1.1.1.1", prefs.GET_Preference("HUMAX"));
		assertEquals("FREESAT", prefs.GET_Preference("MODE"));
		assertEquals("", prefs.GET_Preference(""));
		// Values are joined with the separator between them; the unset NEVER_SET adds an empty
		// last item, hence the trailing separator.
		assertEquals("1.1.1.1 / FREESAT / ", prefs.GET_textInfo(new String[] {"HUMAX", "MODE", "NEVER_SET"}, " / "));
	}

	@Test
	public void viewContainersAreReadAsRecords() {
		// A real activity is built because view_container constructs Android views.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout parent = new LinearLayout(activity);
		RelativeLayout popup = new RelativeLayout(activity);
		ArrayList<view_container> views = new ArrayList<>();
		views.add(new view_container(activity, parent, popup, record("field", "site", "name", "Site", "desc", "", "ui", "TEXT",
				"editor", "TEXT", "value", "S1")));
		views.add(new view_container(activity, parent, popup, record("field", "note", "name", "Note", "desc", "", "ui", "TEXT",
				"editor", "TEXT", "value", "", "REQUIRED", "YES")));
		views.add(new view_container(activity, parent, popup, record("name", "Title", "desc", "", "ui", "TITLEBAR")));
		view_container_handler handler = new view_container_handler(activity);
		assertEquals("Note", handler.return_viewObjectWithField("note", views)._RECORD.getData("name"));
		assertNull(handler.return_viewObjectWithField("none", views));
		// Field/value pairs are collected, but note is left out because its value is empty.
		assertEquals("S1", handler.return_staticDataFromViewlist(views).getData("site"));
		assertFalse(handler.return_staticDataFromViewlist(views).keyExists("note"));
		// note is REQUIRED and empty, so not all views are done; filling it makes them done and
		// clearing it undoes that.
		assertFalse(handler.areAllViewObjectsDone(views));
		views.get(1).textDisplayUpdate("filled");
		assertTrue(handler.areAllViewObjectsDone(views));
		views.get(1).textDisplayUpdate("");
		assertFalse(handler.areAllViewObjectsDone(views));
		views.get(1).textDisplayUpdate("filled");
		// A required field whose value is generated from its default is present.
		assertTrue(new view_container(activity, parent, popup, record("field", "when", "name", "When", "desc", "", "ui", "TEXT",
				"editor", "TEXT", "value", "", "value_default", "^DATENOW", "REQUIRED", "YES")).dataIsPresent);

		// A LIST/MULTI container maps the list_source_N columns of each selected record to the
		// list_destination_N output fields.
		view_container staff = new view_container(activity, parent, popup, record("field", "staff", "name", "Staff", "desc", "",
				"ui", "LIST", "editor", "MULTI", "list_source_0", "staff_id", "list_source_1", "staff_name",
				"list_destination_0", "id_out", "list_destination_1", "name_out"));
		views.add(staff);
		// With nothing selected, the list view counts as not done.
		assertFalse(handler.areAllViewObjectsDone(views));
		staff.list_selected = list(record("staff_id", "9", "staff_name", "Ann"), record("staff_id", "8", "staff_name", "Bob"));
		assertTrue(handler.areAllViewObjectsDone(views));
		// Each selected record gives one output row: staff 9 and 8 become id_out/name_out pairs,
		// and the static site value S1 is copied into each row.
		ArrayList<data_record> rows = handler.return_arrayListFromViewlist(views);
		assertEquals("9,8", joined(rows, "id_out"));
		assertEquals("Ann,Bob", joined(rows, "name_out"));
		assertEquals("S1,S1", joined(rows, "site"));
		// Argument 0 gives the list_source_ names in index order; 2 gives none.
		assertEquals(Arrays.asList("staff_id", "staff_name"), handler.get_list_fields(0, staff._RECORD));
		assertEquals(Arrays.asList(), handler.get_list_fields(2, staff._RECORD));
	}

	@Test
	public void licenceRefusesWhatIsNotAValidLicence() {
		license check = new license(context);
		// A null value, a bare date, dots in place of dashes and a key that does not match all
		// fail, whether the date is past or future; the last two leave message set to "Invalid!".
		assertFalse(check.isLicenseValid(null));
		assertFalse(check.isLicenseValid("2030-01-01"));
		assertFalse(check.isLicenseValid("2030.01.01.ABCDEFGH"));
		assertFalse(check.isLicenseValid("2000-01-01-AB-NOTTHEKEYATALL12345"));
		assertEquals("Invalid!", check.message);
		assertFalse(check.isLicenseValid("2090-01-01-AB-NOTTHEKEYATALL12345"));
		assertEquals("Invalid!", check.message);

		prefs.SET_Preference("SYSTEM_LICENSE", "2090-01-01-AB-CD-KEY");
		// The code is the part between the date and the final segment, so "2090-01-01-AB-CD-KEY"
		// gives AB-CD.
		assertEquals("AB-CD", check.return_licenseCode());
	}

	@Test
	public void wifiIsReportedAndSwitchedOn() throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Shadow network states let the test move wifi from disconnected to connected with no
		// hardware.
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		wifi.setWifiEnabled(false);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(connectivity).setActiveNetworkInfo(down);
		assertFalse(new core_checkWifiConnected(context).performCheck());
		// Constructing core_enableWifi switches wifi on at once, but it does not report complete
		// while the network is still disconnected.
		core_enableWifi enable = new core_enableWifi(context);
		assertTrue(wifi.isWifiEnabled());
		assertFalse(enable.isComplete());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, up);
		shadowOf(connectivity).setActiveNetworkInfo(up);
		assertTrue(new core_checkWifiConnected(context).performCheck());
		// The loop polls every 100 ms for up to 30 tries, about 3 s, because completion may lag
		// the change in connection state.
		for (int i = 0; i < 30 && !enable.isComplete(); i++) Thread.sleep(100);
		assertTrue(enable.isComplete());
	}
}
