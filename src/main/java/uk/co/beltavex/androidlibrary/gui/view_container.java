/*
 * Wraps one data_record as an on-screen form field. The constructor reads the record's "ui" key to
 * build a matching widget and its "editor" key to prepare choice or database lists. Clicks on the
 * widget come back through clickedWidget, which either toggles a switch or opens the date, time,
 * chooser or list popup named by "editor". Each popup listener writes the chosen value into the
 * record's "value" key and calls updateStatus, so dataIsPresent and dataHasChanged follow every
 * edit. Text widgets update the record as the user types through the shared TextWatcher. Popups
 * and their listeners are built on first use and then reused.
 */
package uk.co.beltavex.androidlibrary.gui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_standard;
import uk.co.beltavex.androidlibrary.system.fileutils;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class view_container {

    /**
     * list_full holds every record read from the table named by the record's "list_table" key.
     * list_selected holds the chosen ones, and in multi mode it is replaced by the popup's
     * selection on confirm.
     */
    public ArrayList<data_record> list_full = null,
                                  list_selected = null;
    public data_record _RECORD = null;
    public ViewGroup _view_component_parent;
    public ViewGroup _view_popup;
    public View.OnClickListener _click_listener;

    /**
     * multiRecord is set only for a LIST ui whose editor contains "MULTI", and isNulldata only for
     * a TITLEBAR. dataHasChanged goes true on any edit and is never reset in this class.
     */
    public boolean multiRecord = false,
                   isNulldata = false,
                   dataHasChanged = false,
                   dataIsPresent = false,
                   isRequired = false;
    boolean isBusyGatheringData = false;

    ArrayList<String> _listFields = null;
    ArrayList<String> _chooserList = null;

    View.OnClickListener _listClick,
                         _dateClick,
                         _timeClick,
                         _chooserClick;

    Context context;
    sys_log LOG;

    private TextWatcher _textWatcher;

    private view_widget_titlebar _view_titlebar;
    private view_widget_text _view_text;
    private view_widget_switch _view_switch;
    private view_widget_choice _view_choice;
    private view_widget_list _view_list;
    view_popup_list _listPopup;
    view_popup_date _datePopup;
    view_popup_time _timePopup;
    view_popup_chooser _chooserPopup;


    public view_container(Context con, ViewGroup view_component_parent, ViewGroup view_popup, data_record record) {

        context = con;
        LOG = new sys_log(con,"view_container");
        _RECORD = record;
        // This is a substring test, not equality, so any REQUIRED text holding "YES" marks the
        // field required.
        if (_RECORD.getData("REQUIRED").contains("YES")) {
            isRequired = true;
        }

        // checkRecord runs first, so a value generated there from a "^" default counts as present.
        checkRecord();

        if (_RECORD.getData("value").length()>0) {
            dataIsPresent = true;
        }

        _view_component_parent = view_component_parent;
        _view_popup = view_popup;

        _click_listener = new View.OnClickListener()
        {
            @Override
                    public void onClick(View view)
            {
                clickedWidget(view);
            }
        };

        _textWatcher = new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                textDisplayUpdate(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        };


            // create the widget BASED on ui type
        LOG.message(" UI SETUP ", _RECORD.getData("name") + " ui/editor " + _RECORD.getData("ui") + "/" + _RECORD.getData("editor") );
        // TITLEBAR, SWITCH, CHOICE, TIME, DATE and LIST are exact matches, but TEXT is a substring
        // test, so any ui value containing TEXT gets a text widget. A ui matching none of these
        // builds no widget at all.
        if (_RECORD.getData("ui").contentEquals("TITLEBAR"))
        {
            isNulldata = true; // just a title and description, holds no data
            _view_titlebar = new view_widget_titlebar( con, _view_component_parent, _RECORD.getData("name"), _RECORD.getData("desc") );
        }
        else if (_RECORD.getData("ui").contains("TEXT"))
        {
            _view_text = new view_widget_text( context, _view_component_parent, _view_popup, _RECORD.getData("value"), _RECORD.getData("name"), _RECORD.getData("desc"), _RECORD.getData("ui"), _RECORD.getData("editor"), _textWatcher  );
        }
        else if (_RECORD.getData("ui").contentEquals("SWITCH")) {
            _view_switch = new view_widget_switch( context, _view_component_parent, _view_popup, _RECORD.getData("value"), _RECORD.getData("name"),_RECORD.getData("desc"), _click_listener  );
        }
        else if (_RECORD.getData("ui").contentEquals("CHOICE")) {
            _view_choice = new view_widget_choice( context, _view_component_parent, _view_popup, _RECORD.getData("value"), _RECORD.getData("name"), _RECORD.getData("desc"), _RECORD.getData("editor"), _click_listener  );
            if (_RECORD.getData("editor").contentEquals("SIMPLECHOICE"))
            {
                setupSimpleChooserList(); //generated from list in record
            }
        }
        else if (_RECORD.getData("ui").contentEquals("TIME"))
        {
            // TIME and DATE reuse the choice widget. The popup that edits them is picked later in
            // clickedWidget from "editor", not from "ui".
            _view_choice = new view_widget_choice( context, _view_component_parent, _view_popup, _RECORD.getData("value"), _RECORD.getData("name"), _RECORD.getData("desc"), _RECORD.getData("editor"), _click_listener ); // for now choiceview is a catchall
        }
        else if (_RECORD.getData("ui").contentEquals("DATE"))
        {
            _view_choice = new view_widget_choice( context, _view_component_parent, _view_popup, _RECORD.getData("value"), _RECORD.getData("name"), _RECORD.getData("desc"), _RECORD.getData("editor"), _click_listener ); // for now choiceview is a catchall
        }
        else if (_RECORD.getData("ui").contentEquals("LIST"))
        {
            _view_list = new view_widget_list( con, view_component_parent, _RECORD.getData("name"), _RECORD.getData("desc"), _RECORD.getData("editor"), _click_listener );
            if (_RECORD.getData("editor").contains("MULTI")) {
                multiRecord = true;
                LOG.message( " MUTLI MODE" , " YES ");
            }

            setupListData();
        }

        // This runs after the ui branch, so for a LIST with a DB editor setupLists reads the table
        // again and replaces both lists made by setupListData. It also applies to non-LIST widgets
        // whose editor starts with DB.
        if (_RECORD.getData("editor").startsWith("DB")) // if this record has a db list editor then setup
        {
            setupLists();
        }



    } // end construct

    /**
     * dataHasChanged is always set, and dataIsPresent follows whether the value is empty.
     */
    private void updateStatus()
    {
        // flags that data is present and has changed
        if (_RECORD.getData("value").length()>0)
        {
            dataIsPresent = true;
        }
        else
        {
            dataIsPresent = false;
        }
        dataHasChanged = true;
    }

    private void setupLists()
    {
        // list is loaded ready for any popups

        list_selected = new ArrayList<data_record>();// clear list for store activity
        LOG.message( " LIST SETUP " ,"Grabbing data from " + _RECORD.getData("list_table"));
        list_full = new fileutils( context ).read_SQLfromFile( _RECORD.getData("list_table"), null, null ); // should return ArrayList
        DEBUGoutputList();
    }

    public void checkRecord()
    {
        // For example, an empty value with a value_default starting "^" gets a generated value. A
        // value already set, or a default without a leading "^", leaves the record unchanged.
        if ((_RECORD.getData("value").length() == 0) && (_RECORD.getData("value_default").length()>0) && (_RECORD.getData("value_default").startsWith("^"))) // 0 length val and def has length and is an ^ -> ^ means generate data
        {
            String getValue = _RECORD.getData("value_default");
            _RECORD.setData("value", new data_standard(context).setGeneratedData(getValue));
        }
    }


    public void clickedWidget( View v) {

        LOG.message("CLICK : ", _RECORD.getData("editor") );

        // called by click widget for particular widget type
       if (_RECORD.getData("editor").contentEquals("TOGGLE"))
        {
            _RECORD.setData("value" , _view_switch.toggleValue() );
            updateStatus();
        }
        else if (_RECORD.getData("editor").contentEquals("SIMPLECHOICE"))
        {
            startSimpleChooser( v );
        }
        else if ( _RECORD.getData("editor").contentEquals("TIME"))
        {
            startTime( v );
        }
        else if ( _RECORD.getData("editor").contentEquals("DATE"))
        {
            startDate( v );
        }
        else if ( _RECORD.getData("editor").contentEquals("DB_MULTI"))
        {
            startList( v , "MULTI" );
        }
        else if ( _RECORD.getData("editor").contentEquals("DB_SINGLE"))
        {
            startList( v , "SINGLE" );
        }


    }

    public void startList( View v, final String MODE )
    {
        if (_listFields == null) {
            listSetupFields();
        }

        if (_listClick == null) {
            // The listener is built once, from the MODE of the first call. Later calls with a
            // different MODE reuse that first listener.
            if (MODE.contentEquals("MULTI")) {
                _listClick = new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        Toast.makeText(context, " listed ended PUBLISH MULTI", Toast.LENGTH_SHORT).show();
                        // The popup's own selection replaces the container's list before
                        // publishing, so the display and status reflect what the user confirmed.
                        list_selected = _listPopup.List_selected;
                        publishSelectedList();
                        _listPopup.hide();
                    }
                };

            } else if (MODE.contentEquals("SINGLE")) {
                _listClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText( context, " listed ended Set Single", Toast.LENGTH_SHORT).show();
                        setListSingleData();
                        _listPopup.hide();
                    }
                };


            }
        }

        if (_listPopup == null)
        {
            LOG.message( " mode " ,MODE );
            // The popup is built once and receives the list objects held by list_full and
            // list_selected at that moment, together with the record and the confirm listener.
            _listPopup = new view_popup_list( context, _view_popup, "Select", list_full, list_selected, _listFields, _RECORD,  _listClick );

        }
        _listPopup.show( v );
    }

    private void setListSingleData() {
        // take the first selected item's return field as the value

        if ((list_selected != null ) && (list_selected.size()>0)) // should only have one item from selection
        {
            // The record's "list_return" key names which field of the chosen row becomes the
            // value. With nothing selected the value is left as it was, but updateStatus still
            // runs and marks the data changed.
            String UUID = list_selected.get(0).getData( _RECORD.getData("list_return"));
            setSimpleChooserValue( UUID ); // yes just like simple chooser
            _RECORD.setData( "value" , UUID ); // overwrite any existing data
        }

        updateStatus();
    }

    public void setupListData() {
        list_full = new fileutils( context ).read_SQLfromFile( _RECORD.getData("list_table"), null, null ); // should return ArrayList
        list_selected = new ArrayList<data_record>();
    }

    public void publishSelectedList() {
        for (int i = 0; i < list_selected.size(); i++)
        {
            // Logs the "staff_firstname" field of each selected row.
            LOG.message( " list result " , list_selected.get(i).getData("staff_firstname") );
        }
        if (list_selected != null) {
            // The list widget is redrawn from the selection, showing the columns gathered by
            // listSetupFields.
            _view_list.updateDisplayList( list_selected, _listFields );
        }
        updateStatus();
    }


    private void listSetupFields() {

        int i = 0;
        _listFields = new ArrayList<String>();

        // Reads list_display_0, list_display_1 and so on, stopping at the first empty key. With 0
        // and 1 set and 2 empty, two fields result, and a later list_display_3 is ignored.
        while ( _RECORD.getData(   "list_display_" + Integer.toString(i) ).length() > 0 ) {
            _listFields.add( _RECORD.getData(   "list_display_" + Integer.toString(i) ));
            i++;
        }

    }

    public void startDate( View v ) {

        if (_dateClick == null) {
            _dateClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _datePopup.hide();
                    // The tag of the clicked view carries the picked date string, which becomes
                    // the new value.
                    setDateValue( view.getTag().toString() );
                }
            };
        }


        if (_datePopup == null) {
            // The popup is seeded with the record value only when it is first opened. Later opens
            // reuse the same popup.
            _datePopup = new view_popup_date( context, _view_popup , "Date", _RECORD.getData("value") , _dateClick );
        }

        _datePopup.show( v ); // anchor on the clicked view
    }

    private void setDateValue( String value ) {
        dataHasChanged = true;
        _view_choice.setValue(value);
        _RECORD.setData("value", value);
        updateStatus();
    }

    public void startTime(View v )
    {
        if (_timeClick == null)
        {
            _timeClick = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    _timePopup.hide();
                    // The tag of the clicked view carries the picked time string, which becomes
                    // the new value.
                    setTimeValue( view.getTag().toString() );
                }
            };
        }


        if (_timePopup == null)
        {
            // Seeded with the value at first open only; later opens reuse this popup.
            _timePopup = new view_popup_time( context, _view_popup , "Time", _RECORD.getData("value") , _timeClick );
        }

        _timePopup.show( v ); // anchor on the clicked view
    }

    private void setTimeValue(String value) {
        dataHasChanged = true;
        _view_choice.setValue(value);
        _RECORD.setData("value", value);
        updateStatus();
    }

    private void setupSimpleChooserList()
    {

        // _chooserClick is assigned only here. startSimpleChooser therefore depends on the
        // constructor having run this for a CHOICE ui with a SIMPLECHOICE editor.
        _chooserClick = new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                _chooserPopup.hide();
                setSimpleChooserValue( view.getTag().toString() );
            }
        };


        _chooserList = new ArrayList<>(); // holds the choice values for ONLY this ui element

        int c = 0;

        // Collects choice_value_0, choice_value_1 and so on up to the first empty key. Any value
        // after a gap is ignored.
        while ( _RECORD.getData(   "choice_value_" + Integer.toString(c) ).length() > 0 )
        {
            _chooserList.add( _RECORD.getData(   "choice_value_" + Integer.toString(c) ));
            c++;
        }

    }

    private void setSimpleChooserValue( String value )
    {
        dataHasChanged = true;
        _view_choice.setValue(value);
        _RECORD.setData("value", value);
        updateStatus();
    }

    private void startSimpleChooser( View v )
    {
        if (_chooserPopup == null)
        {
            // Built on first open, with the record name as its title and the option list fixed
            // when the chooser list was set up.
            _chooserPopup = new view_popup_chooser( context, _view_popup , _RECORD.getData("name"), _chooserList, _chooserClick );
        }

        // The popup is anchored to the component_value child of the clicked view rather than to
        // the whole widget.
        _chooserPopup.show( v.findViewById(R.id.component_value) ); // anchor on the value view
    }


    public void textDisplayUpdate(String s)
    {
        // This flag is set before the ui check, so it turns true even for a widget that stores
        // nothing here.
        dataHasChanged = true;

        // Only text widgets write through this path. The record value is replaced on every
        // keystroke, and a null becomes an empty string before storing.
        if (_RECORD.getData("ui").contains("TEXT"))
        {
            // Just real time

            if (s == null) { s = ""; }

            _RECORD.setData( "value" , s );

            updateStatus();

        }
    }

    public void setTextValues( String value )
    {
        // Changes only the widget's text. The record value follows only if the widget's watcher
        // fires textDisplayUpdate.
        _view_text.setValue(value);
    }

    private void DEBUGoutputList()
    {

        LOG.message( " show list info " , " STARTING ");

        // Logs each loaded record in raw form, one log line per row of list_full.
        for (int i = 0; i < list_full.size(); i++) {
            LOG.message( " LIST " , list_full.get(i).debugObjectOutputRaw());
        }
    }

}
