/*
 * Shows a caller-supplied content view as a popup below a linked view, over a dimmed full-screen
 * layer that closes it when clicked. The constructor picks a fixed or wrap-content width, reads
 * optional size hints from tags on the content view, and nests the content in the popup and the
 * popup in the dim layer, all hidden. show opens it for the linked view only, and closes it if it
 * is already shown. setPosition sets the margins, width and minimum height each time it opens.
 * hide, instantHide and closeIfNeeded clear the displayed flag and hide the dim layer.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import uk.co.beltavex.androidlib.R;

public class ui_popup_container extends LinearLayout {

	int posX = 0;
	int posY = 0;

	public boolean displayed = false;
	ViewGroup parent = null;
	Context context;

	ViewGroup container = null;

	Animation in_Anim = null;
	Animation out_Anim = null;

	String direction = "BOTTOM";
	View linkedButtonView = null;
	View linkedView = null;
	RelativeLayout rl_root;

	int maxWidth = 0;
	boolean wrapContent = true;

	OnClickListener click_View;

	int layout_width;
	int layout_height;
	int layout_min_height;

	ViewGroup rootView;

	Button buttonTrigger;

	public ui_popup_container(Context context, ViewGroup contentView,
			int widthResource, View linkedButtonView, ViewGroup parent,
			int backgroundID, int inAnim, int outAnim, String direction) {
		super(context);

		this.context = context;
		this.linkedButtonView = linkedButtonView;

		in_Anim = AnimationUtils.loadAnimation(this.context, inAnim);
		in_Anim.setDuration(200);
		out_Anim = AnimationUtils.loadAnimation(this.context, outAnim);
		out_Anim.setDuration(200);
		this.direction = direction;

		this.parent = parent;

		// A resource id of 0 means wrap content. Otherwise the dimension is truncated to whole
		// pixels and turns off wrap mode.
		if (widthResource != 0) {
			layout_width = (int) context.getResources().getDimension(
					widthResource);
			wrapContent = false;
			Log.e(" conditions ", " wrap flase :: width:"
					+ Integer.toString(layout_width));

		} else {
			layout_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}

		// optional size hints stored as tags on the content view
		if (contentView.getTag(R.dimen.height) != null) {
			// Tags keyed by these ids must hold integer text, or parseInt throws
			// NumberFormatException; without them the minimum height and maxWidth stay 0.
			layout_min_height = Integer.parseInt(contentView.getTag(
					R.dimen.height).toString());
		}
		if (contentView.getTag(R.dimen.width) != null) {
			// maxWidth is used only for the right-edge check in setPosition; at 0 the popup shifts
			// left only if the linked view itself starts past the parent's width.
			maxWidth = Integer.parseInt(contentView.getTag(R.dimen.width).toString());
		}

		// dimmed full-screen layer that closes the popup when clicked
		rl_root = new RelativeLayout(context);
		rl_root.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		rl_root.setBackgroundColor(context.getResources().getColor(
				R.color.col_dim));
		parent.addView(rl_root);
		click_View = new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		};
		// rootView and rl_root are the same layer; show and the hide methods work through
		// rootView.
		this.rootView = rl_root;
		rl_root.setOnClickListener(click_View);
		rl_root.setVisibility(View.GONE);
		this.setVisibility(View.GONE);

		// With a fixed width the content fills the popup's width and is centered.
		if (!wrapContent) {
			LayoutParams params = new LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			contentView.setLayoutParams(params);
		}

		rl_root.addView(this);
		this.addView(contentView);
		// Placeholder params; setPosition replaces them every time the popup opens.
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		setBackgroundDrawable(context.getResources().getDrawable(backgroundID));

	}

	public boolean isVisible() {
		return displayed;
	}

	public void setPosition(View v) {

		Log.d("ui_menu", "setting position");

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

		// the popup's margins are taken from the parent, so its place on screen comes off
		int[] parent_loc = new int[2];
		parent.getLocationOnScreen(parent_loc);

		int clicked_x = loc[0] - parent_loc[0];
		int clicked_y = loc[1] - parent_loc[1];

		Rect parent_outRect = new Rect();
		parent.getDrawingRect(parent_outRect);

		int parent_width = parent_outRect.width();

		// Example: maxWidth 250, clicked_x 200, parent_width 400 gives endPixel 450, pad_left
		// (400-450)-5 = -55 and left 145.
		int endPixel = (maxWidth) + clicked_x;

		int pad_offset = 5; // extra margin kept from the parent's right edge

		// shift left so the popup does not run past the parent's width
		if (endPixel > parent_width) {
			pad_left = (parent_width - endPixel) - pad_offset;
		}

		// Only "BOTTOM" places the popup under the linked view; any other or null direction leaves
		// it at 0,0 in the dim layer.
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

				" \n\n component width " + Integer.toString(maxWidth)
				+

				" \n\n  top " + Integer.toString(top) +

				" \n\nend pixel " + Integer.toString(endPixel)
				+ " \n pad_left " + Integer.toString(pad_left)
				+ " \n parent width " + Integer.toString(parent_width)
				+ " left " + Integer.toString(left) +

				" \n");
		if (wrapContent) {
			layout_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		// Height always wraps the content; the tag's height applies only as a minimum.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				layout_width, RelativeLayout.LayoutParams.WRAP_CONTENT);

		this.setMinimumHeight(layout_min_height);
		layoutParams.setMargins(left, top, right, botton);
		setLayoutParams(layoutParams);
	}

	public void show(View v) {
		Log.d("ui_action", "INSIDE SHOW VIEW");
		boolean done = false;

		// The clicked view is compared by identity with the linked view: it opens only from that
		// view and while hidden; any click while shown closes it.
		if (v == linkedButtonView && !displayed) {
			Log.d("ui_action", "same + not displayed");
			rootView.setVisibility(View.VISIBLE);
			setPosition(v);
			displayed = true;
			this.startAnimation(in_Anim);
			this.setVisibility(View.VISIBLE);
			rootView.setClickable(true);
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
			// The dim layer stays until the out animation ends, then goes unless show ran again
			// meanwhile.
			rootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// unless the popup was shown again meanwhile
					if (!displayed) rootView.setVisibility(View.GONE);
				}
			}, out_Anim.getDuration());
			// Turned off right away so clicks during the fade no longer trigger hide.
			rootView.setClickable(false);
		}
	}

	/**
	 * No animation; the dim layer goes immediately.
	 */
	public void instantHide() {
		if (displayed) {
			displayed = false;
			this.setVisibility(View.INVISIBLE);
			rootView.setClickable(false);
			rootView.setVisibility(View.GONE);
		}
	}

	public void closeIfNeeded(View excludedView) {
		// Closes for any other view; the linked view's own clicks are handled by show.
		if (displayed && excludedView != linkedButtonView) {
			hide();
		}

	}
}
