/*
 * Cities grouped by initial letter: CityInfo holds the groups, and each group's Child list holds
 * the cities with their Name.
 */
package com.dalranor.bean;

import java.util.List;

/** The cities by initial letter (Product/getCityInfoBySpell). */
public class CitySpellBean {
    private List<CityInfoBean> CityInfo;

    public List<CityInfoBean> getCityInfo() {
        return CityInfo;
    }

    public static class CityInfoBean {
        private List<ChildBean> Child;

        public List<ChildBean> getChild() {
            return Child;
        }

        public static class ChildBean {
            private String Name;

            public String getName() {
                return Name;
            }
        }
    }
}
