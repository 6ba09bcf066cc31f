package com.dalranor.event;

/** A city was picked; the home page reloads for it. */
public class CityEvent {
    /**
     * Set once in the constructor; there is no setter.
     */
    private String name;

    public CityEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
