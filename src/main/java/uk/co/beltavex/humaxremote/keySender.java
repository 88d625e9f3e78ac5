/*
 * Sends remote-control signals to a receiver over HTTP, building each request URL from the host
 * stored in the "HUMAX" preference. sendHttp sends one signal through operation_AsyncTask.
 * sendMulti and sendCombo turn a key string into a list of URLs in cmds and hand it to
 * operationMulti_AsyncTask, whose background step walks the list through runMulti. Every request
 * goes through send, which picks the request style from the "CALL" preference. Each request clears
 * and may set the shared error field, which each task's onPostExecute passes to displayError to
 * show a toast.
 */
package uk.co.beltavex.humaxremote;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import uk.co.beltavex.androidlibrary.system.preferences;

public class keySender {

	/**
	 * Target of the last sendHttp; each task is handed its own URL when it is started.
	 */
	String currentURL = "";
	/**
	 * List of the last sendMulti or sendCombo call; each task keeps the list it was started with.
	 */
	ArrayList<String>cmds = null;
	/**
	 * Used to read preferences and to show the error toast; it is also handed to each task.
	 */
	Context context;
	preferences prefs;
	/**
	 * Written by sendPostHTTP or sendAlt on a background thread and read by displayError on the UI
	 * thread; each request clears it first, so it reflects only the most recent request.
	 */
	boolean error = false;
	String errorString = "";
	
	public keySender(Context CONTEXT)
	{
		//set context
		context = CONTEXT;
		
		//get prefs
		prefs = new preferences(context);
		
	}
	
	//--------------------------------------------------------------
	public void sendMulti(String KEY)
	{
		// Maps each digit character to the signal name sent for it; a character with no entry,
		// such as a letter or space, looks up null, and the URL then ends in "signal=null".
		HashMap<String, String> commands = new HashMap<String,String>();
		commands.put("1","ONE");
		commands.put("2","TWO");
		commands.put("3","THREE");
		commands.put("4","FOUR");
		commands.put("5","FIVE");
		commands.put("6","SIX");
		commands.put("7","SEVEN");
		commands.put("8","EIGHT");
		commands.put("9","NINE");
		commands.put("0","ZERO");
		
		// Each character becomes one request, in order: "105" gives ONE, ZERO, FIVE.
		char[] nums = KEY.toCharArray();
		
		cmds = new ArrayList<String>();
		
		for(int i = 0; i < nums.length; i++)
		{
			String cmdCall = Character.toString(nums[i]);
			
			cmds.add("http://"+prefs.GET_Preference("HUMAX").trim()+"/plugin/remotecontrol/cgi-bin/remotesend.jim?signal="+commands.get(cmdCall));
		}
	
		// The task copies cmds when it is constructed, so it must be created after the list is
		// filled; the "" argument is never read.
		operationMulti_AsyncTask op2 = new operationMulti_AsyncTask(context);
		op2.execute("");
		
	}
	
	public void sendCombo(String KEY)
	{

		//clean the CRAP out
		KEY = KEY.replace("combo:", "");
		// Removing every "combo:" and splitting on ":" turns "combo:MENU:OK" into MENU and OK;
		// String.split drops trailing empty pieces, so a trailing colon adds no request.
		String[] values = KEY.split(":");
		
		cmds = new ArrayList<String>();
		
		for(int i = 0; i < values.length; i++)
		{
			cmds.add("http://"+prefs.GET_Preference("HUMAX").trim()+"/plugin/remotecontrol/cgi-bin/remotesend.jim?signal="+values[i]);
			
		}
		
		
		operationMulti_AsyncTask op2 = new operationMulti_AsyncTask(context);
		op2.execute("");
		
		
		
		
	}
	//---------------------------------------------------------------
	
	public void sendHttp(String KEY)
	{
		
		// KEY is appended as given, with no URL encoding.
		currentURL = "http://"+prefs.GET_Preference("HUMAX").trim()+"/plugin/remotecontrol/cgi-bin/remotesend.jim?signal="+KEY;
		
		operation_AsyncTask op1 = new operation_AsyncTask(context);
		op1.execute(currentURL);
		
		
	}
	
	/**
	 * A "CALL" value of "HttpClient" selects sendAlt, while "HttpPost" or any other value selects
	 * sendPostHTTP. The sender's own result is dropped, so this returns true even after a failure,
	 * and runMulti's retry loops make one pass each.
	 */
	public boolean send(String url)
	{
		//HTTP POST
		if(new preferences(context).GET_Preference("CALL").contentEquals("HttpPost"))
		{ sendPostHTTP(url); }
		//HTTP CLIENT
		else if(new preferences(context).GET_Preference("CALL").contentEquals("HttpClient"))
		{ sendAlt(url); }
		else
		{ sendPostHTTP(url); }
		return true;
	}
	
	public boolean sendPostHTTP(String url)
	{
		Log.d("sending", "POST");
		
		boolean continueProcess = true;
		
		error = false;
		errorString = "";
		 
		Log.d("sending",url);
		
		try
    	{
    		//open connection
    		URL uri = new URL(url);
    			
    			
    		// With no request method set, an HTTP connection issues a GET; only the read timeout
    		// is set, at 2000 ms.
    		URLConnection connection = uri.openConnection();
    		connection.setReadTimeout(2000);
    		InputStream result = connection.getInputStream();
            
            
            // The body is read to the end and the stream closed; the text returned is not used.
            convertStreamToString(result);
            
    	}
    	catch(MalformedURLException RE)
    	{
    		error = true;
    		errorString = "";
    		
    		Log.e("MALFORMED URL EXCEPTION","");
    		
    		continueProcess = false;
    		
    		
    	}
    	catch(IOException EX)
    	{
    		
    		error = true;
    		errorString = "";
    		
    		
    		Log.e(" IO EX " , "");
    		Log.e("BLAAA " + EX.getMessage(), EX.toString());
    		
    		
    		
    		
    		continueProcess = false;
    		
    	}
		
		return continueProcess;
		
	}
	
	/**
	 * Sets error on failure; like sendPostHTTP, it clears it first, so it tells of this request.
	 */
	public boolean sendAlt(String url)
	{
		Log.d("sending", "CLIENT");
		
		boolean continueProcess = true;
		
		error = false;
		errorString = "";
		 
		 //handle connecteion
	    
	    	HttpClient httpclient = new DefaultHttpClient();
	    	// The URL, signal query included, goes out as a POST with no body.
	    	HttpPost httppost = new HttpPost(url);
	    	
	    	
	    	// Execute HTTP Post Request
	    	try
	    	{
	    		
	    		
	    		httpclient.execute(httppost);
	    			
	    	}
	    	catch (ClientProtocolException e)
	    	{
	    		error = true;
	    		
	    		continueProcess = false;
	    		
	    		
	    	}
	    	catch (IOException e)
	    	{
	    		error = true;
	    		
	    		continueProcess = false;
	    		
	    		
	    	}
	    	finally
	    	{
	    		// the response is not read; shutting the client down closes its connection
	    		httpclient.getConnectionManager().shutdown();
	    	}
		 

		
		return continueProcess;
		
	}
	
	public class operation_AsyncTask extends AsyncTask<String, Void, String>
	{
		
		Context context;
		

		public operation_AsyncTask(Context context)
		{
		
			this.context = context;
		}
		
		/**
		 * params[0] is the URL passed by sendHttp; this runs off the UI thread.
		 */
		@Override
		protected String doInBackground(String... params)
		{

		    		//handle connection
		    		send(params[0]);
		    	
			return null;
		}

		/**
		 * onPostExecute runs on the UI thread after doInBackground has returned, so displayError
		 * can show its Toast here.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			
			
			//displayError
			displayError();
			
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute()
		{
			

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			
			super.onProgressUpdate(values);
		}

	}
	
	public void displayError()
	{
		
		Log.d("CHECK",  " Check for errors ");
		
		// Only the flag decides; errorString is never read.
		if(error)
		{
			//report the failure
			Toast.makeText(context, "Communication Error", Toast.LENGTH_LONG).show();
	 		
			
			
		}
		
		
	}
	
	/**
	 * Reads the stream as UTF-8 lines, each followed by "\n". A read error is printed and the text
	 * read so far is returned, and the stream is closed in either case.
	 */
	private static String convertStreamToString(InputStream is) throws UnsupportedEncodingException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
    
		try
    {
	        while((line = reader.readLine()) != null)
	        {
	            sb.append(line + "\n");
	        }
		}
		catch(IOException e)
	    {
	        e.printStackTrace();
	    }
	    finally
	    {
	        try
	        {
	            is.close();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
    
		return sb.toString();
	}
	
	public class operationMulti_AsyncTask extends AsyncTask<String, Void, String>
	{
		
		Context context;
		// the commands as they were when this task was started
		ArrayList<String> cmds = keySender.this.cmds;
		public operationMulti_AsyncTask(Context context)
		{
		
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... params)
		{

			
			 // runMulti returns only after all its sends finish, so onPostExecute checks error
			 // after the last one.
			 runMulti(cmds);
		    	
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			
			
			//displayError
			displayError();
			
			
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute()
		{
			

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			
			super.onProgressUpdate(values);
		}

	}
	

	
	/**
	 * Sends at most the first four URLs, in order, and ignores any later entries. A block is
	 * skipped when the list is too short, so "12" sends two requests and the third and fourth
	 * blocks end at once.
	 */
	public void runMulti(final ArrayList<String> cmds)
	{
		Thread runner = new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				//first one
				
				boolean complete = false;
				// The loop repeats while send returns false; send always returns true, so each
				// command is tried once.
				while(complete == false)
				{
					Log.e(" doing ", " 1 ");
					if(cmds.size() > 0)
					{
						//do first one
						complete = send(cmds.get(0));
						
					}
					else
					{
						//none left
						complete = true;
						
					}
				}
				//second one
				complete = false;
				while(complete == false)
				{
					Log.e(" doing ", " 2 ");
					if(cmds.size() > 1)
					{
						//do second one
						complete = send(cmds.get(1));
						
					}
					else
					{
						//none left
						complete = true;
						
					}
				}
				//third one
				complete = false;
				while(complete == false)
				{
					Log.e(" doing ", " 3 ");
					if(cmds.size() > 2)
					{
						//do third one
						complete = send(cmds.get(2));
						
					}
					else
					{
						//none left
						complete = true;
						
					}
				}
				//fourth one
				complete = false;
				while(complete == false)
				{
					Log.e(" doing ", " 4 ");
					if(cmds.size() > 3)
					{
						//do fourth one
						complete = send(cmds.get(3));
						
					}
					else
					{
						//none left
						complete = true;
						
					}
				}
				
			}
		});
		
		// Calling run() rather than start() executes the body on the calling thread, so no new
		// thread is created and runMulti blocks until the sends finish.
		runner.run();
		
	}
	
	
}
