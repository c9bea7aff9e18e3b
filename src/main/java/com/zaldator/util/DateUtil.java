/*
 * Date helpers that format a millisecond duration as mm:ss and convert between Date and String
 * with SimpleDateFormat patterns such as PATTERN_ONE and PATTERN_TWO.
 */
package com.zaldator.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	public static String PATTERN_ONE="yyyy-MM-dd HH:mm:ss";
	
	public static String PATTERN_TWO="yyyy-MM-dd";
	
	/**
	 * Integer division drops the sub-second part, and minutes have no cap. For example, 125500 ms
	 * gives 125 s, then 2 min and 5 s, shown as "02:05", while 6000000 ms gives "100:00".
	 */
	public static String formatToMinuteSecond(int millisecond) {
		int second = millisecond / 1000;
		int minute = second / 60;
		second = second - minute * 60;
		String minuteStr = minute < 10 ? "0" + minute : minute + "";
		String secondStr = second < 10 ? "0" + second : second + "";
		return minuteStr + ":" + secondStr;
	}

	/**
	 * 将日期类型转换为字符串 <br>
	 * <br>
	 * 
	 * @param date
	 *            日期
	 * @param pattern
	 *            格式如："yyyy-MM-dd"、"yyyy-MM-dd HH:mm:ss"
	 * @return String 日期字符串
	 */
	public static String toDateStr(Date date, String pattern)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	/**
	 * 将字符串转为日期
	 */
	public static Date toDate(String dateStr, String pattern) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.parse(dateStr);
	}
}
