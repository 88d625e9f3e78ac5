/*
 * Robolectric tests for the Into start-up activity. Each test turns wifi off, builds Into and runs
 * the main looper for a while. It then checks the stored CALL default, the wifi state, that remote
 * was launched and that Into is finishing.
 */
package uk.co.beltavex.humaxremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import uk.co.beltavex.androidlibrary.system.preferences;

@RunWith(RobolectricTestRunner.class)
public class IntoTest {

	WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	Activity startInto() throws Exception {
		// Wifi starts off, so an enabled result shows that Into turned it on.
		wifi().setWifiEnabled(false);
		Activity into = Robolectric.buildActivity(Into.class).setup().get();
		// Forty rounds of 100 ms looper time, with short real sleeps, let delayed and background
		// start-up steps finish.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return into;
	}

	@Test
	public void freshInstallStoresHttpPostSwitchesWifiOnAndOpensRemote() throws Exception {
		Activity into = startInto();
		assertEquals("HttpPost", new preferences(into).GET_Preference("CALL"));
		assertTrue(wifi().isWifiEnabled());
		assertEquals(remote.class.getName(), shadowOf(into).getNextStartedActivity().getComponent().getClassName());
		assertTrue(into.isFinishing());
	}

	@Test
	public void wifiDisabledSettingKeepsWifiOff() throws Exception {
		// Saved before Into starts, so Into reads it and leaves wifi off.
		new preferences(RuntimeEnvironment.getApplication()).SET_Preference("WIFI", "Disabled");
		startInto();
		assertFalse(wifi().isWifiEnabled());
	}
}
