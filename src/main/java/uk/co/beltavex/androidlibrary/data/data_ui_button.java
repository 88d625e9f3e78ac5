/*
 * Plain holder of public settings for one button, such as its label, icon, size, padding, tag,
 * click listener and layout params, with no behaviour of its own.
 */
package uk.co.beltavex.androidlibrary.data;

import android.view.View;
import android.widget.LinearLayout;

public class data_ui_button {

	public int resource = 0;
	public int icon = 0;
	public String label = null;
	public String type = null;
	public String sValue = null;
	public int width = 0;
	public int height = 0;
	public int textSize = 0;
	public int padding = 0;
	public int buttonID = 0;
	public String tag =  null;
	public String displaySET =  null;
	
	public View.OnClickListener clickListener = null;
	public LinearLayout.LayoutParams params = null;
	
	/**
	 * Unlike the other string fields, authority starts as an empty string rather than null.
	 */
	public String authority = "";
	

}
