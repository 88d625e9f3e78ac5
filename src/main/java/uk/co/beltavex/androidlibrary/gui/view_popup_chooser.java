package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.system.sys_log;

/**
 * Full-screen overlay holding one button per choice. It is added to the parent on show and removed
 * only after the fade-out ends.
 */
public class view_popup_chooser {

    public View.OnClickListener _click_listener;
    public ViewGroup _view_parent;
    public ViewGroup _view;


    TextView _name;

    Animation anim_fade_in;
    Animation anim_fade_out;
    Animation anim_scale_in;
    Animation anim_scale_out;
    long animationTime = 150;
    Animation.AnimationListener animListenr;
    LinearLayout _popup_background;
    LinearLayout _popup_window;
    LinearLayout _popup_content;
    int choice_height = 0;
    boolean isVisible = false;
    int screen_height = 0;
    View.OnClickListener onClickValueChange;
    sys_log LOG;
    Context _context;
    View.OnClickListener onClick_background;
    ArrayList<String> _choices;


    public view_popup_chooser(Context con, ViewGroup view_popup, String title, ArrayList<String> choices, View.OnClickListener valueClickListener ) {

        // general chooser for values and descriptions

        _context = con;
        _view_parent = view_popup;
        _choices = choices;

        onClickValueChange = valueClickListener; // passed in so callers can supply their own listener
        LOG = new sys_log( con, "view_popup_chooser");

        onClick_background = new View.OnClickListener()
        {
            @Override
            public void onClick(View view )
            {

                hide();
            }
        };

        // Grab layout
        LayoutInflater vi = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no root, so it gets no layout params from XML. They are set
        // explicitly below.
        _view = (LinearLayout)vi.inflate(R.layout.component_popup_chooser, null); // inflate fullscreen container view which is used to contain the actual popup card

        // setup the layout to be full screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _view.setLayoutParams( params );

        setupUI();
        setupData();

    } // and construct


    private void setupUI()
    {

        anim_fade_in   = AnimationUtils.loadAnimation( _context, R.anim.anim_fade_in  );
        anim_fade_in.setDuration(animationTime);
        anim_fade_out  = AnimationUtils.loadAnimation( _context, R.anim.anim_fade_out );
        anim_fade_out.setDuration(animationTime);

        animListenr = new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the fade-out to end so the animation is seen. The view is kept
                // for the next show, and stays if it was shown again meanwhile.
                if (!isVisible) _view_parent.removeView(_view); // removes from the screen but doesnt destroy
            }

        };

        anim_fade_out.setAnimationListener(animListenr);

        _popup_content = (LinearLayout) _view.findViewById(R.id.popup_content);
        _popup_window = (LinearLayout) _view.findViewById(R.id.popup_window);
        _popup_background = (LinearLayout) _view.findViewById(R.id.popup_background);
        _popup_background.setOnClickListener(onClick_background);

    }


    private void setupData()
    {
        for (int i = 0; i < _choices.size(); i++)
        {

            LOG.message( " CHOICES setup" , _choices.get(i) );

            // add choice to content
            LayoutInflater inf = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout ll_option = (LinearLayout)inf.inflate(R.layout.component_button_chooser, null);

            // Set the value
            Button optionButton = (Button) ll_option.findViewById(R.id.button);
            optionButton.setText( _choices.get(i) );
            // The tag holds the choice text, which the caller's listener reads back as the value.
            optionButton.setTag( _choices.get(i) );

            // Set Click behaviour
            optionButton.setOnClickListener(onClickValueChange);
            _popup_content.addView(ll_option);

            // The float dimension is truncated to int by the compound assignment. The 1px dividers
            // are not counted.
            choice_height += _context.getResources().getDimension(R.dimen.button_height_normal);

            if  (i < _choices.size() - 1) // add a divider until last choice
            {
                ImageView divider = new ImageView(_context);
                divider.setBackgroundColor(_context.getResources().getColor( R.color.col_gradient_medium) );

                LinearLayout.LayoutParams divparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams( divparams );
                _popup_content.addView(divider);
            }

        }

        // Extra padding on the card height. For example, 3 choices at 48px give 164.
        choice_height += 20;


    }

    public void hide()
    {

        // This guard stops the fade-out, and so the removal, from running on a view that was never
        // added.
        if (isVisible)
        {
            _view.startAnimation(anim_fade_out);
            isVisible = false;
        }
    }

    public void show(View v)
    {

        // Position is recomputed on every show, since the anchor may have moved.
        setTransforms(v);

        if (!isVisible)
        {
            // Adding a view that already has a parent throws; it still has one while fading out.
            if (_view.getParent() == null) _view_parent.addView(_view); // add popup container on top of the parent's views
            _view.startAnimation(anim_fade_in);
            isVisible = true;
        }
    }

    public void setTransforms(View v)
    {

        // called to resize to offset and center
        screen_height = _view_parent.getHeight();

        int width = v.getWidth();
        // The card takes the anchor's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, 0); // left top right bottom
        _popup_window.setLayoutParams(layoutParams);

        // setup offset positions
        int xyPos[] = new int[2];
        v.getLocationOnScreen(xyPos);

        // Centres the card on the anchor's top edge. For example, y 500 with height 164 gives 418.
        int x_offset_centerview = xyPos[1] - (choice_height / 2); // center by half height of the card
        int final_y = outOfBoundsCheck(x_offset_centerview);

        layoutParams.setMargins( xyPos[0], final_y, 0, 0); // left top right bottom
        _popup_window.setLayoutParams(layoutParams);

    }

    /**
     * Pulls the card up by any overflow past the bottom and clamps negatives to 0. For example,
     * screen 1000, pos 900 and height 164 give 836.
     */
    private int outOfBoundsCheck(int currentPos) {

        int adjustY = 0;

        if (choice_height+currentPos > screen_height)
        {
            adjustY = (choice_height+currentPos) - screen_height;
        }
        if (currentPos < 0) // above the top, clamp to 0
        {
            return 0;
        }

        return (currentPos - adjustY);

    }


} // end class
