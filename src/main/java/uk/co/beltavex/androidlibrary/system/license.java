/*
 * Checks a stored license string of the form year-month-day-codes-key against this device by
 * testing that the date has not passed and that the trailing key matches one rebuilt from the
 * date, the codes, the client name and the Android ID. The constructor reads the client name (the
 * SYSTEM_DB_USERNAME preference) and the Android ID once. isLicenseValid then calls
 * genLicenseString, which calls encode several times with the Android ID as seed and picks
 * characters at fixed positions. Results are reported through the public message field, which each
 * isLicenseValid call overwrites.
 */
package uk.co.beltavex.androidlibrary.system;

import android.content.Context;
import android.provider.Settings;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class license {

	Context context;
	String SYSTEM = "";
	String CLIENT = "";
	boolean supportedSystemID = false; 
	sys_log LOG;
	
	public license(Context context) {
		
		this.context = context;
		this.LOG = new sys_log(context, "license");
		// GET_Preference never returns null, so CLIENT is at least an empty string when no user
		// name has been stored.
		this.CLIENT = new preferences(context.getApplicationContext()).GET_Preference("SYSTEM_DB_USERNAME");
		this.SYSTEM = Settings.System.getString(context.getContentResolver(), "android_id");
	}
	
	String[] value = {"x","n","t","d","h","j","u","y","i","o","b","k","v","r","c","a","w","l","z","p","e","s","g","m","f","q"};
	/**
	 * Each address array holds character positions into an encoded string; charAt throws
	 * StringIndexOutOfBoundsException if the encoded text is shorter than the largest position
	 * used plus one.
	 */
	int[] address_CLIENT = {5,3,8,7,11};
	int[] address_LICENSE = {13,29,6,7,10,21,18,30,15,5};
	int[] address_SYSTEM = {6,11,26,29,4};
	/**
	 * Twenty positions, 11 to 30, so the generated key is always 20 characters, and the encoded
	 * intermediate must be at least 31 characters long.
	 */
	int[] address_KEY = {11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30};
	public String message = "";
	
	//generates the license key from the license section, client id and system id,
	//all encoded with the system id as seed
	public String genLicenseString(String licenseSection,String clientID,String SystemID){
		LOG.message(" INFO ", " Lic section:"+licenseSection+" Client:"+clientID+" System:"+SystemID);
		
		// All three values are encoded with the same seed, so a key only reproduces on a device
		// with the same Android ID.
		String encoded_clientID = encode(SystemID,clientID);
		String encoded_SystemID = encode(SystemID,SystemID);
		String encoded_License = encode(SystemID,licenseSection);
		
		LOG.message(" INFO ", " Lic section:"+encoded_License+" Client:"+encoded_clientID+" System:"+encoded_SystemID);
		
		///pick chars of the encoded system id at the system addresses
		String system_chunk = "";
		for(int i=0; i < address_SYSTEM.length; i++){

			system_chunk += encoded_SystemID.charAt(address_SYSTEM[i]);
		}
		LOG.message(" system_chunk : ",system_chunk);
		
		///pick chars of the encoded client id at the client addresses
		String client_chunk = "";
		// Runs address_SYSTEM.length times (five), so five characters are taken at the first five
		// client positions.
		for(int i=0; i < address_SYSTEM.length; i++){

			client_chunk += encoded_clientID.charAt(address_CLIENT[i]);
		}
		LOG.message(" client_chunk : ",client_chunk);
		
		//break up the Licence section
		String license_chunk = "";
		// Also bounded by address_SYSTEM.length, so only the first five entries of address_LICENSE
		// are read.
		for(int i=0; i < address_SYSTEM.length; i++){

			license_chunk += encoded_License.charAt(address_LICENSE[i]);
		}
		
		LOG.message(" info_chunk : ", license_chunk);
		
		// Fifteen characters in the order client, license, system; that order is part of the key
		// and must match whatever produced the stored license.
		String pre_encriptKey = client_chunk+license_chunk+system_chunk;
		// If encode fails it returns its input unchanged, and the 15-character string then makes
		// the position-30 lookup below throw.
		String encriptKeyFull = encode(SystemID,pre_encriptKey);
		
		String encriptKey = "";
		for(int i=0; i < address_KEY.length; i++){

			encriptKey += encriptKeyFull.charAt(address_KEY[i]);
		}
		
		LOG.message(" RESULT : ", "key generated");
		return encriptKey;
	}
	
	/**
	 * Returns the codes between the date and the key of the stored license; for
	 * "yyyy-mm-dd-AB-CD-KEY" it returns "AB-CD". It throws ArrayIndexOutOfBoundsException when the
	 * stored license has fewer than three dash-separated parts, including when none is stored.
	 */
	public String return_licenseCode(){
		///////extract the codes between the date and the key of the SYSTEM_LICENSE string
		String license = new preferences(context).GET_Preference("SYSTEM_LICENSE");
		String[] segments = license.split("-");
		String date = segments[0]+"-"+segments[1]+"-"+segments[2];
		String dateTag = segments[0];
		String monthTag = segments[1];
		String dayTag = segments[2];
		String key = segments[segments.length-1];
		String entcodes = license.replace(date+"-", "").replace("-"+key,"");
		return entcodes;
	}

	
	
	public boolean isLicenseValid(String license){
		
		// The guard ensures the three date parts exist before they are indexed; a non-numeric date
		// part still throws NumberFormatException from parseInt below.
		if(license != null && license.length() > 12 && license.split("-").length > 2){
			
			///////extract the date, codes and key from the license string
			String[] segments = license.split("-");
			String date = segments[0]+"-"+segments[1]+"-"+segments[2];
			String date_year = segments[0];
			String date_month = segments[1];
			String date_day = segments[2];
			String key = segments[segments.length-1];
			// Removing the "date-" prefix and "-key" suffix leaves the middle codes with their own
			// dashes intact, the same form genLicenseString is later given.
			String entcodes = license.replace(date+"-", "").replace("-"+key,"");		
			
			LOG.message(" license segments ", " date:"+date+" key:"+key+" ents:"+entcodes+" System ID:"+SYSTEM+" BD user:"+CLIENT);

			boolean dateValid = false;
			boolean keyValid = false;
			///date validation
			long currentTime = new Date().getTime();
			// Only year, month and day are set, so the time of day stays at the moment of this
			// call, and the comparison below still passes during the expiry day itself.
			Calendar cal = Calendar.getInstance(Locale.UK);
			cal.set(cal.YEAR, Integer.parseInt(date_year));
			// Calendar months are zero-based, so a stored month "06" becomes 5.
			cal.set(cal.MONTH, Integer.parseInt(date_month)-1);
			cal.set(cal.DAY_OF_MONTH, Integer.parseInt(date_day));
			long licenseTime = cal.getTimeInMillis();
			
		    if (currentTime <= licenseTime) {
				{
					long difference =  (licenseTime - currentTime) ;
				    // toDays truncates; a difference of two days and three hours reports 2 days.
				    message = String.format("\nExpires in %d days\n",
				         TimeUnit.MILLISECONDS.toDays(difference));

				  dateValid = true;
				  LOG.message(" date "," PASSED ");
				}
			} else {

				message ="\nLicense Expired!";
			}
			
			///generate the license data key and compare it to key found in license
			String keyCompare =  genLicenseString(date+"-"+entcodes,CLIENT,SYSTEM);
			LOG.message(" key compare ", "generated key to license key");
			if(keyCompare.contentEquals(key)){
				
				keyValid = true;
				LOG.message(" key "," PASSED ");
				message +="\nAccepted!";
			} else {
				// Replaces rather than appends, so an expiry message is lost when the key also
				// fails.
				message = "Invalid!";
			}
			
			if(keyValid && dateValid){
				
				LOG.message(" lic "," PASSED ");
				return true;
			}	
		} 
		
		return false;
	}
	
	/**
	 * Wraps sys_simpleCrypto with a seed; on any exception it logs the trace and returns the input
	 * unchanged, so callers cannot tell success from failure.
	 */
	public String encode(String seed,String value){
		try {
			sys_simpleCrypto cypto = new sys_simpleCrypto();
			value = cypto.encrypt_withSeed(seed,value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 
		return value;
	}
	
	public String decode(String seed,String value){
		try {
			sys_simpleCrypto cypto = new sys_simpleCrypto();
			value = cypto.decrypt_withSeed(seed,value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 
		return value;
	}
}
