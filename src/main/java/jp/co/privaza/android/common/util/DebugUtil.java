/*
 * Keeps a leveled log in one shared static buffer and can also echo each entry to standard output.
 * Each of the four level methods appends a record made of the marker "--Logger--", the level
 * digit, a millisecond timestamp and the message. getAllLog copies the buffer out as a string, and
 * show splits such a string back on the marker and prints each record with an hour:minute:second
 * stamp. Once the buffer reaches _logMax characters, the next entry clears it entirely instead of
 * trimming old records.
 */
package jp.co.privaza.android.common.util;

import java.util.Calendar;
import java.util.Date;

public class DebugUtil{

	private static final int LOG_SYSTEM = 0;
	private static final int LOG_DEBUG = 1;
	private static final int LOG_WARN = 2;
	private static final int LOG_FATAL = 3;
	
	public static boolean echo = true;
	private static int _logMax = 2000;
	private static StringBuffer _log = new StringBuffer();
	/**
	 * Each method logs only when _level is at or below its own level. This field is private and
	 * nothing here reassigns it, so at 0 all four levels are recorded.
	 */
	private static int _level = LOG_SYSTEM;
	
	public static void system(String message){
		if(_level <= LOG_SYSTEM){
			// The size check runs before the append, so the buffer can pass the limit by one
			// record. For example, at 1990 characters a 50-character record makes it 2040, and the
			// next call starts a new, empty buffer.
			if(_log.length() >= _logMax){
				_log = new StringBuffer();
			}
			_log.append("--Logger--" + LOG_SYSTEM + "/" + System.currentTimeMillis() + "/" + message);
			if(echo){
				System.out.println("[SYS] " + message);
			}
		}
	}
	
	public static void debug(String message){
		if(_level <= LOG_DEBUG){
			if(_log.length() >= _logMax){
				_log = new StringBuffer();
			}
			_log.append("--Logger--" + LOG_DEBUG + "/" + System.currentTimeMillis() + "/" + message);
			if(echo){
				System.out.println("[DEBUG] " + message);
			}
		}
	}
	
	public static void warn(String message){
		if(_level <= LOG_WARN){
			if(_log.length() >= _logMax){
				_log = new StringBuffer();
			}
			_log.append("--Logger--" + LOG_WARN + "/" + System.currentTimeMillis() + "/" + message);
			if(echo){
				System.out.println("[WARN] " + message);
			}
		}
	}
	
	public static void fatal(String message){
		if(_level <= LOG_FATAL){
			if(_log.length() >= _logMax){
				_log = new StringBuffer();
			}
			_log.append("--Logger--" + LOG_FATAL + "/" + System.currentTimeMillis() + "/" + message);
			if(echo){
				System.out.println("[FATAL] " + message);
			}
		}
	}
	
	public static String getAllLog(){
		return new String(_log);
	}
	
	public static void show(String all_log){
		String[] log_list = StringUtil.split(all_log,"--Logger--");
		Calendar cal = Calendar.getInstance();
		for(int i=0,len=log_list.length;i<len;i++){
			if(log_list[i].length() > 0){
				// Each piece reads "level/millis/message". The first character is the level, and
				// substring(2) skips it and the slash.
				int level = Integer.parseInt(log_list[i].substring(0,1));
				log_list[i] = log_list[i].substring(2);
				int idx = log_list[i].indexOf("/");
				String time = log_list[i].substring(0,idx);
				cal.setTime(new Date(Long.parseLong(time)));
				// Fields are not zero-padded, so 9:05:03 prints as 9:5:3.
				String date = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
				String print = "";
				if(level == LOG_SYSTEM){
					print += "[SYS " + date + "] ";
				}else if(level == LOG_DEBUG){
					print += "[DEBUG " + date + "] ";
				}else if(level == LOG_WARN){
					print += "[WARN " + date + "] ";
				}else if(level == LOG_FATAL){
					print += "[FATAL " + date + "] ";
				}
				print += log_list[i].substring(idx + 1);
				System.out.println(print);
			}
		}
	}
}
