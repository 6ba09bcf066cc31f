/*
 * An event with no data, a separate type from AddAddressEvent.
 */
package com.dalranor.event;

public class AddRessEvent
{

    public AddRessEvent()
    {
    	
    }
}
