/*
 * Builds a labelled text field row: the constructor stores its arguments, creates two listeners,
 * loads animations and then inflates the row into the given parent in _setupUI. The editor string
 * picks the field's input type or makes it read-only. The caller's TextWatcher sees every text
 * change made after setup. Focus on the field switches the text colour through editMade and
 * displayMode, and tapping the trigger area moves focus to the field. The stored _value changes
 * only through setValue, and typing in the field leaves it as it was.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_widget_text {

	// ui
	LinearLayout _widget;	

	LinearLayout _container_desc;
	LinearLayout _container_display;
	LinearLayout _container_edit;

	TextView _tv_name;
	TextView _tv_desc;
	EditText _et_value_edit;

	Animation anim_open_edit;
	Animation anim_close_edit;

	Animation anim_fade_out;
	Animation anim_fade_in;

	// vars
	Context _context;
	String _editor;
	/**
	 * This widget's value, from the constructor or the last setValue call.
	 */
	public String _value;
	String _name;
	String _desc;
	ViewGroup _parentView;	
	String _ui;
	TextWatcher _textListener;
	LinearLayout _component_trigger;
	
	
	View.OnFocusChangeListener _focusChangeListener;
	View.OnClickListener _focusTouchListener;
	
	// log
		sys_log LOG;
	
	public view_widget_text(
			Context context,
			ViewGroup parentView,
			ViewGroup popupView,
			String value,
			String name,
			String desc,
			String ui, String editor, TextWatcher textWatch) {		
		_context = context;		
		_editor = editor;
		_value = value;
		_name = name;
		_desc = desc;
		_parentView = parentView;
		_ui = ui;
		_textListener = textWatch;

		// Gaining focus sets the editing colour and losing it restores the display colour, so the
		// colour shows whether the field is being edited.
		_focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					editMade();
				}else{
					displayMode();
				}
			}
		};

		
		// A tap anywhere on the trigger area starts editing by moving focus to the field, which in
		// turn fires the focus listener above.
		_focusTouchListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_et_value_edit.requestFocus();
			}
		};
		
		// Both listeners must exist before _setupUI, which attaches them. LOG is created only
		// afterwards, so nothing called during setup may log.
		_setupAnims();
		_setupUI();
		
		LOG = new sys_log(context, "view_widget_text");
	}
	
	private void _setupUI(){
		LayoutInflater vi = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// inflate view and create reference
		_widget = (LinearLayout)vi.inflate(R.layout.component_widget_text, null);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		_widget.setLayoutParams(layoutParams);
		
		// controllers
		
		_container_desc = (LinearLayout)_widget.findViewById(R.id.component_desc_layout);
	
		_tv_name = (TextView)_widget.findViewById(R.id.component_name);
		_tv_name.setText(_name);
		
		_tv_desc = (TextView)_widget.findViewById(R.id.component_desc);
		_tv_desc.setText(_desc);
		
		// An empty description hides its whole container instead of leaving a blank line.
		if(_desc.length() <1 ){
			_container_desc.setVisibility(View.GONE);
		}
		
		_et_value_edit = (EditText)_widget.findViewById(R.id.component_value_edit);
		// The starting text is set before the watcher is added below, so the caller's TextWatcher
		// is not told about the initial value.
		_et_value_edit.setText(_value);
		
		// MULTILINE is tested with contains, not an exact match, so a value such as
		// "TEXT_MULTILINE" takes this branch and only raises the minimum height, keeping the
		// layout's input type. Every other mode must match exactly, and an unknown one changes
		// nothing.
		if(_editor.contains("MULTILINE")){
			_et_value_edit.setMinimumHeight((int)_context.getResources().getDimension(R.dimen.textbox_multi));
		}else if(_editor.contentEquals("TEXT")){
			_et_value_edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if(_editor.contentEquals("PASSWORD")){
			_et_value_edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else if(_editor.contentEquals("NUMBER")){
			_et_value_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(_editor.contentEquals("NUMBER_DECIMAL")){
			_et_value_edit.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}else if(_editor.contentEquals("NUMBER_PASSWORD")){
			_et_value_edit.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}else if(_editor.contentEquals("READONLY")){
			_et_value_edit.setFocusable(false);
			_et_value_edit.setEnabled(false);
			}
		_et_value_edit.setOnFocusChangeListener(_focusChangeListener);
		
		_et_value_edit.addTextChangedListener(_textListener);

		_container_display = (LinearLayout)_widget.findViewById(R.id.component_display);

		_container_edit = (LinearLayout)_widget.findViewById(R.id.component_edit);

		_component_trigger = (LinearLayout)_widget.findViewById(R.id.component_trigger);		
		_component_trigger.setOnClickListener(_focusTouchListener);
		
		// put in view:
		_parentView.addView(_widget);
		
		_tv_name.requestFocus();
	}
	
	private void _setupAnims(){
// slide anims
				
		anim_open_edit = AnimationUtils.loadAnimation(_context, R.anim.anim_slide_slow_right);
		anim_close_edit = AnimationUtils.loadAnimation(_context, R.anim.anim_slide_slow_left);

		anim_fade_in = AnimationUtils.loadAnimation(_context, R.anim.anim_fade_in);
		// Both fades are fixed at 600 ms whatever the animation resource defines.
		anim_fade_in.setDuration(600);
		
		anim_fade_out = AnimationUtils.loadAnimation(_context, R.anim.anim_fade_out);
		anim_fade_out.setDuration(600);

	}
	
	public void editMade(){
		_et_value_edit.setTextColor(_context.getResources().getColor(R.color.col_grayscale_offblack));
	}
	
	public void displayMode(){
		_et_value_edit.setTextColor(_context.getResources().getColor(R.color.col_primary_blue_dark));
	}

	/**
	 * Changes only the shown text, not _value; the TextWatcher passed to the constructor is
	 * notified of the change.
	 */
	public void setNewValue(String value){		
		_et_value_edit.setText(value);		
	}
	
	/**
	 * Returns the value from the constructor or the last setValue call, not what the user has
	 * typed; typed text reaches the caller only through the TextWatcher.
	 */
	public String getValue(){
		return _value;
	}


	/**
	 * Logs the value, stores it as _value and then shows it in the field, which also notifies the
	 * TextWatcher.
	 */
	public void setValue(String value) {		
		LOG.message(" new val "	, value);
		_value = value;
		setNewValue(value);
	}

}
