/*
 * Robolectric tests for module_login's keypad and for three list adapters. The `type` helper
 * clicks digit keys on the host layout and `shown` reads a field back. In FAST mode the typed
 * digits fill a two-digit month, then a two-digit day, then the passcode. OK looks for the record
 * whose date-of-birth month and day and whose passcode all match: on a match it sets `result` and
 * `userRecord`, runs the callback and hides the panel, and otherwise it toasts. PASSCODE mode
 * hides the date fields and checks the passcode alone.
 */
package uk.co.beltavex.androidlibrary.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.adapters.adapter_complex;
import uk.co.beltavex.androidlibrary.adapters.adapter_expandable;
import uk.co.beltavex.androidlibrary.adapters.adapter_simplestring;
import uk.co.beltavex.androidlibrary.data.data_record;

@RunWith(RobolectricTestRunner.class)
public class LoginAndAdaptersTest {

	Activity activity;
	RelativeLayout parent;
	/**
	 * Counts callback runs. JUnit makes a new instance for each test, so it starts at 0.
	 */
	int calls;

	@Before
	public void screen() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new RelativeLayout(activity);
		activity.setContentView(parent);
	}

	static data_record staff(String name, String dob, String passcode) {
		data_record record = new data_record();
		record.setData("staff_username", name);
		record.setData("staff_dateofbirth", dob);
		record.setData("staff_passcode", passcode);
		return record;
	}

	void type(String digits) {
		// The array index is the digit's value, so '7' - '0' = 7 picks but_seven. A non-digit
		// character would index outside the array.
		int[] keys = {R.id.but_zero, R.id.but_one, R.id.but_two, R.id.but_three, R.id.but_four, R.id.but_five,
				R.id.but_six, R.id.but_seven, R.id.but_eight, R.id.but_nine};
		for (char c : digits.toCharArray()) parent.findViewById(keys[c - '0']).performClick();
	}

	String shown(int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void fastLoginSplitsMonthDayAndPasscodeAndMatchesTheRightRecord() {
		ArrayList<data_record> staff = new ArrayList<>(Arrays.asList(staff("ann", "1980-03-15", "1234"), staff("bob", "1975-03-15", "7788")));
		module_login login = new module_login(activity, parent, staff, "FAST", v -> calls++);
		login.show(null);
		// The first two digits fill the month "03", and the third starts the day as "1".
		type("031");
		assertEquals("03", shown(R.id.component_a));
		assertEquals("1", shown(R.id.component_b));
		// "5" completes the day "15". The passcode then takes 7, 7, 8, 8 and a fifth digit 9, and
		// del removes that last 9, leaving "7788".
		type("577889");
		parent.findViewById(R.id.but_del).performClick();
		assertEquals("15", shown(R.id.component_b));
		assertEquals("7788", shown(R.id.component_passcode));
		parent.findViewById(R.id.component_but_ok).performClick();
		// Both records share 03-15, so the passcode is what picks bob.
		assertTrue(login.result);
		assertEquals("bob", login.userRecord.getData("staff_username"));
		assertEquals(1, calls);
		assertNull("the panel is hidden", parent.findViewById(R.id.component_but_ok));

		login.show(null);
		// Clear empties the fields. OK with nothing typed finds no match and toasts, and `calls`
		// stays at 1.
		parent.findViewById(R.id.but_clear).performClick();
		parent.findViewById(R.id.component_but_ok).performClick();
		assertEquals("Sorry, no match!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, calls);
	}

	@Test
	public void wrongCodesToastAndCallNothing() {
		ArrayList<data_record> staff = new ArrayList<>(Arrays.asList(staff("ann", "1980-03-15", "1234")));
		module_login fast = new module_login(activity, parent, staff, "FAST", v -> calls++);
		fast.show(null);
		// The digits give month 04, day 15 and passcode 1234. The passcode is ann's, but her month
		// is 03, so nothing matches.
		type("04151234");
		parent.findViewById(R.id.component_but_ok).performClick();
		assertEquals("Sorry, no match!", ShadowToast.getTextOfLatestToast());
		assertNull(fast.userRecord);
		// Hiding the panel first clears the host before a second module uses the same parent.
		fast.hide(null);

		module_login passcode = new module_login(activity, parent, staff, "PASSCODE", v -> calls++);
		passcode.show(null);
		assertEquals(View.GONE, parent.findViewById(R.id.display_fast).getVisibility());
		type("1235");
		parent.findViewById(R.id.component_but_ok).performClick();
		// The expected toast text includes the trailing space.
		assertEquals("error, passcode not correct ", ShadowToast.getTextOfLatestToast());
		assertFalse(passcode.result);
		parent.findViewById(R.id.but_clear).performClick();
		type("1234");
		parent.findViewById(R.id.component_but_ok).performClick();
		assertTrue(passcode.result);
		assertEquals(1, calls);
	}

	@Test
	public void adaptersFillRowsFromRecords() {
		data_record group = new data_record();
		group.setData("name", "Films");
		data_record child = new data_record();
		child.setData("name", "Up");
		child.setData("year", "2009");
		ListView list = new ListView(activity);

		// The field names map in order onto the row's text views, so "year" goes to item_a and
		// "name" to item_b.
		View row = new adapter_simplestring(activity, R.layout.row_unit, new ArrayList<>(Arrays.asList(child)),
				new String[] {"year", "name"}).getView(0, null, list);
		assertEquals("2009", ((TextView) row.findViewById(R.id.item_a)).getText().toString());
		assertEquals("Up", ((TextView) row.findViewById(R.id.item_b)).getText().toString());

		// adapter_complex takes its field names as a list and maps them by position in the same
		// way.
		row = new adapter_complex(activity, R.layout.row_single_simple, new ArrayList<>(Arrays.asList(child)),
				new ArrayList<>(Arrays.asList("name", "year"))).getView(0, null, list);
		assertEquals("Up", ((TextView) row.findViewById(R.id.item_a)).getText().toString());
		assertEquals("2009", ((TextView) row.findViewById(R.id.item_b)).getText().toString());

		ArrayList<ArrayList<data_record>> children = new ArrayList<>();
		children.add(new ArrayList<>(Arrays.asList(child)));
		// Each group pairs its fields with the group layout. Group i's children are
		// children.get(i), shown with the child layout and child fields.
		adapter_expandable expandable = new adapter_expandable(activity, new ArrayList<>(Arrays.asList(group)), R.layout.row_single_simple,
				new String[] {"name"}, children, R.layout.row_six_simple, new String[] {"name", "year"});
		ExpandableListView tree = new ExpandableListView(activity);
		assertEquals(1, expandable.getGroupCount());
		assertEquals(1, expandable.getChildrenCount(0));
		row = expandable.getGroupView(0, false, null, tree);
		assertEquals("Films", ((TextView) row.findViewById(R.id.item_a)).getText().toString());
		row = expandable.getChildView(0, 0, true, null, tree);
		// The child fields are name then year, so "2009" lands in item_b.
		assertEquals("2009", ((TextView) row.findViewById(R.id.item_b)).getText().toString());
	}
}
