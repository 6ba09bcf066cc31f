package com.dalranor.entity;

/** The answer of a login or registration: the result code and the member id. */
public class UserId
{
    /**
     * result is text; compare it with equals.
     */
    private String result;
    private String UserID;

    public String getResult()
    {
        return result;
    }

    public String getUserID()
    {
        return UserID;
    }
}
