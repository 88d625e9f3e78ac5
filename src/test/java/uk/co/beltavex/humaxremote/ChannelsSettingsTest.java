package uk.co.beltavex.humaxremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import box.BoxStub;

@RunWith(RobolectricTestRunner.class)
public class ChannelsSettingsTest extends BoxTestBase {

	/** The settings widget at index: HUMAX, CALL, MODE, VIBRATE, WIFI, VIEWANIMATION, VANIMTYPE, VANIMTIME. */
	static View widget(Activity settings, int index) {
		return ((ViewGroup) settings.findViewById(R.id.component_container)).getChildAt(index);
	}

	@Test
	public void channelListShowsEveryChannelAndATapSendsItsDigits() throws Exception {
		Activity screen = Robolectric.buildActivity(channels.class).setup().get();
		ListView list = screen.findViewById(R.id.list);
		// The list shows 945 channels, and the first row is channel 101.
		assertEquals(945, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("101 BBC 1 East (W)", ((TextView) row.findViewById(R.id.item_b)).getText().toString());
		list.performItemClick(row, 0, 0);
		// Tapping a channel sends one signal per digit, so 101 arrives as ONE, ZERO, ONE.
		await(box.signals, 3);
		assertEquals(Arrays.asList("ONE", "ZERO", "ONE"), box.signals);
	}

	@Test
	public void savedAddressIsWhereKeysGo() throws Exception {
		// A second stub, stopped in `finally` because the base class only stops `box`.
		BoxStub other = new BoxStub(0);
		try {
			Activity screen = Robolectric.buildActivity(settings.class).setup().get();
			EditText address = widget(screen, 0).findViewById(R.id.component_value_edit);
			assertEquals(box.address(), address.getText().toString());
			address.setText(other.address());
			screen.findViewById(R.id.button_save).performClick();
			// A remote activity built after the save reads the new address, so OK reaches `other`
			// and `box` gets nothing.
			Activity remote = Robolectric.buildActivity(remote.class).setup().get();
			remote.getWindow().getDecorView().findViewWithTag("OK").performClick();
			await(other.signals, 1);
			assertEquals(Arrays.asList("OK"), other.signals);
			assertTrue(box.signals.isEmpty());
		} finally {
			other.stop();
		}
	}

	@Test
	public void choicePickedInTheChooserIsSaved() {
		prefs.SET_Preference("CALL", "HttpPost");
		Activity screen = Robolectric.buildActivity(settings.class).setup().get();
		// The trigger opens a chooser in the popup layer, whose options carry their value as a
		// tag.
		widget(screen, 1).findViewById(R.id.component_trigger).performClick();
		screen.findViewById(R.id.popup).findViewWithTag("HttpClient").performClick();
		assertEquals("HttpClient", ((TextView) widget(screen, 1).findViewById(R.id.component_value)).getText().toString());
		screen.findViewById(R.id.button_save).performClick();
		assertEquals("HttpClient", prefs.GET_Preference("CALL"));
		// button_clear runs testController over the same records: every one is filled, so no warning.
		screen.findViewById(R.id.button_clear).performClick();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void switchesToggledOneAfterAnotherEachTakeTheirOwnValue() {
		prefs.SET_Preference("VIBRATE", "Enabled");
		prefs.SET_Preference("WIFI", "Enabled");
		prefs.SET_Preference("VIEWANIMATION", "Enabled");
		Activity screen = Robolectric.buildActivity(settings.class).setup().get();
		// Widgets 3 and 4 are VIBRATE and WIFI. Each trigger toggles only its own value, so
		// VIEWANIMATION stays Enabled.
		widget(screen, 3).findViewById(R.id.component_trigger).performClick();
		widget(screen, 4).findViewById(R.id.component_trigger).performClick();
		screen.findViewById(R.id.button_save).performClick();
		assertEquals("Disabled", prefs.GET_Preference("VIBRATE"));
		assertEquals("Disabled", prefs.GET_Preference("WIFI"));
		assertEquals("Enabled", prefs.GET_Preference("VIEWANIMATION"));
	}

	@Test
	public void quitKeepsTheEdits() {
		prefs.SET_Preference("VIBRATE", "Enabled");
		Activity screen = Robolectric.buildActivity(settings.class).setup().get();
		widget(screen, 3).findViewById(R.id.component_trigger).performClick();
		// Quit finishes the screen, and the toggled value is still written to preferences.
		screen.findViewById(R.id.global_but_quit).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("Disabled", prefs.GET_Preference("VIBRATE"));
	}
}
