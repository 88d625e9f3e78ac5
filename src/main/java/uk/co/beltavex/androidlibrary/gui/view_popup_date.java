/*
 * Shows a date picker popup made of three scrolling lists, for year (c), month (b) and day (a),
 * inflated into a view that show() adds to the given parent and hide() fades out and detaches. The
 * constructor inflates the layout and wires buttons, animations and lists in setupUI, then
 * setInitialState parses the starting value and positions each list. When a list stops scrolling,
 * its scrollCheck method waits briefly, snaps the nearest row into line and records that row's
 * value. Month or year changes rebuild the day list through updateDaysIfNeeded. Each change ends
 * in setValue, which joins the parts as year-month-day and stores them on the confirm button's tag
 * for onClickValueChange.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

public class view_popup_date {
	public ViewGroup _view;
	public ViewGroup _view_parent;
	public OnClickListener _click_listener;
	sys_log LOG;
	Context _context;
	TextView _name;
	Animation anim_scale_in;
	Animation anim_scale_out;
	Animation anim_fade_in;
	Animation anim_flash;
	Animation anim_fade_out;

	long animationTime = 150;
	/**
	 * Row offset shared by all three lists: the scrollCheck methods add it to
	 * getFirstVisiblePosition to find the value row, and updateDaysIfNeeded subtracts it from both
	 * ends of the day list's size.
	 */
	int padding = 2;
	/**
	 * fade_duration plus adjust_duration (300 ms) is how long setValue keeps the _active notifier
	 * visible; adjust_duration alone is the settle delay before each scrollCheck runs.
	 */
	long fade_duration = 100;
	long adjust_duration = 200;

	TextView _tv_title;
	OnClickListener onClick_background, _onClick_button;
	OnClickListener onClickValueChange;
	AnimationListener animListenr;
	RelativeLayout _popup_background;
	LinearLayout _popup_window, _active, _active_b, _active_c;
	LinearLayout _popup_content;
	Button _but_cancel;
	Button _but_confirm;

	ListView _listView_a, _listView_b, _listView_c;
	ArrayList<data_record> _data_a, _data_b, _data_c;
	ArrayList<String> _data_list_a, _data_list_b, _data_list_c;
	adapter_simplestring _listAdapter_a, _listAdapter_b, _listAdapter_c;
	/**
	 * Current year, month and day parts (lists c, b, a), kept as strings and joined by setValue;
	 * setInitialState overwrites these defaults.
	 */
	public String _value_list_c = "2012", _value_list_b = "12",
			_value_list_a = "21";
	String _title, _value;

	/**
	 * Set by show and cleared by hide; the fade-out listener reads it to decide whether to detach
	 * the view.
	 */
	boolean isVisible = false;

	/**
	 * onClick_background must exist before setupUI, which attaches it to the cancel button and the
	 * background. setupUI must find the list views before setInitialState positions them.
	 */
	public view_popup_date(Context context, ViewGroup view_parent, String title,
			String value, OnClickListener onClickValueChange) {
		this._context = context;
		this._view_parent = view_parent;
		this._title = title;
		this._value = value;
		this.onClickValueChange = onClickValueChange;

		LOG = new sys_log(context, "view_popup_time");

		onClick_background = new OnClickListener() {
			public void onClick(View v) {
				hide();
			}
		};

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._view = (RelativeLayout) vi.inflate(
				R.layout.component_popup_date, null);
		this._view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		setupUI();
		setInitialState();
	}

	private void setupUI() {
		_onClick_button = new OnClickListener() {
			public void onClick(View v) {
				Log.e("current value ", _value);
			}
		};

		_but_cancel = (Button) _view.findViewById(R.id.component_but_cancel);
		_but_cancel.setOnClickListener(onClick_background);

		_but_confirm = (Button) _view.findViewById(R.id.component_but_ok);
		// Confirm hands the click straight to the caller's listener; the chosen date travels as
		// this button's tag, set in setValue.
		_but_confirm.setOnClickListener(onClickValueChange);

		// Value notifier
		_active = (LinearLayout) _view.findViewById(R.id.component_active);
		// Stays hidden until setValue flashes it to signal a new value.
		_active.setVisibility(View.GONE);

		// Animation
		anim_fade_in = AnimationUtils.loadAnimation(_context,
				R.anim.anim_fade_in);
		anim_fade_in.setDuration(animationTime);

		anim_fade_out = AnimationUtils.loadAnimation(_context,
				R.anim.anim_fade_out);
		anim_fade_out.setDuration(animationTime);

		anim_flash = AnimationUtils.loadAnimation(_context,
				R.anim.anim_flash_alpha);
		anim_flash.setDuration(animationTime);
		anim_flash.setStartTime(adjust_duration);

		_tv_title = (TextView) _view.findViewById(R.id.component_name);
		_tv_title.setText(_title);

		animListenr = new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// stays if it was shown again while fading out
				if (!isVisible) _view_parent.removeView(_view);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		};

		anim_fade_out.setAnimationListener(animListenr);

		_popup_background = (RelativeLayout) _view
				.findViewById(R.id.popup_background);
		_popup_background.setOnClickListener(onClick_background);

		setupList_a();
		setupList_b();
		setupList_c();
	}

	/**
	 * Builds the day list for the current year and month. updateDaysIfNeeded also reruns it, which
	 * creates a fresh adapter and scroll listener each time.
	 */
	private void setupList_a() {
		_listView_a = (ListView) _view.findViewById(R.id.component_list_a);
		_data_a = new data_standard(_context).retrun_date_days(padding,
				_value_list_c, _value_list_b);
		_listAdapter_a = new adapter_simplestring(_context,
				R.layout.row_unit, _data_a, new String[] { "value", "unit" });
		_listAdapter_a.setNotifyOnChange(true);

		_listView_a.setAdapter(_listAdapter_a);

		OnScrollListener scroll_a = new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				// Only a finished scroll triggers the snap, so the value is not read while the
				// list is still moving.
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollCheck_a();
					break;

				default:
					break;
				}

			}

		};

		_listView_a.setOnScrollListener(scroll_a);

	}

	private void setupList_b() {
		_listView_b = (ListView) _view.findViewById(R.id.component_list_b);
		_data_b = new data_standard(_context).retrun_date_month(padding);

		_listAdapter_b = new adapter_simplestring(_context,
				R.layout.row_unit, _data_b, new String[] { "value", "unit" });

		_listView_b.setAdapter(_listAdapter_b);

		OnScrollListener scroll_b = new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollCheck_b();
					break;

				default:
					break;
				}

			}

		};

		_listView_b.setOnScrollListener(scroll_b);

	}

	private void setupList_c() {
		_listView_c = (ListView) _view.findViewById(R.id.component_list_c);
		_data_c = new data_standard(_context).retrun_date_year(padding);

		_listAdapter_c = new adapter_simplestring(_context,
				R.layout.row_unit, _data_c, new String[] { "value", "unit" });

		_listView_c.setAdapter(_listAdapter_c);

		OnScrollListener scroll_c = new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollCheck_c();
					break;

				default:
					break;
				}

			}

		};

		// scroller
		_listView_c.setOnScrollListener(scroll_c);

	}

	/**
	 * After adjust_duration, snaps the day list so a row lines up, then takes the value padding
	 * rows below the first visible position. The first child's top is how far it is hidden above
	 * the list, and bottom is where its lower edge sits. For example, first position 5 with top
	 * -30 and bottom 50 gives 30 < 50, so the list scrolls by -30 and picks position 7. With top
	 * -60 and bottom 20, it scrolls forward by 20 and picks position 8.
	 */
	public void scrollCheck_a() {
		_listView_a.postDelayed(new Runnable() {
			public void run() {

				// determine first item
				LinearLayout linear = (LinearLayout) _listView_a
						.getChildAt(0);
				int top = Math.abs(linear.getTop());
				int bottom = Math.abs(linear.getBottom());

				int smoothScrollByDistance = 0;
				int selection = 0;
				// get 1st 2nd relevent distances

				if (top < bottom) {
					smoothScrollByDistance = top * -1;
					selection = _listView_a.getFirstVisiblePosition()
							+ padding;
				} else {
					smoothScrollByDistance = bottom;
					selection = _listView_a.getFirstVisiblePosition() + 1
							+ padding;

				}

				_listView_a.smoothScrollBy(smoothScrollByDistance, 750);
				_value_list_a = _data_a.get(selection).getData("value");

				setValue();
			}
		}, adjust_duration);

	}

	/**
	 * Same snapping as scrollCheck_a, for the month list. A new month can change the number of
	 * days, so the day list is rebuilt; updateDaysIfNeeded then calls setValue.
	 */
	public void scrollCheck_b() {

		_listView_b.postDelayed(new Runnable() {
			public void run() {

				// determine first item
				LinearLayout linear = (LinearLayout) _listView_b
						.getChildAt(0);
				int top = Math.abs(linear.getTop());
				int bottom = Math.abs(linear.getBottom());

				int smoothScrollByDistance = 0;
				int selection = 0;
				// get 1st 2nd relevent distances

				if (top < bottom) {
					smoothScrollByDistance = top * -1;
					selection = _listView_b.getFirstVisiblePosition()
							+ padding;
				} else {
					smoothScrollByDistance = bottom;
					selection = _listView_b.getFirstVisiblePosition() + 1
							+ padding;
				}

				_listView_b.smoothScrollBy(smoothScrollByDistance, 750);
				_value_list_b = _data_b.get(selection).getData("value");

				updateDaysIfNeeded();
			}
		}, adjust_duration);

	}

	/**
	 * Same snapping, for the year list; the day list is rebuilt because it is built from the year
	 * as well as the month.
	 */
	public void scrollCheck_c() {

		_listView_c.postDelayed(new Runnable() {
			public void run() {

				// determine first item
				LinearLayout linear = (LinearLayout) _listView_c
						.getChildAt(0);
				int top = Math.abs(linear.getTop());
				int bottom = Math.abs(linear.getBottom());

				int smoothScrollByDistance = 0;
				int selection = 0;
				// get 1st 2nd relevent distances

				if (top < bottom) {
					smoothScrollByDistance = top * -1;
					selection = _listView_c.getFirstVisiblePosition()
							+ padding;
				} else {
					smoothScrollByDistance = bottom;
					selection = _listView_c.getFirstVisiblePosition() + 1
							+ padding;
				}

				_listView_c.smoothScrollBy(smoothScrollByDistance, 750);
				_value_list_c = _data_c.get(selection).getData("value");

				updateDaysIfNeeded();
			}
		}, adjust_duration);

	}

	/**
	 * Joins year, month and day in that order, for example "2012-12-21", and flashes the _active
	 * notifier, hiding it again after 300 ms.
	 */
	public void setValue() {
		_value = _value_list_c + "-" + _value_list_b + "-" + _value_list_a;
		// The confirm listener receives this button as its view, so the tag is how the caller
		// reads the date.
		_but_confirm.setTag(_value);

		_active.setVisibility(View.VISIBLE);
		_active.startAnimation(anim_flash);
		_active.postDelayed(new Runnable() {
			public void run() {
				_active.setVisibility(View.GONE);
			}
		}, fade_duration + adjust_duration);
		Log.d(" VALUE : ", _value);
	}

	public void setInitialState() {
		// Falls back to the default date when the value is null, shorter than two characters, or
		// splits into fewer than three parts on '-'. The parts must be numeric for the parseInt
		// calls below.
		String[] segments = _value == null ? new String[0] : _value.split("-");
		if (_value == null || _value.length() < 2 || segments.length < 3) {
			_value = "2012-12-21";
			_value_list_c = "2012";
			_value_list_b = "12";
			_value_list_a = "21";
		} else {
			_value_list_c = segments[0];
			_value_list_b = segments[1];
			_value_list_a = segments[2];
		}
		// The year list is positioned at year minus 2000. For example, 2012 puts position 12 at
		// the top, and with padding 2 a later scrollCheck_c would read _data_c entry 14.
		int year = Integer.parseInt(_value_list_c);
		year = year - 2000;
		_listView_c.setSelectionFromTop(year, 0);
		int month = Integer.parseInt(_value_list_b);
		_listView_b.setSelectionFromTop(month - 1, 0);
		// Month and year are positioned first because the day list is rebuilt from them; the day
		// is then positioned again from _value_list_a.
		updateDaysIfNeeded();
		int day = Integer.parseInt(_value_list_a);
		_listView_a.setSelectionFromTop(day - 1, 0);
		
		setValue();
	}

	/**
	 * Rebuilds the day list for the current year and month and clamps the chosen day to the new
	 * number of days. With padding 2, a list of 34 entries gives newMaxDate 30, so a previous day
	 * of 31 becomes 31 - (31 - 30) = 30. Any day within range is kept.
	 */
	public void updateDaysIfNeeded() {

		_listAdapter_a.clear();
		_data_a = new data_standard(_context).retrun_date_days(padding,
				_value_list_c, _value_list_b);
		setupList_a();

		int previousDate = Integer.parseInt(_value_list_a);
		int newDate = previousDate;
		int newMaxDate = _data_a.size() - padding - padding;

		if (previousDate > newMaxDate) {

			Log.e(": change date ", Integer.toString(previousDate - newMaxDate));
			
			newDate = newDate - (previousDate - newMaxDate);
					
			Log.e(" new date would be :", Integer.toString(newDate));

		}

		_value_list_a = Integer.toString(newDate);
		// Day d goes to position d - 1 at the top, matching how setInitialState positions the
		// month.
		_listView_a.setSelectionFromTop(newDate - 1, 0);

		setValue();
	}

	public void hide() {
		if (isVisible) {
			_view.startAnimation(anim_fade_out);
			// Cleared here so that animListenr removes the view when the fade-out ends, unless
			// show runs first.
			isVisible = false;
		}
	}

	public void show(View v) {
		// isVisible blocks a second addView, which would throw because the view would already have
		// a parent, as it does while it fades out.
		if (!isVisible) {
			if (_view.getParent() == null) _view_parent.addView(_view);
			_view.startAnimation(anim_fade_in);
			isVisible = true;
		}
	}
}
