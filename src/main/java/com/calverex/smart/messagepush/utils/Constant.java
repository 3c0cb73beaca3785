package com.calverex.smart.messagepush.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Keys and helpers of message push. */
public class Constant {

    /** Preference key of the phone number calls are forwarded for. */
    public static final String CALL_PHONE_NUMBER = "message_push_call_phone_number";

    /**
     * Lower-case hex MD5 of text without leading zeros (the form the package tables hold, which is
     * why some entries have 31 digits); "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
