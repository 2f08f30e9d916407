/*
 * Draws random ints and doubles from Math.random within a range.
 */
package jp.co.privaza.android.common.util;

/**
 * Random numbers within a range.
 */
public class IntegerUtil{
	
	/**
	 * min以上max以下の乱数(両端を含む)
	 */
	public static int getRandom(int min, int max){
		// With min 1 and max 6, [0, 6) truncates to 0 to 5, so the result is 1 to 6.
		return min + (int)(Math.random() * (max - min + 1));
	}
	
	/**
	 * min以上max未満の乱数
	 */
	public static double getRandom(double min, double max){
		return min + Math.random() * (max - min);
	}
}
