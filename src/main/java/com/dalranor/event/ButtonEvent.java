/*
 * Wraps a Bundle; the public field and getBundle return the same reference.
 */
package com.dalranor.event;

import android.os.Bundle;

public class ButtonEvent {
	
	public Bundle bundle;
	
	public ButtonEvent(Bundle bundle){
		this.bundle=bundle;
	}
	
	public Bundle getBundle(){
		return bundle;
	}
}
