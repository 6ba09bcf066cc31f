/*
 * Models the three-level region tree of province, city and county, each level with a GID, a full
 * name and the parent's id. All objects are built through constructors that keep the given lists
 * by reference. A caller reaches a district by walking province.getCity() and then
 * city.getCounty().
 */
package com.dalranor.cache;

import java.util.List;

/** A province with its cities, each with its districts (counties), as in assets/city.json. */
public class Bean {
    private String GID;
    private String fullName;
    private String parentID;
    private List<CityBean> city;

    /**
     * The city list is stored as given, so later changes to the caller's list show in this
     * province.
     */
    public Bean(String GID, String fullName, String parentID, List<CityBean> city) {
        this.GID = GID;
        this.fullName = fullName;
        this.parentID = parentID;
        this.city = city;
    }

    public String getGID() {
        return GID;
    }

    public String getFullName() {
        return fullName;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * CityBean is a static nested class, so it can be made without a province instance.
     */
    public static class CityBean {
        private String GID;
        private String fullName;
        private String parentID;
        private List<CountyBean> county;

        /**
         * The county list is kept by reference, just like the province's city list.
         */
        public CityBean(String GID, String fullName, String parentID, List<CountyBean> county) {
            this.GID = GID;
            this.fullName = fullName;
            this.parentID = parentID;
            this.county = county;
        }

        public String getGID() {
            return GID;
        }

        public String getFullName() {
            return fullName;
        }

        public List<CountyBean> getCounty() {
            return county;
        }

        /**
         * A leaf of the tree, holding no list below it.
         */
        public static class CountyBean {
            private String GID;
            private String fullName;
            private String parentID;

            public CountyBean(String GID, String fullName, String parentID) {
                this.GID = GID;
                this.fullName = fullName;
                this.parentID = parentID;
            }

            public String getGID() {
                return GID;
            }

            public String getFullName() {
                return fullName;
            }
        }
    }
}
