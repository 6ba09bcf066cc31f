/*
 * An event with no data; only its class identifies it.
 */
package com.dalranor.event;

public class ReviseAddressEvent
{

    public ReviseAddressEvent()
    {
    	
    }
}
