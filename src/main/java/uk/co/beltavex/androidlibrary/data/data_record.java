/*
 * Holds one record as string key/value pairs and also keeps the order in which keys were first
 * set, split into two lists: the DB_* keys and "id" go to the instruction list, and all other keys
 * go to the value list. setData is the only path that adds to those lists, so getAllKeyNames and
 * getAsString see keys in first-set order.
 */
package uk.co.beltavex.androidlibrary.data;

import java.util.ArrayList;
import java.util.HashMap;

public class data_record {

	ArrayList<String> keynames = new ArrayList<String>();
	ArrayList<String> InstructionKeynames = new ArrayList<String>();
	HashMap<String, String> data = new HashMap<String, String>();
	
	public void set_DB_ID(String value)
	{
		setData("DB_ID", value);
	}
	
	public String get_DB_ID(String value)
	{
		return getData("DB_ID");
	}
	
	public void set_DB_STATEMENT(String value)
	{
		setData("DB_STATEMENT", value);
	}
	
	public String get_DB_STATEMENT(String value)
	{
		return getData("DB_STATEMENT");
	}
	
	public void set_DB_TABLE(String value)
	{
		setData("DB_TABLE", value);
	}
	
	public String get_DB_TABLE(String value)
	{
		return getData("DB_TABLE");
	}
	
	public void set_DB_WHERE(String value)
	{
		setData("DB_WHERE", value);
	}
	
	public String get_DB_WHERE(String value)
	{
		return getData("DB_WHERE");
	}
	
	public void set_DB_SYNC(String value)
	{
		setData("DB_SYNC", value);
	}
	
	public String get_DB_SYNC(String value)
	{
		return getData("DB_SYNC");
	}
	
	public ArrayList<String> getValueKeyNames()
	{
		return keynames;
	}
	
	public ArrayList<String> getInstructionKeyNames()
	{
		return InstructionKeynames;
	}
	
	public ArrayList<String> getAllKeyNames()
	{
		ArrayList<String> all = new ArrayList<String>();
		all.addAll(InstructionKeynames);
		all.addAll(keynames);
		
		return all;
	}
	
	public String debugObjectOutputRaw()
	{String message = "\nDEBUG : RECORD DATA : " + data.toString();
    return message;
	}
	
	public void setData(String key, String value)
	{
		// A key is appended to its list only when the map does not yet hold it, so setting the
		// same key twice updates the value without listing the name twice.
		if(key.contentEquals("DB_TABLE") || key.contentEquals("DB_ID") || key.contentEquals("DB_STATEMENT") || key.contentEquals("DB_WHERE") || key.contentEquals("DB_SYNC") || key.contentEquals("id"))
		{
			if(!keyExists(key))
			{
				InstructionKeynames.add(key);
			}
		}
		else
		{
			if(!keyExists(key))
			{
				keynames.add(key);
			}
		}
		
		data.put(key, value);
	}
	
	public String getData(String key)
	{
		// Absent keys give "" rather than null, which lets callers use length() and contentEquals
		// directly.
		String value = "";
		
		if(data.containsKey(key))
		{
			value = data.get(key);
		}
		return value;
	}
	
	public String getAsString()
	{
		String data = "";
		
		for(int i=0; i < keynames.size(); i++)
		{
			// Only value keys are written, as key=value## per key; for example, name=Ann then
			// age=7 gives "name=Ann##age=7##".
			data = data + keynames.get(i) + "=" + getData(keynames.get(i)) + "##";
		}
		
		return data;
	}
	
	public boolean keyExists(String key)
	{
		return data.containsKey(key);
	}
	
	public void inputHash(HashMap<String, String> hashMap)
	{
		// Replaces the map without touching the key lists, so keys from the new map do not appear
		// in the name lists, while keyExists now answers from the new map.
		data = hashMap;
	}
}
