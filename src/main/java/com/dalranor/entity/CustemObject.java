/*
 * Wraps fetched mall data in a string, which toString returns unchanged.
 */
package com.dalranor.entity;

/**
 * 包装商城获取的数据
 */
public class CustemObject
{
    
    /**
     * 商城数据
     */
    public String data = "";
    
    @Override
    public String toString()
    {
        return data;
    }
    
}
