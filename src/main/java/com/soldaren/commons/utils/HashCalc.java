/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns lowercase hex,
 * with shortcuts for MD5 and SHA-1.
 */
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

    /**
     * Returns null rather than throwing when the input is null, the algorithm name is unknown or
     * hashing fails, because every exception is caught and logged.
     */
    public static String getHash(String inputStr, String hashAlgorithm) {
        String hashResult = null;
        try {
            byte[] byteArray = inputStr.getBytes(Constants.UTF8);
            MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm);
            byte[] md5Bytes = messageDigest.digest(byteArray);
            // Signum 1 keeps the number positive, but toString(16) drops leading zero digits, so a
            // digest starting with byte 0x0f begins "f" instead of "0f".
            hashResult = new BigInteger(1, md5Bytes).toString(16);
            // Pads to two hex chars per digest byte, so MD5 gives 32 chars and SHA-1 gives 40.
            while (hashResult.length() < md5Bytes.length * 2) {
                hashResult = "0" + hashResult;
            }
        } catch (Exception e) {
            NLog.log(e);
        }
        return hashResult;
    }

}
