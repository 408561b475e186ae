/*
 * Extends UserData with a view counter and a last-seen string, exposed through plain getters and
 * setters.
 */
package com.pelvovik.bearshunt.model.pojos;

public class ViewedUserData extends UserData {
	protected int viewCounter;
	protected String lastSeen;
	
	public int getViewCounter() {
		return viewCounter;
	}
	
	public void setViewCounter(int viewCounter) {
		this.viewCounter = viewCounter;
	}
	
	public String getLastSeen() {
		return lastSeen;
	}
	
	public void setLastSeen(String lastSeen) {
		this.lastSeen = lastSeen;
	}
}
