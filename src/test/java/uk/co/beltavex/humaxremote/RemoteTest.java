/*
 * Tests the remote screen against a live box stub; box, prefs and await come from BoxTestBase.
 * Each test writes any settings, builds the remote activity and clicks views found by tag. It then
 * checks what the box received, which screen was started or shown, or the latest toast. Checks on
 * box.signals follow an await for the expected count.
 */
package uk.co.beltavex.humaxremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest extends BoxTestBase {

	Activity remote() {
		return Robolectric.buildActivity(remote.class).setup().get();
	}

	/**
	 * Returns null when no view carries the tag, which the menu test uses to show that entries are
	 * absent until the menu opens.
	 */
	static View key(Activity screen, String tag) {
		return screen.getWindow().getDecorView().findViewWithTag(tag);
	}

	@Test
	public void keyReachesTheBoxWithEitherCallMethod() throws Exception {
		prefs.SET_Preference("CALL", "HttpPost");
		Activity screen = remote();
		key(screen, "VOL_UP").performClick();
		await(box.signals, 1);
		// CALL changes while the screen is up, and the test still expects the second press to
		// arrive, after the first.
		prefs.SET_Preference("CALL", "HttpClient");
		key(screen, "OK").performClick();
		await(box.signals, 2);
		assertEquals(Arrays.asList("VOL_UP", "OK"), box.signals);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void keysPressedBeforeTheFirstIsSentEachReachTheBox() throws Exception {
		Activity screen = remote();
		// Holding background tasks in a paused executor lets both presses queue before any send
		// runs; runAll then runs them, and both signals must arrive in press order.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		key(screen, "VOL_UP").performClick();
		key(screen, "OK").performClick();
		background.runAll();
		await(box.signals, 2);
		assertEquals(Arrays.asList("VOL_UP", "OK"), box.signals);
	}

	@Test
	public void comboKeySendsItsPartsInOrder() throws Exception {
		key(remote(), "combo:SCHEDULE:RED").performClick();
		await(box.signals, 2);
		assertEquals(Arrays.asList("SCHEDULE", "RED"), box.signals);
	}

	@Test
	public void menuOpensAndItsEntriesShowTheirPanels() throws Exception {
		Activity screen = remote();
		ViewAnimator panels = screen.findViewById(R.id.viewAnimator);
		// Three panels; the menu entries select them by index, with ^media showing 2 and ^channel
		// showing 1.
		assertEquals(3, panels.getChildCount());
		assertNull(key(screen, "^media"));
		key(screen, "+menu").performClick();
		key(screen, "^media").performClick();
		assertEquals(2, panels.getDisplayedChild());
		key(screen, "+menu").performClick();
		key(screen, "^channel").performClick();
		assertEquals(1, panels.getDisplayedChild());
	}

	@Test
	public void listAndSettingsStartTheirScreensAndExitFinishes() throws Exception {
		Activity screen = remote();
		key(screen, "+menu").performClick();
		key(screen, "+list").performClick();
		// getNextStartedActivity takes the intent off the queue, so the next check sees only the
		// settings start.
		assertEquals(channels.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		key(screen, "^settings").performClick();
		assertEquals(settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(screen.isFinishing());
		key(screen, "+exit").performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void vibrateSettingDecidesWhetherAKeyVibrates() throws Exception {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		prefs.SET_Preference("VIBRATE", "Disabled");
		Activity screen = remote();
		key(screen, "MUTE").performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		prefs.SET_Preference("VIBRATE", "Enabled");
		key(screen, "MUTE").performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void unsetSettingsTakeTheirDefaults() {
		remote();
		// The lists pair by index, for example VANIMTIME with 600. They are read after remote() is
		// built, so the test expects building the screen to leave each default stored.
		List<String> fields = Arrays.asList("CALL", "MODE", "VIBRATE", "WIFI", "VIEWANIMATION", "VANIMTYPE", "VANIMTIME");
		List<String> defaults = Arrays.asList("HttpPost", "FREESAT", "Enabled", "Enabled", "Enabled", "Fade", "600");
		for (int i = 0; i < fields.size(); i++) {
			assertEquals(defaults.get(i), prefs.GET_Preference(fields.get(i)));
		}
	}

	@Test
	public void boxThatDoesNotAnswerGivesCommunicationError() throws Exception {
		box.stop();
		key(remote(), "OK").performClick();
		await(box.signals, 1);
		// With the box stopped before the press, the failed send must show this toast.
		assertEquals("Communication Error", ShadowToast.getTextOfLatestToast());
	}
}
