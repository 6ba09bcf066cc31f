/*
 * An event with no data, a separate type from LoginNormalEvent.
 */
package com.dalranor.event;

public class LoginEvent
{

    public LoginEvent()
    {
    	
    }
}
