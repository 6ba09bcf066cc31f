/*
 * An event with no data; only its class identifies it.
 */
package com.dalranor.event;

public class SubmitEvent
{

    public SubmitEvent()
    {
    	
    }
}
