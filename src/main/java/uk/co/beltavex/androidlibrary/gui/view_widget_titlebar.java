/*
 * Inflates a title bar row, fills its name and description labels from the constructor arguments,
 * and adds it to the parent view straight away. Nothing after construction changes the row.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_widget_titlebar {

	LinearLayout widget;
	public static String _value;

	
	// for update
	String name;
	String desc;
	
	Context _context;
	TextView tv_name;
	TextView tv_desc;
	
	sys_log LOG;

	public view_widget_titlebar(
			Context context,
			ViewGroup parentView, String name_input, String desc_input) {
		_context = context;

		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// name and desc keep copies of the inputs, but the labels below are set from the arguments
		// directly.
		name = name_input;
		desc = desc_input;
		
		LOG = new sys_log(context, "view_widget_titlebar");
		
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// inflate view and create reference
		widget = (LinearLayout)vi.inflate(R.layout.component_widget_titlebar, null);

		// The row fills the parent's width and is only as tall as its content.
		widget.setLayoutParams(layoutParams);
		
		// controllers

		tv_name = (TextView)widget.findViewById(R.id.component_name);
		
		// The null checks let the layout leave out either label without the constructor failing.
		if(tv_name != null){
			tv_name.setText(name_input);
		}
		
		tv_desc = (TextView)widget.findViewById(R.id.component_desc);
		
		if(tv_desc != null){
			tv_desc.setText(desc_input);
		}
		
		// put in view:
		parentView.addView(widget);
	
	}

}
