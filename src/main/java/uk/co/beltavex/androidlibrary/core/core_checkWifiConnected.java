/*
 * Answers on demand whether the device's Wi-Fi network is connected, reading the connectivity
 * service each time performCheck is called rather than keeping a result.
 */
package uk.co.beltavex.androidlibrary.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Timer;

public class core_checkWifiConnected {

	Timer timer;
	
	NetworkInfo mWifi = null;
	ConnectivityManager connManager = null;
	
	boolean result = false;
	Context context;
	
	public core_checkWifiConnected(Context context)
	{
		this.context = context;
	}
	
	public boolean performCheck()
	{
		connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is asked about, so a mobile-data connection still yields false.
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// a device without Wi-Fi has no such network info
		return mWifi != null && mWifi.isConnected();
	}
	
}
