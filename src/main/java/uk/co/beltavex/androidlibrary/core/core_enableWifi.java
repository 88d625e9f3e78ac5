/*
 * Switches Wi-Fi on if it is off and, from the constructor, starts a background thread that polls
 * once a second for an active network connection until one is up. The thread writes the volatile
 * PASSED flag, which isComplete reads from any thread, so callers can poll isComplete to learn
 * when a connection exists.
 */
package uk.co.beltavex.androidlibrary.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class core_enableWifi {

	NetworkInfo mWifi = null;
	/**
	 * Static and overwritten by each new instance, so the static isConnected uses whichever
	 * manager was set last and returns false before any instance exists.
	 */
	static ConnectivityManager connManager = null;
	
	public volatile boolean PASSED = false;
	
	Context context;
	
	WifiManager wifi;
	
	public core_enableWifi(Context context)
	{
		this.context = context;
		wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		//turn it on
		enableWifi();
		execute();
	}
	
	public void execute()
	{
		// poll once a second until a network connection is up
		Thread t = new Thread()
		{
			public void run()
			{
				try {
					while (!PASSED) 
					{
						PASSED = isConnected(context);
						 
						Log.e("checking", " wifi " + PASSED);
						
						Thread.sleep(1000);
						
						
					}

					Log.e("checking", " wifi  DONE!!!!!!");
					
				}
				catch (Exception e) 
				{

				}
			}
		};

		t.start();
	}
	
	public boolean isComplete()
	{
		return PASSED;
	}
	
	public static boolean isConnected(Context context){
		  if(connManager!=null){
		  NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		  // Any active network counts, not only Wi-Fi.
		  if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED){
		   return true;
		  }
		 }
		  return false;
		 }
	
	public void enableWifi()
	{
		if(!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
	}
	
	public void clear()
	{
		 System.gc();
	}
}
