/*
 * An event with no data, a separate type from OrderEvent.
 */
package com.dalranor.event;

public class RefreshOrderEvent
{

    public RefreshOrderEvent()
    {
    	
    }
}
