/*
 * Builds a drop-down menu of buttons that opens just below a linked view and closes on a click
 * anywhere outside it. The constructor adds a full-screen click-catching RelativeLayout to the
 * parent and puts this menu inside it, with an inflated container holding one view per element;
 * both start GONE. show toggles the menu: for the linked view while hidden it positions itself and
 * animates in, otherwise it hides. The public displayed flag is shared state between show, hide,
 * instantHide and closeIfNeeded, and every one of them checks it first.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_ui_button;

public class ui_menu extends LinearLayout {

	Button buttonTrigger;

	int posX = 0;
	int posY = 0;

	public boolean displayed = false;
	LinearLayout layout = null;
	ViewGroup parent = null;
	Context context;

	LinearLayout container = null;

	Animation in_Anim = null;
	Animation out_Anim = null;

	String direction = "BOTTOM";
	View linkedButtonView = null;
	View linkedView = null;
	RelativeLayout rl_clickCatch;

	float maxWidth = 0;

	OnClickListener click_View;

	int layout_width;
	int layout_height;

	ViewGroup rootView;

	OnClickListener clickTrigger;

	public ui_menu(Context context, ArrayList<data_ui_button> elements,
			View linkedButtonView, ViewGroup parent, int containerResouce,
			int inAnim, int outAnim, String direction, int layout_width,
			int layout_height, final OnClickListener clickTrigger) {
		super(context);

		// full-screen layer that catches clicks outside the menu
		rl_clickCatch = new RelativeLayout(context);
		rl_clickCatch.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		parent.addView(rl_clickCatch);
		click_View = new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		};
		rl_clickCatch.setOnClickListener(click_View);
		// Starts GONE so the full-screen layer does not swallow touches until the menu is shown.
		rl_clickCatch.setVisibility(View.GONE);

		this.context = context;
		this.linkedButtonView = linkedButtonView;

		in_Anim = AnimationUtils.loadAnimation(this.context, inAnim);
		// Both durations are forced to 200 ms whatever the resource says, and hide uses the out
		// duration as its delay.
		in_Anim.setDuration(200);
		out_Anim = AnimationUtils.loadAnimation(this.context, outAnim);
		out_Anim.setDuration(200);
		this.direction = direction;

		this.layout_width = layout_width;
		this.layout_height = layout_height;

		this.clickTrigger = clickTrigger;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.parent = parent;

		layout = (LinearLayout) inflater.inflate(containerResouce, null);

		addView(layout);

		// The inflated resource must contain a LinearLayout with id container, or findViewById
		// returns null and the loop below throws on addView.
		container = (LinearLayout) layout.findViewById(R.id.container);

		// An empty list leaves the container empty and maxWidth at 0, so setPosition never shifts
		// the menu left.
		for (int i = 0; i < elements.size(); i++) {
			View v_element = addElement(elements.get(i));
			if (v_element != null) {
				container.addView(v_element);
			}
		}

		// The menu sits inside the catch layer, so showing or hiding that layer shows or hides the
		// menu with it, and RelativeLayout params from setPosition apply.
		rl_clickCatch.addView(this);
		this.setVisibility(View.GONE);

	}

	public boolean isVisible() {
		return displayed;
	}

	/**
	 * Creates the view for a menu element and tracks the widest element.
	 * 
	 * @param element
	 *            the element description
	 * @return the created view, or an empty layout for unknown types
	 */
	private LinearLayout addElement(data_ui_button element) {
		LinearLayout v = null;

		// Only the "BUTTON" type makes a real view; its width dimension is converted to pixels,
		// and maxWidth keeps the largest seen for the edge check in setPosition.
		if (element.type.contentEquals("BUTTON")) {
			v = new ui_gen(context).create_element_button(element);

			if (context.getResources().getDimensionPixelSize(element.width) > maxWidth) {
				maxWidth = context.getResources().getDimensionPixelSize(
						element.width);
			}
		}
		// Any other type gets an empty LinearLayout, so every element still adds one child to the
		// container.
		if (v == null) {
			Log.d("SOMETHING", " NULL ELEMENT ");
			v = new LinearLayout(context);
		}
		return v;

	}

	public void setPosition(View v) {

		Log.d("ui_menu", "setting position");

		// A null argument reuses the previous linked view; if none was ever set,
		// getLocationOnScreen below throws.
		if (v != null) {
			linkedView = v;
		}

		int left = 0;
		int top = 0;
		int right = 0;
		int botton = 0;

		int pad_left = 0;

		int[] loc = new int[2];

		linkedView.getLocationOnScreen(loc);

		Rect clicked_outRect = new Rect();

		linkedView.getDrawingRect(clicked_outRect);

		int clicked_height = clicked_outRect.height();
		int clicked_width = clicked_outRect.width();

		// the menu's margins are taken from the parent, so its place on screen comes off
		int[] parent_loc = new int[2];
		parent.getLocationOnScreen(parent_loc);

		// Screen positions minus the parent's give coordinates inside the parent.
		int clicked_x = loc[0] - parent_loc[0];
		int clicked_y = loc[1] - parent_loc[1];

		Rect parent_outRect = new Rect();
		parent.getDrawingRect(parent_outRect);

		int parent_width = parent_outRect.width();

		int endPixel = ((int) maxWidth) + clicked_x;

		int pad_offset = 5; // extra margin kept from the parent's right edge

		// shift left so the menu does not run past the parent's width
		if (endPixel > parent_width) {
			pad_left = (parent_width - endPixel) - pad_offset;
		}

		// Only "BOTTOM" places the menu, under the linked view's bottom edge; any other or null
		// direction leaves the margins at 0,0.
		if (direction != null) {

			if (direction.contentEquals("BOTTOM")) {
				int pad_top = clicked_height;

				left = clicked_x + pad_left;
				top = clicked_y + pad_top;

			}
		}

		Log.d("ui_menu", "clicked_x " + Integer.toString(clicked_x)
				+ " \nclicked_y " + Integer.toString(clicked_y)
				+ " \nclicked_width " + Integer.toString(clicked_width)
				+ " \nclicked_height " + Integer.toString(clicked_height)
				+

				" \n\n component width " + Integer.toString((int) maxWidth)
				+

				" \n\n  top " + Integer.toString(top) +

				" \n\nend pixel " + Integer.toString(endPixel)
				+ " \n pad_left " + Integer.toString(pad_left)
				+ " \n parent width " + Integer.toString(parent_width)
				+ " left " + Integer.toString(left) +

				" \n");

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				layout_width, layout_height);

		layoutParams.setMargins(left, top, right, botton);
		setLayoutParams(layoutParams);
	}

	public void show(View v) {
		Log.d("ui_action", "INSIDE SHOW VIEW");
		boolean done = false;

		// The clicked view is compared by identity with the linked view: it opens only from that
		// view and while hidden; any click while shown closes it, and another view while hidden
		// does nothing.
		if (v == linkedButtonView && !displayed) {
			Log.d("ui_action", "same + not displayed");
			rl_clickCatch.setVisibility(View.VISIBLE);
			setPosition(v);
			displayed = true;
			this.startAnimation(in_Anim);
			this.setVisibility(View.VISIBLE);
			rl_clickCatch.setClickable(true);
		} else if (v == linkedButtonView && displayed && !done) {
			Log.d("ui_action", "same + displayed");
			hide();
		} else if (v != linkedButtonView && displayed && !done) {
			Log.d("ui_action", "not same and displayed");
			hide();

		}
	}

	public void hide() {
		if (displayed) {
			displayed = false;
			this.startAnimation(out_Anim);
			this.setVisibility(View.INVISIBLE);
			// Waits for the out animation before removing the catch layer.
			rl_clickCatch.postDelayed(new Runnable() {
				@Override
				public void run() {
					// unless the menu was shown again meanwhile
					if (!displayed) rl_clickCatch.setVisibility(View.GONE);
				}
			}, out_Anim.getDuration());
			// Turned off right away so clicks during the fade no longer trigger hide.
			rl_clickCatch.setClickable(false);
		}
	}

	/**
	 * Skips the animation and removes the catch layer at once.
	 */
	public void instantHide() {
		if (displayed) {
			displayed = false;
			this.setVisibility(View.INVISIBLE);
			rl_clickCatch.setClickable(false);
			rl_clickCatch.setVisibility(View.GONE);
		}
	}

	public void closeIfNeeded(View excludedView) {
		// Lets other controls close this menu unless the click came from its own linked view,
		// which show already toggles.
		if (displayed && excludedView != linkedButtonView) {
			hide();
		}

	}
}
