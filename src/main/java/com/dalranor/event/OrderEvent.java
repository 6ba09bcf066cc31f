/*
 * An event with no data, a separate type from RefreshOrderEvent.
 */
package com.dalranor.event;

public class OrderEvent
{

    public OrderEvent()
    {
    	
    }
}
