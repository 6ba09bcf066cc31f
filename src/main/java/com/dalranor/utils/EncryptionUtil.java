package com.dalranor.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtil {

    /** The password as the login sends it: the hex MD5 of its characters. */
    public static String EncryptedPassWord(char[] passWord) {
        try {
            // The characters are encoded as UTF-8 before hashing; another charset would change the
            // digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(new String(passWord).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number with its middle four digits hidden: 138****5678. */
    public static String EncryptedPhone(String phone) {
        // Null or fewer than 11 characters comes back unchanged. Longer strings keep everything
        // from index 7 on.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
