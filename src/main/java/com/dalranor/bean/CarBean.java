/*
 * Data model with the same operation shape as CalendarBean, plus a top-level list of calendar
 * strings. Each operation has a station, a calendar string and timed entries with site and course
 * numbers. Nothing here links listCalendar entries to an operation's Calendar field, so any
 * matching between them has to be done by the code that reads this object.
 */
package com.dalranor.bean;

import java.util.List;

public class CarBean {

    private List<OperationsBean> Operations;

    /**
     * The setter stores the given list itself, so later changes to that list show through here.
     */
    private List<String> listCalendar;

    public List<OperationsBean> getOperations() {
        return Operations;
    }

    public void setOperations(List<OperationsBean> Operations) {
        this.Operations = Operations;
    }

    public List<String> getListCalendar() {
        return listCalendar;
    }

    public void setListCalendar(List<String> listCalendar) {
        this.listCalendar = listCalendar;
    }

    public static class OperationsBean {
        private String Station;
        private String Calendar;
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
         * Same fields as CalendarBean.ListStationBean, but a distinct type; changing one shape
         * does not change the other.
         */
        public static class ListStationBean {

            private String time;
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
