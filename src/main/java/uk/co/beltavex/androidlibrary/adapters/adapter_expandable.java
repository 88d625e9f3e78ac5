/*
 * Backs a two-level expandable list: groups holds the group records, and childs holds, at the same
 * index, the list of child records for each group, so both lists must line up by group position.
 * Group rows and child rows are inflated from their own layouts and filled the same way. Slot i of
 * item_a to item_g shows the value of groupFields[i] or childFields[i], and extra slots and empty
 * or absent values are blanked. The inflater is built once in the constructor and reused for every
 * row.
 */
package uk.co.beltavex.androidlibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.beltavex.androidlib.R;
import uk.co.beltavex.androidlibrary.data.data_record;

public class adapter_expandable extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<data_record> groups;
    private int groupRowID;
    private String[] groupFields;
    /**
     * Indexed first by group position, then by child position; getChildrenCount and getChild read
     * it directly, so a group with no children needs an empty inner list rather than no entry.
     */
    private ArrayList<ArrayList<data_record>> childs;
    private int childRowID;
    private String[] childFields;
    private LayoutInflater inflater;

    public adapter_expandable(Context context, ArrayList<data_record> groups, int groupRowID,
    						String[] groupFields, ArrayList<ArrayList<data_record>> childs, 
    						int childRowID, String[] childFields) {
        this.context = context;
        this.groups = groups;
        this.groupRowID = groupRowID;
        this.groupFields = groupFields;
        this.childs = childs;
        this.childRowID = childRowID;
        this.childFields = childFields;
        inflater = LayoutInflater.from(context);
    }
    
    
	@Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		View v = convertView;
        if (v == null) {
            v = inflater.inflate(this.childRowID, null);
            v.setTag(childPosition);
        }
        
        // Any of the seven ids may be absent from the child layout; its null slot is then left
        // untouched.
        TextView[] textViews = new TextView[7];
        textViews[0] = (TextView)v.findViewById(R.id.item_a);
        textViews[1] = (TextView)v.findViewById(R.id.item_b);
        textViews[2] = (TextView)v.findViewById(R.id.item_c);
        textViews[3] = (TextView)v.findViewById(R.id.item_d);
        textViews[4] = (TextView)v.findViewById(R.id.item_e);
        textViews[5] = (TextView)v.findViewById(R.id.item_f);
        textViews[6] = (TextView)v.findViewById(R.id.item_g);
        
        data_record o = childs.get(groupPosition).get(childPosition);
        
        if (o != null) {
        	for(int i=0; i < textViews.length; i++)
        	{
        		// A slot is filled only when a field exists for its index and the record has a
        		// non-empty value for it; otherwise it is cleared, so a recycled row does not show
        		// text from its previous item.
        		if(i < this.childFields.length && o.getData(this.childFields[i]).length() > 0 && textViews[i] != null)
        		{
        			if(textViews[i] != null)
        			{
        				textViews[i].setText(o.getData(this.childFields[i]));	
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

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one number; for example, group 2 with child 5 gives 2*1024+5 =
        // 2053, and child ids within a group stay distinct while it has fewer than 1024 children.
        return (groupPosition * 1024 + childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Uses the same 1024 stride as getChildId, so group 3 gets 3072.
        return groupPosition * 1024;  
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(this.groupRowID, null);
            v.setTag(groupPosition);
        }
        TextView[] textViews = new TextView[7];
        textViews[0] = (TextView)v.findViewById(R.id.item_a);
        textViews[1] = (TextView)v.findViewById(R.id.item_b);
        textViews[2] = (TextView)v.findViewById(R.id.item_c);
        textViews[3] = (TextView)v.findViewById(R.id.item_d);
        textViews[4] = (TextView)v.findViewById(R.id.item_e);
        textViews[5] = (TextView)v.findViewById(R.id.item_f);
        textViews[6] = (TextView)v.findViewById(R.id.item_g);
        
        data_record o = groups.get(groupPosition);
        
        if (o != null) {
        	for(int i=0; i < textViews.length; i++)
        	{
        		if(i < this.groupFields.length && o.getData(this.groupFields[i]).length() > 0 && textViews[i] != null)
        		{
        			if(textViews[i] != null)
        			{
        				textViews[i].setText(o.getData(this.groupFields[i]));	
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

    @Override
    public boolean hasStableIds() {
        // The ids come from positions, so they do not stay with an item when others are added or
        // removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks are delivered.
        return true;
    }
	
}
