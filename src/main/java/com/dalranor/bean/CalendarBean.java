/*
 * Data model for a station schedule: a list of operations, each naming a station and a calendar
 * string and carrying timed entries with a site number and a course number. CarBean has the same
 * operation shape but is a separate type, so an object of one cannot be passed where the other is
 * expected.
 */
package com.dalranor.bean;

import java.util.List;

public class CalendarBean {
    private List<OperationsBean> Operations;
    public List<OperationsBean> getOperations() {
        return Operations;
    }

    public void setOperations(List<OperationsBean> Operations) {
        this.Operations = Operations;
    }

    public static class OperationsBean {

        private String Station;
        private String Calendar;
        /**
         * Null until set; nothing here creates an empty list.
         */
        private List<ListStationBean> listStation;

        public String getStation() {
            return Station;
        }

        public void setStation(String Station) {
            this.Station = Station;
        }

        public String getCalendar() {
            return Calendar;
        }

        public void setCalendar(String Calendar) {
            this.Calendar = Calendar;
        }

        public List<ListStationBean> getListStation() {
            return listStation;
        }

        public void setListStation(List<ListStationBean> listStation) {
            this.listStation = listStation;
        }

        /**
         * Static nested, so entries can be built without an enclosing operation.
         */
        public static class ListStationBean {

            private String time;
            /**
             * Site and course are ints that read 0 when never set.
             */
            private int Site;
            private int course;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getSite() {
                return Site;
            }

            public void setSite(int Site) {
                this.Site = Site;
            }

            public int getCourse() {
                return course;
            }

            public void setCourse(int course) {
                this.course = course;
            }
        }
    }

}
