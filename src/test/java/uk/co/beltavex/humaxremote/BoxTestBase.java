/*
 * Before each test, a fresh BoxStub is created and its address saved, and the stub is stopped
 * afterwards. JUnit runs these @Before and @After methods around the subclass's own, so an
 * activity built in a test already sees the stub's address. `await` lets asynchronous sends finish
 * before assertions.
 */
package uk.co.beltavex.humaxremote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import box.BoxStub;
import uk.co.beltavex.androidlibrary.system.preferences;

/** Starts the box stand-in for each test and points the app's HUMAX preference at it. */
public abstract class BoxTestBase {

	BoxStub box;
	preferences prefs;

	@Before
	public void startBox() throws Exception {
		box = new BoxStub(0);
		prefs = new preferences(RuntimeEnvironment.getApplication());
		prefs.SET_Preference("HUMAX", box.address());
	}

	@After
	public void stopBox() {
		box.stop();
	}

	/** Runs the main looper until signals holds count signals, or a toast shows. */
	static void await(List<String> signals, int count) throws Exception {
		// At most 100 rounds. The loop stops early once enough signals arrive, or on any toast,
		// which also ends the wait when a send fails. idleFor only moves the looper clock, so the
		// sleep gives background threads real time to run.
		for (int i = 0; i < 100 && signals.size() < count && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// One more idle lets callbacks posted by the last signal run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
