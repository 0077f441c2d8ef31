package com.wellano.poster.base;

import com.wellano.poster.util.EmptyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 时间字符串转换成时间
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static Date parseDate(String date, String pattern) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. A
		// parse failure becomes an unchecked exception.
		SimpleDateFormat simple = new SimpleDateFormat(pattern);
		try {
			return simple.parse(date);
		} catch (ParseException e) {
			throw new RuntimeException("日期转化错误");
		}
	}

	/**
	 * 时间字符串转换为空 时 默认转换yyyy-MM-dd
	 * @param datetime
	 * @return
	 */
	public static String dateToString(String datetime){
		return dateToString(datetime,"yyyy-MM-dd");
	}

	/**
	 * 时间字符串转格式时间字符串
	 * @param datetime
	 * @param format 默认为yyyy-MM-dd
	 * @return
	 */
	public static String dateToString(String datetime,String format){
		String result = "";
		try {
			if(EmptyUtils.isNotEmpty(datetime)){
				// A null or empty format falls back to yyyy-MM-dd.
				format = EmptyUtils.isEmpty(format)?"yyyy-MM-dd":format;
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				// Parses and formats with the same pattern, which normalises the text. An empty
				// input or a parse failure returns "".
				result = sdf.format(sdf.parse(datetime));
			}
		} catch (ParseException e) {
		}

		return result;
	}


	/**
	 * @Description: 两个日期相差天数
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public static long differentDays(Date date1, Date date2) {
		try {
			// These are whole days since the epoch in UTC. A gap from 23:00 to 01:00 UTC counts as
			// 1 day, although only 2 hours pass.
			long day1 = date1.getTime() / 1000 / 3600 / 24;
			long day2 = date2.getTime() / 1000 / 3600 / 24;

			return (day2 - day1);
		} catch (Exception e) {
		}

		// Reached only when either date is null.
		return 0;
	}



}
