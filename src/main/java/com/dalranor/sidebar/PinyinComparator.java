package com.dalranor.sidebar;

import java.util.Comparator;

/** By letter, A to Z, with "#" last. */
public class PinyinComparator implements Comparator<SortModel> {

    /**
     * Equal letters give 0 and "#" goes after every other letter; otherwise the letters are
     * compared as Strings, so "B" comes before "C". The sort letters must not be null.
     */
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        if (o1.getSortLetters().equals("#")) {
            return 1;
        }
        if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
