/*
 * An event with no data; receivers can tell it apart only by its class.
 */
package com.dalranor.event;

public class AddAddressEvent
{

    public AddAddressEvent()
    {
    	
    }
}
