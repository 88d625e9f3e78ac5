/*
 * Shows a full-screen time picker popup over a parent view. Two scrolling lists supply the hour
 * and the minute, and the chosen time is kept as an "HH:MM:00" string in the confirm button's tag,
 * where the caller's confirm listener can read it. The constructor inflates the layout, wires the
 * buttons, animations and lists in setupUI, then positions the lists from the starting value. When
 * a list stops scrolling, scrollCheck_a or scrollCheck_b snaps it to a row edge, reads that row's
 * value and rebuilds the string through setValue. show attaches the view and fades it in, hide
 * fades it out, and the isVisible flag stops repeated calls from doing anything.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.adapters.adapter_simplestring;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_standard;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_popup_time {
	TextView _name;
	Button _but_cancel;
	Button _but_confirm;
	ListView _listView_a;
	ListView _listView_b;
	ListView _listView_c;
	public ViewGroup _view_parent;
	public ViewGroup _view;
	public View.OnClickListener _click_listener;
    adapter_simplestring _listAdapter_a;
    adapter_simplestring _listAdapter_b;
    adapter_simplestring _listAdapter_c;
	ArrayList<data_record> _data_a;
	ArrayList<data_record> _data_b;
	ArrayList<data_record> _data_c;
    ArrayList<String>   _data_list_a;
    ArrayList<String>   _data_list_b;
    ArrayList<String>   _data_list_c;
    Context _context;
    String _title;
    String _value;
	RelativeLayout _popup_background;
	LinearLayout _popup_window;
	LinearLayout _popup_content;
	TextView _tv_title;
	sys_log LOG;
    /**
     * Duration in milliseconds set on both fade animations, overriding whatever duration the
     * animation resources give.
     */
    long animationTime = 150;
    Animation anim_scale_in;
    Animation anim_scale_out;
    Animation anim_fade_in;
    Animation anim_fade_out;
    Animation.AnimationListener animListenr;
    /**
     * How many rows below the first visible row the value is read after snapping; it is also
     * passed to data_standard when the hour and minute lists are built.
     */
    int padding = 2;
    View.OnClickListener onClickValueChange;
    View.OnClickListener onClick_background;
    /**
     * Hour and minute parts, either parsed from the start value or read from the lists; setValue
     * joins them.
     */
    public String _value_list_a   = "00";
    public String _value_list_b   = "00";
    /**
     * True between show and hide. It guards both methods against repeated calls and tells the
     * fade-out listener whether to detach the view.
     */
    boolean isVisible = false;
	
	public view_popup_time(Context context, ViewGroup pview, String title, String value, View.OnClickListener onClickValueListener) {
		_context = context;
		_view_parent = pview;
		_title = title;
		_value = value;
		onClickValueChange = onClickValueListener;
        LOG = new sys_log(context,"view_popup_time");

        // Cancel and a tap on the background both close the popup through this listener.
        onClick_background = new View.OnClickListener() {public void onClick(View v) {hide();}};

		// Inflate layout.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _view = (RelativeLayout) vi.inflate(R.layout.component_popup_time,null);
		// Set layout properties.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        _view.setLayoutParams(layoutParams);

		// Setup user interface.
		setupUI();
		// Must run after setupUI, because it scrolls the list views that setupUI looks up.
		setInitialState();
	}

	private void setupUI() {
        // Get view widgets.
        _but_cancel = (Button) _view.findViewById(R.id.component_but_cancel);
        _but_cancel.setOnClickListener(onClick_background);
        _but_confirm = (Button) _view.findViewById(R.id.component_but_ok);
        // The caller's listener gets no time argument, so it has to read the time from this
        // button's tag, which setValue keeps current.
        _but_confirm.setOnClickListener(onClickValueChange);
        // Transition animations.
        anim_fade_in = AnimationUtils.loadAnimation(_context, R.anim.anim_fade_in);
        anim_fade_in.setDuration(animationTime);
        anim_fade_out = AnimationUtils.loadAnimation(_context, R.anim.anim_fade_out);
        anim_fade_out.setDuration(animationTime);
        // Title text.
		_tv_title = (TextView) _view.findViewById(R.id.component_name);
		_tv_title.setText(_title);
        // Animation listener.
		animListenr = new Animation.AnimationListener() {public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
                // The view is removed only when the fade-out ends, so show() can add it again
                // later, and stays if it was shown again meanwhile.
                if(!isVisible) _view_parent.removeView(_view);
			}
		};
        anim_fade_out.setAnimationListener(animListenr);
        // Interaction trigger.
		_popup_background = (RelativeLayout) _view.findViewById(R.id.popup_background);
		_popup_background.setOnClickListener(onClick_background);
		// Setup lists.
		setupList_a();
		setupList_b();
	}
	
	private void setupList_a() {
		_listView_a = (ListView ) _view.findViewById(R.id.component_list_a);
	 	// Load list data.
		_data_a = new data_standard(_context).retrun_time_hours(padding);
		// Prepare adapter.
        _listAdapter_a = new adapter_simplestring(_context,R.layout.row_unit,_data_a,new String[]{"value","unit"});
        // Bind adapter to list.
		_listView_a.setAdapter( _listAdapter_a);
        // Snap to the nearest row once scrolling stops.
        AbsListView.OnScrollListener scroll_a = new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        scrollCheck_a();
                        break;
                }
            }
			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        };
        _listView_a.setOnScrollListener(scroll_a);
	}
	
	private void setupList_b() {
		_listView_b = (ListView ) _view.findViewById(R.id.component_list_b);
	 	// Load list data.
		_data_b = new data_standard(_context).retrun_time_minutes(padding);
		// Prepare adapter.
        _listAdapter_b = new adapter_simplestring(_context,R.layout.row_unit,_data_b,new String[]{"value","unit"});
        // Bind adapter to list.
		_listView_b.setAdapter( _listAdapter_b);
        // Snap to the nearest row once scrolling stops.
        AbsListView.OnScrollListener scroll_b = new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        scrollCheck_b();
                        break;
                }
            }
			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        };
        _listView_b.setOnScrollListener(scroll_b);
	}
	
	public void scrollCheck_a() {
		// Delayed by 200 ms so the list has settled before the first child's edges are measured.
		// Example: a top at -30 and a bottom at 50 give 30 < 50, so the list scrolls back 30 px
		// and reads the row padding below the first; a top at -60 and a bottom at 20 scroll
		// forward 20 px, so the index moves up one.
		_listView_a.postDelayed(new Runnable(){public void run() {
            ViewGroup item = (LinearLayout) _listView_a.getChildAt(0);
            int t_items = Math.abs(item.getTop());
            int b_items = Math.abs(item.getBottom());
            int position;
            if(t_items < b_items) {
            	_listView_a.smoothScrollBy(0 - t_items,750);
            	position = _listView_a.getFirstVisiblePosition() + padding;
            } else {
            	_listView_a.smoothScrollBy(b_items,750);
	            position = _listView_a.getFirstVisiblePosition() + 1 + padding;
            }
            // Updates only the hour part, then rebuilds the full string so the confirm tag follows
            // the list.
            _value_list_a = _data_a.get(position).getData("value"); setValue();
		}}, 200);
	}
	
	public void scrollCheck_b() {
		_listView_b.postDelayed(new Runnable(){public void run() {
            ViewGroup item = (LinearLayout) _listView_b.getChildAt(0);
            int t_items = Math.abs(item.getTop());
            int b_items = Math.abs(item.getBottom());
            int position;
            if(t_items < b_items) {
            	_listView_b.smoothScrollBy(0 - t_items,750);
            	position = _listView_b.getFirstVisiblePosition() + padding;
            } else {
            	_listView_b.smoothScrollBy(b_items,750);
	            position = _listView_b.getFirstVisiblePosition() + 1 + padding;
            }
            _value_list_b = _data_b.get(position).getData("value"); setValue();
		}}, 200);
	}
	
	/**
	 * Seconds are always written as zero; hours "07" and minutes "30" give the tag "07:30:00".
	 */
	public void setValue() {
    	_value = _value_list_a +":" 
    		   + _value_list_b +":00";
    	_but_confirm.setTag(_value);
    }
	
	public void setInitialState() {
		// A null start value yields no parts and falls through to the midnight default below.
		String[] vals = _value != null ? _value.split(":") : new String[0];
		// Needs at least two colon-separated parts, so "07:30" or "07:30:15" set the hour and
		// minute and drop any seconds; anything shorter resets to "00:00:00". Parts that are not
		// numbers make parseInt throw.
		if(_value != null && _value.length() >= 2 && vals.length >= 2) {
			_value_list_a = vals[0]; _value_list_b = vals[1];
		} else { _value = "00:00:00"; _value_list_a = "00"; _value_list_b = "00"; }
		int i_hour = Integer.parseInt(_value_list_a);
		int i_min = Integer.parseInt(_value_list_b);
        // Puts row i_hour at the top of the list, so "07" scrolls the hour list to index 7.
        _listView_a.setSelectionFromTop(i_hour,0);
        _listView_b.setSelectionFromTop(i_min,0);
		setValue();
	}
	
	public void hide() {
		if(isVisible) {
    	    // The view stays attached while it fades; the listener set in setupUI removes it when
    	    // the animation ends.
    	    _view.startAnimation(anim_fade_out);
    	    isVisible = false;
    	}
	}
	
	public void show(View v) {
		if(!isVisible) {
	        // The view is added only when it is detached, because hide leaves it attached until
	        // the fade-out finishes, and adding a view that already has a parent throws.
	        if(_view.getParent() == null) _view_parent.addView(_view);
	        _view.startAnimation(anim_fade_in);
	        isVisible = true;
		}
	}
	
}
