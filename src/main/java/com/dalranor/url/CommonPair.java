/*
 * Constant names and values meant to accompany request URLs.
 */
package com.dalranor.url;

/**
 * 所有与请求URL 共同使用的信息
 */
public class CommonPair {
    public static final String VERSION="Version";
    public static final String SYSTEMNUM="SystemNUm";
    public static final String IOS="IOS";
    public static final String NUM="1.3.0";
}
