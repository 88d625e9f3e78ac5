/*
 * Wraps android.util.Log under a per-class tag, logging at info level whenever the public enabled
 * flag is true.
 */
package uk.co.beltavex.androidlibrary.system;

import android.content.Context;
import android.util.Log;

public class sys_log {
	public boolean enabled = true;
	public boolean logToFile = false;
	Context context = null;
	String TAG = "";
	
	public sys_log(Context context, String TAG) {
		this.context = context;
		this.TAG = TAG;
		stateCheck();
		if(enabled)
			Log.i(TAG," :: BreadCrumb :: "+TAG+" .....init");
	}
	
	/**
	 * Only ever sets enabled to true, never false, so a caller silences a logger by clearing
	 * enabled directly.
	 */
	public void stateCheck(){
		
		String enabledClasses = "  ";
		if(enabledClasses.contains(TAG))
			enabled = true;
	}
	
	public void message(String PROCESSNAME, String MESSAGE){
		
		if(enabled)
			Log.i(TAG,PROCESSNAME +" : "+MESSAGE);
	}
	
	
}
