/*
 * Inflates an on/off row, adds it to the given parent and keeps its state in _value as the string
 * "Enabled"; any other value counts as off. The trigger passes taps to the caller's listener.
 * toggleValue flips the state and returns the new one, and setValue sets it directly. Both replay
 * the slide and fade animations through setVisualState so the look follows the value.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_widget_switch {
	
	LinearLayout widget;
	LinearLayout slider;
	LinearLayout trigger;
	LinearLayout active;
	TextView tv_name;
	TextView tv_desc;
	Context _context;
	sys_log LOG;
    Animation anim_right;
    Animation anim_left;
    Animation anim_fade_in;
    Animation anim_fade_out;
	String name;
	String desc;
	LinearLayout _container_desc;
	
	/**
	 * This switch's own value.
	 */
	public String _value;
	
	public view_widget_switch (Context context,ViewGroup pview,ViewGroup popupView,String value,String name,String desc,View.OnClickListener OnClick) {
		_context = context;
		_value   = value;
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        anim_right = AnimationUtils.loadAnimation(context, R.anim.anim_slide_slow_right);
        anim_left  = AnimationUtils.loadAnimation(context, R.anim.anim_slide_slow_left);
        anim_fade_in = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        anim_fade_out = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
    	this.name = name;
    	this.desc = desc;
		LOG = new sys_log(context,"view_widget_switch");
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	widget = (LinearLayout) vi.inflate(R.layout.component_widget_switch,null);
    	widget.setLayoutParams(layoutParams);
    	slider = (LinearLayout) widget.findViewById(R.id.component_slider);
    	// Made focusable so the requestFocus in setVisualState can take effect.
    	slider.setFocusable(true);
    	trigger  = (LinearLayout) widget.findViewById(R.id.component_trigger);
    	if(trigger != null) { trigger.setOnClickListener(OnClick); }
    	active = (LinearLayout) widget.findViewById(R.id.component_active);
    	tv_name = (TextView) widget.findViewById(R.id.component_name);
    	tv_name.setText(name);
		tv_desc = (TextView) widget.findViewById(R.id.component_desc);
    	tv_desc.setText(this.desc);
    	_container_desc = (LinearLayout) widget.findViewById(R.id.component_desc_layout);
    	if(this.desc.length() < 1) { _container_desc.setVisibility(View.GONE); }
    	pview.addView(widget);
		// Runs after the row is added, so the starting state is shown with the same animations as
		// later changes; _value must not be null.
		setVisualState();
	}
	
	public String toggleValue() {
		// Any value other than "Enabled", including "Disabled" or an empty string, toggles to
		// "Enabled".
		if(_value.contentEquals("Enabled")) {
			// The new state is also stored as the active view's tag, so code holding that view can
			// read it.
			active.setTag("Disabled");
			_value = "Disabled";
		} else {
			active.setTag("Enabled");
			_value = "Enabled"; 
		} setVisualState();
		return _value;
	}
	
	private void setVisualState() {
		slider.requestFocus();
		// "Enabled" slides the slider right and fades the active view in; any other value slides
		// it left and fades the active view out.
		if(_value.contentEquals("Enabled")) {
			slider.startAnimation(anim_right);
			active.startAnimation(anim_fade_in);
        	active.setVisibility(View.VISIBLE);
		} else {
			slider.startAnimation(anim_left);
			active.startAnimation(anim_fade_out);
        	// Visibility stays VISIBLE in both branches, so the off look comes only from the
        	// fade-out animation.
        	active.setVisibility(View.VISIBLE);
		}
	}
	
	public String getValue() {
		return _value;
	}
	
	public void setValue(String value) {
		_value = value;
		setVisualState();
	}
}
