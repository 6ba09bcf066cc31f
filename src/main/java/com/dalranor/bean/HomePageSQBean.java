/*
 * Caches a home-page snapshot as one row of the LiteOrm table Home_page_table, with the data,
 * hour, city, DIY section and menu address as text columns. saveHomePage builds a fresh object
 * from the five strings and hands it to LiteDbUtils to save. No code here sets the _id value; the
 * database assigns it.
 */
package com.dalranor.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.dalranor.utils.LiteDbUtils;

/**
 * 首页缓存
 */
@Table("Home_page_table")
public class HomePageSQBean {
    private static final long serialVersionUID = 1L;
    /**
     * Auto-increment key: the database, not the constructor, supplies this value.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private int id;
    @Column("data") private String data;
    @Column("hour") private String hour;
    @Column("city") private String city;
    @Column("homeDIY") private String homeDIY;
    @Column("menuUrl") private String menuUrl;

    /**
     * Static helper: passes the five strings in constructor order, then saves the new object
     * through the LiteDbUtils instance.
     */
    public static void saveHomePage(String data, String hour, String city,String homeDIY, String menuUrl) {
        HomePageSQBean bean = new HomePageSQBean(data, hour,city,homeDIY,menuUrl);
        LiteDbUtils.getInstance().save(bean);
    }
    /**
     * Sets every column except _id.
     */
    public HomePageSQBean(String data, String hour, String city,String homeDIY, String menuUrl) {
        this.data = data;
        this.hour = hour;
        this.city = city;
        this.homeDIY = homeDIY;
        this.menuUrl = menuUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getHomeDIY() {
        return homeDIY;
    }

    public void setHomeDIY(String homeDIY) {
        this.homeDIY = homeDIY;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }
}
