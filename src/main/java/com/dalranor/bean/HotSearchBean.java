package com.dalranor.bean;

import java.util.List;

/** The hot search words (Product/GetProductHotKeywords). */
public class HotSearchBean {
    private List<String> list;

    /**
     * May be null: nothing in this class sets it, and there is no setter.
     */
    public List<String> getList() {
        return list;
    }
}
