package com.dalranor.event;

/** A topic was liked; its id. */
public class AnswerEvent {
    /**
     * Set once in the constructor; there is no setter.
     */
    private int id;

    public AnswerEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
