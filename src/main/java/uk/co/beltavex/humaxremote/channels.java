package uk.co.beltavex.humaxremote;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.adapters.adapter_simplestring;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class channels extends Activity {

	//Log
	sys_log LOG;
	
	//Keysender
	keySender sender;
	
	//List
	ListView list;
	
	//Adapter
	adapter_simplestring adapter;
	
	//Data
	ArrayList<data_record> data;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Set look of activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must follow requestWindowFeature, which throws once content has been set.
		setContentView(R.layout.activity_channels);
		
		//Setup log
		LOG = new sys_log(this,"Remote");
		
		//Create sender
		sender = new keySender(this);

		//Setup our UI
		setupUI();
		
		//Run generic setup
		GLOBAL_setup();
	}
	
	/**
	 * Runs after setContentView, otherwise findViewById returns null.
	 */
	public void GLOBAL_setup()
	{
		//Set title
		((TextView)findViewById(R.id.titlebar_tv_title)).setText("Channels");
	}
	
	//Set up our UI
	private void setupUI()
	{
		//Get list
		list = (ListView)findViewById(R.id.list);
		
		//Create data for list
		// Kept as a field so clicks can look rows up by position. The adapter shows this same
		// list, so a row's position is its index here.
		data = new data_channels().return_channels();
		
		//Create adapter
		adapter = new adapter_simplestring(this, R.layout.row_single_simple, data, new String[]{"","name",""});
		
		//Add adapter to list
		list.setAdapter(adapter);
		
		//Add click listener
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				clickedItem(position);
			}
		});
	}
	
	//Respond to list item clicks
	private void clickedItem(int position)
	{
		// Sends the tapped record's "value" field, not the name shown in the row.
		sender.sendMulti(data.get(position).getData("value"));
	}

	//Generic listeners
	public void GLOBAL_buttonClick(View v)
	{
		// Only the quit button is handled; any other id does nothing.
		switch(v.getId()) {
			case R.id.global_but_quit:
				finish();
				break;

		}
	}
	
	
	
}
