/*
 * An event with no data, a separate type from CartActivityEvent.
 */
package com.dalranor.event;

public class CartEvent
{

    public CartEvent()
    {
    	
    }
}
