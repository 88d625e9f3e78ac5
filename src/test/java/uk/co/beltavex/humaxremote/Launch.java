/*
 * Runs the app under Robolectric: it stores the box address, builds Into, then clicks each tag
 * from the keys property on whichever screen is current. The field screen is the shared state:
 * settle advances the main looper, then swaps in any activity the current screen started, so every
 * later lookup searches the newest screen.
 */
package uk.co.beltavex.humaxremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import uk.co.beltavex.androidlibrary.system.preferences;

/**
 * The app's start under its host, Robolectric: mvn -q test -Dtest=Launch -Dhumax=HOST:PORT
 * [-Dkeys=TAG,TAG,...]. Stores the box address, starts Into as Android would, follows the screens
 * that it opens and presses the given keys of the remote screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	Activity screen;

	@Test
	public void launch() throws Exception {
		new preferences(RuntimeEnvironment.getApplication())
				.SET_Preference("HUMAX", System.getProperty("humax", "127.0.0.1:8080"));
		screen = Robolectric.buildActivity(Into.class).setup().get();
		System.out.println("Screen up: Into");
		settle(4000);
		String keys = System.getProperty("keys", "");
		// An empty property gives no tags; without this check, splitting "" would give one empty
		// tag and a pointless lookup.
		for (String tag : keys.isEmpty() ? new String[0] : keys.split(",")) {
			View key = screen.getWindow().getDecorView().findViewWithTag(tag);
			View menu = screen.getWindow().getDecorView().findViewWithTag("+menu");
			if (key == null && menu != null) {
				// A menu entry: open the menu first, as a finger would.
				menu.performClick();
				settle(300);
				key = screen.getWindow().getDecorView().findViewWithTag(tag);
			}
			if (key == null) {
				System.out.println("No key " + tag + " on " + screen.getClass().getSimpleName());
				continue;
			}
			System.out.println("Press " + tag);
			key.performClick();
			settle(1000);
		}
	}

	/** Lets the screen and the key sends run, then follows any screen that was started. */
	void settle(long millis) throws Exception {
		// Each round moves the looper clock 100 ms and sleeps 20 ms of real time so background
		// threads can progress; 300 gives 3 rounds, and 250 also gives 3 (0, 100, 200).
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// One started intent is taken per call, so when several screens were started only the
		// first is followed here.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			screen = (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("Screen up: " + screen.getClass().getSimpleName());
		}
	}
}
