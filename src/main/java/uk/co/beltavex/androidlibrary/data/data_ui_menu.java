/*
 * Plain holder for one menu: its own display settings and click listener, a parent name, and a
 * list of data_ui_button entries as its contents.
 */
package uk.co.beltavex.androidlibrary.data;

import android.view.View;

import java.util.ArrayList;

public class data_ui_menu {

	public int resource;
	public int icon;
	public String label = null;
	public String type = null;
	public String sValue = null;
	public int width;
	public int minHeight;
	
	public int textSize;
	public int padding;
	
	public String tag =  null;
	public String displaySET =  null;
	
	public View.OnClickListener clickListener = null;
	public String parent = "";
	
	/**
	 * The constructor replaces the null here with a new list, so contents is empty, never null,
	 * after construction.
	 */
	public ArrayList<data_ui_button> contents = null;
	/**
	 * Resets every field to zero, null or an empty string or list.
	 */
	public data_ui_menu(){

		// initialise procedure
		resource = 0;
		icon = 0;
		label = null;
		type = null;
		sValue = null;
		width = 0;
		
		minHeight = 0;
		
		textSize = 0;
		padding = 0;
		tag =  null;
		displaySET =  null;
		
		clickListener = null;
		parent = "";
		contents = new ArrayList<data_ui_button>();		
		
	}
}
