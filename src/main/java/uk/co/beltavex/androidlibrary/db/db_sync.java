package uk.co.beltavex.androidlibrary.db;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.data.data_record;
import uk.co.beltavex.androidlibrary.system.fileutils;
import uk.co.beltavex.androidlibrary.system.sys_log;

/**
 * Pulls each table from the server into a local "<table>.data" file when the local and server
 * timestamps differ.
 */
public class db_sync {

	Context context = null;
	
	sys_log LOG = null;
	
	fileutils FileUtils = null;
	db_com DB =  null;
	
	public String MESSAGE= "";
	
	public db_sync(Context context){
		this.context = context;
		LOG = new sys_log(context,"db_sync");
		DB = new db_com(context);
		FileUtils = new fileutils(context);
	}
	

	
	
	/**
	 * Returns a new list and never alters syncTables. A null or empty field or value returns a
	 * copy of every table. Otherwise a table is kept when its field contains the value or "ALL" as
	 * a substring, so "A" also matches "AB".
	 */
	public ArrayList<data_record> get_syncTables(ArrayList<data_record> syncTables,String field,String containsValue){
		ArrayList<data_record> recordsToProcess = new ArrayList<data_record>();	
		//if no sync mode is required then return everything
		if(field == null || containsValue == null || field.length() <= 0 || containsValue.length() <=0){
			recordsToProcess.addAll(syncTables);
			return recordsToProcess;
		}else{
			for(int i = 0;i < syncTables.size(); i++){
				if(syncTables.get(i).getData(field).contains(containsValue) || syncTables.get(i).getData(field).contains("ALL")){
					recordsToProcess.add(syncTables.get(i));
				}
			}
			return recordsToProcess;
		}
		
		
	}
	
	
	public String syncMESSAGES ="";
	/**
	 * Always returns true. Data is pulled only when the timestamps differ and MODE is "FULL"; any
	 * other mode with a differing timestamp does nothing.
	 */
	public boolean sync_table(data_record record, String MODE){
		this.LOG.message(" SYNC ", record.getData("name"));
		String fileName = record.getData("table")+".data";
		String TEMPfileName = record.getData("table")+".temp";
		String OLDfileName = record.getData("table")+".old";
		
		
		//check if data has updated
		//get last update time from server
		//get File from internal storage list
		// if no file assume records must be pulled
		File[] myFiles;
		//get myFiles from context Directroy
		myFiles = context.getFilesDir().listFiles();
		boolean fileExist = false;
		data_record existingData = new data_record();
		//get file from list
		for(int i = 0; i < myFiles.length ;i++){
			// The contentEquals test makes this an exact name match; the contains test never
			// narrows it further.
			if(myFiles[i].getName().contains(fileName) && myFiles[i].getName().contentEquals(fileName)){
				fileExist = true;
				existingData.setData("datafile", myFiles[i].getName());
			}
		}
		//create array list for the server records
		ArrayList<data_record> serverRecords = null;
		//create some time stamps to check for differences
		String latestLocalTimeStamp = null;
		// This is replaced by the server value before it is used.
		String ServerTimeStamp = "0000-00-00 00:00:00";
		//read the local copies of data
		ArrayList<data_record> existingRecords = FileUtils.read_SQLfromFile(fileName,null,null);
		//if exists get time stamp
		if(fileExist){
			this.LOG.message(" FILE EXISTS ", " getting timestamps for " + record.getData("table"));
			latestLocalTimeStamp = this.FileUtils.return_lastestTimeStampFromRecords(existingRecords);
			this.LOG.message(" LOCAL RECORDS TIMESTAMP ", latestLocalTimeStamp);
		}else{
			//if not set latest timestamp
			//as a string
			latestLocalTimeStamp = "0000-00-00 00:00:00";
		}
		
		ServerTimeStamp = this.DB.getTableLastUpdateTime(record.getData("table"));
		this.LOG.message(" compare ", "Local:" + latestLocalTimeStamp + " server:" + ServerTimeStamp);
				
		//if differs get pull from server
		if(latestLocalTimeStamp.contentEquals(ServerTimeStamp) == false){
			if(MODE.contentEquals("FULL")){
				//get full records
				serverRecords = DB.SQL_getDataFromServer(record,"");
				int recordsize = 0;
				if(serverRecords != null){
					recordsize = serverRecords.size();
				}
				//write those records locally
				this.FileUtils.write_SQLdataToFile(fileName, serverRecords);
				this.LOG.message(" sync wrote records to cache ", record.getData("name") + " with " + Integer.toString(recordsize) + " records");
			}
		}else{
			//skip the pulling
			this.LOG.message(" there was no need to sync ", record.getData("name") + " NO NEED records are same");
			this.syncMESSAGES =  "Skipped (no change)";
		}
		
		return true;
	}
	
}
