/*
 * Splits text at a literal separator and keeps empty pieces.
 */
package jp.co.privaza.android.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtil{
	
	/**
	 * 区切り文字列で分割(正規表現ではない)。空の要素も残す
	 */
	public static String[] split(String str, String separator){
		List<String> list = new ArrayList<String>();
		int start = 0;
		int idx;
		while((idx = str.indexOf(separator, start)) >= 0){
			list.add(str.substring(start, idx));
			start = idx + separator.length();
		}
		// The rest after the last separator is always added, so "a,,b" gives a, empty, b, and "a,"
		// ends with an empty piece.
		list.add(str.substring(start));
		return list.toArray(new String[list.size()]);
	}
}
