/*
 * An event with no data, a separate type from LoginEvent.
 */
package com.dalranor.event;

public class LoginNormalEvent
{

    public LoginNormalEvent()
    {
    	
    }
}
