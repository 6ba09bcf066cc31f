/*
 * Carries a Gid string and a result string, each with a plain getter and setter; both start null.
 */
package com.dalranor.entity;

public class RegisterGid
{
    private String Gid;
    private String result;
    public String getGid()
    {
        return Gid;
    }
    public void setGid(String gid)
    {
        Gid = gid;
    }
    public String getResult()
    {
        return result;
    }
    public void setResult(String result)
    {
        this.result = result;
    }
    
    
}
