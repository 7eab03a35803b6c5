/*
 * Computes MD5 digests as 32-char lowercase hex strings from a file, a stream or a string, and
 * checks a file against an expected digest. The file variant opens the file and hands it to the
 * stream variant, which reads in 32 KB chunks and closes the stream itself; checkMD5 builds on the
 * file variant.
 */
package com.zalvenia.security.fragments.antivirus.core;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Returns false for a null or empty expected value, a null file, or a file that cannot be
     * opened; otherwise compares ignoring case, so an upper-case expected digest also matches.
     */
    public static boolean checkMD5(String md5, File dataFile) {
        if (TextUtils.isEmpty(md5) || dataFile == null)
            return false;

        String calculatedDigest = calculateMD5(dataFile);

        if (calculatedDigest == null)
            return false;

        return calculatedDigest.equalsIgnoreCase(md5);
    }

    /**
     * A missing file gives null instead of an exception; the stream opened here is closed by
     * calculateMD5(InputStream).
     */
    public static String calculateMD5(File updateFile) {
        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            return null;
        }
        return calculateMD5(is);
    }

    /**
     * Hashes the string's bytes in the platform default charset; null gives "".
     */
    public static String calculateMD5(String s) {

        if (s == null) {
            return "";
        }

        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());

            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();

            for (byte aMessageDigest : messageDigest) {
                // toHexString drops leading zeros, so the byte 0x07 gives "7" and is padded to
                // "07"; the & 0xFF keeps negative bytes positive.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String calculateMD5(InputStream is) {

        MessageDigest digest;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        String output = null;
        byte[] buffer = new byte[32 * 1024];
        int len;
        try {
            // Stops when read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            byte[] md5sum = digest.digest();
            // Signum 1 keeps the digest positive; toString(16) drops leading zeros, so a digest
            // starting with byte 0x0a yields 31 chars, padded back to 32 by the next line.
            BigInteger bigInt = new BigInteger(1, md5sum);
            output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
        } catch (OutOfMemoryError e) {
            // Running out of memory leaves output null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            // every path closes the stream and returns the result, null on failure
            return output;
        }
    }
}
