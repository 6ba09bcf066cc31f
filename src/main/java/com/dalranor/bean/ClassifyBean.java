/*
 * The top-level product categories, each an ID with its display name TypeName.
 */
package com.dalranor.bean;

import java.util.List;

/** The top categories (product/ClassTitle). */
public class ClassifyBean {
    private List<ListClassTitleBean> list_ClassTitle;

    public List<ListClassTitleBean> getList_ClassTitle() {
        return list_ClassTitle;
    }

    public static class ListClassTitleBean {
        private int ID;
        private String TypeName;

        public int getID() {
            return ID;
        }

        public String getTypeName() {
            return TypeName;
        }
    }
}
