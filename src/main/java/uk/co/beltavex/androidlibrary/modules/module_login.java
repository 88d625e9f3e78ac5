/*
 * Shows a keypad login panel over a parent view and checks the typed digits against a list of
 * staff records. Digits build up in v_value. In passcode mode they must equal the first record's
 * staff_passcode. In fast mode updateValue splits them into month, day and passcode, which must
 * match any one record. show attaches the inflated panel, and hide clears the input and detaches
 * it. On success the panel hides, result is true, userRecord holds the matched record, and the
 * caller's click listener runs with a null view, so the caller reads the outcome from these
 * fields.
 */
package uk.co.beltavex.androidlibrary.modules;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.system.preferences;

public class module_login extends View {

	public View _view;
	Context context;
	Button but_ok;
	Button but_cancel;
	View.OnClickListener onClick;
	ViewGroup view_parent;
	ArrayList<data_record> list_resource;
	String MODE = "";
	boolean fastmode = false;
	TextView tv_month;
	TextView tv_date;
	TextView tv_passcode;

	public data_record userRecord=null;
	String month = "";
	String date = "";
	String passcode = "";
	String v_value = "";
		
	View view_staffSelect;
	View view_fastLogin;
	View view_passcode;
	
	Animation anim_in;
	Animation anim_out;
	Button key_1;
	Button key_2;
	Button key_3;
	Button key_4;
	Button key_5;
	Button key_6;
	Button key_7;
	Button key_8;
	Button key_9;
	Button key_0;
	Button key_clear;
	Button key_del;
	preferences prefs;
	public boolean result;
	
	public module_login(Context context, ViewGroup parentView,
			ArrayList<data_record> list, String _MODE, View.OnClickListener click) {
		super(context);
		this.context = context;
		list_resource = list;
		prefs = new preferences(context);
		result = false;
		onClick = click;
		view_parent = parentView;
		MODE = _MODE;

		// Cancel, and a tap on the panel's background, hide the panel without checking anything,
		// so result stays false.
		clickCancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide(v);
			}
		};

		clickOK = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check();
			}
		};

		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// inflate view and create root reference
		_view = (RelativeLayout) vi.inflate(R.layout.module_login, null);
		_view.setOnClickListener(clickCancel);

		_view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The module View itself only has its visibility toggled. What the user sees is _view,
		// which show and hide add to and remove from the parent.
		this.setVisibility(View.GONE);

		but_ok = (Button) _view.findViewById(R.id.component_but_ok);
		but_ok.setOnClickListener(clickOK);

		but_cancel = (Button) _view.findViewById(R.id.component_but_cancel);
		but_cancel.setOnClickListener(clickCancel);

		anim_in = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
		anim_out = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);

		// setupKeypad and mode() look up views inside _view, so they must run after it is
		// inflated. MODE is applied last so the month and day row is shown or hidden from the
		// start.
		setupKeypad();

		
		tv_month = (TextView)_view.findViewById(R.id.component_a);
		tv_date = (TextView)_view.findViewById(R.id.component_b);
		tv_passcode = (TextView)_view.findViewById(R.id.component_passcode);
		
		setMode(MODE);
	}

	/**
	 * Assigned in the constructor before the background and the two buttons are wired to them.
	 */
	View.OnClickListener clickCancel;
	View.OnClickListener clickOK;

	public void setList(ArrayList<data_record> list) {
		list_resource = list;
	}

	public void setMode(String _MODE) {
		MODE = _MODE;
		mode();

	}

	private void mode() {
		
		LinearLayout display_fast = (LinearLayout)_view.findViewById(R.id.display_fast);
		
		// Only the exact string "PASSCODE" turns fast mode off. Any other value, such as "", shows
		// the month and day row and routes the check to fastModeCheck.
		if (MODE.contentEquals("PASSCODE")) {
			fastmode = false;
			display_fast.setVisibility(View.GONE);
		} else {			
			fastmode = true;
			display_fast.setVisibility(View.VISIBLE);
		}
	}

	private void check() {		
		if (fastmode) {
			fastModeCheck();
		} else {
			// Passcode mode only ever compares against the first record, so the list must hold at
			// least one record; get(0) throws IndexOutOfBoundsException on an empty list.
			if (v_value.contentEquals(list_resource.get(0).getData("staff_passcode"))) {
				
				result = true;
				userRecord = list_resource.get(0);
				
				// result and userRecord are set before hide and the callback, so the caller can
				// read them. hide also clears the typed digits.
				hide(null);
			
				onClick.onClick(null);
				
			} else {
				Toast.makeText(context, "error, passcode not correct " , Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void fastModeCheck() {		
		// For example, typing 03151234 gives month "03", date "15" and passcode "1234", so
		// dateSection is "03-15". A record matches when its passcode is exactly "1234" and its
		// date of birth contains "03-15".
		String dateSection = new StringBuilder().append(month).append("-").append(date).toString();
		boolean matched = false;

		userRecord = null;
		
		// The loop stops at the first matching record. An empty list or no match leaves userRecord
		// null and shows the toast.
		for(int i=0; i<list_resource.size() && !matched; i++){		
			if( list_resource.get(i).getData("staff_passcode").contentEquals(passcode)  && 
					list_resource.get(i).getData("staff_dateofbirth").contains(dateSection)
					
					){
				matched = true;
				userRecord = list_resource.get(i);
			}			
		}

		if (matched) {
			hide(null);		
			result = true;
			onClick.onClick(null);		
		}else{
			Toast.makeText(context, "Sorry, no match!" , Toast.LENGTH_SHORT).show();
		}
			
	}
	
	private void setupKeypad(){
		
		// One listener serves all twelve keys and chooses the action by the pressed view's id.
		keypad_click=new View.OnClickListener() {
		      public void onClick(View v) {		         
		          if(v.getId()==R.id.but_one) keyPress("1");
		          else if(v.getId()==R.id.but_two) keyPress("2");
		          else if(v.getId()==R.id.but_three) keyPress("3");
		          else if(v.getId()==R.id.but_four) keyPress("4");
		          else if(v.getId()==R.id.but_five) keyPress("5");
		          else if(v.getId()==R.id.but_six) keyPress("6");
		          else if(v.getId()==R.id.but_seven) keyPress("7");
		          else if(v.getId()==R.id.but_eight) keyPress("8");
		          else if(v.getId()==R.id.but_nine) keyPress("9");
		          else if(v.getId()==R.id.but_zero) keyPress("0");
		          else if(v.getId()==R.id.but_del) delete();
		          else if(v.getId()==R.id.but_clear) clear();	 
		      }
		    };
		key_1 = (Button)_view.findViewById(R.id.but_one);
		key_1.setOnClickListener(keypad_click);
		key_2 = (Button)_view.findViewById(R.id.but_two);
		key_2.setOnClickListener(keypad_click);
		key_3 = (Button)_view.findViewById(R.id.but_three);
		key_3.setOnClickListener(keypad_click);
		key_4 = (Button)_view.findViewById(R.id.but_four);
		key_4.setOnClickListener(keypad_click);
		key_5 = (Button)_view.findViewById(R.id.but_five);
		key_5.setOnClickListener(keypad_click);
		key_6 = (Button)_view.findViewById(R.id.but_six);
		key_6.setOnClickListener(keypad_click);
		key_7 = (Button)_view.findViewById(R.id.but_seven);
		key_7.setOnClickListener(keypad_click);
		key_8 = (Button)_view.findViewById(R.id.but_eight);
		key_8.setOnClickListener(keypad_click);
		key_9 = (Button)_view.findViewById(R.id.but_nine);
		key_9.setOnClickListener(keypad_click);
		key_0 = (Button)_view.findViewById(R.id.but_zero);
		key_0.setOnClickListener(keypad_click);
		
		key_del = (Button)_view.findViewById(R.id.but_del);
		key_del.setOnClickListener(keypad_click);
		key_clear = (Button)_view.findViewById(R.id.but_clear);
		key_clear.setOnClickListener(keypad_click);
		
		if(key_0==null)Log.e("null","key0");
	}
	
	/**
	 * Built in setupKeypad before any key is wired to it.
	 */
	OnClickListener keypad_click;

	public void keyPress(String value){
		v_value += value;
		updateValue();
	}

	public void delete(){
		
		// Deleting from empty input changes nothing but still refreshes the display.
		if(v_value.length()>0){
		v_value = v_value.substring(0, v_value.length()-1);
		}
			
		updateValue();
		
	}
	
	/**
	 * Resets the parts and labels directly rather than through updateValue, so it behaves the same
	 * in both modes.
	 */
	public void clear(){
		v_value = "";	
		month = date = passcode = "";
		
		tv_date.setText("");
		tv_month.setText("");
		tv_passcode.setText("");
	}
	
	// splits the typed digits into month (2), date (2) and passcode (rest) in fast mode
	private void updateValue(){
		
		int length = v_value.length();
		
		if(fastmode){
			// Up to two digits are all month. Three or four digits put the rest into date, so
			// "031" gives month "03" and date "1". From five digits on, everything after the
			// fourth is the passcode.
			if(length < 3){
				month = v_value;
				date = "";
				passcode = "";
				
			}else if(length >= 3 && length < 5){
				month = v_value.substring(0,2);
				date = v_value.substring(2, v_value.length());
				passcode = "";
				
			}else if(length > 4){
				month = v_value.substring(0,2);
				date = v_value.substring(2, 4);
				passcode = v_value.substring(4, v_value.length());
				
			}			
		}
		
		if(fastmode){
			
			tv_month.setText(month);
			tv_date.setText(date);
			tv_passcode.setText(passcode);
			
		}else{
			// Passcode mode shows the typed digits unchanged in the passcode label.
			tv_passcode.setText(v_value);
		}
	}

	/**
	 * Resets result so each showing starts unsuccessful. _view is added to the parent here, and
	 * adding it again while it is still attached throws IllegalStateException, so calls must
	 * alternate with hide.
	 */
	public void show(View v) {		
		result = false;
		
		view_parent.addView(_view);
		setVisibility(View.VISIBLE);

		_view.startAnimation(anim_in);
	}

	public void hide(View v) {
		
		// Clearing first means a reopened panel starts with empty input and labels.
		clear();
		_view.startAnimation(anim_out);
		this.setVisibility(View.GONE);
		view_parent.removeView(_view);
	
	}
}
