package com.galmetra.android.mc.num;

import java.math.BigDecimal;

/**
 * <p>
 *      数值舍入工具
 * </p>
 * Rounds through BigDecimal built from the decimal text of the value, so 2.675 rounds half-up to
 * 2.68 rather than to the binary neighbour's 2.67.
 */
public class RoundTool {

	private RoundTool() {
	}

	/**
	 * @param value 数值
	 * @param scale 保留小数位数
	 * @param roundingMode BigDecimal 的舍入方式，如 BigDecimal.ROUND_HALF_UP
	 */
	public static double roundDouble(double value, int scale, int roundingMode) {
		// BigDecimal cannot hold NaN or infinity, and the string constructor throws on their text,
		// so these values return unchanged.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
	}

	/**
	 * @param value 数值
	 * @param scale 保留小数位数
	 * @param roundingMode BigDecimal 的舍入方式，如 BigDecimal.ROUND_HALF_UP
	 */
	public static float roundFloat(float value, int scale, int roundingMode) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return value;
		}
		// Float.toString keeps the float's own short text: 0.1f becomes "0.1", not the widened
		// 0.10000000149011612.
		return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).floatValue();
	}
}
