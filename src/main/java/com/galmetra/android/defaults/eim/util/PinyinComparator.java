package com.galmetra.android.defaults.eim.util;

import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.Comparator;

/**
 * 按拼音排序联系人：字母开头的按拼音字母序（不区分大小写），"#"及其他非字母开头的排在最后
 */
public class PinyinComparator implements Comparator<EimContacts> {

    @Override
    public int compare(EimContacts o1, EimContacts o2) {
        String p1 = normalize(o1.getPinyin());
        String p2 = normalize(o2.getPinyin());
        boolean letter1 = startsWithLetter(p1);
        boolean letter2 = startsWithLetter(p2);
        if (letter1 != letter2) {
            // Contacts without a letter initial ("#") go after every lettered contact.
            return letter1 ? -1 : 1;
        }
        return p1.compareTo(p2);
    }

    private static String normalize(String pinyin) {
        return pinyin == null ? "#" : pinyin.toLowerCase();
    }

    private static boolean startsWithLetter(String pinyin) {
        if (pinyin.length() == 0) {
            return false;
        }
        char first = pinyin.charAt(0);
        return first >= 'a' && first <= 'z';
    }
}
