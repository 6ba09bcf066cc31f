package com.dalranor.utils;

/** A password of 6 to 16 digits and letters. */
public class PassWordValidatorUtil {
    private String passWord;

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public boolean validatePassWord() {
        // matches() needs the whole string to fit. A password that is null or was never set fails.
        return passWord != null && passWord.matches("[0-9A-Za-z]{6,16}");
    }
}
