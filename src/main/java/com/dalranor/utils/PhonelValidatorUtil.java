package com.dalranor.utils;

/** A mainland mobile number: 11 digits starting with 1. */
public class PhonelValidatorUtil {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean validatePhone() {
        // The second digit must be 3 to 9: "13812345678" passes and "12812345678" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
