package com.garnorio.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMd5(byte[] data) {
        MessageDigest digest = newDigest();
        digest.update(data);
        return toHex(digest.digest());
    }

    /** MD5 of the text's UTF-8 bytes; null counts as "". */
    public static String getMd5(String text) {
        return getMd5((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
    }

    /** MD5 of the whole file, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        MessageDigest digest = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** MD5 of size bytes from offset pos (fewer at the end of the file), or null on a read error. */
    public static String getFileMd5(File file, long pos, int size) {
        MessageDigest digest = newDigest();
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            in.seek(pos);
            byte[] buffer = new byte[8192];
            int left = size;
            while (left > 0) {
                int read = in.read(buffer, 0, Math.min(buffer.length, left));
                if (read == -1) {
                    break;
                }
                digest.update(buffer, 0, read);
                left -= read;
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
