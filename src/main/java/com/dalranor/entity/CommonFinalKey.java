/*
 * Gathers int result codes, codes for passing data through a Handler and for guided jumps, the
 * mall's base URL, and a logging switch.
 */
package com.dalranor.entity;

/**
 * 通用的 key 值
 * 
 *
 */
public class CommonFinalKey
{
    
    /**
     * Zero means success and one means failure; specific failures use negative codes from -1 to
     * -5, plus -10.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    
    public static final int USERNAMEREPEAT = -1;//用户名重复
    public static final int SYSTEMERROR = -2;//系统错误
    public static final int PASSWORDERROR = -3;//用户密码错误
    public static final int OVERTIME = -4;//超时退出
    public static final int USERNAMEERROR = -5;//用户名不存在
    public static final int SYSTEMNUM = -10;// 系统错误
   
    //Handler传递数据使用的
    public static final int ADD_ADDRESS = 10;//添加地址
    /**
     * No int value in this class repeats, so any two of these codes can be told apart in one
     * switch.
     */
    public static final int EDIT_ADDRESS = 93;//编辑
    public static final int ADDRESS = 94;//地址信息，提交
    public static final int PRODUCTDETAL = 95;//商品详情
    public static final int USERINFO = 96;//个人信息
    public static final int TopScollGoto = 97;// 顶部轮播图跳转
    public static final int MallAppConfig = 98;
    public static final int MallTopScroll = 99;
    public static final int ORDERDETAIL = 105;//订单详情
    public static final int REFRESH = 108;//刷新订单
    public static final int LOAD = 107;//上拉加载
    public static final int SEARCH =106;//搜索
    public static final int ASSOCIATION = 109;//我的关联
    
    
    // 引导跳转
    public static final int HOMEACTIVITY = 101;
    public static final int MINEACTIVITY = 103;
    public static final int ADDRESSCTIVITY = 102;
    
    public static final String dalranor = "http://www.shop.example/"; //商城路径
    
    /**
     * 日志使用的
     * 
     *
     */
    public static class Config
    {
        /**
         * A compile-time false constant, so code inside if (DEVELOPER_MODE) is left out of the
         * compiled class.
         */
        public static final boolean DEVELOPER_MODE = false;// 调试模式
        
    }
    
}
