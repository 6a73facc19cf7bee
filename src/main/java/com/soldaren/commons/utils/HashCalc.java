package com.soldaren.commons.utils;

import com.soldaren.commons.log.NLog;

import java.math.BigInteger;
import java.security.MessageDigest;

public class HashCalc {

    public final static String MD5 = "MD5";
    public final static String SHA1 = "SHA-1";

    private HashCalc() {}

    public static String getMD5(String inputStr) {
        return getHash(inputStr, MD5);
    }

    public static String getSHA1(String inputStr) {
        return getHash(inputStr, SHA1);
    }

    public static String getHash(String inputStr, String hashAlgorithm) {
        String hashResult = null;
        try {
            // Input is hashed as UTF-8 bytes; a null input throws inside the try and the method
            // returns null.
            byte[] byteArray = inputStr.getBytes(Constants.UTF8);
            MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm);
            byte[] md5Bytes = messageDigest.digest(byteArray);
            // Signum 1 keeps the value positive; leading zero bytes are dropped, so the result is
            // padded back out.
            hashResult = new BigInteger(1, md5Bytes).toString(16);
            // Pads to 32 chars, which fits MD5 only; a SHA-1 digest is 40 hex chars and may come
            // back shorter than 40.
            while (hashResult.length() < 32) {
                hashResult = "0" + hashResult;
            }
        } catch (Exception e) {
            NLog.log(e);
        }
        return hashResult;
    }

}
