/*
 * Holds the privilege sub-category list, where each entry is an id and a type name, both as
 * strings.
 */
package com.dalranor.bean;

import java.util.List;

/** The privilege sub-categories (product/getSuperShopeClass). */
public class PrivilegeJiancaiBean {
    private List<JsonClassBean> jsonClass;

    public List<JsonClassBean> getJsonClass() {
        return jsonClass;
    }

    public static class JsonClassBean {
        /**
         * The id is a string, so compare it with equals, not with ==.
         */
        private String ID;
        private String TypeName;

        public String getID() {
            return ID;
        }

        public String getTypeName() {
            return TypeName;
        }
    }
}
