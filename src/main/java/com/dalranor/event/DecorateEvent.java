/*
 * Carries a homeDIY string, set at construction and replaceable afterward through setHomeDIY.
 */
package com.dalranor.event;

public class DecorateEvent {
private String homeDIY;

public DecorateEvent(String homeDIY){
	this.homeDIY=homeDIY;
}
public String getHomeDIY() {
	return homeDIY;
}

public void setHomeDIY(String homeDIY) {
	this.homeDIY = homeDIY;
}


}
