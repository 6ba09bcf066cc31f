package com.dalranor.bean;

/** The answer of user/OtherChannelUserLogin: "0" and the member id when the account is known. */
public class YouMengLoginBean {
    /**
     * Text, not a number: compare it with "0" using equals.
     */
    private String result;
    private String UserID;

    public String getResult() {
        return result;
    }

    public String getUserID() {
        return UserID;
    }
}
