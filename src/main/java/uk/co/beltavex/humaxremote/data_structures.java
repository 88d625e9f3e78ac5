/*
 * Builds the in-memory definitions behind the app's settings screen and its remote-control button
 * panels. The preferences method creates data_record objects, which are string-keyed records
 * holding a label, a description, a storage key, the UI and editor kinds, a default and any
 * choices. It fills each record's "value" from the stored preference for its "field". Each button
 * method builds a new ArrayList of new data_ui_button objects in display order. Each button gets a
 * label or icon, a style id, size and height resources, a type string, the click listener passed
 * in, and a tag string. No state survives between calls apart from the context, and only the
 * preferences method uses it.
 */
package uk.co.beltavex.humaxremote;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_ui_button;
import uk.co.beltavex.androidlibrary.system.preferences;

/**
 * Has no state besides the context, so the button methods return the same definitions however
 * often they are called. Each call hands back fresh objects that callers may change without
 * affecting later calls.
 */
public class data_structures {
	/**
	 * Read only by returnData_preferences, which passes it to the preferences helper. The field is
	 * public, so whatever context it holds when that method runs is the one used.
	 */
	public Context context;
	
	/**
	 * Only stores the context. No preference is read until returnData_preferences is called, so
	 * stored values are fetched fresh on every call rather than cached here.
	 */
	public data_structures(Context context) {
		this.context = context;
	}

	/**
	 * Returns eight records in a fixed order: HUMAX, CALL, MODE, VIBRATE, WIFI, VIEWANIMATION,
	 * VANIMTYPE and VANIMTIME. Every record is filled in the same way: descriptive keys first,
	 * then "value" from GET_Preference using the record's own "field". A new record type needs its
	 * ui and editor strings plus the matching choice or on/off keys shown below.
	 */
	public ArrayList<data_record> returnData_preferences() {
		ArrayList<data_record> recordSet = new ArrayList<data_record>();

		// One preferences helper serves all eight lookups in this call. Each lookup goes through
		// this helper, so the values reflect what is stored at the moment the list is built.
		preferences pref = new preferences(context);
		
		/* Humax Address */
		data_record thisRecord = new data_record();
		thisRecord.setData("name", "Humax IP/DNS name");
		thisRecord.setData("desc", "This is the network name or ip of the humax box. Same used to open the web interface");
		thisRecord.setData("field", "HUMAX");
		thisRecord.setData("ui", "TEXT");
		thisRecord.setData("editor", "TEXT");
		// The default is kept beside "value" and is never put into it here. "value" holds exactly
		// what GET_Preference returns, and the default travels in the record as a separate entry.
		thisRecord.setData("value_default", "192.168.0.205");
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		

		/* Default Method */
		thisRecord = new data_record();
		thisRecord.setData("name", "Call Method");
		thisRecord.setData("desc", "This defines the default call method");
		thisRecord.setData("field", "CALL");
		// CHOICE records list their options as choice_value_0, choice_value_1 and so on, numbered
		// from zero with no gaps. Here the default HttpPost equals choice_value_0, so the default
		// is one of the offered options.
		thisRecord.setData("ui", "CHOICE");
		thisRecord.setData("editor", "SIMPLECHOICE");
		thisRecord.setData("value_default", "HttpPost");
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
		// The default FREESAT is choice_value_0. The third option, "Default", is a literal choice
		// string like the other two, separate from the value_default key.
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
		// SWITCH/TOGGLE records name their two states with value_on and value_off instead of
		// choice_value_N. The default "Enabled" equals value_on, so by default the switch reads as
		// on. The same pattern is repeated for WIFI and VIEWANIMATION.
		thisRecord.setData("ui", "SWITCH");
		thisRecord.setData("editor", "TOGGLE");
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
		// The default Fade is choice_value_0. The three option strings Fade, Slide and Scale are
		// the only values this record offers.
		thisRecord.setData("value_default", "Fade");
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
		// The times are strings of milliseconds, not numbers. The default "600" is choice_value_1,
		// not the first option. For example, a consumer that turns the default into a list
		// position would get index 1, between the 500 and 700 entries.
		thisRecord.setData("value_default", "600");
		thisRecord.setData("choice_value_0", "500");
		thisRecord.setData("choice_value_1", "600");
		thisRecord.setData("choice_value_2", "700");
		thisRecord.setData("choice_value_3", "800");
		thisRecord.setData("choice_value_4", "1000");
		thisRecord.setData("choice_value_5", "1500");
		// Six options run from choice_value_0 ("500") to choice_value_5 ("1500"). Adding a seventh
		// time needs choice_value_6, keeping the numbering unbroken.
		thisRecord.setData("value", pref.GET_Preference(thisRecord.getData("field")));
		recordSet.add(thisRecord);
		
		// Only asks the runtime to collect garbage. The call does not touch recordSet, and the
		// returned list is the same whether or not a collection happens.
		System.gc(); 
		return recordSet;
	}

	/**
	 * Returns a one-element list. Its only entry has type SPACER and a normal height. No label,
	 * tag, style or listener is set on it here, so those fields keep whatever data_ui_button
	 * starts them with.
	 */
	public ArrayList<data_ui_button> return_spacers(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> buttonSet = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		/* SPACER */
		thisButton = new data_ui_button();
		thisButton.type = "SPACER";
		// height, textSize, buttonID and icon are assigned resource identifiers from R.dimen, R.id
		// and R.drawable, not pixel sizes or view objects. Whoever renders the button must resolve
		// them through the resources.
		thisButton.height = R.dimen.button_height_normal;
		buttonSet.add(thisButton);
		
		return buttonSet;
	}
	
	/**
	 * Five buttons in display order: Exit, Menu, a settings icon, a mute icon and a red power
	 * icon. All of them share one listener and normal height. Three tags start with "+" or "^" and
	 * two are plain key names, so the tag text, prefix included, is what tells the buttons apart
	 * when they are clicked.
	 */
	public ArrayList<data_ui_button> return_buttons_standard(View.OnClickListener clickListener) {
		ArrayList<data_ui_button> mButtons = new ArrayList<data_ui_button>();
		data_ui_button thisButton;
		
		thisButton = new data_ui_button();
		thisButton.label = "Exit";
		// buttonID chooses the style resource. Exit uses the blue text style, Menu the dark one,
		// and the power button the red icon style. Swapping this id changes the look without
		// changing the tag.
		thisButton.buttonID = R.id.lib_button_text_blue;
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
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
		// IMAGE_BUTTON entries set an empty label and a drawable in icon. textSize is still
		// assigned, so each button carries the same set of fields whatever its type.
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
	 * Four small-text buttons, All, Channel, Media and List, with normal height and the dark
	 * style. Three tags start with "^" and List's starts with "+". These are different strings
	 * from the "LIST" tag in return_buttons_function, so the two List buttons reach the listener
	 * with different tags.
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
		thisButton.tag = "+list";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		return mButtons;
	}
	
	/**
	 * Five normal-size dark text buttons: Info, List, Guide, Exit and Back. Info's tag is "i", the
	 * same tag the Info button in return_buttons_media carries, so both reach the listener
	 * identically.
	 */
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
		// Unlike the other tags in this group, the Guide tag has three colon-separated parts.
		// After the "combo" word come two names, SCHEDULE and RED, so a handler reading it gets
		// both names in one string.
		thisButton.tag = "combo:SCHEDULE:RED";
		thisButton.buttonID = R.id.lib_button_text_dark;
		thisButton.height = R.dimen.button_height_normal;
		mButtons.add(thisButton);
		
		thisButton = new data_ui_button();
		thisButton.label = "Exit";
		thisButton.textSize = R.dimen.t_normal;
		thisButton.type = "TEXT_BUTTON";
		thisButton.clickListener = clickListener;
		// The plain "EXIT" tag here differs from "+exit" on the standard panel's Exit button. The
		// two Exit buttons are therefore distinct strings to the listener even though their labels
		// match.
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
	 * Nine large-height buttons listed in three triples: VOL_UP, UP, CHAN_UP; then LEFT, OK,
	 * RIGHT; then VOL_DOWN, DOWN, CHAN_DOWN. The list order is the only ordering set here. If the
	 * panel is rendered three per row, OK lands in the centre with the arrows around it.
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
		// The round plus and minus icons carry the channel tags CHAN_UP and CHAN_DOWN. The sound
		// icons carry VOL_UP and VOL_DOWN, so each side column of the triples pairs an up entry
		// with its matching down entry.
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
		
		thisButton = new data_ui_button();
		// OK is the only text button in this group. It uses t_large text and the blue style, while
		// its eight neighbours are dark icon buttons with t_small set.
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
	
	

    // Methods that build the lists of button definitions for the colour, number pad,
    // media and control groups.

    public ArrayList<data_ui_button> return_buttons_colors(View.OnClickListener onClick){
        // Four normal-height colour keys in the order red, green, yellow, blue. Each uses its own
        // coloured text style through buttonID, with the tag spelling the colour in capitals.
        ArrayList<data_ui_button> buttonList = new ArrayList<data_ui_button>();
        data_ui_button button_Red = new data_ui_button();
            // The label is a single space rather than empty text. The colour comes entirely from
            // the lib_button_text_* style, and the tag RED is what identifies the key.
            button_Red.label = " ";
            button_Red.textSize = R.dimen.t_small;
            button_Red.type = "TEXT_BUTTON";
            button_Red.clickListener = onClick;
            button_Red.tag = "RED";
            button_Red.buttonID = R.id.lib_button_text_red;
            button_Red.height = R.dimen.button_height_normal;
        buttonList.add(button_Red);
        data_ui_button button_Green = new data_ui_button();
        button_Green.label = " ";
            button_Green.textSize = R.dimen.t_small;
            button_Green.type = "TEXT_BUTTON";
            button_Green.clickListener = onClick;
            button_Green.tag = "GREEN";
            button_Green.buttonID = R.id.lib_button_text_green;
            button_Green.height = R.dimen.button_height_normal;
        buttonList.add(button_Green);
        data_ui_button button_Yellow = new data_ui_button();
        button_Yellow.label = " ";
            button_Yellow.textSize = R.dimen.t_small;
            button_Yellow.type = "TEXT_BUTTON";
            button_Yellow.clickListener = onClick;
            button_Yellow.tag = "YELLOW";
            button_Yellow.buttonID = R.id.lib_button_text_yellow;
            button_Yellow.height = R.dimen.button_height_normal;
        buttonList.add(button_Yellow);
        data_ui_button button_Blue = new data_ui_button();
        button_Blue.label = " ";
            button_Blue.textSize = R.dimen.t_small;
            button_Blue.type = "TEXT_BUTTON";
            button_Blue.clickListener = onClick;
            button_Blue.tag = "BLUE";
            button_Blue.buttonID = R.id.lib_button_text_blue;
            button_Blue.height = R.dimen.button_height_normal;
        buttonList.add(button_Blue);
        return buttonList;
    }

    /**
     * Twelve large-height entries: digits 1 to 9, then a spacer, 0 and another spacer. Tags spell
     * the digit as a word (ONE to NINE, ZERO), while labels show the numeral. For example, the key
     * labelled "5" carries the tag FIVE.
     */
    public ArrayList<data_ui_button> return_buttons_numpad(View.OnClickListener onClick){
        ArrayList<data_ui_button> buttonList = new ArrayList<data_ui_button>();
        data_ui_button button_One = new data_ui_button();
            button_One.label = "1";
            button_One.textSize = R.dimen.t_xlarge;
            button_One.type = "TEXT_BUTTON";
            button_One.clickListener = onClick;
            button_One.tag = "ONE";
            button_One.buttonID = R.id.lib_button_text_dark;
            button_One.height = R.dimen.button_height_large;
        buttonList.add(button_One);
        data_ui_button button_Two = new data_ui_button();
            button_Two.label = "2";
            button_Two.textSize = R.dimen.t_xlarge;
            button_Two.type = "TEXT_BUTTON";
            button_Two.clickListener = onClick;
            button_Two.tag = "TWO";
            button_Two.buttonID = R.id.lib_button_text_dark;
            button_Two.height = R.dimen.button_height_large;
        buttonList.add(button_Two);
        data_ui_button button_Three = new data_ui_button();
            button_Three.label = "3";
            button_Three.textSize = R.dimen.t_xlarge;
            button_Three.type = "TEXT_BUTTON";
            button_Three.clickListener = onClick;
            button_Three.tag = "THREE";
            button_Three.buttonID = R.id.lib_button_text_dark;
            button_Three.height = R.dimen.button_height_large;
        buttonList.add(button_Three);
        data_ui_button button_Four = new data_ui_button();
            button_Four.label = "4";
            button_Four.textSize = R.dimen.t_xlarge;
            button_Four.type = "TEXT_BUTTON";
            button_Four.clickListener = onClick;
            button_Four.tag = "FOUR";
            button_Four.buttonID = R.id.lib_button_text_dark;
            button_Four.height = R.dimen.button_height_large;
        buttonList.add(button_Four);
        data_ui_button button_Five = new data_ui_button();
            button_Five.label = "5";
            button_Five.textSize = R.dimen.t_xlarge;
            button_Five.type = "TEXT_BUTTON";
            button_Five.clickListener = onClick;
            button_Five.tag = "FIVE";
            button_Five.buttonID = R.id.lib_button_text_dark;
            button_Five.height = R.dimen.button_height_large;
        buttonList.add(button_Five);
        data_ui_button button_Six = new data_ui_button();
            button_Six.label = "6";
            button_Six.textSize = R.dimen.t_xlarge;
            button_Six.type = "TEXT_BUTTON";
            button_Six.clickListener = onClick;
            button_Six.tag = "SIX";
            button_Six.buttonID = R.id.lib_button_text_dark;
            button_Six.height = R.dimen.button_height_large;
        buttonList.add(button_Six);
        data_ui_button button_Seven = new data_ui_button();
            button_Seven.label = "7";
            button_Seven.textSize = R.dimen.t_xlarge;
            button_Seven.type = "TEXT_BUTTON";
            button_Seven.clickListener = onClick;
            button_Seven.tag = "SEVEN";
            button_Seven.buttonID = R.id.lib_button_text_dark;
            button_Seven.height = R.dimen.button_height_large;
        buttonList.add(button_Seven);
        data_ui_button button_Eight = new data_ui_button();
            button_Eight.label = "8";
            button_Eight.textSize = R.dimen.t_xlarge;
            button_Eight.type = "TEXT_BUTTON";
            button_Eight.clickListener = onClick;
            button_Eight.tag = "EIGHT";
            button_Eight.buttonID = R.id.lib_button_text_dark;
            button_Eight.height = R.dimen.button_height_large;
        buttonList.add(button_Eight);
        data_ui_button button_Nine = new data_ui_button();
            button_Nine.label = "9";
            button_Nine.textSize = R.dimen.t_xlarge;
            button_Nine.type = "TEXT_BUTTON";
            button_Nine.clickListener = onClick;
            button_Nine.tag = "NINE";
            button_Nine.buttonID = R.id.lib_button_text_dark;
            button_Nine.height = R.dimen.button_height_large;
        buttonList.add(button_Nine);
        // This entry's type is SPACER, although label, tag, style and listener are also filled in.
        // Together with the one after ZERO, it brings the list to twelve entries, so three per row
        // gives four full rows with 0 in the middle of the last.
        data_ui_button button_Spacer = new data_ui_button();
            button_Spacer.label = "mute";
            button_Spacer.textSize = R.dimen.t_small;
            button_Spacer.type = "SPACER";
            button_Spacer.clickListener = onClick;
            button_Spacer.tag = "MUTE";
            button_Spacer.buttonID = R.id.lib_button_text_dark;
            button_Spacer.height = R.dimen.button_height_large;
        buttonList.add(button_Spacer);
        data_ui_button button_Zero = new data_ui_button();
            button_Zero.label = "0";
            button_Zero.textSize = R.dimen.t_xlarge;
            button_Zero.type = "TEXT_BUTTON";
            button_Zero.clickListener = onClick;
            button_Zero.tag = "ZERO";
            button_Zero.buttonID = R.id.lib_button_text_dark;
            button_Zero.height = R.dimen.button_height_large;
        buttonList.add(button_Zero);
        data_ui_button button_Spacer2 = new data_ui_button();
            button_Spacer2.label = "mute";
            button_Spacer2.textSize = R.dimen.t_small;
            button_Spacer2.type = "SPACER";
            button_Spacer2.clickListener = onClick;
            button_Spacer2.tag = "MUTE";
            button_Spacer2.buttonID = R.id.lib_button_text_dark;
            button_Spacer2.height = R.dimen.button_height_large;
        buttonList.add(button_Spacer2);
        return buttonList;
    }

    /**
     * Three small, normal-height dark text buttons: Media, Opt+ and Info. The Opt+ tag keeps the
     * plus sign as part of the string "OPT+".
     */
    public ArrayList<data_ui_button> return_buttons_media(View.OnClickListener onClick){
        ArrayList<data_ui_button> buttonList = new ArrayList<data_ui_button>();
        data_ui_button button_Media = new data_ui_button();
            button_Media.label = "Media";
            button_Media.textSize = R.dimen.t_small;
            button_Media.type = "TEXT_BUTTON";
            button_Media.clickListener = onClick;
            button_Media.tag = "MEDIA";
            button_Media.buttonID = R.id.lib_button_text_dark;
            button_Media.height = R.dimen.button_height_normal;
        buttonList.add(button_Media);
        data_ui_button button_Opt = new data_ui_button();
            button_Opt.label = "Opt+";
            button_Opt.textSize = R.dimen.t_small;
            button_Opt.type = "TEXT_BUTTON";
            button_Opt.clickListener = onClick;
            button_Opt.tag = "OPT+";
            button_Opt.buttonID = R.id.lib_button_text_dark;
            button_Opt.height = R.dimen.button_height_normal;
        buttonList.add(button_Opt);
        data_ui_button button_Info = new data_ui_button();
            button_Info.label = "Info";
            button_Info.textSize = R.dimen.t_small;
            button_Info.type = "TEXT_BUTTON";
            button_Info.clickListener = onClick;
            button_Info.tag = "i";
            button_Info.buttonID = R.id.lib_button_text_dark;
            button_Info.height = R.dimen.button_height_normal;
        buttonList.add(button_Info);
        return buttonList;
    }

    /**
     * Eight normal-height image buttons in the order play, pause, stop, record, rewind,
     * fast-forward, step back and step forward. Their tags are upper-case action names.
     */
    public ArrayList<data_ui_button> return_buttons_control(View.OnClickListener onClick){
        ArrayList<data_ui_button> buttonList = new ArrayList<data_ui_button>();
        data_ui_button button_Play = new data_ui_button();
            button_Play.label = "";
            button_Play.icon = R.drawable.icon_playback_play;
            button_Play.textSize = R.dimen.t_small;
            button_Play.type = "IMAGE_BUTTON";
            button_Play.clickListener = onClick;
            button_Play.tag = "PLAY";
            button_Play.buttonID = R.id.lib_button_icon_dark;
            button_Play.height = R.dimen.button_height_normal;
        buttonList.add(button_Play);
        data_ui_button button_Pause = new data_ui_button();
            button_Pause.label = "";
            button_Pause.icon = R.drawable.icon_playback_pause;
            button_Pause.textSize = R.dimen.t_small;
            button_Pause.type = "IMAGE_BUTTON";
            button_Pause.clickListener = onClick;
            button_Pause.tag = "PAUSE";
            button_Pause.buttonID = R.id.lib_button_icon_dark;
            button_Pause.height = R.dimen.button_height_normal;
        buttonList.add(button_Pause);
        data_ui_button button_Stop = new data_ui_button();
            button_Stop.label = "";
            button_Stop.icon = R.drawable.icon_playback_stop;
            button_Stop.textSize = R.dimen.t_small;
            button_Stop.type = "IMAGE_BUTTON";
            button_Stop.clickListener = onClick;
            button_Stop.tag = "STOP";
            button_Stop.buttonID = R.id.lib_button_icon_dark;
            button_Stop.height = R.dimen.button_height_normal;
        buttonList.add(button_Stop);
        data_ui_button button_Record = new data_ui_button();
            button_Record.label = "";
            button_Record.icon = R.drawable.icon_playback_rec;
            button_Record.textSize = R.dimen.t_small;
            button_Record.type = "IMAGE_BUTTON";
            button_Record.clickListener = onClick;
            button_Record.tag = "RECORD";
            // Record is the only button in this group with the red icon style; the other seven use
            // the dark icon style.
            button_Record.buttonID = R.id.lib_button_icon_red;
            button_Record.height = R.dimen.button_height_normal;
        buttonList.add(button_Record);
        data_ui_button button_Rewind = new data_ui_button();
            button_Rewind.label = "";
            button_Rewind.icon = R.drawable.icon_playback_rew;
            button_Rewind.textSize = R.dimen.t_small;
            button_Rewind.type = "IMAGE_BUTTON";
            button_Rewind.clickListener = onClick;
            button_Rewind.tag = "REWIND";
            button_Rewind.buttonID = R.id.lib_button_icon_dark;
            button_Rewind.height = R.dimen.button_height_normal;
        buttonList.add(button_Rewind);
        data_ui_button button_FFwd = new data_ui_button();
            button_FFwd.label = "";
            button_FFwd.icon = R.drawable.icon_playback_ff;
            button_FFwd.textSize = R.dimen.t_small;
            button_FFwd.type = "IMAGE_BUTTON";
            button_FFwd.clickListener = onClick;
            button_FFwd.tag = "FFWD";
            button_FFwd.buttonID = R.id.lib_button_icon_dark;
            button_FFwd.height = R.dimen.button_height_normal;
        buttonList.add(button_FFwd);
        data_ui_button button_Back = new data_ui_button();
            button_Back.label = "";
            button_Back.icon = R.drawable.icon_playback_prev;
            button_Back.textSize = R.dimen.t_small;
            button_Back.type = "IMAGE_BUTTON";
            button_Back.clickListener = onClick;
            button_Back.tag = "STEP_BACK";
            button_Back.buttonID = R.id.lib_button_icon_dark;
            button_Back.height = R.dimen.button_height_normal;
        buttonList.add(button_Back);
        data_ui_button button_Fwd = new data_ui_button();
            button_Fwd.label = "";
            button_Fwd.icon = R.drawable.icon_playback_next;
            button_Fwd.textSize = R.dimen.t_small;
            button_Fwd.type = "IMAGE_BUTTON";
            button_Fwd.clickListener = onClick;
            button_Fwd.tag = "STEP_FORWARD";
            button_Fwd.buttonID = R.id.lib_button_icon_dark;
            button_Fwd.height = R.dimen.button_height_normal;
        buttonList.add(button_Fwd);
        return buttonList;
    }
}
