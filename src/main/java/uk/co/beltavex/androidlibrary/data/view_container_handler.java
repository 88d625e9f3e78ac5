/*
 * Turns a screen's list of view_container objects into data_record results. Static views each give
 * one field/value pair to a single shared record. If any view is multi-record, the first such view
 * expands that record into one copy per selected entry, using numbered list_source_ and
 * list_destination_ keys to say which fields move where. areAllViewObjectsDone tells whether the
 * views hold enough data, and the stored context is used only to clone records.
 */
package uk.co.beltavex.androidlibrary.data;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.gui.view_container;

public class view_container_handler {
	Context context = null;
	
	public view_container_handler (Context context) {
		this.context = context;
	}

	/**
	 * Returns the first view whose record has a "field" value equal to newValue. Returns null if
	 * none matches or the list is empty; views with no record are skipped.
	 */
	public view_container return_viewObjectWithField(String newValue, ArrayList<view_container> list_viewobjects){

		view_container obj = null;

		// return the first view whose record field matches
		for (int i = 0; i < list_viewobjects.size(); i++){
			view_container objTemp = list_viewobjects.get(i);
			if (objTemp._RECORD != null){
				String viewObjectValue = objTemp._RECORD.getData("field");
				Log.e("testing",newValue + " with " + viewObjectValue);
				if (viewObjectValue.contentEquals(newValue)){
					obj = objTemp;
					break;
				}
			}
		}
		return obj;
	}


	public data_record return_staticDataFromViewlist(ArrayList<view_container> object_list) {

		// cycle the view list and return the actual assigned values
		data_record returnRecord = new data_record();

		for (int i = 0; i < object_list.size(); i++) {


			// loop the entire list and get the current object
			view_container objTemp = object_list.get(i);

			if (objTemp != null){
			// Null-data and multi-record views add nothing here. A pair is kept only when both the
			// field name and the value are non-empty.
			if (objTemp.isNulldata == false && objTemp.multiRecord == false) {

				String field = objTemp._RECORD.getData("field");
				String value = objTemp._RECORD.getData("value");
				if (field != null && field.length() > 0){
					if (value != null && value.length() > 0){
						returnRecord.setData(field,value);
					}
				}
			}
			}
		}
		return returnRecord;
	}

	/**
	 * An empty list counts as done. A multi-record view needs at least one selected entry. Any
	 * other view is checked only when it is required and not null-data, and it must then report
	 * that data is present.
	 */
	public boolean areAllViewObjectsDone(ArrayList<view_container> object_list) {

		boolean returnResult = true;
		for (int i = 0; i < object_list.size(); i++) {
			if (returnResult){
			if (object_list.get(i).multiRecord){
				if (object_list.get(i).list_selected.size() == 0){
					returnResult = false;
					break;
				}
			}else{
				if (object_list.get(i).isNulldata == false && object_list.get(i).isRequired == true){
					if (object_list.get(i).dataIsPresent == false){ 
						returnResult = false;
						break;
					}
				}
			}
			}else{
				break;
			}
		}
		return returnResult;

	}

	public ArrayList<data_record> return_arrayListFromViewlist(ArrayList<view_container> object_list) {

		view_container multiRecordObjectTemp = null;
		boolean multiRecordObjectAdded = false;

		// Only the first multi-record view is used; any later ones are ignored.
		for (int i = 0; i < object_list.size(); i++) {
			if (!multiRecordObjectAdded){
				if (object_list.get(i).multiRecord) {
					multiRecordObjectAdded = true;
					multiRecordObjectTemp = object_list.get(i);
					break;
				}
			}else{
				break;
			}
		}

		// cycle the view list and return the actual assigned values
		data_record record_source = return_staticDataFromViewlist(object_list);
		ArrayList<data_record> mulArray = new ArrayList<data_record>();

		if (multiRecordObjectAdded) {

			// Sources and destinations pair up by index, so the destination list must hold at
			// least as many entries as the source list.
			ArrayList<String> source = get_list_fields(0,multiRecordObjectTemp._RECORD);
			ArrayList<String> destination = get_list_fields(1,multiRecordObjectTemp._RECORD);

			data_record multiRecord = null;
			for (int m = 0; m < multiRecordObjectTemp.list_selected.size(); m++) {
				multiRecord = multiRecordObjectTemp.list_selected.get(m);
				Log.e(" record process ", multiRecord.debugObjectOutputRaw());

				data_record_tools recTools = new data_record_tools(context);
				// Each output record starts as its own clone of the static fields. For example,
				// with list_source_0 "code" and list_destination_0 "item_code", each selected
				// entry's "code" value is written to "item_code" on its clone.
				data_record newRecord = recTools.cloneDataRecord(record_source);

				for (int c = 0; c < source.size(); c++) {
					newRecord.setData(destination.get(c),
							multiRecord.getData(source.get(c)));
				}
				mulArray.add(newRecord);
			}
		}else{
			// With no multi-record view, the result is a one-element list holding the static
			// record.
			mulArray.add(record_source);
		}
		return mulArray;
	}	

	/**
	 * Mode 0 reads list_source_0, list_source_1 and so on, and mode 1 reads the list_destination_
	 * keys. Reading stops at the first empty value, and any other mode returns an empty list.
	 */
	public ArrayList<String> get_list_fields(int mode,data_record RECORD) {

		ArrayList<String> list_fields = new ArrayList<String>();
		String listfield = "";
		String field = "list_source_";
		String field_lookup = "list_destination_";

		// collect numbered fields until the first empty one
		switch (mode) {
		case 0:
			for (int m = 0; ; m++) {
				listfield = RECORD.getData(field + Integer.toString(m));
				if (listfield.length() > 0) {
					list_fields.add(RECORD.getData(field
							+ Integer.toString(m)));
				}else{
					break;
				}
			}
			break;
		case 1:
			for (int m = 0; ; m++) {
				listfield = RECORD.getData(field_lookup + Integer.toString(m));
				if (listfield.length() > 0) {
					list_fields.add(RECORD.getData(field_lookup
							+ Integer.toString(m)));
				}else{
					break;
				}
			}
			break;
		default:
			break;
		}

		return list_fields;
	}



}
