/*
 * Produces HMAC-SHA256 request signatures. The short overload stamps the current time and a random
 * 16-character nonce, then the full overload joins the fields into one string, URL-encodes it and
 * hashes it with the secret key into lowercase hex, returning all values in an ACSignature.
 */
package com.bradalin.inspire.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ACSigner {

    private static final String HASH = "HmacSHA256";
    private static final String ENCODING = "UTF-8";

    private static Random random = new SecureRandom();

    private static String alphabet =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYAC0123456789";

    public static ACSignature genSignature(int developerId, String domain, String pgroup, String apiUrl,
                                           String secretKey, int timeout) {
        // Milliseconds divided by 1000 and truncated, so the timestamp is Unix time in whole
        // seconds.
        long timestamp = System.currentTimeMillis() / 1000L;
        String nonce = genNonce(timestamp, 16);
        return genSignature(developerId, domain, pgroup, apiUrl, secretKey, timestamp, timeout, nonce);
    }

    public static ACSignature genSignature(int developerId, String domain, String pgroup, String apiUrl,
                                           String secretKey, long timestamp,
                                           int timeout, String nonce) {
        String sig = "";
        ACSignature signature = new ACSignature();
        signature.setTimestamp(timestamp);
        signature.setTimeout(timeout);
        signature.setNonce(nonce);
        // Only the part before the first '?' is signed, so "list?page=2" is signed as "list".
        if (apiUrl.contains("?")) {
            apiUrl = apiUrl.substring(0, apiUrl.indexOf("?"));
        }
        String signString = genSignString(developerId, domain, pgroup, apiUrl, timestamp, timeout, nonce);
        try {
            String enString = URLEncoder.encode(signString, ENCODING);
            try {
                Mac mac = Mac.getInstance(HASH);
                // The secret key's UTF-8 bytes are used directly as the HMAC key.
                mac.init(new SecretKeySpec(secretKey.getBytes(ENCODING), HASH));
                byte[] rawHmac = mac.doFinal(enString.getBytes(ENCODING));
                StringBuilder builder = new StringBuilder(rawHmac.length * 2);
                // Each byte is masked to 0-255 and written as two hex digits: 5 becomes "05" and
                // -1 becomes "ff", so the 32-byte hash gives 64 characters.
                for (byte b : rawHmac) {
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
                sig = builder.toString().toLowerCase();
            } catch (Exception e) {
                // Failures are only logged; the ACSignature is still returned, carrying the
                // initial sig value instead of a hash.
                Log.w("sha256 exception for[" + signString + "]. e:", e);
            }
        } catch (UnsupportedEncodingException e) {
            Log.w("encode error, string[" + signString + "]", e);
        }
        signature.setSignature(sig);
        return signature;
    }

    public static String genNonce(long timestamp, int size) {
        // Each of the size characters is drawn independently by a uniformly random index into
        // alphabet.
        StringBuilder builder = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            builder.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return builder.toString();
    }

    private static String genSignString(int developerId, String domain, String pgroup, String apiUrl,
                                        long timestamp, long timeout, String nonce) {
        // Fields are joined with no separators in this fixed order: timeout 30, timestamp 1000,
        // nonce "abc", developerId 7, apiUrl "q", domain "d" and an empty pgroup give
        // "301000abc7qd".
        return String.valueOf(timeout)
                + String.valueOf(timestamp)
                + nonce
                + developerId
                + apiUrl
                + domain
                + pgroup;
    }
}
