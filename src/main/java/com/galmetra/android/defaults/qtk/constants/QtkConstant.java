/*
 * Holds two string constants whose values equal their own names.
 */
package com.galmetra.android.defaults.qtk.constants;

public class QtkConstant {
    public static final String QTK_ALBUM = "QTK_ALBUM";
    public static final String QTK_TRACK = "QTK_TRACK";
}
