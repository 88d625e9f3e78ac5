/*
 * Inflates a progress row for one task, adds it hidden to the given parent, and lets the caller
 * drive its look as the task runs. taskShow reveals it with a 250 ms fade and taskComplete fades
 * out the active view. taskError turns both texts red, hides the check image and fades the active
 * view. taskMsg appends lines below the name.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_widget_task {
	
	LinearLayout widget;
	LinearLayout slider;
	LinearLayout trigger;
	LinearLayout active;
	TextView tv_name;
	TextView tv_desc;
	ImageView check;
	Context _context;
	sys_log LOG;
    Animation anim_right;
    Animation anim_left;
    Animation anim_fade_in;
    Animation anim_fade_out;
	String name;
    String desc;
	LinearLayout _container_desc;
	
	public view_widget_task (Context context,ViewGroup pview,String name,String desc) {
		_context = context;
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        anim_fade_in = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        anim_fade_in.setDuration(250);
        anim_fade_out = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        anim_fade_out.setDuration(250);
    	this.name = name;
    	this.desc = desc;
		LOG = new sys_log(context,"view_widget_task");
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	widget = (LinearLayout) vi.inflate(R.layout.component_widget_task,null); widget.setLayoutParams(layoutParams);
    	tv_name = (TextView) widget.findViewById(R.id.component_name);
    	tv_name.setText(name);
		tv_desc = (TextView) widget.findViewById(R.id.component_desc);
    	tv_desc.setText(this.desc);
    	active = (LinearLayout) widget.findViewById(R.id.component_active);
    	check = (ImageView) widget.findViewById(R.id.component_check);
    	_container_desc = (LinearLayout) widget.findViewById(R.id.component_desc_layout);
    	// An empty description hides its container; desc must not be null.
    	if(this.desc.length() < 1) { 
    		_container_desc.setVisibility(View.GONE); }
    	pview.addView(widget);
    	// Added to the parent but hidden, so the row takes no space until taskShow is called.
    	widget.setVisibility(View.GONE);
    	setProgress(0);
	}
	
	public void taskShow() {
		widget.setVisibility(View.VISIBLE);
		widget.startAnimation(anim_fade_in);
	}
	
	public void taskComplete() {
		active.startAnimation(anim_fade_out);
	}
	
	public void taskError() {
		// The name and the description switch to the same red colour resource, so the whole row
		// reads as failed.
		tv_name.setTextColor(_context.getResources().getColor(R.color.col_primary_red_light));
		tv_desc.setTextColor(_context.getResources().getColor(R.color.col_primary_red_light));
		check.setVisibility(View.GONE);
		active.startAnimation(anim_fade_out);
	}
	
	public void taskMsg(String msg) {
		// Each call adds a new line, so messages build up under the name instead of replacing it;
		// for the name "Copy" and the message "done" the text becomes "Copy \ndone".
		tv_name.setText(tv_name.getText().toString()+" \n"+msg);
	}
	
	private void setProgress(int value) {
	
	}

	public String getValue() {
		return null;
	}

	public void setValue(String value) {
	
	}
}
