/*
 * Holds shared string names and small int values for other code to reference; the Chinese comments
 * say what each string stands for.
 */
package com.dalranor.constant;

public class Constatnt
{
    /**
     * No two string values in this class are equal, so none of these names can clash with another.
     */
    public static final String HOME_PAGE_DATA = "homepage";// 首页数据
    public static final String EXHIBITION_CACHE = "url";// 首页公告
    public static final String NOW_TIME = "time";// 存储时间
    public static final String CIRY_NAME_CACHE = "city";// 城市名称
    public static final String VIP_LINK = "viplink";// VIPlink
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信appid
    public static final String HOME_DIY = "homediy";
    public static final String AD_IMGURL = "AD_IMGURL"; // 启动图片的加载
    public static final String AD_LINKURL = "AD_LINKURL"; // 启动链接的加载
    /**
     * Holds the name "adcachetime", not a duration.
     */
    public static final String AD_CACHE_TIME = "adcachetime"; // 缓存时间



    // 临时存储数据
    public static final String TA = "TA";
    public static final String TD = "TD";
    public static final String PA = "PA";
    public static final String PD = "PD";
    public static final String VD = "VD";
    public static final String VA = "VA";
    public static final String ZD = "ZD";
    public static final String ZA = "ZA";
    // 动态Index
    public static final int INDEX = 100000;
    // json缓存
    public static final String JSON_CACHE = "json";
    /**
     * ZERO through TEN each equal the number in their name; five is spelled FiVE, and references
     * must use that exact case.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FiVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    public static final int TEN = 10;
}
