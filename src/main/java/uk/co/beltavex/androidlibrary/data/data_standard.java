package uk.co.beltavex.androidlibrary.data;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.beltavex.androidlibrary.system.preferences;
import uk.co.beltavex.androidlibrary.system.sys_utilites;

/**
 * Builds values for "^" placeholder tokens and padded lists of time and date entries for pickers.
 */
public class data_standard {
	Context context = null;

	public data_standard(Context context){
		this.context = context;
	}
	
    /**
     * Returns the live value for a "^" token, or the input unchanged when it does not start with
     * "^" or matches no token. setData must not be null. Only the first matching branch below
     * applies, and the whole string is replaced, not just the token.
     */
    public String setGeneratedData(String setData){
    	
    	/*
    	 * table of identifiers
    	 * 
    	 * ^GENERATE_UID = generates a new unique string id - used for program actions etc not sql inserts
    	 * ^SITECODE = a unique site id code set at install
    	 * ^CURRENTNAME = current user display name
    	 * ^CURRENTUSERNAME = current username, field in the login applet 
    	 * ^TIMENOW = current time, format HH:MM:SS
    	 * ^DATENOW = current date, format yyyy-mm-dd
    	 * ^SERIAL = device android id
    	 * ^DBUSER = database primary user (settings not user login) 
    	 * ^LICENSE = the saved licence setting
    	 * 
    	 * */
    	
    	// set default / no change to actual string
    	String fieldData = new String(setData);    	
    	
    	// check for known identifires
    	if (setData.startsWith("^")){
    		
        	// contains() is used, so text after the token is dropped; for example "^DATENOW extra"
        	// becomes just the date.
        	if (setData.contains("^GENERATE_UID")){
        		// generate a 32 character long unique string
        		fieldData = new sys_utilites().generateUniqueString(32);
        		
        	}else if (setData.contains("^SITECODE")){
        		// return the app settign for unique site code
        		preferences pref = new preferences(context);
        		fieldData = pref.GET_Preference("SYSTEM_LOCATION_CODE");
        		
        	}else if (setData.contains("^CURRENTNAME")){
        		// return the current user display label
        		preferences pref = new preferences(context);
        		fieldData = pref.GET_Preference("USER_NAME");
        		
        	}else if (setData.contains("^CURRENTUSERNAME")){
        		// return the current username label
        		preferences pref = new preferences(context);
        		fieldData = pref.GET_Preference("USER_USERNAME");
        		
        	}else if (setData.contains("^TIMENOW")){
        		// return the current time string
        		// Uses the device's default time zone in 24-hour form, so 2:05:09 pm gives
        		// "14:05:09".
        		fieldData = new SimpleDateFormat("HH:mm:ss").format(new Date());
        		
          	}else if (setData.contains("^DATENOW")){
          		// return the current date string
          		// Month and day are zero padded to two digits each.
          		fieldData = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
          		
          	}else if (setData.contains("^SERIAL")){
          		// return the device android id
          		fieldData = Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
          		
          	}else if (setData.contains("^DBUSER")){

          		// get the default database user. Use the saved preferences app account name
          		preferences preference = new preferences(context.getApplicationContext());
          		fieldData = preference.GET_Preference("SYSTEM_DB_USERNAME");
          		
          		
          	}else if (setData.contains("^LICENSE")){
          		
          		preferences preference = new preferences(context.getApplicationContext());
          		String result = preference.GET_Preference("SYSTEM_LICENSE");
          		fieldData = result;

            } 
    	}
    	
    	return fieldData;
    }	
    
	/**
	 * Returns pad blank entries, then "00" to "23", then pad blank entries, so the list holds 24 +
	 * 2*pad items. For example, pad 2 gives 28 items with "00" at index 2. A pad of zero or less
	 * adds no blanks.
	 */
	public ArrayList<data_record> retrun_time_hours(int pad){
		
		// form a list of hour objects, padded with empty entries at both ends

		// prepare the list to return
		ArrayList<data_record> list_data = new ArrayList<data_record>();
		int hours = 24;
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			// Blank entries carry only a "value" and no "unit".
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
		
		for (int i = 0; i < hours; i++){
			
			data_record data_objectHOUR = new data_record();
			
			String hour = Integer.toString(i);
			// Pads single digits, so 7 becomes "07".
			if (hour.length() == 1){
				
				hour = "0" + hour;
			}
			
			data_objectHOUR.setData("value",hour);
			data_objectHOUR.setData("unit","hour");
			
			list_data.add(data_objectHOUR);    			
		}			
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
	


    	return list_data;
    	
    }   
	
	/**
	 * Same layout as the hour list, with "00" to "59": 60 + 2*pad items.
	 */
	public ArrayList<data_record> retrun_time_minutes(int pad){
		
		// form a list of minute objects, padded with empty entries at both ends

		// prepare the list to return
		ArrayList<data_record> list_data = new ArrayList<data_record>();
		int minutes = 60;
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
		
		for (int i = 0; i < minutes; i++){
			
			data_record data_objectMINUTE = new data_record();
			
			String minute = Integer.toString(i);
			if (minute.length() == 1){
				
				minute = "0" + minute;
			}
			
			data_objectMINUTE.setData("value",minute);
			data_objectMINUTE.setData("unit","min");
			
			list_data.add(data_objectMINUTE);    			
		}			
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
    	return list_data;
    	
    }   
	
	/**
	 * Years 2000 to 2099 inclusive: 100 + 2*pad items.
	 */
	public ArrayList<data_record> retrun_date_year(int pad){
		
		// form a list of year objects, padded with empty entries at both ends

		// prepare the list to return
		ArrayList<data_record> list_data = new ArrayList<data_record>();
		int year = 2100;

		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
		
		for (int i = 2000; i < year; i++){
			
			data_record data_objectYEAR = new data_record();
			
			String year_s = Integer.toString(i);
			if (year_s.length() == 1){
				
				year_s = "0" + year_s;
			}
			
			data_objectYEAR.setData("value",year_s);
			data_objectYEAR.setData("unit","");
			
			list_data.add(data_objectYEAR);    			
		}			
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
    	return list_data;
    	
    }	

	/**
	 * Months "01" to "12", each with a three-letter "unit" name.
	 */
	public ArrayList<data_record> retrun_date_month(int pad){
		
		// form a list of month objects, padded with empty entries at both ends

		// prepare the list to return
		ArrayList<data_record> list_data = new ArrayList<data_record>();
		int months = 13;
		// Index 0 is blank so the month number indexes its name directly, for example 3 gives
		// "Mar".
		String [] monthSymbols = {"","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
		
		for (int i = 1; i < months; i++){
			
			data_record data_objectMONTH = new data_record();
			
			String month_s = Integer.toString(i);
			if (month_s.length() == 1){
				
				month_s = "0" + month_s;
			}
			
			data_objectMONTH.setData("value",month_s);
			data_objectMONTH.setData("unit",monthSymbols[i]);
			
			list_data.add(data_objectMONTH);    			
		}			
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
    	return list_data;
    	
    }


	
	/**
	 * year and month are numeric strings, with month 1-based. Non-numeric input makes parseInt
	 * throw NumberFormatException. Days are unpadded "1" to the month's last day, each with a
	 * weekday name as "unit".
	 */
	public ArrayList<data_record> retrun_date_days(int pad,String year, String month){
		
		//get the month and what day of whattever day to be the first day of the dwek within the month
		
		int startDay = 0;  // 1 = Sunday, 2 = Monday, etc    
		
		// The week repeats so that startDay plus the day offset indexes a name directly, with no
		// modulo. The worst case is a month starting on Saturday (7) with 31 days, which reaches
		// index 37 ("Mon").
		String [] dayNames = {"","Sun","Mon","Tue","Wed","Thu","Fri","Sat", // 1 ----- 7 days
				"Sun","Mon","Tue","Wed","Thu","Fri","Sat",	// 2 ----- 14 days (2 weeks)
				"Sun","Mon","Tue","Wed","Thu","Fri","Sat",	// 3 ----- 21 days (3 weeks)
				"Sun","Mon","Tue","Wed","Thu","Fri","Sat",	// 4 ----- 28 days (4 weeks)
				"Sun","Mon","Tue","Wed","Thu","Fri","Sat",	// 5 ----- 35 days (5 weeks)
				"Sun","Mon","Tue","Wed","Thu","Fri","Sat",	// 6 ----- 42 days (6 weeks)
				"Sun"};
		
		String [] dayNameEndings = {"","st","nd","rd","th","th","th","th",
				"th","th","th","th","th","th","th",
				"th","th","th","th","th","th","st",
				"nd","rd","th","th","th","th","th",
				"th","th","st","nd","rd"};
		
		
		////////////////////////////////////////////////
		Calendar calendar = Calendar.getInstance(Locale.UK);
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		// Calendar.MONTH is zero-based, so "03" becomes 2, which is March.
		calendar.set(Calendar.MONTH, Integer.parseInt(month)-1);
		// Set before any get() call. Calendar fields are resolved lazily, so today's day of the
		// month never carries into the following month (for example the 31st into a short month).
		calendar.set(Calendar.DATE, 1);
		
		Log.d(" asking for date days : ",month + " " + year);
		Log.d(" 1st day of week : "," " + Integer.toString(calendar.getFirstDayOfWeek()));
		Log.d(" 1st day of week : ",dayNames[calendar.get(Calendar.DAY_OF_WEEK)]);
		
		//prepare pointer integers
		startDay = calendar.get(Calendar.DAY_OF_WEEK);  
		// Gives 28 to 31 and accounts for leap-year February.
		int maxDays = calendar.getActualMaximum(Calendar.DATE);
		
		Log.d(" max days ",Integer.toString(maxDays));
		
		////////////////////////////////////////////////		
		
		// form a list of day objects, padded with empty entries at both ends
		
		// prepare the list to return
		ArrayList<data_record>list_data = new ArrayList<data_record>();
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
		
		for (int i = 0; i < maxDays; i++){
			
			data_record data_objectDAY = new data_record();
			
			String day = Integer.toString(i+1);
		
			if (day.length() == 1){
				
				day = "" + day;
			}
			
			
			
			data_objectDAY.setData("value",day);
			data_objectDAY.setData("dispaly",day);
			data_objectDAY.setData("unit",dayNames[startDay]);
			
			list_data.add(data_objectDAY);
			// Moves one weekday per day, to the next slot of the repeated week in dayNames.
			startDay+=1;
		}			
		
		for (int i = 0; i < pad; i++){
			// empty
			data_record data_objectEMPTY = new data_record();
			data_objectEMPTY.setData("value", "");
			list_data.add(data_objectEMPTY);   
		}
		
    	return list_data;
    	
    }

}
