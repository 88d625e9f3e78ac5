package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Each call inflates the whole library layout and takes out one view by id, so every caller gets a
 * new instance.
 */
public class ui_library {

	//this creates a library of buttons and allows complex elements to be 
	//created
	
	//needs a context
	Context context = null;
	LayoutInflater inflater;
	public ui_library(Context context){
		this.context = context;
		this.inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//library id must be a layout, not a view
	public Button return_buttonFromLib(int buttonID,int libraryID){
		//get library object
				LinearLayout buttonLib = (LinearLayout)inflater.inflate(libraryID, null);
				//get button
				if(buttonLib == null){
					Log.e("error"," button library null");
				}
				//try to get button
				Button result = (Button)buttonLib.findViewById(buttonID);
				if(result == null){
					Log.e("error"," result null");
				}
				///remove from parent view
				((ViewGroup)result.getParent()).removeView(result);
		return result;
	}
	
	public ImageButton return_imageButtonFromLib(int buttonID,int libraryID){
		//get library object
		ViewGroup buttonLib = (ViewGroup)inflater.inflate(libraryID, null);
		//get button
		ImageButton result = (ImageButton)buttonLib.findViewById(buttonID);
		//remove from parent view
		((ViewGroup)result.getParent()).removeView(result);
		return result;
	}
	
	public ViewGroup return_ViewFromLib(int viewID,int libraryID){
		//get library object
		ViewGroup buttonLib = (ViewGroup)inflater.inflate(libraryID, null);
		//get view
		ViewGroup result = (ViewGroup)buttonLib.findViewById(viewID);
		//remove from library parent
		((ViewGroup)result.getParent()).removeView(result);
		return result;
	}
	
	
}
