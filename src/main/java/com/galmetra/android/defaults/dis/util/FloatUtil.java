/*
 * Treats two floats as equal when they differ by at most a tiny epsilon or one ulp of the smaller
 * magnitude.
 */
package com.galmetra.android.defaults.dis.util;

public class FloatUtil {
  private static final float EPSILON = 0.00000001f;

  public static boolean compareFloats(float a, float b) {
      return Math.abs(a - b) <= Math.max(EPSILON, Math.ulp(Math.min(Math.abs(a), Math.abs(b))));
  }
}
