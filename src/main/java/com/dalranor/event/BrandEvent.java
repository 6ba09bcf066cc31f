package com.dalranor.event;

/** The brand pager's new height in pixels, and whether the brand grid is folded. */
public class BrandEvent {
    private int height;
    /**
     * folded has no getter, so receivers only see the height.
     */
    private boolean folded;

    public BrandEvent(int height, boolean folded) {
        this.height = height;
        this.folded = folded;
    }

    public int getHeight() {
        return height;
    }
}
