package com.dalranor.widgit;

import java.util.ArrayList;
import java.util.List;

/** The buttons a row shows when it is swiped to the left. */
public class SwipeMenu {
    /**
     * Package-private so that SwipeMenuListView reads the items directly.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
