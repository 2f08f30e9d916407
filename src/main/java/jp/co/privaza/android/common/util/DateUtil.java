/*
 * Reads the device clock as formatted text or as a weekday number.
 */
package jp.co.privaza.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Current date and time of the device.
 */
public class DateUtil{
	
	/**
	 * 現在日時を書式で文字列に変換("HH","mm","dd"等)
	 */
	public static String getSystemDate(String pattern){
		return new SimpleDateFormat(pattern).format(new Date());
	}
	
	/**
	 * 曜日(0:日曜～6:土曜)
	 */
	public static int getWeek(){
		// Calendar counts Sunday as 1, so Saturday gives 7 - 1 = 6.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}
}
