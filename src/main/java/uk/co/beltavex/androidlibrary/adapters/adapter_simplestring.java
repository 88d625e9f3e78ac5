/*
 * Fills list rows like the other row adapters, but takes the field names as a plain array: each
 * row's item_a to item_g TextViews show the record's values for fields[0], fields[1] and so on,
 * with empty or absent values shown as blank.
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

public class adapter_simplestring extends ArrayAdapter <data_record> {
    private ArrayList<data_record> list = null;
    private int rowViewResourceID;
    private String[] fields;
	
    public adapter_simplestring(Context context, int rowViewResourceID, ArrayList<data_record> simpleList, String[] fields) {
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
        
        // Missing ids give null entries, which the loop below skips.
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
        	// The loop runs over fields rather than the seven views, so fields must hold at most
        	// seven names; index i picks both the field and its TextView, so for example fields
        	// {"name","town"} fills only item_a and item_b.
        	for(int i=0; i < fields.length; i++)
        	{
        		// getData yields "" for an absent key, which lands in the clearing branch.
        		if(o.getData(fields[i]).length() > 0 && textViews[i] != null)
        		{
        			if(textViews[i] != null)
        			{
        				textViews[i].setText(o.getData(fields[i]));	
        			}
        		}
        		else
        		{
        			if(textViews[i] != null)
        			{
        				textViews[i].setText("");
        			}
        		}
        	}
        }
        
        return v;
	}
}
