/*
 * Holds one process-wide id string; each setId call replaces it for every reader.
 */
package com.dalranor.bean;

/**
 * 设置ID
 */
public class IDBean {
    public static String id;

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        IDBean.id = id;
    }
}
