/*
 * Builds the full-screen portrait remote: a fixed navigation row plus a ViewAnimator holding three
 * scrolling button panels, all wired to one click listener. clickedButton dispatches on each
 * button's String tag. Exit, menu, list and settings tags close the screen, open the menu or start
 * other screens, panel tags switch the animator, and every other tag goes to keySender.
 * Preferences decide vibration and panel animation, and their defaults are filled in before
 * setupUI so those reads find values.
 */
package uk.co.beltavex.humaxremote;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.beltavex.androidlibrary.data.data_ui_button;
import uk.co.beltavex.androidlibrary.gui.ui_gen;
import uk.co.beltavex.androidlibrary.gui.ui_popup_container;
import uk.co.beltavex.androidlibrary.system.preferences;
import uk.co.beltavex.androidlibrary.system.sys_log;

/**
 * The remote screen: every key of the box, in panels that the menu switches between.
 */
public class remote extends Activity {

	//Log
	sys_log LOG;

	//Keysender
	keySender sender;

	preferences prefs;
	data_structures data;
	ui_gen gen;

	//view elements
	LinearLayout container_nav;
	ViewAnimator viewAnimator;
	RelativeLayout component_popup;
	ui_popup_container menu;

	// Panel order in viewAnimator, named by the menu's tags.
	List<String> panels = Arrays.asList("^all", "^channel", "^media");

	/**
	 * One listener is shared by every generated button, so all behaviour hangs off the view tag
	 * rather than off separate handlers.
	 */
	View.OnClickListener buttonClick = new View.OnClickListener() {
		public void onClick(View v)
		{
			clickedButton(v);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Set look of activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setContentView comes after requestWindowFeature, which Android requires to be called
		// before content is set.
		setContentView(R.layout.activity_remote);

		//Setup log
		LOG = new sys_log(this, "Remote");

		//Create sender
		sender = new keySender(this);

		prefs = new preferences(this);
		// data supplies the preference records whose defaults fill unset settings, before
		// clickedButton and showPanel read VIBRATE and the animation keys.
		data = new data_structures(this);
		// Unset settings take their records' defaults.
		prefs.SET_allNullPrefsIfNeeded(data.returnData_preferences());

		//Setup our UI
		setupUI();
	}

	//Set up our UI
	private void setupUI()
	{
		gen = new ui_gen(this);
		container_nav = (LinearLayout)findViewById(R.id.container_nav);
		viewAnimator = (ViewAnimator)findViewById(R.id.viewAnimator);
		component_popup = (RelativeLayout)findViewById(R.id.component_popup);

		// This row goes into container_nav, outside viewAnimator, so it stays in place when panels
		// switch. The three addPanel calls below must stay in the order of panels, since showPanel
		// uses a tag's index in that list as the child index.
		container_nav.addView(gen.create_buttonArray(0, data.return_buttons_standard(buttonClick), 0, R.layout.lib_buttons));

		//^all
		addPanel(new int[]{0, 3, 0, 3, 0, 4}, data.return_buttons_function(buttonClick), data.return_buttons_direction(buttonClick),
				data.return_buttons_colors(buttonClick), data.return_buttons_numpad(buttonClick),
				data.return_buttons_media(buttonClick), data.return_buttons_control(buttonClick));
		//^channel
		addPanel(new int[]{0, 3, 3}, data.return_buttons_colors(buttonClick), data.return_buttons_direction(buttonClick),
				data.return_buttons_numpad(buttonClick));
		//^media
		addPanel(new int[]{0, 4, 3}, data.return_buttons_media(buttonClick), data.return_buttons_control(buttonClick),
				data.return_buttons_direction(buttonClick));
	}

	/**
	 * Adds one scrolling panel to viewAnimator: each group a grid of perRow buttons, a spacer
	 * between groups.
	 */
	@SafeVarargs
	private void addPanel(int[] perRow, ArrayList<data_ui_button>... groups)
	{
		// perRow needs one entry per group; a shorter array throws ArrayIndexOutOfBoundsException.
		// The ^all panel, for example, passes six groups and six entries.
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		for(int i = 0; i < groups.length; i++)
		{
			// A spacer row goes before every group but the first, so n groups get n-1 spacers;
			// ^all gets 5.
			if(i > 0) panel.addView(gen.create_buttonArray(0, data.return_spacers(buttonClick), 0, R.layout.lib_buttons));
			panel.addView(gen.create_buttonArray(perRow[i], groups[i], 0, R.layout.lib_buttons));
		}
		// Each panel is wrapped in its own ScrollView, so one ViewAnimator child is exactly one
		// panel.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(panel);
		viewAnimator.addView(scroll);
	}

	//Respond to button clicks by their tag
	private void clickedButton(View v)
	{
		// Every button must carry a String tag; a null tag would make the contentEquals checks
		// below throw.
		String tag = (String)v.getTag();
		LOG.message(" key ", tag);

		// VIBRATE is read on every click, so a change made in settings applies at once.
		if(prefs.GET_Preference("VIBRATE").contentEquals("Enabled"))
		{
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(50);
		}

		// Once the menu exists, closeIfNeeded is given the clicked view before any action runs.
		if(menu != null) menu.closeIfNeeded(v);

		if(tag.contentEquals("+exit"))
		{
			finish();
		}
		else if(tag.contentEquals("+menu"))
		{
			showMenu(v);
		}
		else if(tag.contentEquals("+list"))
		{
			startActivity(new Intent(remote.this, channels.class));
		}
		else if(tag.contentEquals("^settings"))
		{
			startActivity(new Intent(remote.this, settings.class));
		}
		else if(panels.contains(tag))
		{
			// Panel tags map to animator children by list position, so "^channel" is index 1, the
			// second panel added.
			showPanel(panels.indexOf(tag));
		}
		else if(tag.startsWith("combo:"))
		{
			// combo: tags go to sendCombo with the prefix kept; any other tag is sent unchanged by
			// sendHttp.
			sender.sendCombo(tag);
		}
		else
		{
			sender.sendHttp(tag);
		}
	}

	// The Menu button opens the menu under itself; a second tap closes it.
	private void showMenu(View v)
	{
		// The popup is built on first use and reused, so later taps call show on the same
		// instance.
		if(menu == null)
		{
			menu = new ui_popup_container(this,
					gen.create_buttonArray(0, data.return_buttons_menus(buttonClick), 0, R.layout.lib_buttons),
					R.dimen.menu_width, v, component_popup, R.drawable.container_popupmenu,
					R.anim.anim_fade_in, R.anim.anim_fade_out, "BOTTOM");
		}
		menu.show(v);
	}

	private void showPanel(int index)
	{
		// Null animations give an instant switch when animation is disabled, and passing null also
		// clears animations set by an earlier enabled call.
		Animation in = null;
		Animation out = null;
		if(prefs.GET_Preference("VIEWANIMATION").contentEquals("Enabled"))
		{
			String type = prefs.GET_Preference("VANIMTYPE");
			int inID = R.anim.anim_fade_in;
			int outID = R.anim.anim_fade_out;
			// Any type other than Slide or Scale, compared ignoring case, keeps the fade pair.
			if(type.equalsIgnoreCase("Slide"))
			{
				inID = R.anim.anim_slide_in;
				outID = R.anim.anim_slide_out;
			}
			else if(type.equalsIgnoreCase("Scale"))
			{
				inID = R.anim.anim_scale_y_in;
				outID = R.anim.anim_scale_y_out;
			}
			in = AnimationUtils.loadAnimation(this, inID);
			out = AnimationUtils.loadAnimation(this, outID);
			// VANIMTIME must parse as an int, used as milliseconds; a non-numeric value throws
			// NumberFormatException. The out animation copies the same duration so both halves run
			// together.
			in.setDuration(Integer.parseInt(prefs.GET_Preference("VANIMTIME")));
			out.setDuration(in.getDuration());
		}
		viewAnimator.setInAnimation(in);
		viewAnimator.setOutAnimation(out);
		viewAnimator.setDisplayedChild(index);
	}
}
