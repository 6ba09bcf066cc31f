/*
 * An event with no data, a separate type from CartEvent.
 */
package com.dalranor.event;

public class CartActivityEvent
{

    public CartActivityEvent()
    {
    	
    }
}
