package com.galmetra.android.defaults.app.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母工具
 * <p>
 * The first-level characters of GB2312 (region 16 to 55) are ordered by pinyin, so the region and
 * position of a character's GB2312 code tell its initial letter. Characters outside that block
 * (second-level characters, letters, digits, symbols) are kept as they are.
 */
public class PinYinUtil {

    /** 各声母第一个汉字的区位码（区 * 100 + 位），最后一项是一级汉字的结束位置 */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * FIRST_LETTER[i] covers codes from SECTION_START[i] up to, not including, SECTION_START[i +
     * 1]. This array is one entry shorter than SECTION_START, and i, u and v start no section.
     */
    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private PinYinUtil() {
    }

    /**
     * 获取字符串中每个汉字的拼音首字母（小写），例如 "张三" 得到 "zs"；其它字符原样保留
     */
    public static String getFirstSpell(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ASCII characters are kept as they are without an encoding lookup.
            sb.append(c < 0x80 ? c : getFirstLetter(c));
        }
        return sb.toString();
    }

    private static char getFirstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        // Anything not encoded as exactly two bytes, such as a character GB2312 cannot map, is
        // returned unchanged.
        if (bytes.length != 2) {
            return c;
        }
        // GB2312 stores region and position each plus 0xA0, so bytes 0xB0 0xA1 give region 16,
        // position 1, code 1601.
        int section = (bytes[0] & 0xFF) - 0xA0;
        int position = (bytes[1] & 0xFF) - 0xA0;
        int code = section * 100 + position;
        if (code < SECTION_START[0] || code >= SECTION_START[SECTION_START.length - 1]) {
            return c;
        }
        // The loop ends one short of SECTION_START, so SECTION_START[i + 1] stays in range.
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return c;
    }
}
