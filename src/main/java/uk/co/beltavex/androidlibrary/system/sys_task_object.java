/*
 * Holds a task's context and BUSY and SUCCESS flags; taskExecute and taskEnd are empty hooks for
 * subclasses to override.
 */
package uk.co.beltavex.androidlibrary.system;

import android.content.Context;

public class sys_task_object {
	
	public Context context = null;
	public boolean BUSY = false;
	public boolean SUCCESS = false;
	
	public sys_task_object(Context context){
		
		this.context = context;
	}
	
	public void taskExecute(){
		
	}
	
	public void taskEnd(){
		
	}
	
	public boolean isSuccessfull(){
		
		return SUCCESS;
	}
	
	public boolean isBusy(){
		
		return BUSY;
	}
}
