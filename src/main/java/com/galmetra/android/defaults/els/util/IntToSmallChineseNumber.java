package com.galmetra.android.defaults.els.util;

/**
 * Converts non-negative integers of up to five digits into Chinese numerals. Longer inputs return
 * an empty string.
 */
public class IntToSmallChineseNumber {


    /**
     * 整数转汉字（最多五位）
     * @param intInput
     * @return
     */
    public static String ToCH(int intInput)
    {
        String si = String.valueOf(intInput);
        String sd = "";
        // The single-digit case, 0 included, goes through GetCH, which maps 0 to an empty string,
        // so ToCH(0) returns "".
        if (si.length() == 1)                                       // 个
        {
            sd += GetCH(intInput);
            return sd;
        }
        else if (si.length() == 2)                                  // 十
        {
            // Standing alone, 10 to 19 are written without a leading one. For example, 15 becomes 十五.
            if(si.substring(0,1).equals("1"))                       // 若输入为10-19
            {
                sd += "十";
            }
            else
            {
                sd += (GetCH(intInput / 10) + "十");
            }
            sd += ToCH(intInput % 10);
        }
        else if (si.length() == 3)                                  // 百
        {
            sd += (GetCH(intInput / 100) + "百");
            // A zero is inserted when the remainder has fewer digits. For example, 105 becomes
            // 一百零五, while 100 becomes 一百 followed by an empty string.
            if (intInput % 100 != 0 && String.valueOf(intInput % 100).length() < 2)
            {
                sd += "零";
            }
            // A remainder of 10 to 19 keeps its one here, so 115 becomes 一百一十五.
            if (intInput % 100 / 10 == 1)
            {
                sd += "一";
            }
            sd += ToCH(intInput % 100);
        }
        else if (si.length() == 4)                                  // 千
        {
            sd += (GetCH(intInput / 1000) + "千");
            if (intInput % 1000 != 0 && String.valueOf(intInput % 1000).length() < 3)
            {
                sd += "零";
            }
            // A remainder of 10 to 19 keeps its one here, so 1015 becomes 一千零一十五.
            if (intInput % 1000 / 10 == 1)
            {
                sd += "一";
            }
            sd += ToCH(intInput % 1000);
        }
        else if (si.length() == 5)                                  //万
        {
            // The ten-thousands unit is written as 萬 rather than 万.
            sd += (GetCH(intInput / 10000) + "萬");
            if (intInput % 10000 != 0 && String.valueOf(intInput % 10000).length() < 4)
            {
                sd += "零";
            }
            // A remainder of 10 to 19 keeps its one here, so 10015 becomes 一萬零一十五.
            if (intInput % 10000 / 10 == 1)
            {
                sd += "一";
            }
            sd += ToCH(intInput % 10000);
        }

        return sd;
    }

    /**
     * 单个数字转汉字
     * @param input
     * @return
     */
    private static String GetCH(int input)
    {
        String sd = "";
        // Inputs outside 1 to 9 fall through the switch and produce an empty string.
        switch (input)
        {
            case 1:
                sd = "一";
                break;
            case 2:
                sd = "二";
                break;
            case 3:
                sd = "三";
                break;
            case 4:
                sd = "四";
                break;
            case 5:
                sd = "五";
                break;
            case 6:
                sd = "六";
                break;
            case 7:
                sd = "七";
                break;
            case 8:
                sd = "八";
                break;
            case 9:
                sd = "九";
                break;
        }
        return sd;
    }
}
