/*
 * Fills one list row per data_record: a row layout is inflated when no recycled row is passed in,
 * and up to seven TextViews with the ids item_a to item_g are then filled from the record. Slot i
 * shows the record's value for the i-th name in fields. Slots beyond the fields list, and fields
 * that the record lacks or holds empty, are set to blank.
 */
package uk.co.beltavex.androidlibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;

public class adapter_complex extends ArrayAdapter <data_record> {
    private ArrayList<data_record> list = null;
    private int rowViewResourceID;
    private ArrayList<String> fields;
	
    public adapter_complex(Context context, int rowViewResourceID, ArrayList<data_record> simpleList, ArrayList<String> fields) {
        super(context, rowViewResourceID, simpleList);
        list = simpleList;
        this.rowViewResourceID = rowViewResourceID;
        this.fields = fields;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(rowViewResourceID, null);
            v.setTag(position);
     
        }
        
        // The layout may omit any of the seven ids; findViewById then gives null, and that slot is
        // skipped below.
        TextView[] textViews = new TextView[7];
        textViews[0] = (TextView)v.findViewById(R.id.item_a);
        textViews[1] = (TextView)v.findViewById(R.id.item_b);
        textViews[2] = (TextView)v.findViewById(R.id.item_c);
        textViews[3] = (TextView)v.findViewById(R.id.item_d);
        textViews[4] = (TextView)v.findViewById(R.id.item_e);
        textViews[5] = (TextView)v.findViewById(R.id.item_f);
        textViews[6] = (TextView)v.findViewById(R.id.item_g);
        
        data_record o = list.get(position);
        
        if (o != null) {
        	for(int i=0; i < textViews.length; i++)
        	{
        		if(textViews[i] != null)
        		{
        			// getData returns "" for a missing key, so a field that is absent from the
        			// record blanks the slot instead of failing.
        			if(i < fields.size() && o.getData(fields.get(i)).length() > 0)
        			{
        				textViews[i].setText(o.getData(fields.get(i)));	
        			}
        			else
        			{
        				textViews[i].setText("");
        			}
        		}
        	}
        }
        
        return v;
	}
}
