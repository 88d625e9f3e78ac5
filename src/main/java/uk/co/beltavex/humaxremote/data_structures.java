package uk.co.beltavex.humaxremote;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_ui_button;
import uk.co.beltavex.androidlibrary.system.preferences;

/**
 * Builds the settings records and the button sets for the remote screens. Every list is created
 * fresh on each call, and entries come out in the order they are added.
 */
public class data_structures {
	public Context context;
	
	/**
	 * The context is kept so that returnData_preferences can open the preference store.
	 */
	public data_structures(Context context) {
		this.context = context;
	}

	/**
	 * Returns one record per setting. Each record's "value" is read from preferences under its
	 * "field" key. "value_default" is stored alongside it rather than substituted into "value"
	 * here.
	 */
	public ArrayList<data_record> returnData_preferences() {
		ArrayList<data_record> recordSet = new ArrayList<data_record>();

		// A new preferences object is created on each call, so the values reflect the store at the
		// time of the call.
		preferences pref = new preferences(context);
		
		/* Humax Address */
		data_record thisRecord = new data_record();
		thisRecord.setData("name", "Humax IP/DNS name");
		thisRecord.setData("desc", "This is the network name or ip of the humax box. Same used to open the web interface");
		thisRecord.setData("field", "HUMAX");
		thisRecord.setData("ui", "TEXT");
		thisRecord.setData("editor", "TEXT");
		thisRecord.setData("value_default", "192.168.0.205");
		// "field" must be set before this line, because the lookup key is read back from the
		// record itself.
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		

		/* Default Method */
		thisRecord = new data_record();
		thisRecord.setData("name", "Call Method");
		thisRecord.setData("desc", "This defines the default call method");
		thisRecord.setData("field", "CALL");
		thisRecord.setData("ui", "CHOICE");
		thisRecord.setData("editor", "SIMPLECHOICE");
		thisRecord.setData("value_default", "HttpPost");
		// Choice keys are numbered from 0 with no gaps, and the default "HttpPost" is one of them.
		// The other choice records follow the same numbering.
		thisRecord.setData("choice_value_0", "HttpPost");
		thisRecord.setData("choice_value_1", "HttpClient");
		thisRecord.setData("choice_value_2", "Default");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		/* Humax Mode */
		thisRecord = new data_record();
		thisRecord.setData("name", "Mode");
		thisRecord.setData("desc", "This is the mode the box is set to");
		thisRecord.setData("field", "MODE");
		thisRecord.setData("ui", "CHOICE");
		thisRecord.setData("editor", "SIMPLECHOICE");
		thisRecord.setData("value_default", "FREESAT");
		thisRecord.setData("choice_value_0", "FREESAT");
		thisRecord.setData("choice_value_1", "NON-FREESAT");
		thisRecord.setData("choice_value_2", "Default");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		/* Vibrate on Key Press */
		thisRecord = new data_record();
		thisRecord.setData("name", "Vibrate Key");
		thisRecord.setData("desc", "Vibrate on keypress");
		thisRecord.setData("field", "VIBRATE");
		thisRecord.setData("ui", "SWITCH");
		thisRecord.setData("editor", "TOGGLE");
		// The default equals value_on, so this switch starts enabled until a stored value says
		// otherwise.
		thisRecord.setData("value_default", "Enabled");
		thisRecord.setData("value_on", "Enabled");
		thisRecord.setData("value_off", "Disabled");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		/* Enable Wifi on startup */
		thisRecord = new data_record();
		thisRecord.setData("name", "Wifi On-Start");
		thisRecord.setData("desc", "This will enable Wifi when the device starts");
		thisRecord.setData("field", "WIFI");
		thisRecord.setData("ui", "SWITCH");
		thisRecord.setData("editor", "TOGGLE");
		thisRecord.setData("value_default", "Enabled");
		thisRecord.setData("value_on", "Enabled");
		thisRecord.setData("value_off", "Disabled");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		/* Enable Animation */
		thisRecord = new data_record();
		thisRecord.setData("name", "Animate View Switcher");
		thisRecord.setData("desc", "This will enable the slide animation when chaning pannels");
		thisRecord.setData("field", "VIEWANIMATION");
		thisRecord.setData("ui", "SWITCH");
		thisRecord.setData("editor", "TOGGLE");
		thisRecord.setData("value_default", "Enabled");
		thisRecord.setData("value_on", "Enabled");
		thisRecord.setData("value_off", "Disabled");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		

		
		/* ViewAnimation Type */
		thisRecord = new data_record();
		thisRecord.setData("name", "Anim Type");
		thisRecord.setData("desc", "Set the transition anim type");
		thisRecord.setData("field", "VANIMTYPE");
		thisRecord.setData("ui", "CHOICE");
		thisRecord.setData("editor", "SIMPLECHOICE");
		thisRecord.setData("value_default", "FADE");
		thisRecord.setData("choice_value_0", "Fade");
		thisRecord.setData("choice_value_1", "Slide");
		thisRecord.setData("choice_value_2", "Scale");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		/* ViewAnimation Time */
		thisRecord = new data_record();
		thisRecord.setData("name", "Anim Time");
		thisRecord.setData("desc", "Set the transition time in milliseconds");
		thisRecord.setData("field", "VANIMTIME");
		thisRecord.setData("ui", "CHOICE");
		thisRecord.setData("editor", "SIMPLECHOICE");
		// Times are milliseconds held as strings. The default of 600 is the same as
		// choice_value_1.
		thisRecord.setData("value_default", "600");
		thisRecord.setData("choice_value_0", "500");
		thisRecord.setData("choice_value_1", "600");
		thisRecord.setData("choice_value_2", "700");
		thisRecord.setData("choice_value_3", "800");
		thisRecord.setData("choice_value_4", "1000");
		thisRecord.setData("choice_value_5", "1500");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		// This is only a request to the VM and has no effect on the list returned.
		System.gc(); 
		return recordSet;
	}

	/**
	 * Returns a single SPACER entry at normal button height. It has no tag or listener set, so a
	 * click handler has nothing to match it by.
	 */
	public ArrayList<data_ui_button> return_spacers(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> buttonSet = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		/* SPACER */
		thisButton = new data_ui_button();
		thisButton.type = "SPACER";
		// height and textSize hold R.dimen resource IDs, not sizes in pixels, so whatever draws
		// the button has to resolve them.
		thisButton.height = R.dimen.button_height_normal;
		buttonSet.add(thisButton);
		
		return buttonSet;
	}
	
	/**
	 * Every button in a set shares the one listener passed in, so the tag is what lets the handler
	 * tell them apart. Tags start with "+", "^" or nothing, and are kept exactly as written.
	 */
	public ArrayList<data_ui_button> return_buttons_standard(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> mButtons = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		thisButton = new data_ui_button();
		thisButton.label = "Exit";
		thisButton.buttonID = R.id.lib_button_text_blue;
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		// This tag is not the same as the "EXIT" tag in return_buttons_function, even though the
		// label is the same. The tag decides the action, not the label.
		thisButton.tag = "+exit";
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
	
		thisButton = new data_ui_button();
		thisButton.label = "Menu";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "+menu";
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		// Image buttons get an empty label, and the icon stands in for the text.
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_cogs;
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "^settings";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sound_mute;
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.clickListener = clickListener;
		thisButton.tag = "MUTE";
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.icon = R.drawable.icon_power;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.buttonID = R.id.lib_button_icon_red;
		thisButton.clickListener = clickListener;
		thisButton.tag = "STANDBY";
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		return mButtons;
	}
	
	/**
	 * Menu buttons use t_small text, while the standard and function sets use t_normal.
	 */
	public ArrayList<data_ui_button> return_buttons_menus(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> mButtons = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		thisButton = new data_ui_button();
		thisButton.label = "All";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "^all";
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "Channel";
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "^channel";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "Media";
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "^media";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "List";
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		// "+list" here is distinct from the "LIST" tag on the function button with the same label.
		thisButton.tag = "+list";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		return mButtons;
	}
	
	public ArrayList<data_ui_button> return_buttons_function(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> mButtons = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		thisButton = new data_ui_button();
		thisButton.label = "Info";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "i";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
	
		thisButton = new data_ui_button();
		thisButton.label = "List";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "LIST";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "Guide";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		// This is the only tag made of colon-separated parts, so its format is kept exactly as
		// written.
		thisButton.tag = "combo:SCHEDULE:RED";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "Exit";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "EXIT";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "Back";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "BACK";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		return mButtons;
	}
	
	/**
	 * Returns nine buttons at large height. Each "up" entry sits six places before its "down"
	 * partner: VOL_UP at 0 and VOL_DOWN at 6, UP at 1 and DOWN at 7, CHAN_UP at 2 and CHAN_DOWN at
	 * 8. LEFT and RIGHT sit either side of OK at index 4, so reordering breaks that pairing.
	 */
	public ArrayList<data_ui_button> return_buttons_direction(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> mButtons = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sound_high;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "VOL_UP";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
	
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sq_up;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "UP";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_round_plus;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "CHAN_UP";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
		
		
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sq_prev;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "LEFT";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
		
		// OK is the only text button in this set, and it uses the blue style with t_large text.
		thisButton = new data_ui_button();
		thisButton.label = "OK";
		thisButton.textSize = R.dimen.t_large;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "OK";
		thisButton.buttonID = R.id.lib_button_text_blue;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
	
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sq_next;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "RIGHT";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
		

		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sound_low;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "VOL_DOWN";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);

		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_sq_down;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "DOWN";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "";
		thisButton.icon = R.drawable.icon_round_minus;
		thisButton.textSize = R.dimen.t_small;
		thisButton.type = "IMAGE_BUTTON";
		thisButton.clickListener = clickListener;
		thisButton.tag = "CHAN_DOWN";
		thisButton.buttonID = R.id.lib_button_icon_dark;
		thisButton.height = R.dimen.button_height_large;
		mButtons.add(thisButton);
		
		return mButtons;
	}
	
	
}
