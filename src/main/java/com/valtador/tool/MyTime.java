/*
 * Formats a millisecond timestamp using a caller-supplied SimpleDateFormat pattern.
 */
package com.valtador.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTime {
	/*
	 * 传入时间戳和格式，返回格式化后的时间字符串
	 */
	public String InputStringTime(long time, String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		return sdf.format(new Date(time));
	}
}
