/*
 * Holds a member's profile: a wrapper with one user object that carries login name, nickname,
 * mobile, sex, birthday and email, all as strings. Both classes implement Serializable, so the
 * profile can be put into a Bundle or an Intent extra. The nested class must stay Serializable
 * too, or writing out the outer object fails.
 */
package com.dalranor.bean;

import java.io.Serializable;

/** A member's profile (user/SelectUserInfo). */
public class UserInfoBean implements Serializable {
    private UserBean User;

    public UserBean getUser() {
        return User;
    }

    public static class UserBean implements Serializable {
        private String LoginName;
        private String NickName;
        private String Mobile;
        /**
         * Sex is kept as plain text and not as a fixed set of values.
         */
        private String Sex;
        /**
         * The birthday is text as given; it is not parsed into a date.
         */
        private String Birthday;
        private String Email;

        public String getLoginName() {
            return LoginName;
        }

        public String getNickName() {
            return NickName;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getSex() {
            return Sex;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getEmail() {
            return Email;
        }
    }
}
