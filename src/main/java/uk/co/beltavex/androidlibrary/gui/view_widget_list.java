/*
 * Inflates a named section with an optional description and a container of rows, adds it to the
 * given parent, and fills the container from data records on demand. A tap on the trigger area
 * goes to the caller's listener. updateDisplayList rebuilds every row from a list of records and
 * an ordered list of field names.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_widget_list extends Activity {
	
	LinearLayout widget;
	LinearLayout list_container;
	LinearLayout list_trigger;
	TextView tv_name;
	TextView tv_desc;
    Animation anim_fade_in;
    Animation anim_fade_out;
    String _name;
    String _desc;
    String _editor;
	View.OnClickListener _OnClick;
	Context _context;
	sys_log LOG;
    ViewGroup _parentView;
    LinearLayout _container_desc;
    long animationTime = 750;
	
	public static String _value;
	
	public view_widget_list(Context context,ViewGroup pview,String name,String desc,String editor,View.OnClickListener OnClick) {
		_context = context;
    	_editor  = editor;
    	_OnClick = OnClick;
    	_parentView  = pview;
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        anim_fade_in = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        anim_fade_in.setDuration(animationTime);
        anim_fade_out = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        anim_fade_out.setDuration(animationTime);
    	this._name = name;
    	this._desc = desc;
		// Log entries from this class carry the tag "view_widget_choice", the same tag the choice
		// widget uses.
		LOG = new sys_log(context,"view_widget_choice");
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	widget = (LinearLayout) vi.inflate(R.layout.component_widget_list,null);
    	widget.setLayoutParams(layoutParams);
    	pview.addView(widget);
		setupUI();
	}

    private void setupUI() {
    	LOG.message(" CHOICES ","SETUP UI");
    	tv_name = (TextView) widget.findViewById(R.id.component_name);
    	tv_name.setText(_name);
    	tv_desc = (TextView) widget.findViewById(R.id.component_desc);
    	tv_desc.setText(_desc);
    	list_container = (LinearLayout) widget.findViewById(R.id.component_container);
    	list_trigger = (LinearLayout) widget.findViewById(R.id.component_trigger);
    	// The trigger is looked up without a null check, so the layout must provide it.
    	list_trigger.setOnClickListener(_OnClick);
    	_container_desc = (LinearLayout) widget.findViewById(R.id.component_desc_layout);
    	// An empty description hides its container; _desc must not be null.
    	if(_desc.length() < 1) { _container_desc.setVisibility(View.GONE);  }
	}
    
    public String getValue() {
    	return null;
    }
    
    public void setValue(String value) {
    
    }
    
    /**
     * Rebuilds the list from scratch on every call, so rows never pile up, and an empty records
     * list leaves the container empty. Example: with fields ["name","qty"], each row shows the
     * record's "name" value in item_a and its "qty" value in item_b, while item_c to item_f keep
     * their layout text.
     */
    public void updateDisplayList(ArrayList<data_record> records,ArrayList<String> fields) {
    	// Get the layout inflator.
		LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Delete existing views from the container.
		list_container.removeAllViews();
		LOG.message(" UPDATE LIST ","called to update with "+Integer.toString(records.size()));
		// Loop through selected records and create item entries.
		for(int i=0;i<records.size();i++) {
			LOG.message(" create selected list : ",records.get(i).debugObjectOutputRaw());
			// Create the layout.
			ViewGroup container = (LinearLayout) vi.inflate(R.layout.row_six_simple, null);
			// The tag holds the record's index, so code holding the row view can find its record
			// in records.
			container.setTag(i);
			// For each textview re-populate with data.
			ArrayList<TextView> text = new ArrayList<TextView>();
			text.add((TextView) container.findViewById(R.id.item_a));
			text.add((TextView) container.findViewById(R.id.item_b));
			text.add((TextView) container.findViewById(R.id.item_c));
			text.add((TextView) container.findViewById(R.id.item_d));
			text.add((TextView) container.findViewById(R.id.item_e));
			// There are exactly six slots, so fields can name at most six; a seventh would index
			// past the end of this list.
			text.add((TextView) container.findViewById(R.id.item_f));
			// Loop through each data field and set associated text view value.
			for(int c=0;c<fields.size();c++) {
				// A slot whose id is missing from the layout is null and is skipped, so that field
				// is not shown.
				if(text.get(c) != null) { text.get(c).setText(records.get(i).getData(fields.get(c))); }
			}
			// Add the container view to the linearlayout.
			list_container.addView(container);
		}
    }
}
