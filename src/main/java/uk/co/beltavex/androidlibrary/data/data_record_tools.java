/*
 * Helper operations over lists of data_record: sorting, filtering by substring or search text,
 * looking up single records or values, pivoting rows into one record, and building an indented
 * parent/child category list. Hierarchy is expressed by a parent field that holds another record's
 * uuid or the literal "root"; return_catagoryList, return_validParents and return_testPathParent
 * walk it through return_parent and the mask helpers. Several methods change the records or lists
 * they are given, as noted on each.
 */
package uk.co.beltavex.androidlibrary.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.beltavex.androidlibrary.system.preferences;
import uk.co.beltavex.androidlibrary.system.sys_log;

public class data_record_tools {

	sys_log LOG = null;
	
	Context context = null;
	
	public data_record_tools(Context context)
	{
		this.context = context;
		LOG = new sys_log(this.context,"sys_datatools");
	}
	
	public ArrayList<data_record> combineRecords(ArrayList<data_record> origionalRecords, ArrayList<data_record> newRecords)
	{
		ArrayList<data_record> combinedRecords = null;
		
		return combinedRecords;
	}
	
	/**
	 * Copies key by key through setData, instruction keys first, so the clone gets the same key
	 * categories while the value strings themselves are shared.
	 */
	public data_record cloneDataRecord(data_record toClone)
	{
		data_record newRecord = new data_record();
		
		ArrayList<String> fields = toClone.getAllKeyNames();
		
		for(int i=0; i<fields.size(); i++)
		{
			newRecord.setData(fields.get(i), toClone.getData(fields.get(i)));
		}
		
		return newRecord;
	}
	
	public ArrayList<data_record> sortRecords(ArrayList<data_record> records, String orderField, String orderMode)
	{
		ArrayList<data_record> resultRecords = records;
		
		// Nothing is sorted when an argument is missing, the list is empty, or the first record
		// has no value for orderField; the input list itself is then returned.
		if(orderMode == null || orderField == null || records == null || records.size() == 0 || records.get(0).getData(orderField).length() == 0)
		{
			return resultRecords;
		}
		
		ArrayList<String> values = new ArrayList<String>();
		
		for(int i=0; i<records.size(); i++)
		{
			values.add(records.get(i).getData(orderField));
		}
		
		String[] sorted = new String[values.size()];
		sorted = values.toArray(sorted);
		
		// Values sort as text, so "10" comes before "9", and records lacking the field sort first
		// as "".
		Arrays.sort(sorted);
		
		ArrayList<data_record> ascOrder = new ArrayList<data_record>();
		
		boolean found = false;
		
		// matched records are taken out of the input list
		for(int i=0; i<sorted.length; i++)
		{
			found = false;
			// Each sorted value claims the first record still holding it and removes that record
			// from the caller's list, so duplicates map to distinct records in their original
			// order, and records ends up empty.
			for(int c=0; c<records.size() && !found; c++)
			{
				if(records.get(c).getData(orderField).contentEquals(sorted[i]))
				{
					found = true;
					ascOrder.add(records.get(c));
					records.remove(c);
					break;
				}
			}
		}
		
		if(orderMode.contentEquals("ASC"))
		{
			resultRecords = ascOrder;
		}
		else
		{
			ArrayList<data_record> descOrder = new ArrayList<data_record>();
			
			for(int i=ascOrder.size()-1; i>=0; i--)
			{
				descOrder.add(ascOrder.get(i));
			}
			
			// Only "DESC" reverses; any mode other than "ASC" or "DESC" falls back to ascending.
			if(orderMode.contentEquals("DESC"))
			{
				resultRecords = descOrder;
			}
			else
			{
				resultRecords = ascOrder;
			}
		}
		
		return resultRecords;
	}
	
	/**
	 * Pivots rows into one record: each row's nameField value becomes a key and its valueField
	 * value the value, so rows {k=colour,v=red} and {k=size,v=L} give colour=red, size=L. A
	 * repeated name keeps the last row's value, and an empty or null list gives null.
	 */
	public data_record return_DataRecordFromArrayList(String nameField, String valueField, ArrayList<data_record> records)
	{
		data_record results = null;
		
		if(records != null && records.size() > 0)
		{
			results = new data_record();
			
			for(int i=0; i<records.size(); i++)
			{
				String name = records.get(i).getData(nameField);
				String value = records.get(i).getData(valueField);
				results.setData(name, value);
			}
		}
		
		return results;
	}
	
	/**
	 * Returns the first record whose field equals value exactly, or null when none does.
	 */
	public data_record return_recordFromList(String field, String value, ArrayList<data_record> records)
	{
		data_record match = null;
		
		for(int i=0; i<records.size(); i++)
		{
			if(records.get(i).getData(field).contentEquals(value))
			{
				match = records.get(i);
				break;
			}
		}
		
		return match;
	}
	
	/**
	 * Collects the non-empty values of field in list order; null or empty input gives null, while
	 * records that all lack the field give an empty array.
	 */
	public String[] return_stringArrayFromDataRecords(String field, ArrayList<data_record> records)
	{
		LOG.message("field is: ",field);
		
		for(int i=0; records != null && i<records.size(); i++)
		{
			LOG.message("records is ====== ", records.get(i).debugObjectOutputRaw());
		}
		
		String[] result = null;
		
		if(records != null && records.size() > 0)
		{
			LOG.message("return_stringArrayFromDataRecords"," STARTING STRING ARRAY");
			ArrayList<String> listResults = new ArrayList<String>();
			
			for(int i=0; i<records.size(); i++)
			{
				LOG.message("return_stringArrayFromDataRecords"," Somthing there " + field + "  " + records.get(i).getData(field) + " from " + records.get(i).debugObjectOutputRaw());
				
				if(records.get(i).getData(field).length() > 0)
				{
					LOG.message("return_stringArrayFromDataRecords"," MATCHED " + records.get(i).getData(field) + " from " + records.get(i).debugObjectOutputRaw());
					listResults.add(records.get(i).getData(field));
				}
			}
			
			result = new String[listResults.size()];
			result = listResults.toArray(result);
		}
		
		return result;
	}
	
	public ArrayList<data_record> resolveResourceToPath(ArrayList<data_record> records, String fieldToResolve, String destField, ArrayList<data_record> resources)
	{
		String UUID = "resource_uuid";
		String PATH = "resource_path";
		String mediaPath = new preferences(context).GET_Preference("SYSTEM_MEDIA_LOCATION");
		
		for (int i=0; i<records.size(); i++)
		{
			//Now DO the resolving !!
			String toResolve = records.get(i).getData(fieldToResolve);
			// An unmatched uuid makes return_valueFromTable give "", so the record still receives
			// the bare media location.
			String value = mediaPath + return_valueFromTable(resources,UUID,toResolve,PATH);
			
			LOG.message(" value ======== ", destField + " " + value);
			
			// The records are changed in place, and the same list is returned.
			records.get(i).setData(destField, value);
		}
		
		return records;
	}
	
	public ArrayList<data_record> return_listFromMask(ArrayList<data_record> records, String maskField, String maskValue)
	{
		ArrayList<data_record> result = new ArrayList<data_record>();
		
		if(records != null)
		{
			for(int i=0; i<records.size(); i++)
			{
				// Match is by substring, so maskValue "root" also keeps a parent value such as
				// "rootA".
				if(records.get(i).getData(maskField).contains(maskValue))
				{
					result.add(records.get(i));
				}
			}
		}
		
		return result;
	}
	
	public ArrayList<data_record> return_catagoryList(ArrayList<data_record> records, String parentField, String uuidField, String nameField)
	{
		LOG.message("starting cat list: ", " START");
		
		int max = records.size() + 10;
		
		LOG.message("records size ", Integer.toString(max));
		
		ArrayList<data_record> results = new ArrayList<data_record>();
		
		// Records whose parent field contains "root" become level-0 roots; the rest form the pool
		// searched for children.
		ArrayList<data_record> rootItems = return_listFromMask(records, parentField, "root");
		ArrayList<data_record> currentList = removeFromList(records, parentField, "root");
		
		results.addAll(rootItems);
		
		for(int p=0; p<results.size(); p++)
		{
			results.get(p).setData("ui_level", "0");
		}
		
		// results grows while iterating, so children get appended after their parents
		for(int i=0; i<results.size(); i++)
		{
			boolean found = false;
			
			LOG.message("results size ", Integer.toString(results.size()));
			
			String currentParent = results.get(i).getData(uuidField);
			
			int currentLevel = Integer.parseInt(results.get(i).getData("ui_level"));
			
			ArrayList<data_record> matches = new ArrayList<data_record>();
			
			for(int c=0; c<currentList.size(); c++)
			{	
				if(currentList.get(c).getData(parentField).contentEquals(currentParent))
				{
					// ui_level is written onto the input records themselves, one more than the
					// parent's level.
					currentList.get(c).setData("ui_level", Integer.toString(currentLevel+1));
					
					matches.add(currentList.get(c));
					
					results.add(currentList.get(c));
				}
			}
			
			if(found)
			{
				currentList = removeListFromList(matches,currentList);
			}
		}
		
		// Names are prefixed in place with two spaces per level; for example, root A (uuid 1),
		// child B (parent 1, uuid 2) and grandchild C (parent 2) yield "A", "  B" and "    C".
		// Because children are appended at the end, the output runs level by level rather than
		// placing each child right under its parent.
		for(int i=0; i<results.size(); i++)
		{
			int uiLevel = Integer.parseInt(results.get(i).getData("ui_level"));
			results.get(i).setData(nameField, setLevelPrefix("  " , uiLevel) + results.get(i).getData(nameField));
		}
		
		return results;
	}
	
	/**
	 * Keeps every record of records that is not the very same object as one in remove (a reference
	 * comparison, not field values), preserving order in a new list.
	 */
	public ArrayList<data_record> removeListFromList(ArrayList<data_record> remove, ArrayList<data_record> records)
	{
		ArrayList<data_record> result = new ArrayList<data_record>();
		
		for(int i=0; i<records.size(); i++)
		{
			boolean found = false;
			for(int c=0; c<remove.size() && !found; c++)
			{
				if(records.get(i) == remove.get(c))
				{
					found = true;
					break;
				}
			}
			
			if(!found)
			{
				result.add(records.get(i));
			}
		}
		
		return result;
	}
	
	/**
	 * Repeats symbol level times, so ("  ", 3) gives six spaces; zero or negative levels give "".
	 */
	public String setLevelPrefix(String symbol, int level)
	{
		String buffer = "";
		
		for (int count=0; count < level; count++)
		{
			buffer = buffer + symbol;
		}
		
		return buffer;
	}
	
	public ArrayList<data_record> return_searchResultsFromList(String[] fieldsToSearch, String valueToFind, ArrayList<data_record> recordsToSearch)
	{
		ArrayList<data_record> results = new ArrayList<data_record>();
		
		boolean found = false;
		
		for(int i=0; i<recordsToSearch.size(); i++)
		{
			found = false;
			for(int c=0; c<fieldsToSearch.length && !found; c++)
			{
				// Match is a case-insensitive substring; an empty valueToFind matches every record
				// as long as at least one field is listed, and a record is added once however many
				// of its fields match.
				if(recordsToSearch.get(i).getData(fieldsToSearch[c]).toLowerCase().contains(valueToFind.toLowerCase()))
				{
					found = true;
					results.add(recordsToSearch.get(i));
					break;
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Returns returnField of the first record whose testField equals valueToFind, or "" when none
	 * does, which cannot be told apart from a match with an empty value.
	 */
	public String return_valueFromTable(ArrayList<data_record> records,String testField,String valueToFind, String returnField)
	{
		String result = "";
		
		for(int i=0; i<records.size(); i++)
		{
			if(records.get(i).getData(testField).contentEquals(valueToFind))
			{
				result = records.get(i).getData(returnField);
				break;
			}
		}
		
		return result;
	}
	
	public ArrayList<data_record> return_validParents(ArrayList<data_record> allRecords, String idToExclude, String nameField, String uuidField, String parentField, String uuidValue, boolean addRoot)
	{
		ArrayList<data_record> resultsRecords = new ArrayList<data_record>();
		
		if(addRoot)
		{
			data_record rootData = new data_record();
			rootData.setData(uuidField, "root");
			rootData.setData(nameField, "root");
			resultsRecords.add(rootData);
		}
		
		// contentEquals needs a non-null argument, so a null id becomes the literal "null".
		if(idToExclude == null)
		{
			idToExclude = "null";
		}
		
		for(int i=0; i<allRecords.size(); i++)
		{
			// Drops descendants of uuidValue; the record whose uuid is uuidValue itself is left
			// out only if its id equals idToExclude.
			if(!return_testPathParent(allRecords, allRecords.get(i) , parentField , uuidField , uuidValue))
			{
				if(!allRecords.get(i).getData("id").contentEquals(idToExclude))
				{
					resultsRecords.add(allRecords.get(i));
				}
			}
		}
		
		return resultsRecords;
	}
	
	/**
	 * Walks upward from record and answers true once a parent field equals uuidValue exactly;
	 * reaching "root", or a parent uuid not found in list, answers false. For example, with B
	 * (uuid 2, parent 1) and C (parent 2), C tested against "1" steps to B and returns true.
	 */
	public boolean return_testPathParent(ArrayList<data_record> list, data_record record, String parentField, String uuidField, String uuidValue)
	{
		boolean subObject = false;
		
		// walks up the parent chain, bounded to avoid looping on cycles
		int limit = 10000;
		
		for(int count=0; count<limit; count++)
		{
			if(record.getData(parentField).contentEquals("root"))
			{
				subObject = false;
				break;
			}
			else
			{
				if(record.getData(parentField).contentEquals(uuidValue))
				{
					subObject = true;
					break;
				}
				else
				{
					record = return_parent(list, uuidField, record.getData(parentField));

					if(record == null)
					{
						subObject = false;
						break;
					}
				}
			}
		}
		
		return subObject;
	}
	
	public data_record return_parent(ArrayList<data_record> list, String uuidField, String uuidValue)
	{
		boolean found = false;
		data_record match = null;
		
		for(int i=0; i<list.size() && !found; i++)
		{
			// Matches the first record whose uuid equals uuidValue.
			if(list.get(i).getData(uuidField).contentEquals(uuidValue))
			{
				found = true;
				match = list.get(i);
				
				break;
			}
		}
		
		return match;
	}
	
	/**
	 * The complement of return_listFromMask: keeps records whose maskField does not contain
	 * maskValue, in a new list.
	 */
	public ArrayList<data_record> removeFromList(ArrayList<data_record> records, String maskField, String maskValue)
	{
		ArrayList<data_record> result = new ArrayList<data_record>();
		
		for(int i=0; i<records.size(); i++)
		{
			if(!records.get(i).getData(maskField).contains(maskValue))
			{
				result.add(records.get(i));
			}
		}
		
		return result;
	}
}
