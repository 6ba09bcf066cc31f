package com.dalranor.event;

/** A question was liked or commented on; its id. */
public class AnswerDetailEvent {
    /**
     * Set once in the constructor; there is no setter.
     */
    private int id;

    public AnswerDetailEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
