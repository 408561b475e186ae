/*
 * Hashes a string with a fixed suffix appended using SHA-1, and returns the digest as lowercase
 * hex.
 */
package com.pelvovik.bearshunt.security;

import java.security.MessageDigest;
import java.util.Formatter;

public class Crypter {

    public static String encrypt(String toEncrypt) {

        String crypted = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = (toEncrypt + "SALT_PLACEHOLDER").getBytes();
            crypted = toHexString(digest.digest(bytes));
        } catch (Exception e) {
            // Any failure prints a trace and leaves crypted null, so callers receive null instead
            // of an exception.
            e.printStackTrace();
        }

        return crypted;
    }

    private static String toHexString(byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes) {
            // %02x pads each byte to two digits and prints negative bytes unsigned, so -1 gives ff
            // and a 20-byte digest gives 40 characters.
            formatter.format("%02x", b);
        }
        String fin = formatter.toString();
        formatter.close();
        return fin;
    }
}
