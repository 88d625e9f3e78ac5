/*
 * Lets the user edit the app's device settings. onCreate fixes the window style, loads the layout
 * and finds the containers, then builds one view_container per preference record inside them. Each
 * filled container's record "field" and "value" are written back to preferences, either from the
 * save button or on quit just before the activity finishes. The clear button runs testController,
 * which checks and logs the entries without changing them.
 */
package uk.co.beltavex.humaxremote;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.view_container_handler;
import uk.co.beltavex.androidlibrary.gui.view_container;
import uk.co.beltavex.androidlibrary.system.preferences;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class settings extends Activity{

	/**
	 * Created in onCreate before setupData and used by savePreferences; keySender reads its
	 * settings through the same preferences class.
	 */
	preferences prefs;
	
	
	
	//view elements
	ScrollView view_scroll;
	LinearLayout view_container;
	RelativeLayout view_popup;
	
	//data
	ArrayList<data_record> settings_catagories = null;
	ArrayList<data_record> settings_entries = null;
	
	
	Bundle extras;
	String RELEVANCE = "";
	
	//log engine
	sys_log LOG = new sys_log(this,"a_settings");
	
	/**
	 * viewContainers is built from prefRecords in the same order, so index i of one matches index
	 * i of the other.
	 */
	ArrayList<data_record> prefRecords = null;
	ArrayList<view_container> viewContainers = null;
	
	
	//backbones
	view_container_handler view_data_handler;
	
	//objects
	LinearLayout ll_canvas;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        // requestWindowFeature must come before setContentView, and setupUI must run before
        // setupData because the views it finds are handed to each view_container.
        super.onCreate(savedInstanceState);
        
        //get rid of title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //fullscreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
         
        //orentation portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        //setup UI
        setContentView(R.layout.activity_settings);
        
        //keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        //take a global prefs object!
        prefs = new preferences(this);
        
        //setup UI components
        setupUI();
        
        //setup data
        setupData();
        
        //setup GLOBAL interface
        GLOBAL_setup();
        
        
        
	}
	
	public void setupUI()
	{
		view_scroll = (ScrollView)findViewById(R.id.component_scrollview);
		
		view_container = (LinearLayout)findViewById(R.id.component_container);
		
		view_popup = (RelativeLayout)findViewById(R.id.popup);
	}
	
	public void GLOBAL_setup()
	{
		TextView label = (TextView)findViewById(R.id.titlebar_tv_title);
		label.setText("Device Settings");
		
	}
	
	/**
	 * Needs setupUI to have run first: each view_container is given view_container and view_popup,
	 * along with its record from data_structures.
	 */
	public void setupData()
	{
		//new view_container
		viewContainers = new ArrayList<view_container>();
		
		 prefRecords = new data_structures(this).returnData_preferences();
		
		//process
		for(int i = 0; i < prefRecords.size(); i++)
		{
			//print RECORD
			LOG.message(" process record ", prefRecords.get(i).debugObjectOutputRaw());
			
			
			viewContainers.add(new view_container(this,view_container,view_popup, prefRecords.get(i)));
		}
		
		
	}

	
	
	
	//----------------------------------------------------------------------------------------------------------------------------
	//FUNCTIONS
	public void savePreferences()
	{
		
		// Containers whose isNulldata is true are skipped, so an empty entry leaves its stored
		// preference as it was.
		for(int i = 0; i < viewContainers.size(); i++)
		{
			//if there is data
			if(viewContainers.get(i).isNulldata == false)
			{
    			
				prefs.SET_Preference(
						viewContainers.get(i)._RECORD.getData("field"), 
						viewContainers.get(i)._RECORD.getData("value")
				);
				
    			
			}
		}
		
		
	}
	
	
	public void testController()
	{
		LOG.message(" TEST CONTROLLER ", " STARTING ");
		
		//handler for data attached to views
		view_data_handler = new view_container_handler(this);
		
		//ready up an arraylist
		ArrayList<data_record> view_data = new ArrayList<data_record>();
		
		
		// view_data is filled only when every container reports done; otherwise the user gets a
		// toast and nothing is logged.
		boolean allComplete = view_data_handler.areAllViewObjectsDone(viewContainers);
		
		//you ready
		if(allComplete)
		{
			
			

			//return all data passed in this map
			view_data = view_data_handler.return_arrayListFromViewlist(viewContainers);
			
			//log each record
			for(int i = 0; i < view_data.size(); i++)
			{
				LOG.message(" DATA ", view_data.get(i).debugObjectOutputRaw());
				
			}
			
			
			
		}
		else
		{
			//tell the GUI user we are not ready yet
			
			Toast.makeText(settings.this, " NOT ALL DATA FILLED OUT ", Toast.LENGTH_SHORT).show();
		}
	}
	//----------------------------------------------------------------------------------------------------------------------------
	//CLICK HANDLING
	public void buttonClick(View v)
	{
		switch(v.getId())
		{
		// The clear button runs the check-and-log step and resets no field.
		case R.id.button_clear:
			
			testController();
			
		break;
		case R.id.button_save:
			//just save
			savePreferences();
		break;
		}
		
		
	}
	
	public void GLOBAL_buttonClick(View v)
	{
		switch(v.getId())
		{
		// Saving before finish writes the values entered on screen even when the user leaves
		// without pressing save.
		case R.id.global_but_quit:
			//save stuff
			savePreferences();
			
			finish();
		break;
		}
		
	}
}
