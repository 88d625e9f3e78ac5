package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_ui_button;
import uk.co.beltavex.androidlibrary.system.sys_log;

/**
 * Builds button views from data_ui_button descriptions.
 */
public class ui_gen {

	Context context = null;
	AQuery aq;
	
	sys_log LOG;
	public ui_gen(Context context){
		this.LOG = new sys_log(context,"sys_ui");
		this.context = context;
	}
	
	/**
	 * element.resource must be a LinearLayout that contains a Button with id R.id.button.
	 */
	public LinearLayout create_element_button(data_ui_button element){
		//create layout for button text == general
		//create background
		//setup click action
		//add to layout
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout v = (LinearLayout)vi.inflate(element.resource, null);
		
		Button button = (Button)v.findViewById(R.id.button);
		
		button.setText(element.label);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(element.textSize));
		button.setTag(element.tag);
		button.setWidth(context.getResources().getDimensionPixelSize(element.width));
		button.setOnClickListener(element.clickListener);
		
		return v;
	}
	
	/**
	 * h_max is the number of buttons per row. With h_max 3 and 7 buttons the rows hold 3, 3 and 1,
	 * and rows ends at 3. Because the row counter starts at 0, h_max 0 opens a new horizontal row
	 * at the first button, and every button goes into that row.
	 */
	public ViewGroup create_buttonArray(int h_max, ArrayList<data_ui_button> buttons, int ROWBackgroundDrawable, int library){
		//create a library
		ui_library uiLib = new ui_library(this.context);
		
		//create master container
		LinearLayout masterLayout = new LinearLayout(this.context);
		//setup master container without background
		//set orientation vertical
		masterLayout.setOrientation(LinearLayout.VERTICAL);
		//create row counter
		int COUNTERROW = 0;
		//create layout
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams.gravity = Gravity.CENTER;
		// every row takes these; layoutParams is reused for the buttons below
		LinearLayout.LayoutParams rowParams = layoutParams;
		
		//create first ROW
		LinearLayout layoutROW = new LinearLayout(this.context);
		if(h_max == 0){
			layoutROW.setOrientation(LinearLayout.VERTICAL);
		}else{
			layoutROW.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		
		//setup
		layoutROW.setLayoutParams(layoutParams);
		//add to master
		masterLayout.addView(layoutROW);
		
		//setup variables for sizing
		//set defaults
		int w = LinearLayout.LayoutParams.WRAP_CONTENT;
		int h = LinearLayout.LayoutParams.WRAP_CONTENT;
		int w_MAX = w;
		int h_MAX = h;
		// rows counts the row layouts and is used only for the height tag.
		int rows = 1;
		//loop through buttons
		for(int i = 0; i < buttons.size(); i++){
			//test for height
			if(buttons.get(i).height > 0){
				//get it's maximum value
				if((int)this.context.getResources().getDimension(buttons.get(i).height) > h_MAX){
					h_MAX = (int)this.context.getResources().getDimension(buttons.get(i).height);
				}
			}
			if(buttons.get(i).width > 0){
				//get it's maximum value
				if((int)this.context.getResources().getDimension(buttons.get(i).width) > w_MAX){
					w_MAX = (int)this.context.getResources().getDimension(buttons.get(i).width);
				}
			}
			
			//check if COUNTERROW == H_MAX
			if(COUNTERROW == h_max){
				//reset row by creating new
				layoutROW = new LinearLayout(this.context);
				layoutROW.setOrientation(LinearLayout.HORIZONTAL);
				layoutROW.setLayoutParams(rowParams);
				//add to master layout
				masterLayout.addView(layoutROW);
				//reset counter		
				COUNTERROW = 0;
				rows++;
			}
			
			
			
			
			//set ROW background
			if(ROWBackgroundDrawable != 0) layoutROW.setBackgroundDrawable(context.getResources().getDrawable(ROWBackgroundDrawable));
			
			//create layout params for object
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			
			
			//create container wrapper for button
			LinearLayout v = new LinearLayout(this.context);
			
			//setup buttons
			//check if its a spacer
			if(buttons.get(i).type.contentEquals("SPACER")){
				//create layout params custom for spacer element hardcoded for height
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)this.context.getResources().getDimension(buttons.get(i).height), 1.0f);
			}
			
			
			//apply layout
			v.setLayoutParams(layoutParams);
			
			//get object loaded from library
			if(buttons.get(i).buttonID != 0 && buttons.get(i).icon == 0){
				Log.e("button", " getting button");
				Button button = uiLib.return_buttonFromLib(buttons.get(i).buttonID,library);
				//set button text
				if(buttons.get(i).label != null && buttons.get(i).label.length() >0) button.setText(buttons.get(i).label);
				//set action for onClick Listener
				if(buttons.get(i).clickListener != null) button.setOnClickListener(buttons.get(i).clickListener);				
				
				//set width and height
				w=LinearLayout.LayoutParams.FILL_PARENT;
				h = LinearLayout.LayoutParams.WRAP_CONTENT;
				
				//check if button is setup for custom sizes
				if(buttons.get(i).height > 0) h = (int)this.context.getResources().getDimension(buttons.get(i).height);
				if(buttons.get(i).width > 0) w = (int)this.context.getResources().getDimension(buttons.get(i).width);
				
				
				//setup weight variable
				float weight = 1f;
				// Weight 1 shares the row width among buttons without a custom width. A button
				// with a fixed width gets no weight, so it keeps that width.
				if(buttons.get(i).width > 0) weight = 0f;
				//use the weight only when no custom width is set
				if(weight == 1f){
					//setup button custom layout
					layoutParams = new LinearLayout.LayoutParams(w, h, weight);
				}else{
					//setup without weight
					layoutParams = new LinearLayout.LayoutParams(w, h);
				}
								
				button.setLayoutParams(layoutParams);
				
				button.setTag(buttons.get(i).tag);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(buttons.get(i).textSize));
				
				//add object to contained
				v.addView(button);
			}else{
				// A positive icon selects an ImageButton from the library instead of a Button.
				if(buttons.get(i).buttonID != 0 && buttons.get(i).icon > 0){
					Log.e("button", " getting button");
					ImageButton button = uiLib.return_imageButtonFromLib(buttons.get(i).buttonID,library);
					
					//setup image object
					if(buttons.get(i).icon != 0) button.setImageDrawable(context.getResources().getDrawable(buttons.get(i).icon));
					if(buttons.get(i).clickListener != null) button.setOnClickListener(buttons.get(i).clickListener);
					
					button.setAdjustViewBounds(true);
					
					button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					
					//set width
					w=LinearLayout.LayoutParams.FILL_PARENT;
					h = LinearLayout.LayoutParams.WRAP_CONTENT;
					
					if(buttons.get(i).height > 0) h = (int)this.context.getResources().getDimension(buttons.get(i).height);
					if(buttons.get(i).width > 0) w = (int)this.context.getResources().getDimension(buttons.get(i).width);
					
					//setup weight variable
					float weight = 1f;
					if(buttons.get(i).width > 0) weight = 0f;
					//use the weight only when no custom width is set
					if(weight == 1f){
						//setup button custom layout
						layoutParams = new LinearLayout.LayoutParams(w, h, weight);
					}else{
						//setup without weight
						layoutParams = new LinearLayout.LayoutParams(w, h);
					}
					
					//set tags and layout
					button.setLayoutParams(layoutParams);
					button.setTag(buttons.get(i).tag);
					//add to layout container
					v.addView(button);
				}
			}
			
			//add to layout
			layoutROW.addView(v);
			
			COUNTERROW++;
		}
		
		//store max size for layout in tags
		masterLayout.setTag(R.dimen.width,w_MAX);
		masterLayout.setTag(R.dimen.height,h_MAX * rows);
		return masterLayout;
	}
	
}
