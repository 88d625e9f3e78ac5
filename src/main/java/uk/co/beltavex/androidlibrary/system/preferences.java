/*
 * Stores app settings in the private SharedPreferences file "SD", passing every value through
 * sys_simpleCrypto on write and read, so stored values are only meaningful through GET_Preference
 * and SET_Preference. On top of this storage it syncs settings with the server table
 * global_devices_settings through db_com, registers the device in global_devices with its license
 * and app version code, and stores the signed-in user with permission keys read from a local file.
 * Server rows are matched on the Android ID and the SYSTEM_LOCATION_CODE preference.
 * registerDevice reports its outcome through the public message field.
 */
package uk.co.beltavex.androidlibrary.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.data.data_record_tools;
import uk.co.beltavex.androidlibrary.db.db_com;

public class preferences {
	Context context;
	String prefTag = "SD";
	SharedPreferences myPrefs = null;
	public String message = "";
	sys_log LOG;
	
	public preferences(Context context) {
		
		this.context = context;
		this.myPrefs = context.getSharedPreferences(prefTag,Context.MODE_PRIVATE);
		this.LOG = new sys_log(context, "preferences");
	}

	
	/**
	 * Entries with an empty "field" are dropped first. Each remaining preference is then compared
	 * with the server rows for this device and site, and the required INSERT or UPDATE records are
	 * collected and sent one by one after the loop. It always returns true, whatever the server
	 * calls did.
	 */
	public boolean SET_initPrefs(ArrayList<data_record> inputList){
		ArrayList<data_record> prefsList = new ArrayList<data_record>();
	
		for(int i=0; i< inputList.size(); i++){

			if(inputList.get(i).getData("field").length() >0)
			{
				prefsList.add(inputList.get(i));
			}
		}
		
		db_com dbOBJ = new db_com(context);
		data_record_tools dataTools = new data_record_tools(context);
		////compare local prefs to server prefs and amend server prefs where needed
		////retrieve all data for current site and device from server
		ArrayList<data_record> recordsToAlter = new ArrayList<data_record>();
		String location = GET_Preference("SYSTEM_LOCATION_CODE");
		String serial = Settings.System.getString(context.getContentResolver(), "android_id");
		// One query fetches every setting row for this serial and site; each preference is then
		// looked up in this list rather than queried separately.
		ArrayList<data_record> databasePreferences = dbOBJ.SQL_queryToServer("SELECT", null, "global_devices_settings", null, 
				" WHERE devices_settings_serial='"+serial+"' AND devices_settings_sitecode='"+location+"' ", null);
		
		///for each of the preferences check if there are any other preferences to alter on the server
       	for(int i=0; i < prefsList.size(); i++){
       	
			data_record ammendment = new data_record();
       		String device_prefName = prefsList.get(i).getData("field");
    		String device_prefValue = prefsList.get(i).getData("value");
			boolean updateFromServer = false;
    		boolean recordNotOnServer = false;
    		boolean updateToServer = false;
    		boolean noAction = false;
    		// search for preference from server and then compare new value against saved value
    		data_record sql_data = dataTools.return_recordFromList("devices_settings_preference", device_prefName, databasePreferences);
       		// The checks run in order, so a pending server newvalue wins even when the device
       		// value has also changed; exactly one flag ends up true for any given row.
       		if (sql_data == null ){
	    		// device setting not found in SQL server so we must create a new 
	    		//entry to record serial number, sitecode,device preference,preference value and new value
	    		recordNotOnServer = true;
    		} else  if (sql_data != null && sql_data.getData("devices_settings_newvalue").length() > 0){
    			// device setting sent to device to change so tell 
    			//preference that we will have to alter it
    			updateFromServer = true;	    	
    		} else  if (sql_data != null && !sql_data.getData("devices_settings_value").contentEquals(device_prefValue)){
    			// device setting has changed on device so validate change with server
    			updateToServer = true; 
    		} else  if (sql_data != null && sql_data.getData("devices_settings_value").contentEquals(device_prefValue)){
    			// device setting matches the server
    			noAction = true; 
    		}
    		
	    	if(noAction){
	    		LOG.message(" (NOTHING) no changes needed ", prefsList.get(i).getData("field"));
	    		//nothing to do
	    	} else if(recordNotOnServer){
	    			LOG.message(" (NEW) RECORD NOT ON SERVER ", prefsList.get(i).getData("field"));
	    			ammendment.setData("DB_STATEMENT", "INSERT");
	    			ammendment.setData("DB_TABLE", "global_devices_settings");
	    			ammendment.setData("devices_settings_sitecode", location );
					ammendment.setData("devices_settings_serial", serial);
					ammendment.setData("devices_settings_preference", device_prefName);
					ammendment.setData("devices_settings_value", device_prefValue);
					ammendment.setData("devices_settings_newvalue", "");
					recordsToAlter.add(ammendment);
	    	} else if(updateFromServer){
	    		LOG.message(" (UPDATE PREF) UPDATE FROM SERVER ", prefsList.get(i).getData("field"));
	    		ammendment.setData("DB_STATEMENT", "UPDATE");
    			ammendment.setData("DB_TABLE", "global_devices_settings");
    			ammendment.setData("DB_WHERE", " WHERE (devices_settings_serial='"+serial+"' AND devices_settings_preference='"+device_prefName+"' )");
    			ammendment.setData("devices_settings_sitecode", location );
				ammendment.setData("devices_settings_serial", serial);
				ammendment.setData("devices_settings_preference", device_prefName);
				ammendment.setData("devices_settings_value", sql_data.getData("devices_settings_newvalue"));
				ammendment.setData("devices_settings_newvalue", "");
				recordsToAlter.add(ammendment);
				//////SET PREFERENCES
				SET_Preference(device_prefName,sql_data.getData("devices_settings_newvalue"));
	    	} else if(updateToServer){
	    		LOG.message(" (UPDATE SQL) UPDATE TO SERVER ", prefsList.get(i).getData("field"));
	    		ammendment.setData("DB_STATEMENT", "UPDATE");
    			ammendment.setData("DB_TABLE", "global_devices_settings");
    			ammendment.setData("DB_WHERE", " WHERE (devices_settings_serial='"+serial+"' AND devices_settings_preference='"+device_prefName+"' )");
    			ammendment.setData("devices_settings_sitecode", location );
				ammendment.setData("devices_settings_serial", serial);
				ammendment.setData("devices_settings_value", device_prefValue);
				ammendment.setData("devices_settings_newvalue", "");
				recordsToAlter.add(ammendment);
	    	}
       	}
		
       	for(int i=0; i < recordsToAlter.size(); i++){
       		
	       	LOG.message(" Alter ", recordsToAlter.get(i).debugObjectOutputRaw());
	       	new db_com(context).process_dataRecordtoDatabase(recordsToAlter.get(i));
       	}    
       	
		return true;
	}
	
	/**
	 * A missing key reads as the default "" before decoding, and a null from decode is replaced by
	 * "", so callers never receive null.
	 */
	public String GET_Preference(String name){
		String result = myPrefs.getString(name, "");
		result = decode(name,result);
		if(result == null)
			result = "";
		return result;
	}
	
	/**
	 * commit writes synchronously, so the value is on disk before this returns.
	 */
	public void SET_Preference(String name,String value){
		//preferences are stored encoded
		String s = encode(name,value);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(name, s);
		prefsEditor.commit();
	}
	
	/**
	 * The name parameter is not used; every preference is encrypted the same way whatever its key.
	 */
	public String encode(String name,String value){
		try {
			sys_simpleCrypto cypto = new sys_simpleCrypto();
			value = cypto.encrypt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 
		return value;
	}
	
	public String decode(String name,String value){
		try {
			sys_simpleCrypto cypto = new sys_simpleCrypto();
			value = cypto.decrypt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 
		return value;
	}
	
	/**
	 * Only fills preferences whose stored value reads as empty; values already set are left alone,
	 * unlike SET_allToDefault, which overwrites all of them.
	 */
	public void SET_allNullPrefsIfNeeded(ArrayList<data_record> preferences){
	
		for(int i=0; i < preferences.size(); i++){
        	
			String preference = GET_Preference(preferences.get(i).getData("field"));
			LOG.message(" got existing pref ", preferences.get(i).getData("field")+" "+preference);
			if(preference == null || preference.length() == 0){
				
	        	String name = preferences.get(i).getData("field");
				///if pref is null set it to default 
	        	String value = preferences.get(i).getData("value_default");
	        	LOG.message(" pref is null "," setting " + name+" "+value);
	        	SET_Preference(name,value);
        	}
		}
	}
	
	public void SET_allToDefault(ArrayList<data_record> preferences){
		
		for(int i=0; i < preferences.size(); i++){
        	
        	String name = preferences.get(i).getData("field");
        	String value = preferences.get(i).getData("value_default");
        	SET_Preference(name,value);
        }
	}
	
	/**
	 * Builds one global_devices record for this Android ID with the site code, current time and
	 * date, the app version code and the stored license. It inserts the record when no row exists
	 * and otherwise updates the first matching row by its id. The return value is db_com's
	 * processing result.
	 */
	public boolean registerDevice(){
		data_record record = new data_record();
		record.setData("DB_TABLE", "global_devices");
		 
		String serial = Settings.System.getString(context.getContentResolver(),"android_id");
		record.setData("devices_serial",serial);
		record.setData("devices_sitecode",GET_Preference("SYSTEM_LOCATION_CODE"));
		long seconds = new Date().getTime();
		
		record.setData("devices_time",new SimpleDateFormat("HH:mm:ss").format(new Date(seconds)));
		record.setData("devices_date",new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds)));
		//version
		int versionNo = 0;
	    try {
	        PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
	        // Stays 0 when the package lookup throws NameNotFoundException.
	        versionNo = pinfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	    	}
	    
		record.setData("devices_currentversion",Integer.toString(versionNo));
		record.setData("devices_license",GET_Preference("SYSTEM_LICENSE"));
								
		ArrayList<data_record> entries =  new db_com(context).SQL_queryToServer("SELECT", null, "global_devices", null, 
									" WHERE devices_serial='"+serial+"' ", null);
		
		if(entries.size() == 0){
			//insert
			record.setData("DB_STATEMENT", "INSERT");
			message = "New Device, Registering!";
			
		} else {
			
			message = "Updating register.";
			record.setData("DB_STATEMENT", "UPDATE");
			record.setData("DB_ID", entries.get(0).getData("id"));
			// A replacement license longer than two characters waiting on the server is adopted
			// locally, sent back as the current license, and its pending slot is cleared so it is
			// applied once.
			if(entries.get(0).getData("devices_license_new").length() > 2){
				
				String license = entries.get(0).getData("devices_license_new");
				SET_Preference("SYSTEM_LICENSE",license);
	    		record.setData("devices_license",license);
	    		record.setData("devices_license_new","");
	    		
			} else if(entries.get(0).getData("devices_license").length() > 0 && record.getData("devices_license").length() == 0){
				
				SET_Preference("SYSTEM_LICENSE",entries.get(0).getData("devices_license"));
				record.setData("devices_license",entries.get(0).getData("devices_license"));
			}
		}
		
		boolean processingValid = new db_com(context).process_dataRecordtoDatabase(record);
		return processingValid;
	}
	
	/**
	 * Any username containing "ROOT" takes the root branch, which sets fixed values and leaves
	 * USER_NAME, USER_TIME and USER_DATE as they were. It always returns true.
	 */
	public boolean setupUser(data_record userRecord){
		//setup user record
				if(!userRecord.getData("staff_username").contains("ROOT")){

					String username = userRecord.getData("staff_username");
					String firstname = userRecord.getData("staff_firstname");
		        	String lastname = userRecord.getData("staff_lastname");
		        	String fullname = firstname +" "+lastname;
		        	
		        	SET_Preference("USER_USERNAME",username);
		        	SET_Preference("USER_FIRSTNAME",firstname);
		        	SET_Preference("USER_LASTNAME",lastname);
		        	SET_Preference("USER_NAME",fullname);
		        	
		        	long seconds = new Date().getTime();
		        	String time = new SimpleDateFormat("HH:mm:ss").format(new Date(seconds));
		        	String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds));
		        	SET_Preference("USER_TIME",time);
		        	SET_Preference("USER_DATE",date);
		        	
		        	//load authority numbers
		        	fileutils fileTools = new fileutils(context);
		    		data_record_tools dataTools = new data_record_tools(context);
		    		// Permissions come from a local copy of global_permissions, filtered to rows
		    		// whose permissions_username matches this user.
		    		ArrayList<data_record> authorityList =  fileTools.read_SQLfromFile("global_permissions", null,null);
		    		authorityList =  dataTools.return_searchResultsFromList(new String[]{"permissions_username"}, username, authorityList);
		        	String authority = "";
		        	
		        	for(int i=0; i < authorityList.size(); i++){
		        		
		        		// Each key is prefixed with a space, so keys "A" and "B" give " A B"; a
		        		// user with no rows gets "".
		        		authority += " "+authorityList.get(i).getData("permissions_key");
		        	}
		        	
		        	SET_Preference("USER_AUTHORITY",authority);
		        	
				} else {
					
		        	//ROOT USER 
					SET_Preference("USER_USERNAME","ROOT");
		        	SET_Preference("USER_FIRSTNAME","ROOT");
		        	SET_Preference("USER_LASTNAME","");
		        	SET_Preference("USER_AUTHORITY","_");
				}
		return true;
	}
	
	/**
	 * Joins the decoded values of the named preferences; for fields {a,b,c} and separator "," it
	 * returns "va,vb,vc", and for an empty array it returns "".
	 */
	public String GET_textInfo(String[] fields, String seperator){
		String info = "";
		for(int i=0; i < fields.length; i++){
			
			String value = GET_Preference(fields[i]);
			if(i < fields.length-1) 
				info += value+seperator;
			else 
				info += value;
		}
		
		return info;
	}
	
}
