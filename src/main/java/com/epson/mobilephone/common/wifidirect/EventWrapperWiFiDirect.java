/*
 * Holds a non-null value that getEventContent returns only once; later calls get null, and
 * hasBeenHandled tells whether it has been taken.
 */
package com.epson.mobilephone.common.wifidirect;

public class EventWrapperWiFiDirect<T> {
	private T mContent;
	private boolean handled = false;
	
	public EventWrapperWiFiDirect(T content) {
		if (content == null) {
			 throw new IllegalArgumentException("null values in Event are not allowed.");
		}
		        
		mContent = content;
	}
	    
	public T getEventContent() {
		if(handled) {
	        return null;
		} else {
	        handled = true;
	        return mContent;
		}
	}
	    
	public boolean hasBeenHandled() {
		return handled;
	}
}
