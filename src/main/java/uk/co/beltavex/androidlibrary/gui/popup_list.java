/*
 * Shows a two-pane picker that moves records between a list of choices and a list of selections,
 * and attaches itself to or detaches itself from a parent view on demand. The constructor copies
 * the choices, inflates the layout, wires the controls in setupUI and draws both panes through
 * setupLists. Each row click, button press and search changes the shared lists _choices_full,
 * _choices_display and _selected, then redraws the affected panes with setupLists, whose row tags
 * index into _choices_display or _selected. returnSelectionList hands back the current selection.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_record_tools;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class popup_list {

	/**
	 * Mode values passed to setupLists and listClicked to choose which pane to rebuild;
	 * LIST_SEARCH is handled only by setupLists, so listClicked ignores it.
	 */
	static final int LIST_SELECTED = 58579554;
	static final int LIST_CHOICE = 59394852;
	static final int LIST_SEARCH = 77667445;
	
	//controls
	EditText et_search;
	Button but_selector;
	Button but_search;
	Button but_addall;
	Button but_clear;
	Button but_showall;
	Button but_cancel;
	Button but_accept;
	View.OnClickListener click_choices;
	View.OnClickListener click_selected;
	/**
	 * Attached only to the confirm button in setupUI; the other control buttons go through
	 * _click_function and clickFunction instead.
	 */
	public View.OnClickListener _click_listener; //external onclick listener
	//container lists
	LinearLayout container_choices;
	LinearLayout container_selected;
	View.OnClickListener _click_function;
	public ViewGroup _view;
	TextView _name;
	//animations
	Animation anim_fade_in;
	Animation anim_fade_out;
	Animation anim_scale_in;
	Animation anim_scale_out;
	//title
	TextView tv_title;
	String _title;
	//animation timings
	long animationTime = 200;
	long animationTimeScale = 400;
	
	//internal variables and system
	public ViewGroup _view_parent;
	String[] _displayFields;
	/**
	 * Set when a row click starts and cleared when setupLists rebuilds that pane, so clicks that
	 * arrive while listClicked is still handling one are dropped.
	 */
	boolean select_BUSY = false;
	boolean choice_BUSY = false;
	Context _context;
	/**
	 * _choices_full is the caller's own list and the source every reset copies from;
	 * _choices_display is the filtered list that choice-row tags index into.
	 */
	ArrayList<data_record> _choices_full; //list of local choices
	ArrayList<data_record> _choices_display; //choices available
	/**
	 * Holds the selection; it starts as the caller's list and is reassigned to the sorted result
	 * whenever setupLists(LIST_CHOICE) runs.
	 */
	ArrayList<data_record> _selected;
	sys_log LOG;
	boolean isVisible = false;
	Animation.AnimationListener animListenr;
	
	
	public popup_list(Context context, ViewGroup view_parent, String name, ArrayList<data_record> choices,ArrayList<data_record> selected,String[] displayFields, View.OnClickListener onClickValueChange){
		_context = context;
		//setup external values passed in
		_view_parent = view_parent;
		_title = name;
		
		_choices_display = new ArrayList<data_record>();
		// Copying into a new list lets searches and removals shrink the displayed choices while
		// _choices_full keeps every record.
		_choices_display.addAll(choices);
		_choices_full = choices;
		_selected = selected;
		_click_listener = onClickValueChange;
		_displayFields = displayFields;
		
		//check choices and if display is not setup
		if(_choices_display == null)_choices_display = new ArrayList<data_record>();
		// A null selection becomes an empty list, so later add, remove and size calls have a list
		// to work on.
		if(_selected == null) _selected = new ArrayList<data_record>();
		
		//create logging
		LOG = new sys_log(context,"popup_list");
		
		//load animations
		anim_fade_in = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
		anim_fade_in.setDuration(animationTime);
		anim_fade_out = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
		anim_fade_out.setDuration(animationTime);
		anim_scale_in = AnimationUtils.loadAnimation(context, R.anim.anim_window_scale_in);
		anim_scale_in.setDuration(animationTimeScale);
		anim_scale_out = AnimationUtils.loadAnimation(context, R.anim.anim_window_scale_out);
		anim_scale_out.setDuration(animationTimeScale);
		
		//setup didget generic onclick listener
		_click_function = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				clickFunction(v);
			}
			
		};
		//create interface elements
		//inflate main view
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_view = (LinearLayout)vi.inflate(R.layout.popup_list_container, null);
		
		//setup UI
		setupUI();
		setupLists(LIST_CHOICE);
		setupLists(LIST_SELECTED);
	}
	
	
	
	public void setupUI(){
		//setup containers
		container_choices = (LinearLayout)_view.findViewById(R.id.component_container_available);
		container_selected = (LinearLayout)_view.findViewById(R.id.component_container_selected);
		
		//get title and set
		tv_title = (TextView)_view.findViewById(R.id.component_title);
		tv_title.setText(_title);
		
		
		//setup buttons
		
		but_selector = (Button)_view.findViewById(R.id.component_list_but_site);
		but_selector.setOnClickListener(_click_function);
		
		but_addall = (Button)_view.findViewById(R.id.component_list_but_addall);
		but_addall.setOnClickListener(_click_function);
		
		but_clear = (Button)_view.findViewById(R.id.component_list_but_clearall);
		but_clear.setOnClickListener(_click_function);
		
		but_showall = (Button)_view.findViewById(R.id.component_list_but_showall);
		but_showall.setOnClickListener(_click_function);
		
		but_search = (Button)_view.findViewById(R.id.component_list_but_search);
		but_search.setOnClickListener(_click_function);
		
		but_cancel = (Button)_view.findViewById(R.id.component_list_but_cancel);
		but_cancel.setOnClickListener(_click_function);
		
		et_search = (EditText)_view.findViewById(R.id.component_list_et_search);
		
		but_accept = (Button)_view.findViewById(R.id.component_list_but_confirm);
		// The confirm button gets the caller's listener directly, so clickFunction never sees
		// confirm clicks.
		but_accept.setOnClickListener(_click_listener);
			
		
		
		//setup onclick listener for entry in list
		click_choices = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until setupLists resets the flag, further taps on choice rows are ignored.
				if(choice_BUSY == false){
					choice_BUSY = true;
					LOG.message(" list click ", v.getTag().toString());
					listClicked(v,LIST_CHOICE);
				}
			}
		};
		
		//setup selected list click listener
		click_selected = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(select_BUSY == false){
					select_BUSY = true;
					LOG.message(" list click ", v.getTag().toString());
					listClicked(v,LIST_SELECTED);
				}
			}
		};
	}
	
	
	
	public void setupLists(int mode){
		LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each case clears a container and inflates one row_single_simple row per record, tagging
		// the row with its list index, which listClicked later uses to find the record.
		switch(mode){
			case LIST_SELECTED:
				container_selected.startAnimation(anim_fade_out);
				container_selected.removeAllViews();
				for(int i = 0; i < _selected.size(); i++){
					LOG.message(" create selected list : ", _selected.get(i).debugObjectOutputRaw());
					
					ViewGroup container = (LinearLayout)vi.inflate(R.layout.row_single_simple, null);
					//get all sub views
					//set tag with record num
					container.setTag(i);
					//add a click listener
					container.setOnClickListener(click_selected);
					//loop and setup fields
					ArrayList<TextView> text = new ArrayList<TextView>();
					text.add((TextView)container.findViewById(R.id.item_a));
					text.add((TextView)container.findViewById(R.id.item_b));
					text.add((TextView)container.findViewById(R.id.item_c));
					text.add((TextView)container.findViewById(R.id.item_d));
					text.add((TextView)container.findViewById(R.id.item_e));
					text.add((TextView)container.findViewById(R.id.item_f));
					//loop via number of fields and set
					for(int c = 0; c < _displayFields.length; c++){
						if(text.get(c) != null) text.get(c).setText(_selected.get(i).getData(_displayFields[c]));
					}
					
					
					container_selected.addView(container);
				}
				select_BUSY = false;
				container_selected.startAnimation(anim_fade_in);
				break;
			case LIST_CHOICE:
				//clear display list
				_choices_display.clear();
				//get everything back from full list
				_choices_display.addAll(_choices_full);
				//remove selected from choice
				_choices_display.removeAll(_selected);
				//sort list
				_selected = new data_record_tools(_context).sortRecords(_selected, _displayFields[0], "ASC");
				container_choices.startAnimation(anim_fade_out);
				//choice selected
				container_choices.removeAllViews();
				for(int i = 0; i < _choices_display.size(); i++){
					ViewGroup container = (LinearLayout)vi.inflate(R.layout.row_single_simple, null);
					//get all sub views
					//set tag with record num
					container.setTag(i);
					//add a click listener
					container.setOnClickListener(click_choices);
					//loop and setup fields
					ArrayList<TextView> text = new ArrayList<TextView>();
					text.add((TextView)container.findViewById(R.id.item_a));
					text.add((TextView)container.findViewById(R.id.item_b));
					text.add((TextView)container.findViewById(R.id.item_c));
					text.add((TextView)container.findViewById(R.id.item_d));
					text.add((TextView)container.findViewById(R.id.item_e));
					text.add((TextView)container.findViewById(R.id.item_f));
					//loop via number of fields and set
					for(int c = 0; c < _displayFields.length; c++){
						if(text.get(c) != null) text.get(c).setText(_choices_display.get(i).getData(_displayFields[c]));
					}
					
					container_choices.addView(container);
				}
				choice_BUSY = false;
				container_choices.startAnimation(anim_fade_in);
				break;
			case LIST_SEARCH:
				// Unlike LIST_CHOICE, this draws _choices_display as it stands, so the filtered
				// results from the search button stay on screen.
				container_choices.startAnimation(anim_fade_out);
				//choice selected
				container_choices.removeAllViews();
				for(int i = 0; i < _choices_display.size(); i++){
					ViewGroup container = (LinearLayout)vi.inflate(R.layout.row_single_simple, null);
					//get all sub views
					//set tag with record num
					container.setTag(i);
					//add a click listener
					container.setOnClickListener(click_choices);
					//loop and setup fields
					ArrayList<TextView> text = new ArrayList<TextView>();
					text.add((TextView)container.findViewById(R.id.item_a));
					text.add((TextView)container.findViewById(R.id.item_b));
					text.add((TextView)container.findViewById(R.id.item_c));
					text.add((TextView)container.findViewById(R.id.item_d));
					text.add((TextView)container.findViewById(R.id.item_e));
					text.add((TextView)container.findViewById(R.id.item_f));
					//loop via number of fields and set
					for(int c = 0; c < _displayFields.length; c++){
						if(text.get(c) != null) text.get(c).setText(_choices_display.get(i).getData(_displayFields[c]));
					}
					
					container_choices.addView(container);
				}
				choice_BUSY = false;
				container_choices.startAnimation(anim_fade_in);
				break;
		}
	}
	
	
	public void listClicked(View v, int mode){
		switch(mode){
			case LIST_SELECTED:
				//remove from selected
				_selected.remove(_selected.get((int) v.getTag()));
				//refresh selector lists
				setupLists(LIST_SELECTED);
				setupLists(LIST_CHOICE);
				break;
			case LIST_CHOICE:
				//check the record exists
				if(_choices_display.get((int)v.getTag()) != null){
					//add to selection
					_selected.add(_choices_display.get((int)v.getTag()));
					//refresh selector lists
					setupLists(LIST_CHOICE);
					setupLists(LIST_SELECTED);
				}
				break;
		}
		
	}
	
	
	public ArrayList<data_record> returnSelectionList(){
		return _selected;
	}
	
	
	//this is a general onclick listener for the control buttons
	public void clickFunction(View v){
		if(v.getId() == R.id.component_list_but_clearall){
			//clear the selected list
			_selected.clear();
			// Redrawing choices after clearing puts every record of _choices_full back on display.
			setupLists(LIST_CHOICE);
			setupLists(LIST_SELECTED);
		}else{
			if(v.getId() == R.id.component_list_but_showall){
				//clear search query
				et_search.setText("");
				//clear the choice list
				_choices_display.clear();
				//add in all local choices.
				_choices_display.addAll(_choices_full);
				//refrsh selector lists
				setupLists(LIST_CHOICE);
				setupLists(LIST_SELECTED);
			}else{
				if(v.getId() == R.id.component_list_but_site){
					
				}else{
					if(v.getId() == R.id.component_list_but_cancel){
						//hide list
						this.hide();
					}else{
						if(v.getId() == R.id.component_list_but_addall){
							//add all records to selected
							_selected.addAll(_choices_display);
							//setup liisters
							setupLists(LIST_CHOICE);
							setupLists(LIST_SELECTED);
						}else{
							//search choices
							if(v.getId() == R.id.component_list_but_search){
								LOG.message(" search" , et_search.getText().toString());
								// The search filters the current display list rather than the full
								// list, so repeated searches narrow the results until show all
								// resets them.
								_choices_display = new data_record_tools(_context).return_searchResultsFromList(_displayFields, et_search.getText().toString(), _choices_display);
								setupLists(LIST_SEARCH);
							}
						}
					}
				}
			}
		}
	}

	
	public void hide(){
		// isVisible stops hide and show from removing or adding the view twice; Android throws if
		// a view that already has a parent is added again.
		if(this.isVisible){
			this._view.startAnimation(anim_scale_out);
			this._view_parent.removeView(this._view);
			this.isVisible = false;
		}
	}
	
	public void show(){
		if(this.isVisible == false){
			this._view_parent.addView(this._view);
			this._view.startAnimation(anim_scale_in);
			isVisible = true;
		}
		
	}
}
