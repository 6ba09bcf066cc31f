/*
 * An event with no data; only its class identifies it.
 */
package com.dalranor.event;

public class ChangePasscodeEvent
{

    public ChangePasscodeEvent()
    {
    	
    }
}
