/*
 * Keeps a binary cache of table records in the app's files directory, one file per table.
 * write_SQLdataToFile serialises a list of data_record and read_SQLfromFile rebuilds it. Both
 * resolve the file through cacheFile and share the same layout: a record count, then for each
 * record a key count and length-prefixed UTF-8 key and value strings, written by writeString and
 * read by readString. return_lastestTimeStampFromRecords scans a list for its greatest timestamp
 * value.
 */
package uk.co.beltavex.androidlibrary.system;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import uk.co.beltavex.androidlibrary.data.data_record;

/**
 * Local cache of server tables, one file per table in the app's files dir. "table" and
 * "table.data" name the same file. Each record is kept whole: every key, instruction keys
 * included, with its value.
 */
public class fileutils {

	Context context;
	sys_log LOG;

	public fileutils(Context context){
		this.context = context;
		this.LOG = new sys_log(context, "fileutils");
	}

	/**
	 * Resolves against getFilesDir(), the app-private directory; a name that already ends in .data
	 * is used as it is.
	 */
	File cacheFile(String name){
		if(!name.endsWith(".data")) name = name + ".data";
		return new File(context.getFilesDir(), name);
	}

	/**
	 * Returns the records cached under name, or an empty list when there is none. Every caller
	 * passes null for the last two arguments.
	 */
	public ArrayList<data_record> read_SQLfromFile(String name, String field, String value){
		ArrayList<data_record> records = new ArrayList<data_record>();
		File file = cacheFile(name);
		// A missing file is the normal first-run case and gives an empty list, not an error.
		if(!file.exists()) return records;
		try(DataInputStream in = new DataInputStream(new FileInputStream(file))){
			// Reads must mirror the write order exactly: the record count, then for each record a
			// key count and that many key/value pairs.
			int count = in.readInt();
			for(int i = 0; i < count; i++){
				data_record record = new data_record();
				int keys = in.readInt();
				for(int k = 0; k < keys; k++){
					// Java evaluates arguments left to right, so the first readString is the key
					// and the second its value, matching the write order.
					record.setData(readString(in), readString(in));
				}
				records.add(record);
			}
		}catch(IOException e){
			LOG.message(" read failed ", name + " " + e);
		}
		return records;
	}

	/**
	 * Replaces the cache with records. A null list (a refused sync) writes nothing and keeps the
	 * file.
	 */
	public boolean write_SQLdataToFile(String name, ArrayList<data_record> records){
		if(records == null) return false;
		// FileOutputStream truncates the file when it opens, so from here the old cache is gone; a
		// failure partway leaves only what was written so far.
		try(DataOutputStream out = new DataOutputStream(new FileOutputStream(cacheFile(name)))){
			out.writeInt(records.size());
			for(data_record record : records){
				ArrayList<String> keys = record.getAllKeyNames();
				out.writeInt(keys.size());
				for(String key : keys){
					writeString(out, key);
					writeString(out, record.getData(key));
				}
			}
			return true;
		}catch(IOException e){
			LOG.message(" write failed ", name + " " + e);
			return false;
		}
	}

	/**
	 * The greatest "timestamp" among the records, "0000-00-00 00:00:00" where there is none.
	 */
	public String return_lastestTimeStampFromRecords(ArrayList<data_record> records){
		// The comparison is lexicographic, which matches time order only for fixed-width,
		// zero-padded values of this same form.
		String latest = "0000-00-00 00:00:00";
		for(data_record record : records){
			if(record.getData("timestamp").compareTo(latest) > 0) latest = record.getData("timestamp");
		}
		return latest;
	}

	/**
	 * The int prefix is the UTF-8 byte count, not the char count; readFully throws EOFException if
	 * the file ends before that many bytes.
	 */
	static String readString(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	static void writeString(DataOutputStream out, String value) throws IOException {
		// The string is encoded first so the length prefix counts bytes: "Bé" is 2 chars but 3
		// bytes, giving a prefix of 3.
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}
}
