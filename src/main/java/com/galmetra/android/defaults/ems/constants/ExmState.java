/*
 * Groups the six string codes that name an exam's stage, from not started and ongoing through
 * judging to a pass, fail or ended result.
 */
package com.galmetra.android.defaults.ems.constants;

public class ExmState {

	public static final String NOT_START = "NOT_START";  //未开始
	public static final String ONGOING = "ONGOING";  //进行中
	public static final String PASS = "PASS";   //考试通过
	public static final String NO_PASS = "NO_PASS";  //考试未通过
	public static final String END = "END";  //考试结束
	public static final String JUDGING = "JUDGING";  //阅卷中
}
