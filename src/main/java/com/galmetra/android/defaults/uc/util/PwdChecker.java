/*
 * Rates a password's strength from its length and from how many character classes it mixes.
 */
package com.galmetra.android.defaults.uc.util;

import android.text.TextUtils;

public class PwdChecker {

    /**
     * 返回0为弱，1为中，2为强.
     *
     * @param password 要检查的密码字符串
     * @return 0、1、2 分别代表 弱、中、强，-1代表密码为空
     */
    public static int checkPasswordStrength(String password) {
        if (TextUtils.isEmpty(password)) {
            return -1;
        }

        int length = password.length();
        int digit = getPwdElementCount(password);

        // 只有一种字符的长度>10
        if (digit == 1 && length > 10) {
            return 1;
        }

        // 弱密码
        if (length < 8 || digit == 1) {
            return 0;
        }

        // 强密码--字符总数大于等于12并且有三种合法字符或有2种字符但长度为16以上
        if ((digit == 3 && length >= 12) || (digit == 2 && length >= 16)) {
            return 2;
        }

        // 中密码
        return 1;
    }

    // 返回密码包含的字符种类数
    public static int getPwdElementCount(String password) {
        String regz = "\\d*";
        String regs = "[a-zA-Z]+";
        String regt = "\\W+$";
        String regzs = "\\D*";
        String regst = "[\\d\\W]*";
        String regzt = "\\w*";
        String regzst = "[\\w\\W]*";
        // The classes are digits, letters and non-word characters; underscore counts as a word
        // character in \w, so it does not count as a symbol.
        if (password.matches(regz) || password.matches(regs) || password.matches(regt)) {
            return 1;
        } else if (password.matches(regzs) || password.matches(regst) || password.matches(regzt)) {
            return 2;
        } else if (password.matches(regzst)) {
            return 3;
        } else {
            return 3;
        }
    }
}
