/*
 * Shows a splash logo that fades out, seeds default preferences on first launch, and can switch
 * Wi-Fi on in the background, then opens the remote screen or the settings screen. onCreate loads
 * the animation and builds the Wi-Fi task. onResume chooses the splash length and attaches the
 * listener that calls startMain when the fade ends.
 */
package uk.co.beltavex.humaxremote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import uk.co.beltavex.androidlibrary.system.preferences;

public class Into extends Activity{
	Animation.AnimationListener animListener;
	ImageView logo;
	Animation flash;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_into);
		flash=AnimationUtils.loadAnimation(this, R.anim.anim_flash_fade_out);
		flash.setDuration(3000);
		logo=(ImageView)findViewById(R.id.splash_start_iv_logo);
		setupEnableWifi();
		// An AsyncTask runs only once, so setupEnableWifi must build a new task before any later
		// execute.
		// The WIFI setting "Disabled" skips the enable step; unset or "Enabled" keeps it.
		if(!new preferences(this).GET_Preference("WIFI").contentEquals("Disabled")) enableWifi.execute("");
		// A stored address shorter than five characters counts as unset and is replaced with the
		// default.
		if( new preferences(this).GET_Preference("HUMAX").length()<5){
			//First time App!
			new preferences(this).SET_Preference("HUMAX", "192.168.1.200");
		}
	       // A CALL value shorter than two characters gets the default request style.
	       if( new preferences(this).GET_Preference("CALL").length()<2){
	            //First time App!
	            new preferences(this).SET_Preference("CALL", "HttpPost");
	        }
	}
	@Override
	protected void onResume(){
		super.onResume();   

		WifiManager	wifi = (WifiManager)getSystemService( Context.WIFI_SERVICE );

		// Wifi already on: short splash
		if ( wifi.isWifiEnabled() ) {flash.setDuration(300);}
		animListener = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				startMain();    
			}
			public void onAnimationRepeat(Animation animation){
			}
			public void onAnimationStart(Animation animation) {
			}
		};

		// The duration is set before the animation starts, so startMain runs 300 ms or 3000 ms
		// after each resume.
		flash.setAnimationListener(animListener);
		logo.startAnimation(flash);
	}
	private void startMain() {
		// With no usable address, settings opens without finishing this activity, so Back returns
		// here and onResume replays the splash.
		if( new preferences(this).GET_Preference("HUMAX").length()< 4){
			//ip hasn't been set
			startActivity(new Intent(Into.this,settings.class));
		}else{
			startActivity(new Intent(Into.this,remote.class));
			finish();
		}
	}
	operation_AsyncTask  enableWifi=null;
	public void setupEnableWifi(){

		enableWifi = new operation_AsyncTask(this){
			// The superclass constructor runs before this initialiser, so context already holds
			// the activity here.
			WifiManager wifi =(WifiManager)context.getSystemService(Context.WIFI_SERVICE) ;
			boolean success = false; 
			@Override
			protected String doInBackground( String... params) {
				wifi.setWifiEnabled(true);
				// The base doInBackground calls setupEnableWifi on the worker thread, so
				// enableWifi then holds a fresh, unexecuted task.
				return super.doInBackground(params);
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		};
	}

	public class operation_AsyncTask extends AsyncTask<String, Void, String>{
		Context context;

		public operation_AsyncTask(Context c){
			this.context=c;
		}

		// A runnable task executed asynchronously on a separate thread
		@Override
		protected String doInBackground( String... params) {
			// Rebuilding the outer field here gives the next execute a new task, because an
			// AsyncTask can run only once.
			setupEnableWifi();
			return null;
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		// result is the value returned from doInBackground
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

}
