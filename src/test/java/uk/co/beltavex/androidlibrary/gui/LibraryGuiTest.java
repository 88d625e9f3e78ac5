/*
 * Robolectric tests that drive the library's popups, widgets, menu and button rows through clicks,
 * then check the resulting views and record values. The @Before method builds a root that holds a
 * vertical `parent` for widgets and a full-size `popup` layer above it, and every popup under test
 * is shown in that layer. The `click` helper performs a click and then advances the main looper,
 * so work that the click posts has run before any assertion. Some tests set a popup's
 * package-visible selection fields directly and then call the method that a list selection would
 * normally trigger.
 */
package uk.co.beltavex.androidlibrary.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_ui_button;
import uk.co.beltavex.androidlibrary.system.fileutils;

/** The library's popups, widgets and menu, driven as a caller's screen drives them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryGuiTest {

	Activity activity;
	LinearLayout parent;
	RelativeLayout popup;

	@Before
	public void screen() {
		// setup() takes the activity through create, start and resume, so views attached to it can
		// report isShown.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout root = new RelativeLayout(activity);
		parent = new LinearLayout(activity);
		parent.setOrientation(LinearLayout.VERTICAL);
		popup = new RelativeLayout(activity);
		root.addView(parent);
		// The popup layer is added after `parent`, so it is drawn above it, and its params make it
		// fill the root so popups can cover the whole screen.
		root.addView(popup, new RelativeLayout.LayoutParams(-1, -1));
		activity.setContentView(root);
	}

	/**
	 * Arguments alternate key and value, so record("a", "1", "b", "2") sets a=1 and b=2. An odd
	 * count makes the last key read past the end of the array and throw.
	 */
	static data_record record(String... pairs) {
		data_record record = new data_record();
		for (int i = 0; i < pairs.length; i += 2) record.setData(pairs[i], pairs[i + 1]);
		return record;
	}

	static data_record staff(String id, String first, String last) {
		return record("id", id, "staff_firstname", first, "staff_lastname", last);
	}

	void click(View v) {
		v.performClick();
		// 500 ms of looper time lets delayed runnables posted by the click, such as the end of a
		// fade, run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * `widget` is the child index in `parent`: each view_container adds one child, in creation
	 * order.
	 */
	String shownValue(int widget) {
		return ((TextView) parent.getChildAt(widget).findViewById(R.id.component_value)).getText().toString();
	}

	@Test
	public void datePopupFollowsMonthAndYearAndHandsTheDateToItsContainer() {
		view_container container = new view_container(activity, parent, popup,
				record("name", "Date", "desc", "", "ui", "DATE", "editor", "DATE", "value", "2024-01-31"));
		click(parent.getChildAt(0).findViewById(R.id.component_trigger));
		view_popup_date date = container._datePopup;
		// The OK button's tag holds the date the popup has built so far.
		assertEquals("2024-01-31", popup.findViewById(R.id.component_but_ok).getTag());
		ListView days = popup.findViewById(R.id.component_list_a);
		assertTrue(days.isShown());
		// Setting _value_list_b to "02" stands in for picking February, and updateDaysIfNeeded
		// rebuilds the day list. February 2024 has 29 days, and the adapter holds four rows beyond
		// the days of the month, hence 29 + 4. Day 31 does not exist in February, so the tag falls
		// back to 2024-02-29.
		date._value_list_b = "02";
		date.updateDaysIfNeeded();
		assertEquals(29 + 4, days.getAdapter().getCount());
		assertEquals("2024-02-29", popup.findViewById(R.id.component_but_ok).getTag());
		// In 2023 February has 28 days, so the list shrinks to 28 + 4 and the chosen day moves
		// down again to 28.
		date._value_list_c = "2023";
		date.updateDaysIfNeeded();
		assertEquals(28 + 4, ((ListView) popup.findViewById(R.id.component_list_a)).getAdapter().getCount());
		// OK writes the built date into the container's record under "value" and into its shown
		// text.
		click(popup.findViewById(R.id.component_but_ok));
		assertEquals("2023-02-28", container._RECORD.getData("value"));
		assertEquals("2023-02-28", shownValue(0));
	}

	@Test
	public void timePopupHandsHoursAndMinutesToItsContainer() {
		view_container container = new view_container(activity, parent, popup,
				record("name", "Time", "desc", "", "ui", "TIME", "editor", "TIME", "value", "09:15:00"));
		click(parent.getChildAt(0).findViewById(R.id.component_trigger));
		// Hour and minute are set directly, then setValue builds the value. Seconds come out as
		// "00", so 07 and 30 give "07:30:00".
		container._timePopup._value_list_a = "07";
		container._timePopup._value_list_b = "30";
		container._timePopup.setValue();
		click(popup.findViewById(R.id.component_but_ok));
		assertEquals("07:30:00", container._RECORD.getData("value"));
		assertEquals("07:30:00", shownValue(0));
	}

	@Test
	public void listPopupBuildsASortedMultiSelectionAndTakesASingleRow() {
		// The container below has list_table "staff", so its choices are the three records written
		// to "staff.data".
		new fileutils(activity).write_SQLdataToFile("staff.data",
				new ArrayList<>(Arrays.asList(staff("1", "Cara", "Ames"), staff("2", "Abe", "Bond"), staff("3", "Bea", "Cole"))));
		// Rows show first and last name and store the id. They are sorted by first name ascending,
		// so the available order is Abe, Bea, Cara.
		view_container multi = new view_container(activity, parent, popup, record("name", "Staff", "desc", "", "ui", "LIST",
				"editor", "DB_MULTI", "list_table", "staff", "list_display_0", "staff_firstname", "list_display_1", "staff_lastname",
				"list_return", "id", "list_mode", "MULTI", "list_sort", "staff_firstname", "list_sort_mode", "ASC"));
		click(parent.getChildAt(0).findViewById(R.id.component_trigger));
		ListView available = popup.findViewById(R.id.component_list_a);
		// The first click takes Abe out of the available list, so position 1 then refers to Cara,
		// not Bea. That is why the rows asserted below are Abe and Cara.
		available.performItemClick(null, 0, 0);
		available.performItemClick(null, 1, 1);
		click(popup.findViewById(R.id.component_but_ok));
		// Each selected record becomes one row in the widget's component_container, with the first
		// name in item_a and the last name in item_b.
		LinearLayout rows = parent.getChildAt(0).findViewById(R.id.component_container);
		assertEquals(2, rows.getChildCount());
		assertEquals("Abe", ((TextView) rows.getChildAt(0).findViewById(R.id.item_a)).getText().toString());
		assertEquals("Bond", ((TextView) rows.getChildAt(0).findViewById(R.id.item_b)).getText().toString());
		assertEquals("Cara", ((TextView) rows.getChildAt(1).findViewById(R.id.item_a)).getText().toString());

		// This container stores a single value, and tapping a row sets that value straight away,
		// with no OK.
		view_container single = new view_container(activity, parent, popup, record("name", "One", "desc", "", "ui", "CHOICE",
				"editor", "DB_SINGLE", "list_table", "staff", "list_display_0", "staff_firstname", "list_return", "id"));
		click(parent.getChildAt(1).findViewById(R.id.component_trigger));
		// The list is looked up through this popup's own _view, so the lookup searches only this
		// popup's views.
		available = single._listPopup._view.findViewById(R.id.component_list_a);
		// With no list_sort, the rows keep file order (Cara 1, Abe 2, Bea 3), so position 2 is id
		// 3.
		available.performItemClick(available.getAdapter().getView(2, null, available), 2, 2);
		assertEquals("3", single._RECORD.getData("value"));
		assertEquals("3", shownValue(1));
	}

	@Test
	public void popupListMovesSearchesAndConfirms() {
		ArrayList<data_record> choices = new ArrayList<>(Arrays.asList(staff("1", "Cara", "Ames"), staff("2", "Abe", "Bond"),
				staff("3", "Bea", "Cole"), staff("4", "Carl", "Dunn")));
		final ArrayList<ArrayList<data_record>> confirmed = new ArrayList<>();
		// A one-element array lets the lambda refer to the popup_list that is still being
		// constructed.
		final popup_list[] list = new popup_list[1];
		list[0] = new popup_list(activity, popup, "Staff", choices, new ArrayList<data_record>(),
				new String[] {"staff_firstname", "staff_lastname"}, v -> confirmed.add(list[0].returnSelectionList()));
		list[0].show();
		LinearLayout available = popup.findViewById(R.id.component_container_available);
		LinearLayout selected = popup.findViewById(R.id.component_container_selected);
		assertEquals(4, available.getChildCount());
		// Tapping an available row moves it to the selected list, and tapping a selected row moves
		// it back.
		click(available.getChildAt(0));
		assertEquals(3, available.getChildCount());
		assertEquals(1, selected.getChildCount());
		click(selected.getChildAt(0));
		assertEquals(0, selected.getChildCount());
		click(popup.findViewById(R.id.component_list_but_addall));
		assertEquals(4, selected.getChildCount());
		assertEquals(0, available.getChildCount());
		click(popup.findViewById(R.id.component_list_but_clearall));
		assertEquals(0, selected.getChildCount());
		((TextView) popup.findViewById(R.id.component_list_et_search)).setText("Ca");
		click(popup.findViewById(R.id.component_list_but_search));
		assertEquals(2, available.getChildCount());
		((TextView) popup.findViewById(R.id.component_list_et_search)).setText("Bea");
		click(popup.findViewById(R.id.component_list_but_search));
		assertEquals("searching again narrows the shown choices", 0, available.getChildCount());
		click(popup.findViewById(R.id.component_list_but_showall));
		assertEquals(4, available.getChildCount());
		// After show-all the rows are back in their original order, so index 3 is Carl.
		click(available.getChildAt(3));
		click(popup.findViewById(R.id.component_list_but_confirm));
		assertEquals(1, confirmed.size());
		assertEquals("Carl", confirmed.get(0).get(0).getData("staff_firstname"));
		click(popup.findViewById(R.id.component_list_but_cancel));
		// Cancel takes the popup's views out of the layer, so its cancel button can no longer be
		// found.
		assertNull(popup.findViewById(R.id.component_list_but_cancel));
	}

	@Test
	public void menuOpensAndClosesFromItsButtonAndClosesOnATapOutside() {
		View trigger = new View(activity);
		// The trigger is 30 px tall, which is where the menu's top margin comes from below.
		parent.addView(trigger, new LinearLayout.LayoutParams(100, 30));
		((View) parent.getParent()).setPadding(0, 40, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		final ArrayList<String> tapped = new ArrayList<>();
		// One menu entry. Its tag is what findViewWithTag finds and what the click listener
		// records.
		data_ui_button entry = new data_ui_button();
		entry.type = "BUTTON";
		entry.resource = R.layout.component_button_chooser;
		entry.label = "Refresh";
		entry.tag = "refresh";
		entry.width = R.dimen.width;
		entry.textSize = R.dimen.t_normal;
		entry.clickListener = v -> tapped.add((String) v.getTag());
		ui_menu menu = new ui_menu(activity, new ArrayList<>(Arrays.asList(entry)), trigger, popup, R.layout.ui_popup_menu,
				R.anim.anim_fade_in, R.anim.anim_fade_out, "BOTTOM", -2, -2, null);
		assertFalse(menu.isVisible());
		menu.show(trigger);
		assertTrue(menu.isVisible());
		// Just under its button, within the popup layer, wherever that layer is on the screen.
		assertEquals(30, ((RelativeLayout.LayoutParams) menu.getLayoutParams()).topMargin);
		click(menu.findViewWithTag("refresh"));
		assertEquals(Arrays.asList("refresh"), tapped);
		// show() toggles, so a second call while the menu is visible hides it.
		menu.show(trigger);
		assertFalse(menu.isVisible());
		menu.show(trigger);
		// The menu's parent view covers the layer and takes taps outside the menu, and such a tap
		// closes it.
		click((View) menu.getParent());
		assertFalse(menu.isVisible());
	}

	@Test
	public void popupsShownAgainWhileFadingOutStayUp() {
		View anchor = new View(activity);
		parent.addView(anchor);
		view_popup_chooser chooser = new view_popup_chooser(activity, popup, "Pick", new ArrayList<>(Arrays.asList("a", "b")), null);
		view_popup_time time = new view_popup_time(activity, popup, "Time", "09:15:00", null);
		view_popup_date date = new view_popup_date(activity, popup, "Date", "2024-01-31", null);
		chooser.show(anchor);
		time.show(anchor);
		date.show(anchor);
		// This click only advances the looper 500 ms, letting each show animation finish.
		click(anchor);
		// Each popup is hidden and then shown again straight away, while its fade-out is still
		// running. After the final wait all three must still be attached to the layer, so the
		// removal a hide schedules must not detach a popup that was shown again.
		chooser.hide();
		chooser.show(anchor);
		time.hide();
		time.show(anchor);
		date.hide();
		date.show(anchor);
		click(anchor);
		assertEquals(popup, chooser._view.getParent());
		assertEquals(popup, time._view.getParent());
		assertEquals(popup, date._view.getParent());
	}

	@Test
	public void widgetsKeepTheirOwnValuesAndMaskANumericPassword() {
		view_widget_choice first = new view_widget_choice(activity, parent, popup, "a", "A", "", "SIMPLECHOICE", null);
		view_widget_choice second = new view_widget_choice(activity, parent, popup, "b", "B", "", "SIMPLECHOICE", null);
		// Setting the second widget leaves the first at "a", so the widgets do not share value
		// state.
		second.setValue("c");
		assertEquals("a", first.getValue());
		view_widget_text text = new view_widget_text(activity, parent, popup, "1", "One", "", "TEXT", "TEXT", null);
		// The NUMBER_PASSWORD editor is expected to mask input with a
		// PasswordTransformationMethod.
		view_widget_text pin = new view_widget_text(activity, parent, popup, "1234", "Pin", "", "TEXT", "NUMBER_PASSWORD", null);
		assertEquals("1", text.getValue());
		assertTrue(pin._et_value_edit.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void buttonRowsKeepTheirLayoutAndTextTakesItsDimension() {
		ArrayList<data_ui_button> buttons = new ArrayList<>();
		// Two buttons: one with a width dimension and one with width 0.
		for (int width : new int[] {R.dimen.width, 0}) {
			data_ui_button button = new data_ui_button();
			button.type = "BUTTON";
			button.buttonID = R.id.lib_button_text_dark;
			button.width = width;
			button.textSize = R.dimen.t_normal;
			buttons.add(button);
		}
		ViewGroup rows = new ui_gen(activity).create_buttonArray(1, buttons, 0, R.layout.lib_buttons);
		// The second child of the returned group is expected to fill the width and be centred.
		LinearLayout.LayoutParams second = (LinearLayout.LayoutParams) rows.getChildAt(1).getLayoutParams();
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, second.width);
		assertEquals(android.view.Gravity.CENTER, second.gravity);
		// The label sits two groups down: the child, then its first child, then that view's first
		// child.
		TextView label = (TextView) ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(0);
		// getDimension returns pixels, so matching it shows the resource size reached the text
		// view in pixels.
		assertEquals(activity.getResources().getDimension(R.dimen.t_normal), label.getTextSize(), 0.01f);
	}

	@Test
	public void taskAndTitlebarWidgetsShowTheirState() {
		view_widget_task task = new view_widget_task(activity, parent, "Sync", "tables");
		View widget = parent.getChildAt(0);
		// The task widget stays GONE until taskShow is called.
		assertEquals(View.GONE, widget.getVisibility());
		task.taskShow();
		assertEquals(View.VISIBLE, widget.getVisibility());
		// Each message is appended after " \n": "Sync" becomes "Sync \nfirst", then "Sync \nfirst
		// \nsecond".
		task.taskMsg("first");
		task.taskMsg("second");
		TextView name = widget.findViewById(R.id.component_name);
		assertEquals("Sync \nfirst \nsecond", name.getText().toString());
		task.taskError();
		assertEquals(activity.getResources().getColor(R.color.col_primary_red_light), name.getCurrentTextColor());

		// The title bar becomes the second child of `parent`, at index 1.
		new view_widget_titlebar(activity, parent, "Title", "Description");
		assertEquals("Title", ((TextView) parent.getChildAt(1).findViewById(R.id.component_name)).getText().toString());
		assertEquals("Description", ((TextView) parent.getChildAt(1).findViewById(R.id.component_desc)).getText().toString());
	}
}
