/*
 * Shows a popup where the user picks records from an available list into a selected list, inflated
 * into a view that show() adds to the parent and hide() removes. A click on an available row adds
 * that record to List_selected if it is not already there. In multi mode, set when the record's
 * list_mode contains "MULTI", the selected list is sorted by the record's list_sort and
 * list_sort_mode and redisplayed; clicking a selected row removes it. Otherwise List_selected is
 * reduced to the clicked record, and onClickValueChange is called at once with the row view tagged
 * with its position. Clicks in either list are ignored while busy is true.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.adapters.adapter_complex;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_record_tools;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_popup_list {
	public ViewGroup _view;
	public ViewGroup _view_parent;
	public OnClickListener _click_listener;
	sys_log LOG;
	Context _context;
	TextView _name;
	Animation anim_scale_in;
	Animation anim_scale_out;
	Animation anim_fade_in;
	Animation anim_fade_out;

	long animationTime = 150;
	int padding = 2;
	ArrayList<String> fields = null;

	/**
	 * Decided in the constructor from _RECORD and read by setupUI and clicked_listItemAvailable.
	 */
	boolean multimode = false;
	/**
	 * Both list click handlers do nothing while this is true.
	 */
	boolean busy = false;

	TextView _tv_title;
	OnClickListener onClick_background;
	OnClickListener onClickValueChange;
	AnimationListener animListenr;
	RelativeLayout _popup_background;
	LinearLayout _popup_window, _activeMulti;
	LinearLayout _popup_content;
	Button _but_cancel;
	Button _but_confirm;

	ListView _listView_available, _listView_selected;
	ArrayList<data_record> List_available, List_selected;
	adapter_complex _listAdapter_available, _listAdapter_selected;
	String _title, _value;

	boolean isVisible = false;
	data_record _RECORD;

	/**
	 * The lists are kept by reference, so changes to List_selected are seen by the caller until
	 * setupList_selected reassigns it to what sortRecords returns. RECORD may be null, which
	 * leaves the popup in single mode with no sorting.
	 */
	public view_popup_list(Context context, ViewGroup view_parent,
			String title, ArrayList<data_record> List_available,
			ArrayList<data_record> List_selected, ArrayList<String> fields,
			 data_record RECORD, OnClickListener onClickValueChange) {

		this._RECORD = RECORD;
		this._context = context;
		this._view_parent = view_parent;
		this._title = title;

		this.List_available = List_available;
		this.List_selected = List_selected;
		this.fields = fields;

		LOG = new sys_log(context, "view_popup_list");

		// multimode must be set before setupUI, which hides the multi-select area only when
		// multimode is false.
		if (_RECORD != null && _RECORD.getData("list_mode").contains("MULTI")) {
			LOG.message(" multimode ", "Set to true ");
			this.multimode = true;
		}

		this.onClickValueChange = onClickValueChange;

		onClick_background = new OnClickListener() {
			public void onClick(View v) {
				hide();
			}
		};

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._view = (RelativeLayout) vi.inflate(
				R.layout.component_popup_list, null);
		this._view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		setupUI();
		setInitialState();
		// The available list is wired last because setupUI must already have found
		// _listView_available.
		setupList_available();
	}

	private void setupUI() {

		// Animation
		anim_fade_in = AnimationUtils.loadAnimation(_context,
				R.anim.anim_fade_in);
		anim_fade_in.setDuration(animationTime);

		anim_fade_out = AnimationUtils.loadAnimation(_context,
				R.anim.anim_fade_out);
		anim_fade_out.setDuration(animationTime);

		_but_cancel = (Button) _view.findViewById(R.id.component_but_cancel);
		_but_cancel.setOnClickListener(onClick_background);

		_but_confirm = (Button) _view.findViewById(R.id.component_but_ok);
		_but_confirm.setOnClickListener(onClickValueChange);

		_tv_title = (TextView) _view.findViewById(R.id.component_name);
		_tv_title.setText(_title);

		_popup_background = (RelativeLayout) _view
				.findViewById(R.id.popup_background);
		_popup_background.setOnClickListener(onClick_background);

		_listView_available = (ListView) _view
				.findViewById(R.id.component_list_a);
		_listView_selected = (ListView) _view
				.findViewById(R.id.component_list_b);

		// hide multiselect
		if (multimode == false) {
			_activeMulti = (LinearLayout) _view
					.findViewById(R.id.component_active);
			_activeMulti.setVisibility(View.GONE);
		}

	}

	private void setupList_available() {
		_listAdapter_available = new adapter_complex(_context, R.layout.row_single_simple,
				List_available, fields);

		_listView_available.setAdapter(_listAdapter_available);
		_listView_available.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> list, View v, int position,
					long id) {

				if (busy == false) {
					clicked_listItemAvailable(position, v);
				}

			}
		});

	}

	/**
	 * The contains check relies on data_record equality to keep duplicates out of the selection.
	 */
	private void clicked_listItemAvailable(int position, View v) {
		if (!List_selected.contains(List_available.get(position))) {
			List_selected.add(List_available.get(position));
		}
		
		if (multimode) {
			setupList_selected();
		} else {
			// load into active
			
			List_selected.clear();
			List_selected.add(List_available.get(position));
			// The caller's listener reads the picked position from this tag; at this point
			// List_selected holds exactly the one clicked record.
			v.setTag(position);
			onClickValueChange.onClick(v);
		}
	}

	/**
	 * position indexes the sorted List_selected, because the selected adapter is built from that
	 * same list.
	 */
	private void clicked_listItemSelected(int position) {
		List_selected.remove(position);
		setupList_selected();
	}

	/**
	 * Re-sorts when a record is given, then builds a new adapter and click listener on each call
	 * instead of notifying the old adapter.
	 */
	private void setupList_selected() {
		
		// sort if needed
		if(_RECORD!=null){
		List_selected = new data_record_tools(_context).sortRecords(List_selected, _RECORD.getData("list_sort"), _RECORD.getData("list_sort_mode"));
		}
		
		_listAdapter_selected = new adapter_complex(_context,
				R.layout.row_single_simple, List_selected, fields);

		_listView_selected.setAdapter(_listAdapter_selected);
		_listView_selected.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> list, View v, int position,
					long id) {

				if (busy == false) {
					clicked_listItemSelected(position);
				}

			}
		});

	}

	public void setValue() {
	}

	public void setInitialState() {

	}

	public void hide() {
		if (isVisible) {
			_view.startAnimation(anim_fade_out);
			isVisible = false;
			// The view is detached right after the fade-out starts, not when it ends.
			_view_parent.removeView(_view);
		}
	}

	public void show(View v) {

		// isVisible keeps addView from running twice for a view that already has a parent.
		if (!isVisible) {
			_view_parent.addView(_view);
			_view.startAnimation(anim_fade_in);
			isVisible = true;
		}

	}

}
