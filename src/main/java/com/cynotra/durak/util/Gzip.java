/*
 * Converts between text and gzip-compressed UTF-8 bytes. compress returns null for null or empty
 * text, and decompress returns an empty string for null or empty input. decompress checks the
 * two-byte gzip header first, so bytes without it are decoded straight to a string instead of
 * being inflated.
 */
package com.cynotra.durak.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Gzip {
    public static byte[] compress(final String text) throws IOException {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gz = null;

        if (text == null || text.length() == 0)
            return null;

        out = new ByteArrayOutputStream();
        gz = new GZIPOutputStream(out);
        gz.write(text.getBytes("UTF-8"));
        // Closing the gzip stream writes the trailer, so the byte array is read only after that.
        gz.close();
        return out.toByteArray();
    }

    public static String decompress(final byte[] bytes) throws IOException {
        String result = "";
        GZIPInputStream gz = null;
        BufferedReader reader = null;

        if (bytes == null || bytes.length == 0)
            return "";

        if (isGzipped(bytes)) {
            gz = new GZIPInputStream(new ByteArrayInputStream(bytes));
            reader = new BufferedReader(new InputStreamReader(gz, "UTF-8"));
            char[] buffer = new char[4096];
            int count;
            // Reads characters, not lines, so line breaks come back as they went in.
            while ((count = reader.read(buffer)) != -1) {
                result += new String(buffer, 0, count);
            }
            // Closing the reader closes the gzip stream and frees its inflater.
            reader.close();
            return result;
        } else {
            // Bytes without the gzip header are decoded with the platform default charset, not
            // forced to UTF-8.
            return new String(bytes);
        }
    }

    /**
     * Compares the first two bytes with the gzip magic number, low byte first as gzip stores it.
     * The array needs at least two bytes.
     */
    public static boolean isGzipped(byte[] bytes) {
        return (bytes[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) &&
                (bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }
}
