/*
 * Inflates a labelled row that shows a name, a current value and an optional description, and adds
 * it to the given parent as soon as it is built. Taps on the row's trigger area go straight to the
 * caller's listener. setValue updates the value shown, and getValue returns the last value stored.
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

public class view_widget_choice {
	
	LinearLayout widget;
	LinearLayout trigger;
	LinearLayout active;
	LinearLayout background;
	LinearLayout expander;
	TextView tv_name;
	TextView tv_value;
	TextView tv_desc;
    ViewGroup _popupView;
	Context _context;
	sys_log LOG;
    Animation anim_fade_in;
    Animation anim_fade_out;
	String name;
	String desc;
	String editor;
    View.OnClickListener OnClick_trigger;
    /**
     * Fade duration in milliseconds, applied to both animations loaded in the constructor.
     */
    long animationTime = 750;
    LinearLayout _container_desc;
	
	/**
	 * This widget's value, from the constructor or the last setValue call.
	 */
	public String _value;
	
	public view_widget_choice (Context context,ViewGroup pview,ViewGroup popupView,String value,String name,String desc,String editor,View.OnClickListener OnClick) {
		_context = context;
		_value   = value;
    	_popupView = popupView;
    	this.editor = editor;
        OnClick_trigger = OnClick;
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        anim_fade_in = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        anim_fade_in.setDuration(animationTime);
        anim_fade_out = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        anim_fade_out.setDuration(animationTime);
    	this.name = name;
    	this.desc = desc;
		LOG = new sys_log(context,"view_widget_choice");
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated without a root, so the layout params set next decide its size: full width and
    	// content height.
    	widget = (LinearLayout) vi.inflate(R.layout.component_widget_choice,null);
    	widget.setLayoutParams(layoutParams);
    	pview.addView(widget);
		setupUI();
	}
    
    private void setupUI() {
    	LOG.message(" CHOICES ","SETUP UI");
    	background  = (LinearLayout) widget.findViewById(R.id.component_background);
    	trigger  = (LinearLayout) widget.findViewById(R.id.component_trigger);
    	// The trigger is optional in the layout; without it the row takes no clicks.
    	if(trigger != null) { trigger.setOnClickListener(OnClick_trigger); }
    	tv_value  = (TextView) widget.findViewById(R.id.component_value);
    	tv_value.setText(_value);
    	tv_name = (TextView) widget.findViewById(R.id.component_name);
    	tv_name.setText(name);
		tv_desc = (TextView) widget.findViewById(R.id.component_desc);
    	tv_desc.setText(desc);
    	_container_desc = (LinearLayout) widget.findViewById(R.id.component_desc_layout);
    	// An empty description hides its whole container instead of leaving a blank line; desc
    	// must not be null.
    	if(desc.length() < 1) { _container_desc.setVisibility(View.GONE); }
	}
    
    public String getValue() {
    	return _value;
    }
    
    /**
     * Updates the value and the label, then fades the new text in.
     */
    public void setValue(String value) {
		_value = value; 
		tv_value.setText(value);
		// Only the value label animates; the name and the description stay as they are.
		tv_value.startAnimation(anim_fade_in);
    }
    
}
