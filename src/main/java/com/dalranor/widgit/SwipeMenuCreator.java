package com.dalranor.widgit;

/** Fills the swipe menu of each row. */
public interface SwipeMenuCreator {
    /**
     * Called once per new row view, not per item; a recycled row keeps its menu.
     */
    void create(SwipeMenu menu);
}
