/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters, encoding the text as
 * UTF-8 before hashing; null text or a platform without MD5 gives null.
 */
package com.galmetra.android.defaults.app.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5GeneratorUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5GeneratorUtil() {
    }

    /**
     * UTF-8 文本的 MD5，32位小写十六进制；text 为 null 或算法不可用时返回 null
     */
    public static String getHexMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed, so the shifted value is masked: byte 0xFF is -1, -1 >> 4 is
                // still -1, and & 0x0F makes it 15, which maps to 'f'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
